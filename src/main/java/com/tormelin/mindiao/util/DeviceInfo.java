package com.tormelin.mindiao.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息：IMEI
 */
public class DeviceInfo {
	private Context context;

	private DeviceInfo(Context context) {
		this.context = context;
	}

	public static DeviceInfo newInstance(Context context) {
		return new DeviceInfo(context);
	}

	/** IMEI；取不到时用ANDROID_ID，再取不到为"" */
	public String getImei() {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}
}

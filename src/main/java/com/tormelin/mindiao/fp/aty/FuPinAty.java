/*
 * Module menu with three entries: an article list, a list that requires login plus periodic
 * identity verification, and a help list. onCreate reads the last verification time from "logintm"
 * and uses TimeCompare to decide whether it is older than 10 days. onClick then either opens
 * FPNewJCListAty directly or calls login() first. login() posts the stored phone to Api.M_LOGIN,
 * saves the returned user fields to "loginfp", stamps the current time into "logintm", and opens
 * the same list. changeViewSize scales the texts and images of the main layout from screen width
 * and density.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.api.ConstantSMS;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扶贫模块专用的list
 */
public class FuPinAty extends BaseActivity implements View.OnClickListener {
	private View ziliao, wenjuan,fb_view;
	private ProgressDialog mDialoglogin;
	/** 主界面 */
	private View fp_main_v;
	/**
	 * The "login" store, read on each click for the "name" value that serves as the phone/user
	 * name.
	 */
	private SharedPreferences preferences;
	private String name_phone;
	/**
	 * "loginfp" receives the profile returned by login(). "logintm" holds the time string of the
	 * last successful verification.
	 */
	private SharedPreferences preferences_fp,preferences_tm;


	/** 上次验证已超过规定天数，需要重新验证身份 */
	private boolean hasten;
	/**
	 * Both the stored timestamp and the comparison time use this pattern, so they parse back with
	 * the same formatter.
	 */
	private SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupin_list);

		preferences_fp = getSharedPreferences("loginfp", Context.MODE_PRIVATE);
		preferences_tm = getSharedPreferences("logintm", Context.MODE_PRIVATE);


		ziliao = findViewById(R.id.lianghui_ziliao);
		wenjuan = findViewById(R.id.lianghui_wenjuan);
		fb_view = findViewById(R.id.fb_view);

		fp_main_v = findViewById(R.id.fp_main_v);

		mDialoglogin = new ProgressDialog(this);
		mDialoglogin.setCancelable(false);
		mDialoglogin.setMessage("正在验证个人身份...");

		ziliao.setOnClickListener(this);
		wenjuan.setOnClickListener(this);
		fb_view.setOnClickListener(this);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		int screenHeight = metric.widthPixels;
		float density = metric.density;
		// Multiplier applied on top of adjustFontSize's density-based rate for every TextView in
		// the main layout.
		float font = (float) 2.4;
		changeViewSize((ViewGroup)fp_main_v, screenWidth, screenHeight, density, font);
		
		// With no stored time, begintime is empty, parse throws, and TimeCompare returns true,
		// which forces verification.
		String begintime=preferences_tm.getString("time", "");
		String endtime=CurrentTime.format(System.currentTimeMillis());
		if(endtime.equals("")){
			endtime=begintime;
		}
		// Computed once per creation. Afterwards only the rejection branch in login() changes it.
		hasten=TimeCompare(10, begintime, endtime);
	}

	/**
	 * Returns true when the whole-day gap between the two times is at least spacingtime, or when
	 * either string fails to parse. Days come from truncating division, so a gap of 239 hours
	 * gives 9 (false) and exactly 240 hours gives 10 (true).
	 */
	private boolean TimeCompare(int spacingtime, String beginTimestr, String endTimestr) {
		
		boolean hasten;
		System.out.println("beginTimestr==" + beginTimestr);
		System.out.println("endTimestr==" + endTimestr);
		try {
			Date beginTime = CurrentTime.parse(beginTimestr);
			Date endTime = CurrentTime.parse(endTimestr);
			// If begin is later than end, the result is negative and stays below spacingtime, so
			// the method returns false.
			long between = (endTime.getTime() - beginTime.getTime()) / (24 * 60 * 60 * 1000);// 转化成天
			if (between >= spacingtime) {
				System.out.println("大于10天");
				hasten = true;
			} else {
				System.out.println("小于10天");
				hasten = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			System.out.println("小于10天 出错");
			// Unparseable input counts as expired, so the user is verified again rather than let
			// through.
			hasten = true;
		}
		return hasten;
	}


	@Override
	public void onClick(View arg0) {
		int vid = arg0.getId();
		if (vid == R.id.lianghui_ziliao) {
			Intent intent = new Intent(this, FuPinAticleListAty.class);
			startActivity(intent);
		}
		
		if (vid == R.id.lianghui_wenjuan) {
			// Stored in the field because login() sends it as UserName and passes it on to
			// FPNewJCListAty.
			preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
			name_phone = preferences.getString("name", "");
			if (name_phone.equals("")) {
				toastString("请您先登录！");
				Intent intent = new Intent(this, com.tormelin.mindiao.aty.LoginAty.class);
				intent.putExtra("ids", "fp_id");
				startActivity(intent);
				// Closes this menu after sending the user to login; the "ids" extra carries
				// "fp_id" to LoginAty.
				finish();
			} else {
				if (!hasten) {
					Intent intent = new Intent(this, FPNewJCListAty.class);
					intent.putExtra("phone", name_phone);
					startActivity(intent);
				} else {
					login();
				}
			}
		}
		
		if (vid == R.id.fb_view) {
			Intent intent = new Intent(this, FBHelpListAty.class);
			startActivity(intent);
		}
		
	}

	/**
	 * Requires name_phone to have been set by onClick. The dialog shown below is dismissed in both
	 * onFailure and onSuccess.
	 */
	private void login() {

		HttpUtils httpUtils = new HttpUtils();
		String url = Api.M_LOGIN;
		System.out.println("url==" + url);
		System.out.println("name_phone==" + name_phone);
		
		RequestParams params = new RequestParams();
		mDialoglogin.show();
		params.addBodyParameter("UserName", name_phone);
		params.addBodyParameter("isok", Head.isOk());
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialoglogin.dismiss();
				Toast.makeText(FuPinAty.this, "信息验证失败！", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialoglogin.dismiss();

				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String Status = jsonObject.getString("Status");
					System.out.println("arg0.result==" + arg0.result);
					// Only Status "1" saves anything. Optional fields missing from the response
					// are stored as empty strings.
					if (Status.equals("1")) {
						String Type = jsonObject.optString("Type", "");
						String Userid = jsonObject.optString("Userid", "");
						String Addr = jsonObject.optString("Addr", "");
						String isFz = jsonObject.optString("isFz", "");
						String Rh = jsonObject.optString("Rh", "");
						String Qt = jsonObject.optString("Qt", "");
						String DepartmentID = jsonObject.optString("DepartmentID", "");

						SharedPreferences.Editor editor = preferences_fp.edit();
						editor.putString("id", Userid);
						editor.putString("Addr", Addr);
						editor.putString("phone", name_phone);
						editor.putString("type", Type);
						editor.putString("isFz", isFz);
						editor.putString("Rh", Rh);
						editor.putString("Qt", Qt);
						editor.putString("DepartmentID", DepartmentID);
						editor.commit();
						
						SharedPreferences.Editor editor_tm = preferences_tm.edit();
						// Fresh verification time. A later onCreate within 10 days of it skips
						// login().
						String time_str=CurrentTime.format(System.currentTimeMillis());
						editor_tm.putString("time", time_str);
						editor_tm.commit();
						
						
						// Copies phone, type and user id into the object returned by
						// ConstantSMS.newIntent() before the list opens.
						ConstantSMS sms = ConstantSMS.newIntent();
						sms.setPhone(name_phone);
						sms.setType(Type);
						sms.setUserID(Userid);

						Intent intent = new Intent(FuPinAty.this, FPNewJCListAty.class);
						intent.putExtra("phone", name_phone);
						startActivity(intent);
					} else {
						// A rejected user keeps hasten true, so the next tap calls login() again.
						hasten=true;
						jsonObject.optString("Msg", "");
						Toast.makeText(FuPinAty.this, "对不起，您没有进入该模块的权限！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing Status or a non-JSON body lands here after the dialog is already
					// dismissed.
					Toast.makeText(FuPinAty.this, "信息验证出错！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
		});
	}

	
	
	
	
	/**
	 * Walks the view tree recursively. TextViews get font × adjustFontSize in sp, ImageViews
	 * become squares of screenWidth / 4.5 px, and other leaf views are left alone. For example,
	 * with width 720 and density 2.0 the rate is 5 × 720 / 320 = 11.25, text becomes 27 sp, and
	 * images become 160 px.
	 */
	public void changeViewSize(ViewGroup viewGroup, int screenWidth, int screenHeight, float density, float font) {
		float screenRate = font * adjustFontSize(screenWidth, screenHeight, density);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				changeViewSize((ViewGroup) v, screenWidth, screenHeight, density, font);
			} else if (v instanceof TextView) {
				((TextView) v).setTextSize(screenRate);
			} else if (v instanceof ImageView) {
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				// Assumes each ImageView already has layout params from its parent; only width and
				// height are replaced.
				layoutParams.height = (int) (1 * screenWidth / 4.5);
				layoutParams.width = (int) (1 * screenWidth / 4.5);
				v.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * 安装屏幕尺寸和分辨率来适配字体大小 screenWidth 当前设备的分辨率宽度(绝对宽度,例如640*480中的640) screenHeight
	 * 当前设备的分辨率高度(绝对高度,例如640*480中的480) density 当前设备的屏幕密度
	 */
	public float adjustFontSize(int screenWidth, int screenHeight, float density) {
		// Density bands: ≤1 gives 9, between 1 and 2 gives 7.2, [2,3) gives 5, and ≥3 gives 4,
		// each per 320 px of width. For example, 1080 px at density 3.0 gives 4 × 1080 / 320 =
		// 13.5.
		float rate = 0;
		if (density <= 1) {
			rate = 9.0F * screenWidth / 320.0F;
		} else if (density >= 2 && density < 3) {
			rate = 5.0F * screenWidth / 320.0F;
		} else if (density < 2 && density > 1) {
			rate = (float) (7.2 * (float) screenWidth / 320.0);
		} else {
			rate = 4.0F * screenWidth / 320.0F;
		}
		return rate;
	}

}

/*
 * Gives every subclass activity a one-call short toast that uses the activity itself as context.
 */
package com.tormelin.mindiao.aty;

import android.app.Activity;
import android.widget.Toast;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {

	/** 短时间显示提示 */
	public void toastString(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}

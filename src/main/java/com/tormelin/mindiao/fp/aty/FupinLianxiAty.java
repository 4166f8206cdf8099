/*
 * Shows a contact dialog when one of two views is tapped. Each choice in that dialog either opens
 * the system dialer with that view's fixed number or starts another app's launcher screen.
 * onCreate sends taps on three views to onClick, which maps two of the view ids to numbers and
 * passes the number to mydialog. mydialog builds the dialog and stores it in the dialog field, and
 * each choice's listener runs its action and then dismisses that stored dialog.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

public class FupinLianxiAty extends BaseActivity implements View.OnClickListener {
	private View fp_lianx_t, fp_lianx_c, fp_lianx_y;
	/**
	 * Holds the dialog most recently built by mydialog; the choice listeners dismiss through this
	 * field, so it is assigned before show() makes the choices tappable.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fp_lianxi);
		fp_lianx_t = findViewById(R.id.fp_lianx_t);
		fp_lianx_c = findViewById(R.id.fp_lianx_c);
		fp_lianx_y = findViewById(R.id.fp_lianx_y);

		fp_lianx_t.setOnClickListener(this);
		fp_lianx_c.setOnClickListener(this);
		fp_lianx_y.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The two checks are separate ifs, so an id that matches neither does nothing.
		if (id == R.id.fp_lianx_t) {
			mydialog("13800000001");
		}
		if (id == R.id.fp_lianx_c) {
			mydialog("13800000002");
		}
	}

	private void setphone(String tel) {
		// 用intent启动拨打电话
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
		// place the call.
		Uri data = Uri.parse("tel:" + tel);
		intent.setData(data);
		startActivity(intent);
	}

	private void setWX() {
		Intent intent = new Intent();
		ComponentName cmp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		// MAIN with LAUNCHER plus an explicit component starts the named package's entry screen,
		// as a home-screen launch would.
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}

	private void mydialog(final String tel) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View localView = LayoutInflater.from(this).inflate(
				R.layout.fp_lianxian_dialog, null);
		TextView fp_lx_dg_tel = (TextView) localView
				.findViewById(R.id.fp_lx_dg_tel);
		TextView fp_lx_dg_lx = (TextView) localView
				.findViewById(R.id.fp_lx_dg_lx);
		builder.setContentView(localView);
		builder.setTitle("联线方式");
		fp_lx_dg_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setphone(tel);
				// The dialog is dismissed after the dialer is started, so it is gone when the user
				// returns.
				dialog.dismiss();
			}
		});
		fp_lx_dg_lx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setWX();
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();

	}
}

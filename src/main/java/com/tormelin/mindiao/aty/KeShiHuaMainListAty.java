/*
 * Menu with three entries, each of which requires a stored login id. Without one, a toast is shown
 * and LoginAty opens. With one, the 2015 entry opens GameGridViewAty, and the 2016 and 2017
 * entries open KeShiHua16Aty with classid 12 or 13.
 */
package com.tormelin.mindiao.aty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.tormelin.mindiao.news.aty.KeShiHua16Aty;
import com.tormelin.mindiaohuaxi.R;

public class KeShiHuaMainListAty extends BaseActivity implements OnClickListener {
	private View view_2015, view_2016, view_2017;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keshihuamain);
		finid();
		setclick();
	}

	private void finid() {
		view_2015 = findViewById(R.id.ksh_2015);
		view_2016 = findViewById(R.id.ksh_2016);
		view_2017 = findViewById(R.id.ksh_2017);
	}

	private void setclick() {
		view_2015.setOnClickListener(this);
		view_2016.setOnClickListener(this);
		view_2017.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		/************************************** 2015 *******************************************/
		if (id == R.id.ksh_2015) {
			SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
			// A missing or empty "id" in the login preferences counts as logged out; the same
			// check is repeated for each entry.
			if (share.getString("id", "").equals("")) {
				toLogin(true);
			} else {
				Intent intent = new Intent(this, GameGridViewAty.class);
				startActivity(intent);
			}
		}

		/************************************** 2016 *******************************************/
		if (id == R.id.ksh_2016) {
			SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
			if (share.getString("id", "").equals("")) {
				toLogin(true);
			} else {
				Intent intent = new Intent(this, KeShiHua16Aty.class);
				// The classid extra is passed as a String, "12" here and "13" for the 2017 entry.
				intent.putExtra("classid", "12");
				startActivity(intent);
			}
		}

		/************************************** 2017 *******************************************/
		if (id == R.id.ksh_2017) {
			SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
			if (share.getString("id", "").equals("")) {
				toLogin(true);
			} else {
				Intent intent = new Intent(this, KeShiHua16Aty.class);
				intent.putExtra("classid", "13");
				startActivity(intent);
			}
		}

	}

	/**
	 * isshow only controls the toast; LoginAty is opened either way, always with an int extra "id"
	 * of 1.
	 */
	private void toLogin(boolean isshow) {
		if (isshow) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
		}
		Intent intent2 = new Intent(this, LoginAty.class);
		intent2.putExtra("id", 1);
		startActivity(intent2);
	}
}

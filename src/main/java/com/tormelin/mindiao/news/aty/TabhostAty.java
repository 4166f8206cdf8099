/*
 * The home screen. It hosts three activities as tabs, switched by a bottom RadioGroup, with a left
 * sliding menu for account and settings actions. The unread questionnaire badge is kept in the
 * static num, so a newly created instance can show it at once. loadNum refreshes the badge from
 * the server when a user name is saved. Login state is read from the "login" preferences on each
 * menu click and on every resume, so a login or logout made elsewhere shows up without restarting
 * this activity.
 */
package com.tormelin.mindiao.news.aty;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.AdviceAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.MyCollectAty;
import com.tormelin.mindiao.aty.SettingAty;
import com.tormelin.mindiao.aty.UserInforAty;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的三个标签页：全省统计、应用、学堂，由底部单选按钮切换；左侧为侧滑菜单
 */
public class TabhostAty extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Static handle to the latest instance; Tab2Aty opens the menu through it.
	 */
	public static TabhostAty aty;
	/** 未读问卷数，第二个标签页的角标 */
	public static String num = "";

	private TabHost tabHost;
	private SlidingMenu menu;
	private TextView tab2_num;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tabhost);
		aty = this;
		tabHost = getTabHost();
		tab2_num = (TextView) findViewById(R.id.tab2_num);
		((RadioGroup) findViewById(R.id.main_radio_group)).setOnCheckedChangeListener(this);
		// Shows a count fetched earlier; an empty string means no badge.
		if (!num.equals("")) {
			tab2_num.setText(num);
			tab2_num.setVisibility(View.VISIBLE);
		}

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content area beneath the window decor.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.left);
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		// These menu views are found through the activity because attachToActivity has put the
		// menu layout into this window.
		for (int id : new int[] { R.id.setting_user_image, R.id.main_collect, R.id.advice, R.id.setting, R.id.exit }) {
			findViewById(id).setOnClickListener(menuClick);
		}
		// Only a saved user name triggers the badge request, and the id sent with it comes from
		// the same preferences.
		if (!preferences.getString("name", "").equals("")) {
			loadNum();
		}
		// Each tag must match the one used in onCheckedChanged, or that button switches nothing.
		addTab("tab1", MainActivity.class);
		addTab("tab2", Tab2Aty.class);
		addTab("tab3", Tab3Aty.class);
	}

	@Override
	protected void onResume() {
		// The name and picture are refreshed on every resume. Sex "10" selects the girl picture,
		// and any other value, including empty, selects the boy picture.
		super.onResume();
		((TextView) findViewById(R.id.user_name)).setText(preferences.getString("name", ""));
		((ImageView) findViewById(R.id.setting_user_image))
				.setImageResource(preferences.getString("sex", "").equals("10") ? R.drawable.girl : R.drawable.boy);
	}

	/** 未参与的问卷数（IsAsk 为 "0"），取 QuestionAty 问卷列表的第一页 */
	private void loadNum() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("isok", Head.isOk());
		// Only the first page of 15 questionnaires is checked, so the badge never shows more than
		// 15.
		String url = Api.API6 + "/api/Questionnaire/List?UserID=" + preferences.getString("id", "")
				+ "&pageSize=15&pageIndex=1&status=1&Departmentid=15";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONArray rows = new JSONObject(info.result).getJSONArray("rows");
					int count = 0;
					for (int i = 0; i < rows.length(); i++) {
						if (rows.getJSONObject(i).getString("IsAsk").equals("0")) {
							count++;
						}
					}
					// A zero count leaves num and the badge unchanged, so a badge shown earlier
					// stays visible.
					if (count > 0) {
						num = String.valueOf(count);
						tab2_num.setText(num);
						tab2_num.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/** 侧滑菜单各项，同 aty.MainAty */
	private final View.OnClickListener menuClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The user counts as logged in when the saved name is not empty.
			boolean login = !preferences.getString("name", "").equals("");
			if (id == R.id.setting_user_image) {
				// Both the profile screen and the login screen get the extra id 1.
				startActivity(new Intent(TabhostAty.this, login ? UserInforAty.class : LoginAty.class).putExtra("id", 1));
			} else if (id == R.id.main_collect) {
				if (login) {
					startActivity(new Intent(TabhostAty.this, MyCollectAty.class));
				} else {
					Toast.makeText(TabhostAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
				}
			} else if (id == R.id.advice) {
				startActivity(new Intent(TabhostAty.this, AdviceAty.class));
			} else if (id == R.id.setting) {
				startActivity(new Intent(TabhostAty.this, SettingAty.class));
			} else if (id == R.id.exit && login) {
				Toast.makeText(TabhostAty.this, "退出登录！", Toast.LENGTH_SHORT).show();
				((TextView) findViewById(R.id.user_name)).setText("");
				// commit writes the cleared name, id, sex and code before returning. num and the
				// badge are left as they were.
				preferences.edit().putString("name", "").putString("id", "").putString("sex", "").putString("code", "").commit();
			}
		}
	};

	private void addTab(String tag, Class<?> cls) {
		// Each tab runs its own activity through an Intent, and its indicator text is the tag
		// itself.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, cls)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.tab1_rb) {
			tabHost.setCurrentTabByTag("tab1");
		} else if (checkedId == R.id.tab2_rb) {
			tabHost.setCurrentTabByTag("tab2");
		} else if (checkedId == R.id.tab3_rb) {
			tabHost.setCurrentTabByTag("tab3");
		}
	}

	/** 打开或收起侧滑菜单 */
	public void setshowMenu() {
		menu.toggle();
	}

	/** 问卷已查看，清空未读数 */
	public void setnum() {
		// Clears only the stored count. hidenum hides the badge view separately, so a caller needs
		// both to clear it fully.
		num = "";
	}

	public void hidenum() {
		tab2_num.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back closes the sliding menu first, then MainActivity's panel through its static
		// instance, and only then leaves the screen.
		if (menu.isMenuShowing()) {
			menu.showContent();
			return;
		}
		if (MainActivity.isWdShow()) {
			MainActivity.activity.hideWd();
			return;
		}
		super.onBackPressed();
	}
}

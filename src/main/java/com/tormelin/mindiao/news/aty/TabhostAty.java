package com.tormelin.mindiao.news.aty;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tormelin.mindiaohuaxi.R;

/**
 * 首页的三个标签页：全省统计、应用、学堂，由底部单选按钮切换；左侧为侧滑菜单
 */
public class TabhostAty extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	public static TabhostAty aty;
	/** 未读问卷数，第二个标签页的角标 */
	public static String num = "";

	private TabHost tabHost;
	private SlidingMenu menu;
	private TextView tab2_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tabhost);
		aty = this;
		tabHost = getTabHost();
		tab2_num = (TextView) findViewById(R.id.tab2_num);
		((RadioGroup) findViewById(R.id.main_radio_group)).setOnCheckedChangeListener(this);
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
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.left);
	}

	private void addTab(String tag, Class<?> cls) {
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
		num = "";
	}

	public void hidenum() {
		tab2_num.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing()) {
			menu.showContent();
			return;
		}
		super.onBackPressed();
	}
}

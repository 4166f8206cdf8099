/*
 * Hosts two tabs, a news list and a messages screen, as child activities of a TabHost, and uses a
 * RadioGroup as the visible switcher. The "type" extra is passed to the list tab and also stored
 * in the static fuwutype.
 */
package com.tormelin.mindiao.aty;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.tormelin.mindiaohuaxi.R;

/**
 * 资讯列表与消息两个标签页的TabActivity
 */
public class ZiXunAty extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup group;
	private TabHost tabHost;

	/**
	 * These strings serve both as tab tags and as indicator labels; onCheckedChanged selects tabs
	 * by them.
	 */
	private String zixunlistaty = "ZIXUNLIST";
	private String zixunxiaoxiaty = "ZIXUNXIAOXI";
	private String type;
	private String type1;

	/**
	 * Static, so it holds the value from the most recent onCreate across the whole process, and it
	 * becomes null if the intent has no "type" extra.
	 */
	public static String fuwutype="20";

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zixun);

		group = (RadioGroup) findViewById(R.id.zixun_rdg);
		type = getIntent().getStringExtra("type");
		type1 = getIntent().getStringExtra("type1");
		fuwutype=type;
		// 初始化单选按钮监听事件
		group.setOnCheckedChangeListener(this);
		// 获取当前的tabHost
		tabHost = getTabHost();
		// 显式Intent
		Intent firstIntent = new Intent(ZiXunAty.this, ZiXunListAty.class);
		// Only the list tab gets the type; the messages tab's intent carries no extras.
		firstIntent.putExtra("type", type);

		// 添加第一个标签
		TabHost.TabSpec firstspec = tabHost.newTabSpec(zixunlistaty)
				.setIndicator(zixunlistaty).setContent(firstIntent);

		// 显式Intent
		Intent secondIntent = new Intent(ZiXunAty.this, ZiXunXiaoXiAty.class);
		// 添加第二个标签
		TabHost.TabSpec secondspec = tabHost.newTabSpec(zixunxiaoxiaty)
				.setIndicator(zixunxiaoxiaty).setContent(secondIntent);

		// 添加两个标签到TabHost中
		tabHost.addTab(firstspec);
		tabHost.addTab(secondspec);
		// The list tab is shown first; the radio group's checked state is not changed here.
		tabHost.setCurrentTabByTag(zixunlistaty);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 根据按钮设置Tab选项卡的转换
		if (checkedId == R.id.zixun_tab_zixun) {
			tabHost.setCurrentTabByTag(zixunlistaty);
		}
		// The two checks are separate ifs, and any other id leaves the current tab as it is.
		if (checkedId == R.id.zixun_tab_xiaoxi) {
			tabHost.setCurrentTabByTag(zixunxiaoxiaty);
		}
	}
}

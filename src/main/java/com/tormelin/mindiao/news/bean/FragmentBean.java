package com.tormelin.mindiao.news.bean;

import android.support.v4.app.Fragment;

/**
 * 首页的一个频道页
 */
public class FragmentBean {
	private int id;
	private Fragment fragment;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}

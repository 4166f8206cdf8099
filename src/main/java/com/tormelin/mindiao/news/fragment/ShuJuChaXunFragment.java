package com.tormelin.mindiao.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.mindiaohuaxi.R;

/**
 * 数据查询
 */
public class ShuJuChaXunFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sjcx, container, false);
	}
}

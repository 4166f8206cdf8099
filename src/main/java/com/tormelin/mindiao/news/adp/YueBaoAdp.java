/*
 * List adapter for monthly report entries. Each row shows the bean's SystemName. Tapping a row
 * starts YueBaoWebAty, passing the bean's ID, Imgpath and SystemName as the id, url and title
 * extras.
 */
package com.tormelin.mindiao.news.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiao.news.aty.YueBaoWebAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 统计月报列表，点击打开月报页面（月报地址存在 imgpath 中）
 */
public class YueBaoAdp extends BaseAdapter {
	private ArrayList<ZhiboListBean> mainList;
	private Context context;

	public YueBaoAdp(ArrayList<ZhiboListBean> mainList, Context context) {
		this.mainList = mainList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public ZhiboListBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_list_item, parent, false);
		}
		// The bean is final so the click listener below keeps this row's bean instead of reading
		// the list when the row is clicked.
		final ZhiboListBean bean = mainList.get(position);
		((TextView) convertView.findViewById(R.id.yb_list_item_title)).setText(bean.getSystemName());
		// A new listener replaces the old one on every bind, so a recycled row always opens the
		// bean it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YueBaoWebAty.class);
				intent.putExtra("id", bean.getID());
				intent.putExtra("url", bean.getImgpath());
				intent.putExtra("title", bean.getSystemName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

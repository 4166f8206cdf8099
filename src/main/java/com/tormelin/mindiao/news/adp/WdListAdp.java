/*
 * List adapter with one title row per ColumnBean in strList1. It holds that list by reference, so
 * a caller that changes the list must call notifyDataSetChanged for the rows to follow.
 */
package com.tormelin.mindiao.news.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.news.bean.FragmentBean;
import com.tormelin.mindiao.view.DragGridView;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网档中“更多栏目”列表，第一行为部门；点击由 MainActivity 处理
 */
public class WdListAdp extends BaseAdapter {
	/**
	 * getCount, getItem and getView all index this list by position.
	 */
	private List<ColumnBean> strList1;

	public WdListAdp(DragGridView gridView, Context mContext, List<ColumnBean> strList, List<ColumnBean> strList1,
			ArrayList<String> titles_test, List<FragmentBean> mTabContents_test) {
		this.strList1 = strList1;
	}

	@Override
	public int getCount() {
		return strList1.size();
	}

	@Override
	public ColumnBean getItem(int position) {
		return strList1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the title is set again on
			// every call.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_wd_listiten, parent, false);
		}
		((TextView) convertView.findViewById(R.id.wd_title)).setText(strList1.get(position).getTitle());
		return convertView;
	}
}

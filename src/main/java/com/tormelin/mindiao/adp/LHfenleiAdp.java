/*
 * Shows category titles and highlights the selected entry, which is the one whose ischeck is "1".
 * This is the opposite flag value from GridAdp. The inflated layout root serves directly as the
 * cell's TextView.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 资料分类栏目，选中的一项高亮
 */
public class LHfenleiAdp extends BaseAdapter {
	private ArrayList<ColumnBean> list;
	private Context context;

	public LHfenleiAdp(ArrayList<ColumnBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ColumnBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lh_fenlei, parent, false);
		}
		// The whole convertView is cast, so the root of lh_fenlei must be a TextView.
		TextView textView = (TextView) convertView;
		textView.setText(list.get(position).getTitle());
		// Comparing from the literal side means a null ischeck does not throw; it simply counts as
		// not selected.
		boolean check = "1".equals(list.get(position).getIscheck());
		textView.setBackgroundResource(check ? R.color.column_check : R.color.column_normal);
		// The two colors swap roles: a selected cell draws text in the normal color on the check
		// background, and an unselected cell does the reverse.
		textView.setTextColor(context.getResources().getColor(check ? R.color.column_normal : R.color.column_check));
		return convertView;
	}
}

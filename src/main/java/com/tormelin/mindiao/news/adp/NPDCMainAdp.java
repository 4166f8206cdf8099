/*
 * List adapter that shows each NPDCBean's name with a leading icon chosen by the bean's type. Rows
 * are recycled, so the text and icon are set on every call, not only when a row is inflated.
 */
package com.tormelin.mindiao.news.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class NPDCMainAdp extends BaseAdapter {
	private Context context;
	private ArrayList<NPDCBean> list;

	public NPDCMainAdp(Context context, ArrayList<NPDCBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NPDCBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.np_dc_main_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.np_dc_list_name);
		name.setText(list.get(position).getName());
		// 普查区与单位用不同图标
		int icon = list.get(position).getType().equals("0") ? R.drawable.np_dc : R.drawable.np_dc_y;
		// The icon goes on the left side only. Type "0" gets one drawable, and any other value,
		// including "1", gets the other. A null type throws at the equals call above.
		name.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return convertView;
	}
}

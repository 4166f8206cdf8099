/*
 * Lists column titles as plain text cells. The current column, the one whose ischeck is "0", gets
 * the check background with white text; every other column gets the normal background with dark
 * gray text.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 首页栏目选择，ischeck为"0"的栏目为当前栏目
 */
public class GridAdp extends BaseAdapter {
	private ArrayList<ColumnBean> list;
	private Context context;

	public GridAdp(ArrayList<ColumnBean> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.textview, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textview);
		text.setText(list.get(position).getTitle());
		// setPadding takes pixels, not dp, so the visible spacing changes with screen density.
		text.setPadding(8, 16, 8, 16);
		// equals is called on getIscheck, so every ColumnBean needs a non-null ischeck. Both
		// branches set background and text color, which overwrites any styling left on a recycled
		// cell.
		if (list.get(position).getIscheck().equals("0")) {
			text.setBackgroundResource(R.color.column_check);
			text.setTextColor(Color.WHITE);
		} else {
			text.setBackgroundResource(R.color.column_normal);
			text.setTextColor(Color.DKGRAY);
		}
		return convertView;
	}
}

/*
 * Shows a list of plain strings, one per row, for a chooser shown in a dialog. getItem returns the
 * string itself, so the chosen text can be read directly.
 */
package com.tormelin.mindiao.adp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 对话框中的选择列表
 */
public class WindowListAdp extends BaseAdapter {
	private ArrayList<String> list;

	public WindowListAdp(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text changes, since the row shows nothing
		// else.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.windowlist_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.window_list_item))
				.setText(list.get(position));
		return convertView;
	}
}

package com.tormelin.mindiao.question.FullListView;

import android.view.View;

/**
 * NestFullListView 的一行
 */
public class NestFullViewHolder {
	private View convertView;

	public NestFullViewHolder(View convertView) {
		this.convertView = convertView;
	}

	public View getConvertView() {
		return convertView;
	}
}

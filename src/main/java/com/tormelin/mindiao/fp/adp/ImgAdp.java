/*
 * Shows a list of image path strings as image rows loaded by Picasso. Relative paths are turned
 * into full addresses at bind time.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 帮扶信息详情的图片；服务器返回的相对路径（"~/..."，可能带引号）补全为 Api.APInew 下的地址
 */
public class ImgAdp extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;

	public ImgAdp(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.submit_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.submit_img);
		String path = list.get(position);
		if (!path.contains("http://")) {
			path = Api.APInew + path.replace("~", "").replace("\"", "").trim();
		}
		Picasso.with(context).load(path).into(img);
		return convertView;
	}
}

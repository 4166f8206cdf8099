/*
 * Binds a list of ImgBean records to rows showing a thumbnail and a text label, reusing recycled
 * row views. The bitmap and the label are read from the bean on every bind, so a row recycled from
 * another position is fully overwritten.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 上报历史：缩略图（可能为空）和图片名
 */
public class FPUpLSAdp extends BaseAdapter {
	private ArrayList<ImgBean> list;
	private Context context;

	public FPUpLSAdp(ArrayList<ImgBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImgBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fp_shangbao_submit_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.submit_img);
		TextView name = (TextView) convertView.findViewById(R.id.submit_img_name);
		// A null bitmap clears the image view, so a recycled row does not keep another entry's
		// picture.
		img.setImageBitmap(list.get(position).getImgbitmap());
		name.setText(list.get(position).getInfor());
		return convertView;
	}
}

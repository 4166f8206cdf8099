/*
 * Shows ZhiBoinforBean messages, one row each, with the message text, its creation date from
 * getSystemCreateDate and a sender label made by putting "网友" in front of getRelativePath.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ZhiBoinforBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class ZhiboFyAdp extends BaseAdapter {

	private ArrayList<ZhiBoinforBean> mainList;
	private Context context;

	public ZhiboFyAdp(ArrayList<ZhiBoinforBean> mainList, Context context) {
		this.mainList = mainList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public ZhiBoinforBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. The holder stored in
		// the tag is only a container for this one bind.
		View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.zb_fy_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.content=(TextView) view.findViewById(R.id.zb_infor_text);
		holder.time=(TextView) view.findViewById(R.id.zb_infor_time);
		holder.zb_infor_name=(TextView) view.findViewById(R.id.zb_infor_name);
		view.setTag(holder);
		
		holder.content.setText(mainList.get(position).getContent());
		holder.time.setText(mainList.get(position).getSystemCreateDate());
		holder.zb_infor_name.setText("网友"+mainList.get(position).getRelativePath());
		
		return view;
	}

	private class ViewHolder {

		TextView content;
		TextView time;
		TextView zb_infor_name;

	}

}

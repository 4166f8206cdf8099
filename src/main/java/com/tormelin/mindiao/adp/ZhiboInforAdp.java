/*
 * Binds a list of ZhiBoinforBean items to ListView rows. Each row shows the item's content text
 * and its creation date. When the item has a relative image path, the row also shows a picture
 * that Picasso loads from Api.API plus that path.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiBoinforBean;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 直播资讯列表
 * 
 */
public class ZhiboInforAdp extends BaseAdapter {
	private ArrayList<ZhiBoinforBean> mainList;// 列表
	private Context context;

	public ZhiboInforAdp(ArrayList<ZhiBoinforBean> mainList, Context context) {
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

	private class ViewHolder {
		TextView content;//内容
		TextView time;//时间
		ImageView img;//图片
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no image or text
		// carries over from a row drawn earlier.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.zb_infor_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.content= (TextView) view.findViewById(R.id.zb_infor_text);
		holder.time= (TextView) view.findViewById(R.id.zb_infor_time);
		holder.img=(ImageView) view.findViewById(R.id.zb_infor_img);
		view.setTag(holder);
		holder.content.setText(mainList.get(position).getContent());
		holder.time.setText(mainList.get(position).getSystemCreateDate());
		// With an empty path nothing is loaded and the ImageView keeps what the layout gives it;
		// otherwise the placeholder shows until the download ends, and the error drawable replaces
		// it on failure.
		if(!mainList.get(position).getRelativePath().equals("")){//有图片
		Picasso.with(context).load(Api.API+mainList.get(position).getRelativePath())
		.placeholder(R.drawable.loading_c).fit().centerInside().error(R.drawable.loading_e_c).into(holder.img);
		}
	
		return view;
	}

}

/*
 * Shows vote results as a flat list that mixes header rows and result rows, chosen for each item
 * by the bean's type. A type of "0" shows only the name as a title. Any other type hides the title
 * and fills the result group with the item's MC, name, work and vote count.
 */
package com.tormelin.mindiao.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.news.bean.DJTouPDaFBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class DJTDFTPAdp extends BaseAdapter {

	private ArrayList<DJTouPDaFBean> commentbeanlist;
	private Context context;

	public DJTDFTPAdp(ArrayList<DJTouPDaFBean> commentbeanlist, Context context) {
		this.commentbeanlist = commentbeanlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentbeanlist.size();
	}

	@Override
	public DJTouPDaFBean getItem(int position) {
		return commentbeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and both branches below set the visibility of both
		// the title and the result group, so neither state depends on an earlier row.
		View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.djt_df_tp_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.djt_item_title = ((TextView) contentView.findViewById(R.id.djt_item_title));
		holder.djt_item_all = contentView.findViewById(R.id.djt_item_all);
		holder.djt_item_mc = ((TextView) contentView.findViewById(R.id.djt_item_mc));
		holder.djt_item_name = ((TextView) contentView.findViewById(R.id.djt_item_name));
		holder.djt_item_work = ((TextView) contentView.findViewById(R.id.djt_item_work));
		holder.djt_item_num = ((TextView) contentView.findViewById(R.id.djt_item_num));
		contentView.setTag(holder);
		// Only the exact string "0" marks a header; every other value, such as "1" or "2", gives a
		// result row.
		if(commentbeanlist.get(position).getType().equals("0")){
			holder.djt_item_all.setVisibility(View.GONE);
			holder.djt_item_title.setVisibility(View.VISIBLE);
			holder.djt_item_title.setText(commentbeanlist.get(position).getName());
		}else{
			holder.djt_item_all.setVisibility(View.VISIBLE);
			holder.djt_item_title.setVisibility(View.GONE);
			holder.djt_item_mc.setText(commentbeanlist.get(position).getMC());
			holder.djt_item_name.setText(commentbeanlist.get(position).getName());
			holder.djt_item_work.setText(commentbeanlist.get(position).getWork());
			holder.djt_item_num.setText(commentbeanlist.get(position).getVoteCount());
		}
		
		return contentView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView djt_item_title;
		/**
		 * A plain View rather than a TextView, because it is the container whose visibility is
		 * switched as a whole.
		 */
		View djt_item_all;
		TextView djt_item_mc;
		TextView djt_item_name;
		TextView djt_item_work;
		TextView djt_item_num;
	}
}

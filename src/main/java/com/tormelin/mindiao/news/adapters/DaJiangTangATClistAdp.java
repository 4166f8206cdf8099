/*
 * Lists the titles of MainBean items and, on a tap, opens DaJiangTangACTAty with the item's id and
 * title as the "id" and "title" extras. Rows are recycled through convertView with a ViewHolder
 * tag.
 */
package com.tormelin.mindiao.news.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.news.aty.DaJiangTangACTAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class DaJiangTangATClistAdp extends BaseAdapter {

	private ArrayList<MainBean> commentbeanlist;
	private Context context;

	public DaJiangTangATClistAdp(ArrayList<MainBean> commentbeanlist, Context context) {
		this.commentbeanlist = commentbeanlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentbeanlist.size();
	}

	@Override
	public MainBean getItem(int position) {
		return commentbeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.djt_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = ((TextView) convertView.findViewById(R.id.djt_name));
			holder.head_img = ((ImageView) convertView.findViewById(R.id.head_img));
			holder.to_img = ((ImageView) convertView.findViewById(R.id.to_img));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both images in the row layout are hidden on every bind, so only the title shows.
		holder.head_img.setVisibility(View.GONE);
		holder.to_img.setVisibility(View.GONE);
		holder.name.setText(commentbeanlist.get(position).getTitle());
		// Set again on each bind so that a recycled row starts the screen for its current
		// position, not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DaJiangTangACTAty.class);
				intent.putExtra("id", commentbeanlist.get(position).getId());
				intent.putExtra("title", commentbeanlist.get(position).getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Holds the three views looked up once per inflated row.
	 */
	private class ViewHolder {
		TextView name;
		ImageView head_img;
		ImageView to_img;
	}
}

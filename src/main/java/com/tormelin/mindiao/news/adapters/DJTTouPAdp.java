/*
 * Lists entries as a multi-select voting list, where each row shows the position number, name,
 * work, image and a marker for whether the entry is chosen. The choice lives in each DaJTBean's
 * IsVote string. Tapping a row flips that string and asks the list to redraw, so the marker
 * follows the bean. Rows are recycled through convertView with a ViewHolder tag.
 */
package com.tormelin.mindiao.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.news.bean.DaJTBean;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DJTTouPAdp extends BaseAdapter {

	private ArrayList<DaJTBean> commentbeanlist;
	private Context context;

	public DJTTouPAdp(ArrayList<DaJTBean> commentbeanlist, Context context) {
		this.commentbeanlist = commentbeanlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentbeanlist.size();
	}

	@Override
	public DaJTBean getItem(int position) {
		return commentbeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row, and a recycled row reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.djt_item, parent, false);
			holder = new ViewHolder();
			holder.djt_num = ((TextView) convertView.findViewById(R.id.djt_num));
			holder.name = ((TextView) convertView.findViewById(R.id.djt_name));
			holder.djt_des = ((TextView) convertView.findViewById(R.id.djt_des));
			holder.djt_slc = ((ImageView) convertView.findViewById(R.id.djt_slc));
			holder.djt_img = ((ImageView) convertView.findViewById(R.id.djt_img));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(commentbeanlist.get(position).getSystemName());
		holder.djt_des.setText(commentbeanlist.get(position).getWork());
		holder.djt_num.setText((position + 1) + "");
		// Only "1" shows the chosen drawable; any other value, including "0", shows the unchosen
		// one.
		if (commentbeanlist.get(position).getIsVote().equals("1")) {
			holder.djt_slc.setImageResource(R.drawable.xz);
		} else {
			holder.djt_slc.setImageResource(R.drawable.wxz);
		}
		Picasso.with(context).load(commentbeanlist.get(position).getRelativePath()).into(((ImageView) convertView.findViewById(R.id.djt_img)));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// A view keeps one click listener, so this replaces the one set just above. It is set
		// again on each bind so that a recycled row acts on its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value other than "1" becomes "1". A "0" row therefore goes to "1" on the
				// first tap and back to "0" on the second.
				if(commentbeanlist.get(position).getIsVote().equals("1")){
					commentbeanlist.get(position).setIsVote("0");
				}else{
					commentbeanlist.get(position).setIsVote("1");
				}
				// Redraws the visible rows so the marker image follows the new value.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView djt_num;
		TextView name;
		TextView djt_des;
		ImageView djt_slc;
		ImageView djt_img;
	}
}

/*
 * Shows numbered consultants with their phone numbers and opens ChartAty for the tapped one. Rows
 * are recycled through the ViewHolder tag and rebound on each call. The list reference from the
 * constructor is read on each call, so changes to it appear after notifyDataSetChanged.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.aty.ChartAty;
import com.tormelin.mindiao.bean.ZiXunListBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 咨询人员列表
 * 
 */
public class ZiXunListAdp extends BaseAdapter {
	private ArrayList<ZiXunListBean> zixunlist;// 列表
	private Context context;
	public ZiXunListAdp(ArrayList<ZiXunListBean> zixunlist, Context context) {
		this.zixunlist = zixunlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return zixunlist.size();
	}

	@Override
	public ZiXunListBean getItem(int position) {
		return zixunlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView title;// 标题
		TextView phone;//手机号
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.zixun_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.zixun_list_title);
			holder.phone=(TextView) convertView.findViewById(R.id.zixun_list_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The number comes from the position, not the data: position 0 is shown as "1号咨询人员", so
		// labels follow list order.
		holder.title.setText((position+1)+"号咨询人员");
		holder.phone.setText(zixunlist.get(position).getPone());
		// Set again on every bind so a recycled row always refers to the item at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(context, ChartAty.class);
				// ChartAty receives the consultant id, phone and sex as "id", "phone" and "sex".
				intent.putExtra("id", zixunlist.get(position).getId());
				intent.putExtra("phone", zixunlist.get(position).getPone());
				intent.putExtra("sex", zixunlist.get(position).getSex());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Only delegates to BaseAdapter, which makes attached views call getView again.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}

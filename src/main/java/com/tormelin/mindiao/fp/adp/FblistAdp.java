/*
 * Shows FbBean records as a title (the system name) and an address. Tapping a row opens XinXiAty
 * with that record's address, id, user name, phone, title and creation date as extras. Rows are
 * recycled through a ViewHolder kept in the view's tag, so both text fields are rebound on every
 * call.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.XinXiAty;
import com.tormelin.mindiao.fp.bean.FbBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class FblistAdp extends BaseAdapter{
	private ArrayList<FbBean> mainList;
	private Context context;
	public FblistAdp(ArrayList<FbBean> list ,Context context){
		this.mainList=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public FbBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its two TextViews are looked up only when convertView is null;
		// reused rows get their holder back from the tag.
		if(convertView==null){
			LayoutInflater mInflater=LayoutInflater.from(parent.getContext());
			convertView=mInflater.inflate(R.layout.fb_list_item, parent,false);
			holder=new ViewHolder();
			holder.fb_list_title=(TextView) convertView.findViewById(R.id.fb_list_title);
			holder.fb_list_addr=(TextView) convertView.findViewById(R.id.fb_list_addr);
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.fb_list_addr.setText(mainList.get(position).getAddr());
		holder.fb_list_title.setText(mainList.get(position).getSystemName());
		// A new listener is set on every bind so that a recycled row reads the record at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike FPZhiBiaoAdp, no NEW_TASK flag is added here, so the start relies on the
				// stored context being able to launch activities directly.
				Intent intent=new Intent(context,XinXiAty.class);
				intent.putExtra("addr", mainList.get(position).getAddr());
				intent.putExtra("id", mainList.get(position).getID());
				intent.putExtra("name", mainList.get(position).getUserName());
				intent.putExtra("tel", mainList.get(position).getPhone());
				intent.putExtra("title", mainList.get(position).getSystemName());
				intent.putExtra("SystemCreateDate", mainList.get(position).getSystemCreateDate());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		TextView fb_list_title;
		TextView fb_list_addr;
	}
}

/*
 * Lists ZhiBiaoBean entries by their display name and opens ShangbaoAty for the tapped entry. The
 * department, user and table identifiers given to the constructor are fixed for the adapter's
 * lifetime and are copied into every launch intent together with the entry's own ID, name and
 * history list. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.ShangbaoAty;
import com.tormelin.mindiao.fp.bean.ZhiBiaoBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class FPZhiBiaoAdp extends BaseAdapter{
	private ArrayList<ZhiBiaoBean> mainList;
	private Context context;
	private String  DepartmentID;
	private String  UserID;
	private String TableID;
	private String TableName;
	private String TableNameC;
	/**
	 * Parameter order matters: partid is stored as DepartmentID and userid as UserID, and TableID
	 * comes last even though it is written to the intent before TableName.
	 */
	public FPZhiBiaoAdp(ArrayList<ZhiBiaoBean> list,Context context,String partid, String userid,String TableName ,String TableNameC,String TableID){
		this.mainList=list;
		this.context=context;
		this.UserID=userid;
		this.DepartmentID=partid;
		this.TableID =TableID;
		this.TableName =TableName;
		this.TableNameC =TableNameC;
	}
	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public ZhiBiaoBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is offered for reuse; otherwise the holder saved in
		// the tag is reused, so the text must be reset on every call.
		if(convertView==null){
			LayoutInflater mInflater=LayoutInflater.from(parent.getContext());
			convertView=mInflater.inflate(R.layout.fp_biao_item, parent,false);
			holder=new ViewHolder();
			holder.fp_biao_item_name=(TextView) convertView.findViewById(R.id.fp_biao_item_name);
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.fp_biao_item_name.setText(mainList.get(position).getDisplayName());
		// The listener is replaced on every bind so that a recycled row launches for its current
		// position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ShangbaoAty.class);
				// NEW_TASK allows the start to succeed even when the stored context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ID", mainList.get(position).getID());
				intent.putExtra("ItemName", mainList.get(position).getDisplayName());
				intent.putExtra("DepartmentID", DepartmentID);
				intent.putExtra("UserID", UserID);
				intent.putExtra("TableID", TableID);
				intent.putExtra("TableName", TableName);
				intent.putExtra("DepartmentID",DepartmentID);
				intent.putExtra("TableNameC",TableNameC);
				// The entry's history list travels with the intent, so ShangbaoAty receives it
				// without fetching it again.
				intent.putExtra("list",mainList.get(position).getLishilist());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		TextView fp_biao_item_name;
	}
	
	
}

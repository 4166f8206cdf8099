/*
 * Adapter that lists FPNewTabBean tables by display name; tapping a row opens FPNewZhiBiaoAty for
 * that table. Each tap sends the row's ID, DisplayName and TableName. It also sends the department
 * and user ids fixed at construction, so the opened screen gets both the table's identity and the
 * ids it works with.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.FPNewZhiBiaoAty;
import com.tormelin.mindiao.fp.bean.FPNewTabBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class FPBiaoAdp extends BaseAdapter {
	private ArrayList<FPNewTabBean> mainList;
	private Context context;
	
	/**
	 * Same for every row; it is set by the constructor and only forwarded as the DepartmentID
	 * extra.
	 */
	private String DepartmentID;
	private String UserID;
	

	/**
	 * The department id comes before the user id here; swapping them at a call site would send
	 * each id under the other's extra key.
	 */
	public FPBiaoAdp(ArrayList<FPNewTabBean> details, Context context,String partid,String userid) {
		this.mainList = details;
		this.context = context;
		UserID = userid;
		DepartmentID = partid;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public FPNewTabBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.fp_biao_item, parent, false);
			holder = new ViewHolder();

			holder.fp_biao_item_name = (TextView) convertView.findViewById(R.id.fp_biao_item_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the display name is shown; ID and TableName are read only when a row is tapped.
		holder.fp_biao_item_name.setText(mainList.get(position).getDisplayName());
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FPNewZhiBiaoAty.class);
	            // Starting an activity from a context that is not an Activity requires a new task,
	            // so this flag lets any context be passed in.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.putExtra("ID", mainList.get(position).getID());
	            System.out.println("mainList.get(position).getID()=="+mainList.get(position).getID());
	            intent.putExtra("DisplayName", mainList.get(position).getDisplayName());
	            intent.putExtra("TableName", mainList.get(position).getTableName());
	            intent.putExtra("UserID", UserID);
	            intent.putExtra("DepartmentID", DepartmentID);
	            context.startActivity(intent);
				
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView fp_biao_item_name;

	}
}

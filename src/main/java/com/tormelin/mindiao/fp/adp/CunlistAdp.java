/*
 * Adapter for CunUnforBean entries: each row shows the entry's system name and a status label
 * picked from its type string. Types "3", "4" and "5" show the daitijiao label, type "7" shows the
 * yishangbao label, and any other type hides both. The check image is hidden on every row. Tapping
 * a row opens FuPinQuestionTuiJin1Aty with the row's type and uid as extras.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.FuPinQuestionTuiJin1Aty;
import com.tormelin.mindiao.fp.bean.CunUnforBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class CunlistAdp extends BaseAdapter{
	private ArrayList<CunUnforBean> mainList;
	private Context context;
	

	public CunlistAdp(ArrayList<CunUnforBean> details, Context context) {
		this.mainList = details;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public CunUnforBean getItem(int position) {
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
					R.layout.jinccheng_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.question_list_chlid_check1 = (ImageView) convertView.findViewById(R.id.question_list_chlid_check1);
			holder.daitijiao = (TextView) convertView.findViewById(R.id.daitijiao);
			holder.yishangbao = (TextView) convertView.findViewById(R.id.yishangbao);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("name===="+mainList.get(position).getType());
		
		// Visibility is set on every bind, not only on inflate, because a recycled row keeps
		// whatever visibility the item it showed before left on it.
		holder.question_list_chlid_check1.setVisibility(View.GONE);
		// getType() must not be null, since equals is called on it. For example, type "4" shows
		// daitijiao and hides yishangbao.
		if(mainList.get(position).getType().equals("3")||mainList.get(position).getType().equals("4")||mainList.get(position).getType().equals("5")){
			holder.daitijiao.setVisibility(View.VISIBLE);
			holder.yishangbao.setVisibility(View.GONE);
		}else if(mainList.get(position).getType().equals("7")){
			holder.daitijiao.setVisibility(View.GONE);
			holder.yishangbao.setVisibility(View.VISIBLE);
		}else{
			holder.yishangbao.setVisibility(View.GONE);
			holder.daitijiao.setVisibility(View.GONE);
			holder.daitijiao.setVisibility(View.GONE);
			if(mainList.get(position).getType().equals("2")){
				holder.question_list_chlid_check1.setVisibility(View.GONE);
			}
		}
		
		holder.name.setText(mainList.get(position).getSystemName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No FLAG_ACTIVITY_NEW_TASK is added, so this relies on the constructor's context
				// being an Activity.
				Intent intent = new Intent(context, FuPinQuestionTuiJin1Aty.class);
				// Only the position is captured at bind time; type and uid are read from the list
				// when the tap happens.
				intent.putExtra("type", mainList.get(position).getType());
				intent.putExtra("uid", mainList.get(position).getUid());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView question_list_chlid_check1;
		TextView name;
		TextView daitijiao;
		TextView yishangbao;

	}
}

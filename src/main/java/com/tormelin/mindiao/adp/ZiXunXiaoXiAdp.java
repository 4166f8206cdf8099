/*
 * Shows a member's chat history list: each row gives the trimmed phone, an unread-count badge and
 * an avatar chosen by the sex code. Tapping a row first records it through MyDB.setMsgListDB with
 * "2" and then opens ChartAty with the user ID, phone and sex. notifyDataSetChanged also prints
 * the list size to standard output before redrawing.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.aty.ChartAty;
import com.tormelin.mindiao.bean.ChartListABean;
import com.tormelin.mindiao.util.MyDB;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 会员消息历史列表适配器
 * 
 */
public class ZiXunXiaoXiAdp extends BaseAdapter {
	private ArrayList<ChartListABean> arrayList;// 列表
	private Context context;

	public ZiXunXiaoXiAdp(ArrayList<ChartListABean> arrayList, Context context) {
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public ChartListABean getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView head;// 头像
		TextView phone;// 账号
		TextView num;// 未读消息数
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated fresh on every call, so badge visibility and avatar are set on each
		// branch with no leftover state.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.chart_list_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.head = (ImageView) view.findViewById(R.id.chart_list_img);
		holder.phone = (TextView) view.findViewById(R.id.chart_list_name);
		holder.num = (TextView) view.findViewById(R.id.chart_list_num);
		view.setTag(holder);
		ViewHolder holder2 = (ViewHolder) view.getTag();
		String phone=arrayList.get(position).getPhone().trim();
		holder2.phone.setText(phone);
		// A count of exactly "0" hides the badge; any other string, such as "3", is shown as it
		// is.
		if(arrayList.get(position).getNum().equals("0")){
			holder2.num.setVisibility(View.GONE);
			holder2.num.setText(arrayList.get(position).getNum());
		}else{
			holder2.num.setVisibility(View.VISIBLE);
			holder2.num.setText(arrayList.get(position).getNum());
		}
		// Only the code "10" selects chartl; any other value, including an empty string, gets
		// bg_arrowhead.
		if(arrayList.get(position).getSex().equals("10")){
			holder2.head.setImageResource(R.drawable.chartl);
		}else{
			holder2.head.setImageResource(R.drawable.bg_arrowhead);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDB.setMsgListDB(context, arrayList.get(position), "2");
				Intent intent = new Intent(context, ChartAty.class);
				// NEW_TASK lets startActivity work when the stored Context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", arrayList.get(position).getUserid());
				intent.putExtra("phone", arrayList.get(position).getPhone());
				// The phone extra is the raw value, not the trimmed text shown in the row.
				intent.putExtra("sex", arrayList.get(position).getSex());
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		System.out.println("notifyDataSetChanged==="+arrayList.size());
		  super.notifyDataSetChanged();
	}

}

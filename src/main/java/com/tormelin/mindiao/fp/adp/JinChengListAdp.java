/*
 * Lists households (Householdnew1DBBean) with a status label chosen from the entry's type code.
 * The list has two modes switched by setshow: in selection mode, tapping a row toggles its flag in
 * arrayListb and its check box image; otherwise, a tap opens FuPinJIinChengQuestion1Aty for that
 * household. arrayListb is shared with the caller, which reads the selections from it, so it must
 * hold one Boolean for each entry of mainList.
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

import com.tormelin.mindiao.fp.aty.FuPinJIinChengQuestion1Aty;
import com.tormelin.mindiao.fp.bean.Householdnew1DBBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class JinChengListAdp extends BaseAdapter {
	private ArrayList<Householdnew1DBBean> mainList;
	private Context context;
	/**
	 * Selection mode flag; it is false until setshow(true) is called.
	 */
	private boolean isshow = false;
	/**
	 * Per-row checked flags kept in parallel with mainList and indexed by the same position.
	 */
	private ArrayList<Boolean> arrayListb;
	private String mytype;

	public JinChengListAdp(ArrayList<Boolean> arrayListb,
			ArrayList<Householdnew1DBBean> list, Context context, String mytype) {
		this.mainList = list;
		this.context = context;
		this.mytype = mytype;
		this.arrayListb = arrayListb;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public Householdnew1DBBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Changes the mode only; rows already on screen keep their old look until the caller refreshes
	 * the list.
	 */
	public void setshow(boolean isshow) {
		this.isshow = isshow;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
			convertView = mInflater.inflate(R.layout.jinccheng_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.question_list_chlid_check1 = (ImageView) convertView
					.findViewById(R.id.question_list_chlid_check1);
			holder.daitijiao = (TextView) convertView
					.findViewById(R.id.daitijiao);
			holder.yishangbao = (TextView) convertView
					.findViewById(R.id.yishangbao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Check box visibility follows the mode first, so the type-based rule below can override
		// it for individual rows.
		if (isshow) {
			holder.question_list_chlid_check1.setVisibility(View.VISIBLE);
		} else {
			holder.question_list_chlid_check1.setVisibility(View.GONE);
		}
		if (arrayListb.get(position)) {
			holder.question_list_chlid_check1
					.setImageResource(R.drawable.check_box_hover);
		} else {
			holder.question_list_chlid_check1
					.setImageResource(R.drawable.check_box);
		}
		// getType() must not return null, or the equals calls throw. Types 3, 4 and 5 show the
		// daitijiao label, type 7 shows the yishangbao label, and any other type hides both.
		if (mainList.get(position).getType().equals("3")
				|| mainList.get(position).getType().equals("4")
				|| mainList.get(position).getType().equals("5")) {
			holder.daitijiao.setVisibility(View.VISIBLE);
			holder.yishangbao.setVisibility(View.GONE);
		} else if (mainList.get(position).getType().equals("7")) {
			holder.daitijiao.setVisibility(View.GONE);
			holder.yishangbao.setVisibility(View.VISIBLE);
		} else {
			holder.yishangbao.setVisibility(View.GONE);
			holder.daitijiao.setVisibility(View.GONE);
			// Type 2 rows never show a check box, even in selection mode, because this runs after
			// the mode-based visibility was set.
			if (mainList.get(position).getType().equals("2")) {
				holder.question_list_chlid_check1.setVisibility(View.GONE);
			}
		}
		holder.name.setText(mainList.get(position).getName());
		// A final copy lets the listener update this row's check box directly, without a full
		// refresh.
		final ViewHolder holderCopy = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// In selection mode the tap flips the stored flag and swaps the image in place.
				// For example, a row at false becomes true and shows check_box_hover.
				if (isshow) {
					if (arrayListb.get(position)) {
						arrayListb.set(position, false);
						holderCopy.question_list_chlid_check1
								.setImageResource(R.drawable.check_box);
					} else {
						arrayListb.set(position, true);
						holderCopy.question_list_chlid_check1
								.setImageResource(R.drawable.check_box_hover);
					}

				} else {
					Intent intent = new Intent(context,
							FuPinJIinChengQuestion1Aty.class);
					intent.putExtra("type", mainList.get(position).getType());
					// The id is sent as a string: appending "" turns a numeric id such as 12 into
					// "12".
					intent.putExtra("id", mainList.get(position).getId() + "");
					intent.putExtra("uid", mainList.get(position).getUid());
					intent.putExtra("mytype", mytype);
					context.startActivity(intent);

				}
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

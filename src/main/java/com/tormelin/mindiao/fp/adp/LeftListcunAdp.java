/*
 * Drives a left-hand index list of TuijnBean numbers with one highlighted row, weizhi. Drawing the
 * highlighted row sends its bean and position to FuPinQuestionTuiJin1Aty.aty.setitem, so that
 * activity must already hold its static instance. A tap moves the highlight, informs the activity
 * and refreshes the list so only one row stays grey.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.FuPinQuestionTuiJin1Aty;
import com.tormelin.mindiao.fp.bean.TuijnBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class LeftListcunAdp extends BaseAdapter {
	private ArrayList<TuijnBean> mainList;
	private Context context;
	/**
	 * Highlighted position, starting at 0; the first row is treated as selected when the list
	 * first appears.
	 */
	private int weizhi;

	public LeftListcunAdp(ArrayList<TuijnBean> list, Context context) {
		this.mainList = list;
		weizhi = 0;
		System.out.println("mainList===" + mainList.size());
		this.context = context;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public TuijnBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index; nothing is repainted until notifyDataSetChanged runs.
	 */
	public void setweizhi(int i) {
		weizhi = i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("getView");
		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
		convertView = mInflater.inflate(R.layout.leftitem, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.texnum = (TextView) convertView.findViewById(R.id.leftitem_text);

		convertView.setTag(holder);
		// Because the grey row reports itself to the activity whenever it is drawn, a scroll that
		// rebuilds it calls setitem again with the same item.
		if (weizhi == position) {
			convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));

			FuPinQuestionTuiJin1Aty.aty.setitem(mainList.get(position),
					position);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weizhi = position;
				FuPinQuestionTuiJin1Aty.aty.setitem(mainList.get(position),
						position);
				// The refresh is needed so that the previously highlighted row returns to #FFFFFF.
				notifyDataSetChanged();
			}
		});

		holder.texnum.setText(mainList.get(position).getNum());

		return convertView;
	}

	private class ViewHolder {
		TextView texnum;

	}
}

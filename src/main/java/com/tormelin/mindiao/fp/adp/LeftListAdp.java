/*
 * Drives a left-hand index list of JinCheng1Bean numbers in which one row, weizhi, is highlighted.
 * Whenever the highlighted row is drawn, its bean and position are pushed to
 * FuPinJIinChengQuestion1Aty.aty.setitem, so the activity's detail pane follows the selection. A
 * tap moves the highlight, pushes the new item and refreshes the list so the old row turns white
 * again.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.FuPinJIinChengQuestion1Aty;
import com.tormelin.mindiao.fp.bean.JinCheng1Bean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class LeftListAdp extends BaseAdapter {
	private ArrayList<JinCheng1Bean> mainList;
	private Context context;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is selected by default.
	 */
	private int weizhi;

	public LeftListAdp(ArrayList<JinCheng1Bean> list, Context context) {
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
	public JinCheng1Bean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Moves the highlight without redrawing; the caller must refresh the list for the change to
	 * show.
	 */
	public void setweizhi(int i) {
		weizhi = i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
		convertView = mInflater.inflate(R.layout.leftitem, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.texnum = (TextView) convertView.findViewById(R.id.leftitem_text);

		convertView.setTag(holder);
		// The activity's setitem is called on every redraw of the selected row, not only on a tap,
		// so it may receive the same item several times.
		if (weizhi == position) {
			convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));

			FuPinJIinChengQuestion1Aty.aty.setitem(mainList.get(position),
					position);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weizhi = position;
				FuPinJIinChengQuestion1Aty.aty.setitem(mainList.get(position),
						position);
				// The full refresh repaints the previously selected row white and runs the weizhi
				// branch again for the new row.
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

/*
 * Adapter for a single-choice answer list: each row shows an AnswerBean's name, with a checked or
 * unchecked box taken from its isanswer flag. Tapping a row that is not yet chosen clears the flag
 * on every item and sets it on that row. Every tap then reports the position to
 * FuPinJIinChengQuestion1Aty.aty through setlistanswer and redraws the list. The list is held by
 * reference, so the caller that owns it sees the flag changes.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.fp.aty.FuPinJIinChengQuestion1Aty;
import com.tormelin.mindiao.fp.bean.AnswerBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class AnswerAdp extends BaseAdapter{
	private ArrayList<AnswerBean> mainList;
	private Context context;
	

	public AnswerAdp(ArrayList<AnswerBean> details, Context context) {
		this.mainList = details;
		this.context = context;
		// Calls size() on details, so a null list throws here rather than later in getCount.
		System.out.println("mainList==="+details.size());
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public AnswerBean getItem(int position) {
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
					R.layout.answer, parent, false);
			holder = new ViewHolder();

			holder.check = (ImageView) convertView.findViewById(R.id.question_list_chlid_check);
			holder.name = (TextView) convertView.findViewById(R.id.fupin_jincheng_zhiliang_1_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(mainList.get(position).getName());
		if(mainList.get(position).isIsanswer()){
			holder.check.setImageResource(R.drawable.check_box_hover);
		}else{
			holder.check.setImageResource(R.drawable.check_box);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping the row that is already chosen changes nothing. Example: with rows 0 to
				// 2 and row 1 chosen, tapping row 2 clears row 1 and sets row 2, while tapping row
				// 1 again leaves it chosen.
				if(!mainList.get(position).isIsanswer()){
					for (int i = 0; i < mainList.size(); i++) {
						mainList.get(i).setIsanswer(false);
					}
					mainList.get(position).setIsanswer(true);
				}
				// Runs on every tap, chosen or not, and needs that activity's static aty field to
				// be set.
				FuPinJIinChengQuestion1Aty.aty.setlistanswer(position);
				// Without the redraw, other visible rows would keep their old check images.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView check;

		TextView name;

	}
}

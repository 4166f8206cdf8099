/*
 * Feeds an expandable list in which each group is a question and its children are that question's
 * answer options. Groups come from parent_list and children from child_list at the same index, so
 * the two lists must line up and child_list needs an entry for every group. Each child shows its
 * option title and its share of the total held in all, as a percentage rounded to two decimal
 * places. Each group row shows the question text and an arrow icon that follows the expanded
 * state.
 */
package com.tormelin.mindiao.adp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class QuestionChartAdp extends BaseExpandableListAdapter {

	private ArrayList<ArrayList<QuestionBean>> child_list;
	private ArrayList<QuestionBean> parent_list;
	/**
	 * The total count, kept as text; it is parsed on every child bind and used as the denominator
	 * for every option.
	 */
	private String all;

	public QuestionChartAdp(ArrayList<ArrayList<QuestionBean>> child_list,
			ArrayList<QuestionBean> parent_list, String all) {
		this.child_list = child_list;
		this.parent_list = parent_list;
		this.all = all;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChlid holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.question_chart_item, parent,false);
			holder = new ViewHolderChlid();
			holder.answer_num = (TextView) convertView.findViewById(R.id.question_chart_num);
			holder.answer_title = (TextView) convertView.findViewById(R.id.question_chart_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChlid) convertView.getTag();
		}
		// 保留两位小数
		double num = Double.parseDouble(child_list.get(groupPosition).get(childPosition).getNum());
		// Both strings must parse as numbers, or parseDouble throws while the row is being bound.
		double total = Double.parseDouble(all);
		double ratio = num / total;
		// Rounds to two places by scaling. For example, num 3 and total 7 give a ratio of
		// 0.428571..., which times 10000 is 4285.71, rounds to 4286 and divided by 100.0 gives
		// 42.86, shown as "42.86%".
		double dou = Math.round(ratio * 10000) / 100.0;
		holder.answer_num.setText(dou + "%");
		holder.answer_title.setText(child_list.get(groupPosition).get(childPosition).getTitle());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child_list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parent_list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderParent holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_infor_parent_item, parent, false);
			holder = new ViewHolderParent();
			holder.id = (TextView) convertView.findViewById(R.id.question_infor_parent_id);
			holder.question = (TextView) convertView.findViewById(R.id.question_infor_parent_question);
			holder.imageView = (ImageView) convertView.findViewById(R.id.question_infor_parent_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderParent) convertView.getTag();
		}
		holder.question.setText(parent_list.get(groupPosition).getQuestion());
		// The icon is set on every bind because a recycled group row may come from a group in the
		// other state.
		if (isExpanded) {
			holder.imageView.setImageResource(R.drawable.unfold);
		} else {
			holder.imageView.setImageResource(R.drawable.pack_up);
		}
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return parent_list.size();
	}

	/**
	 * Ids are plain positions, so they are not reported as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are display-only; returning false stops them from being selected or clicked.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private class ViewHolderParent {
		TextView id;
		TextView question;
		ImageView imageView;
	}

	private class ViewHolderChlid {
		TextView answer_num;
		TextView answer_title;
	}

}

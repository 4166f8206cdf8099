/*
 * Feeds a two-level expandable list from two parallel lists: parent_list holds the groups, and
 * child_list holds each group's children at the same index. Groups and children share one text
 * layout and differ only in their left indent. Groups use 48 px and children 96 px, so children
 * appear nested under their group.
 */
package com.tormelin.mindiao.adp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 部门选择：一级为各统计局，二级为其下属部门
 */
public class PartAdp extends BaseExpandableListAdapter {
	/**
	 * Needs one inner list per group, in parent_list order. getChildrenCount and getChild index
	 * into it by group position and fail if an entry is missing or null.
	 */
	private ArrayList<ArrayList<QuestionBean>> child_list;
	private ArrayList<QuestionBean> parent_list;

	public PartAdp(ArrayList<ArrayList<QuestionBean>> child_list, ArrayList<QuestionBean> parent_list) {
		this.child_list = child_list;
		this.parent_list = parent_list;
	}

	@Override
	public int getGroupCount() {
		return parent_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child_list.get(groupPosition).size();
	}

	@Override
	public QuestionBean getGroup(int groupPosition) {
		return parent_list.get(groupPosition);
	}

	@Override
	public QuestionBean getChild(int groupPosition, int childPosition) {
		return child_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at zero in every group, so they are not unique across the whole list.
		// hasStableIds returning false tells the list not to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, parent, getGroup(groupPosition).getTitle(), 48);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(convertView, parent, getChild(groupPosition, childPosition).getTitle(), 96);
	}

	private View text(View convertView, ViewGroup parent, String title, int left) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textview);
		// Gravity and padding are reapplied on every bind, so a reused view always gets the indent
		// of the level it now shows.
		text.setGravity(android.view.Gravity.LEFT);
		text.setPadding(left, 16, 8, 16);
		text.setText(title);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Feeds an expandable list in which each group is a question from parent_list and its children are
 * the same index of child_list, so both lists must stay aligned. Choice rows change through
 * choose, which edits the shared QuestionBean objects in place and then redraws the whole list.
 * Fill-in rows write typed text straight into their bean. Because these are the beans the activity
 * passed in, the activity sees every answer without a callback. The isanswer flag, fixed at
 * construction, decides whether taps may change anything.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.fp.aty.FPRuHuInforAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 入户调查问卷：组为题目（6 单选、7 多选、8 填空），子项为选项。
 * Checked "0" 为选中、"1" 为未选；选中时与 FPRuHuInforAty 恢复答案时的规则相同：
 * NoRelationQuestion 所列题目不需回答（Mustanswer "1"）并清空，RelationQuestion 所列题目需要回答并清空，
 * NoSelectOption 所列选项互斥。题目含“地址”的填空题点击后选择所在地。
 */
public class FPRuHuInforAdp extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<ArrayList<QuestionBean>> child_list;
	private ArrayList<QuestionBean> parent_list;
	private FPRuHuInforAty aty;
	private boolean isanswer;// 是否可以作答

	public FPRuHuInforAdp(Context context, ArrayList<ArrayList<QuestionBean>> child_list,
			ArrayList<QuestionBean> parent_list, FPRuHuInforAty aty, boolean isanswer) {
		this.context = context;
		this.child_list = child_list;
		this.parent_list = parent_list;
		this.aty = aty;
		this.isanswer = isanswer;
	}

	@Override
	public int getGroupCount() {
		return parent_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on child_list having a row for every question; a shorter child_list throws here.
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
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not survive data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.question_infor_parent_item, parent, false);
		}
		QuestionBean bean = parent_list.get(groupPosition);
		// Numbers questions from 1; for example group 0 with question text Q shows as 1、Q.
		String title = (groupPosition + 1) + "、" + bean.getQuestion();
		// Precondition: every question has a non-null ismore, otherwise this comparison throws.
		if (bean.getIsmore().equals("7")) {
			title += "（多选）";
		}
		((TextView) convertView.findViewById(R.id.question_infor_parent_question)).setText(title);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final QuestionBean bean = child_list.get(groupPosition).get(childPosition);
		final QuestionBean question = parent_list.get(groupPosition);
		// 每次新建，避免复用的输入框带着别的题的监听
		convertView = LayoutInflater.from(context).inflate(R.layout.question_fp_infor_child_item, parent, false);
		TextView item = (TextView) convertView.findViewById(R.id.question_infor_child_item);
		ImageView check = (ImageView) convertView.findViewById(R.id.question_list_chlid_check);
		EditText answer = (EditText) convertView.findViewById(R.id.qustion_infor_chlid_answer);
		// A fill-in question uses its child row as a text box: the label and the check icon are
		// hidden and only the EditText shows.
		if (question.getIsmore().equals("8")) {
			item.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			answer.setText(bean.getAnswer());
			answer.setEnabled(isanswer);
			// Address questions are not typed. The field takes no focus, and a tap hands the
			// question text and both positions to the activity's selectcity.
			if (question.getQuestion().contains("地址")) {
				answer.setFocusable(false);
				answer.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						aty.selectcity(question.getQuestion(), groupPosition, childPosition);
					}
				});
			} else {
				answer.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					// Copies the final text into the bean after every edit, so the answer is
					// current with no separate save step.
					public void afterTextChanged(Editable s) {
						bean.setAnswer(s.toString());
					}
				});
			}
		} else {
			answer.setVisibility(View.GONE);
			item.setText(bean.getQuestion());
			// Selected is "0", so a "0" shows the highlighted box.
			check.setImageResource(bean.getChecked().equals("0") ? R.drawable.check_box_hover : R.drawable.check_box);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tested at tap time, so rows still render normally but taps change nothing
					// while answering is off.
					if (isanswer) {
						choose(groupPosition, childPosition);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Toggles option k of question i. Tapping a selected option unselects it only for multiple
	 * choice; a selected single-choice option stays selected. Selecting first clears every option
	 * for single choice. For multiple choice it first enforces the limit: with maxSelect "2" and
	 * two options already "0", a third tap shows the toast and changes nothing.
	 */
	private void choose(int i, int k) {
		ArrayList<QuestionBean> options = child_list.get(i);
		QuestionBean bean = options.get(k);
		if (bean.getChecked().equals("0")) {
			if (parent_list.get(i).getIsmore().equals("7")) {
				bean.setChecked("1");
				// An option's answer holds its id only while it is selected, so it is emptied on
				// unselect.
				bean.setAnswer("");
				notifyDataSetChanged();
			}
			return;
		}
		if (parent_list.get(i).getIsmore().equals("6")) {
			for (int n = 0; n < options.size(); n++) {
				options.get(n).setChecked("1");
				options.get(n).setAnswer("");
			}
		} else {
			int count = 0;
			for (int n = 0; n < options.size(); n++) {
				if (options.get(n).getChecked().equals("0")) {
					count++;
				}
			}
			String max = parent_list.get(i).getMaxSelect();
			// Refuses only under a positive numeric limit. Null, "", "abc" or "0" all skip the
			// check.
			if (max != null && max.matches("\\d+") && Integer.parseInt(max) > 0 && count >= Integer.parseInt(max)) {
				Toast.makeText(context, "最多选择" + max + "项", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		bean.setChecked("0");
		// The chosen option's answer becomes its own id, matching the "" that unselected options
		// carry.
		bean.setAnswer(bean.getId());
		// Order matters: a question listed in both fields ends up required, because the second
		// call wins.
		setMustanswer(bean.getNoRelationQuestion(), "1");
		setMustanswer(bean.getRelationQuestion(), "0");
		// Exclusion works in either direction. If the chosen option lists exclusions, those
		// options are unchecked; otherwise, any other option that lists the chosen id is
		// unchecked. For example, picking an option with NoSelectOption "3,4" unchecks options 3
		// and 4, and picking option 3 while option 5 lists "3" unchecks option 5.
		if (!isEmpty(bean.getNoSelectOption())) {
			for (String id : bean.getNoSelectOption().split(",")) {
				for (int m = 0; m < options.size(); m++) {
					if (options.get(m).getId().equals(id)) {
						options.get(m).setChecked("1");
					}
				}
			}
		} else {
			for (int n = 0; n < options.size(); n++) {
				if (n != k && !isEmpty(options.get(n).getNoSelectOption())) {
					for (String id : options.get(n).getNoSelectOption().split(",")) {
						if (id.equals(bean.getId())) {
							options.get(n).setChecked("1");
						}
					}
				}
			}
		}
		// A single redraw after all edits, so the checks and cleared answers appear together.
		notifyDataSetChanged();
	}

	/** 所列题目设为 mustanswer（"1" 不需回答，"0" 需要回答），并清空其答案 */
	private void setMustanswer(String ids, String mustanswer) {
		if (isEmpty(ids)) {
			return;
		}
		// Ids are compared exactly after splitting on commas; in "3, 4" the second id is " 4" and
		// matches no question.
		for (String id : ids.split(",")) {
			for (int m = 0; m < parent_list.size(); m++) {
				if (parent_list.get(m).getId().equals(id)) {
					parent_list.get(m).setMustanswer(mustanswer);
					// Every option of a matched question is reset, also when the question is being
					// made required.
					for (QuestionBean option : child_list.get(m)) {
						option.setChecked("1");
						option.setAnswer("");
					}
				}
			}
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}
}

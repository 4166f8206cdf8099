/*
 * Renders a questionnaire as an expandable list: each group is a question from parent_list, and
 * its children are the options in child_list at the same index. The question's ismore value picks
 * the child layout. "8" shows a text box that writes straight into the bean. The address codes
 * show a tappable label that asks the hosting QuestionInforAty to pick a city. Any other value
 * shows selectable options. Option state lives in each bean's checked flag, where "0" means chosen
 * and "1" means not. choose updates these flags, and notifyDataSetChanged recomputes the address
 * state before redrawing.
 */
package com.tormelin.mindiao.adp;

import android.app.Activity;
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

import com.tormelin.mindiao.aty.QuestionInforAty;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问卷题目：单选(6)、多选(7)、填空(8)、居住地(-99/-999)
 */
public class QuestionInforAdp extends BaseExpandableListAdapter {
	protected Context context;
	protected ArrayList<ArrayList<QuestionBean>> child_list;
	protected ArrayList<QuestionBean> parent_list;
	protected Activity aty;
	private boolean hasnum;// 是否显示题号

	public QuestionInforAdp(Context context, ArrayList<ArrayList<QuestionBean>> child_list,
			ArrayList<QuestionBean> parent_list, Activity aty, boolean hasnum) {
		this.context = context;
		this.child_list = child_list;
		this.parent_list = parent_list;
		this.aty = aty;
		this.hasnum = hasnum;
	}

	/** 打开居住地选择 */
	protected void selectcity(String ismore) {
		((QuestionInforAty) aty).selectcity(ismore);
	}

	/**
	 * Before the list redraws, each address question's child takes its checked flag from its
	 * answer: null or empty gives "1", anything else gives "0". This runs on every refresh,
	 * including the ones choose triggers, so the stored flag of an address child is always
	 * overwritten.
	 */
	@Override
	public void notifyDataSetChanged() {
		// 居住地选好后算作已答
		for (int i = 0; i < parent_list.size(); i++) {
			if (isAddr(i)) {
				// Only the first child of an address question is read, so such a question must
				// have at least one child.
				QuestionBean addr = child_list.get(i).get(0);
				addr.setChecked(addr.getAnswer() == null || addr.getAnswer().equals("") ? "1" : "0");
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Both "-99" and "-999" mark address questions. The only place they are told apart is when
	 * ismore is passed on to selectcity.
	 */
	private boolean isAddr(int group) {
		String ismore = parent_list.get(group).getIsmore();
		return "-99".equals(ismore) || "-999".equals(ismore);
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
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is not reused here. Each call inflates a new row, so the listeners added
		// below belong to a view bound to this question alone.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_infor_parent_item, parent, false);
		TextView id = (TextView) view.findViewById(R.id.question_infor_parent_id);
		TextView question = (TextView) view.findViewById(R.id.question_infor_parent_question);
		ImageView img = (ImageView) view.findViewById(R.id.question_infor_parent_img);
		// Numbering is 1-based, so group 0 shows as 1 followed by the separator. With hasnum false
		// the label is empty.
		id.setText(hasnum ? (groupPosition + 1) + "、" : "");
		question.setText(parent_list.get(groupPosition).getQuestion());
		img.setImageResource(isExpanded ? R.drawable.unfold : R.drawable.pack_up);
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_infor_child_item, parent, false);
		TextView item = (TextView) view.findViewById(R.id.question_infor_child_item);
		ImageView check = (ImageView) view.findViewById(R.id.question_list_chlid_check);
		EditText edt = (EditText) view.findViewById(R.id.edt_question);
		TextView text = (TextView) view.findViewById(R.id.text_question);
		final QuestionBean parentBean = parent_list.get(groupPosition);
		final QuestionBean bean = child_list.get(groupPosition).get(childPosition);
		final String ismore = parentBean.getIsmore();
		// Comparing from the literal side sends a question with a null ismore into the options
		// branch.
		if ("8".equals(ismore)) {
			// 填空题
			item.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			// The saved answer is set before the watcher is attached, so filling it in does not
			// write back. After that, every edit is copied into the bean, so answers live in
			// child_list rather than in the view.
			edt.setText(bean.getAnswer());
			edt.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					bean.setAnswer(s.toString());
				}
			});
		} else if (isAddr(groupPosition)) {
			// 居住地，点击选择
			item.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			edt.setVisibility(View.GONE);
			// Shows a prompt until the bean has a non-empty answer, then shows the chosen address
			// itself.
			text.setText(bean.getAnswer() == null || bean.getAnswer().equals("") ? "点击选择居住地" : bean.getAnswer());
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectcity(ismore);
				}
			});
		} else {
			edt.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			item.setText(bean.getQuestion());
			// "0" is the chosen state here, matching what choose sets and what
			// notifyDataSetChanged derives.
			check.setImageResource("0".equals(bean.getChecked()) ? R.drawable.rd_ok : R.drawable.rd_no);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					choose(groupPosition, childPosition);
				}
			});
		}
		return view;
	}

	/** 选择或取消一个选项 */
	private void choose(int groupPosition, int childPosition) {
		// Applies a tap to one option. For multiple choice ("7"), tapping a chosen option clears
		// it, and an unchosen option is added only while the maxSelect limit allows. For every
		// other type all options are cleared first, so exactly one stays chosen. After a choice,
		// the options named in noSelectOption are cleared and the questions named in the relation
		// lists are reset.
		QuestionBean parentBean = parent_list.get(groupPosition);
		ArrayList<QuestionBean> options = child_list.get(groupPosition);
		QuestionBean bean = options.get(childPosition);
		if ("7".equals(parentBean.getIsmore())) {
			// Deselecting returns early, so exclusive options and related questions are handled
			// only when an option is turned on.
			if ("0".equals(bean.getChecked())) {
				bean.setChecked("1");
				notifyDataSetChanged();
				return;
			}
			int checked = 0;
			for (QuestionBean b : options) {
				if ("0".equals(b.getChecked())) {
					checked++;
				}
			}
			// A missing or non-numeric maxSelect parses to 0, which means no limit. Example: with
			// maxSelect "2" and two options already chosen, checked is 2 and 2 >= 2, so a third
			// tap only shows the toast.
			int max = parse(parentBean.getMaxSelect());
			if (max > 0 && checked >= max) {
				Toast.makeText(context, "最多只能选择" + max + "项！", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// Single choice: clearing every option first leaves the tapped one as the only chosen
			// option once it is set below.
			for (QuestionBean b : options) {
				b.setChecked("1");
			}
		}
		bean.setChecked("0");
		// 互斥选项取消
		List<String> noSelect = ids(bean.getNoSelectOption());
		// noSelectOption is a comma list of option ids. Example: with "3,4", the options with ids
		// 3 and 4 are cleared, and the tapped option stays chosen even if its own id is listed.
		for (QuestionBean b : options) {
			if (b != bean && noSelect.contains(b.getId())) {
				b.setChecked("1");
			}
		}
		// 关联题：不需回答的题和需回答的题都清空重答
		List<String> noRelation = ids(bean.getNoRelationQuestion());
		// A question listed in noRelationQuestion gets mustanswer "1", and one listed in
		// relationQuestion gets "0"; if it is in both, the "1" wins. Either way, all its options
		// are cleared. The ids are matched exactly, so a piece such as " 4" with a space matches
		// no question.
		List<String> relation = ids(bean.getRelationQuestion());
		for (int i = 0; i < parent_list.size(); i++) {
			String qid = parent_list.get(i).getId();
			if (noRelation.contains(qid) || relation.contains(qid)) {
				parent_list.get(i).setMustanswer(noRelation.contains(qid) ? "1" : "0");
				for (QuestionBean b : child_list.get(i)) {
					b.setChecked("1");
				}
			}
		}
		// This final refresh also recomputes the address flags.
		notifyDataSetChanged();
	}

	/**
	 * Returns an empty list for null or blank input; otherwise it returns the raw comma-separated
	 * pieces. Arrays.asList gives a fixed-size list, and callers here only read from it.
	 */
	private static List<String> ids(String s) {
		return s == null || s.trim().equals("") ? new ArrayList<String>() : Arrays.asList(s.split(","));
	}

	/**
	 * Any parse failure, including null input, yields 0.
	 */
	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}
}

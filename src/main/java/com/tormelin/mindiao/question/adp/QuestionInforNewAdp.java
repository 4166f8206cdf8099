package com.tormelin.mindiao.question.adp;

import android.app.Activity;
import android.content.Context;
import android.widget.ExpandableListView;

import com.tormelin.mindiao.adp.QuestionInforAdp;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.question.aty.QuestionInforNewAty;

import java.util.ArrayList;

/**
 * 新版问卷题目（性别、居住地与题目在同一列表）
 */
public class QuestionInforNewAdp extends QuestionInforAdp {

	public QuestionInforNewAdp(Context context, ArrayList<ArrayList<QuestionBean>> child_list,
			ArrayList<QuestionBean> parent_list, Activity aty, boolean hasnum, ExpandableListView listView) {
		super(context, child_list, parent_list, aty, hasnum);
	}

	@Override
	protected void selectcity(String ismore) {
		((QuestionInforNewAty) aty).selectcity(ismore);
	}
}

/*
 * Subclass of QuestionInforAdp with no behaviour of its own. It forwards its arguments and always
 * passes true as the parent constructor's last argument.
 */
package com.tormelin.mindiao.news.adp;

import android.app.Activity;
import android.content.Context;

import com.tormelin.mindiao.adp.QuestionInforAdp;
import com.tormelin.mindiao.bean.QuestionBean;

import java.util.ArrayList;

/**
 * 新闻问答：显示提交的题目与所选答案
 */
public class QuestionAnswerAdp extends QuestionInforAdp {

	public QuestionAnswerAdp(Context context, ArrayList<ArrayList<QuestionBean>> child_list,
			ArrayList<QuestionBean> parent_list, Activity aty) {
		super(context, child_list, parent_list, aty, true);
	}
}

/*
 * Shows questions as groups with their answers as children in an expandable list. Both lists
 * arrive as serializable extras in the launching Intent, and every group starts expanded.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.news.adp.QuestionAnswerAdp;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 新闻问答主界面
 * 
 */
public class QuestionAnswerAty extends BaseActivity
{
	private ExpandableListView question_expandablelistview;
	private ArrayList<ArrayList<QuestionBean>> child_list;
	private ArrayList<QuestionBean> parent_list;
	private QuestionAnswerAdp adp;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_answer);
		question_expandablelistview = (ExpandableListView) findViewById(R.id.question_expandablelistview);
		// These are unchecked casts of serialized extras. getSerializableExtra returns null when
		// the key is absent, and that null is then handed to the adapter.
		child_list = (ArrayList<ArrayList<QuestionBean>>) getIntent().getSerializableExtra("child_list");
		parent_list = (ArrayList<QuestionBean>) getIntent().getSerializableExtra("parent_list");
		adp = new QuestionAnswerAdp(QuestionAnswerAty.this, child_list, parent_list, QuestionAnswerAty.this);
		question_expandablelistview.setAdapter(adp);
		// Expands each group the adapter reports. With 3 groups, expandGroup is called for 0, 1
		// and 2, so every answer shows without tapping.
		for (int i = 0; i < adp.getGroupCount(); i++)
		{
			question_expandablelistview.expandGroup(i);
		}
	}
}

/*
 * Stores the question lists, context, activity and number flag given by its caller.
 * setlistviewAdapte then attaches an adapter to a given NestFullListView, built from the
 * R.layout.about layout and parent_list.
 */
package com.tormelin.mindiao.question.adp;

import android.app.Activity;
import android.content.Context;

import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.question.FullListView.NestFullListView;
import com.tormelin.mindiao.question.FullListView.NestFullListViewAdapter;
import com.tormelin.mindiao.question.FullListView.NestFullViewHolder;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class NewQuestioninforAdp {

	private boolean hasnum;
	private Context context;
	private ArrayList<ArrayList<QuestionBean>> child_list;
	private ArrayList<QuestionBean> parent_list;
	private Activity activity;

	/**
	 * The fields are plain assignments with no copies, so later changes the caller makes to these
	 * lists are seen here.
	 */
	public NewQuestioninforAdp(Context context,ArrayList<ArrayList<QuestionBean>> child_list, ArrayList<QuestionBean> parent_list,Activity activity,boolean hasnum) {
		this.child_list=child_list;
		this.parent_list=parent_list;
		this.context=context;
		this.activity=activity;
		this.hasnum=hasnum;
	}

	/**
	 * Each call installs a new adapter over the same parent_list.
	 */
	public void setlistviewAdapte(NestFullListView nestFullListView) {
		nestFullListView.setAdapter(new NestFullListViewAdapter<QuestionBean>(R.layout.about,
				parent_list) {
			@Override
			public void onBind(int pos, QuestionBean entity,
					NestFullViewHolder holder) {
				
				
			}
	    });
	}

}

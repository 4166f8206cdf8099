package com.tormelin.mindiao.question.FullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 全部展开的列表（可放在 ScrollView 中），每行由适配器绑定
 */
public class NestFullListView extends LinearLayout {

	public NestFullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public <T> void setAdapter(NestFullListViewAdapter<T> adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getDatas().size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false);
			adapter.onBind(i, adapter.getDatas().get(i), new NestFullViewHolder(view));
			addView(view);
		}
	}
}

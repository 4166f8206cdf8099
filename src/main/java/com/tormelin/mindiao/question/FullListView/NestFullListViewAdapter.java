package com.tormelin.mindiao.question.FullListView;

import java.util.List;

/**
 * NestFullListView 的适配器：行布局与数据
 */
public abstract class NestFullListViewAdapter<T> {
	private int itemLayoutId;
	private List<T> datas;

	public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
		this.itemLayoutId = itemLayoutId;
		this.datas = datas;
	}

	public abstract void onBind(int pos, T t, NestFullViewHolder holder);

	public int getItemLayoutId() {
		return itemLayoutId;
	}

	public List<T> getDatas() {
		return datas;
	}
}

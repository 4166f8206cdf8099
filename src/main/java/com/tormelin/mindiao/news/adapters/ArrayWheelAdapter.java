package com.tormelin.mindiao.news.adapters;

import android.content.Context;

/**
 * 滚轮的数组适配器
 */
public class ArrayWheelAdapter<T> {
	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return "";
	}
}

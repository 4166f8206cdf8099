/*
 * Wraps a caller-supplied array so a wheel can ask for its entry count and each entry's text.
 */
package com.tormelin.mindiao.news.adapters;

import android.content.Context;

/**
 * 滚轮的数组适配器
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return items[index].toString();
	}
}

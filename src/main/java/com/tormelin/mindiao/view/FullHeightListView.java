/*
 * A ListView that measures every row instead of scrolling inside itself, so the page around it
 * scrolls.
 */
package com.tormelin.mindiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表，按全部行的高度测量，随页面一起滚动
 */
public class FullHeightListView extends ListView {

	public FullHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is MAX_VALUE >> 2 because the top two bits of a MeasureSpec hold the mode;
		// AT_MOST with it yields the height of all the rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

package com.tormelin.mindiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 频道标签栏的横向滚动容器，由 ViewPagerIndicator 滚动到当前标签
 */
public class BounceScrollView extends HorizontalScrollView {

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}
}

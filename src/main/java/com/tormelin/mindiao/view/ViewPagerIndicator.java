/*
 * A horizontal tab bar for a ViewPager. setTabItemTitles builds one TextView per title, and
 * clicking a tab moves the pager to that page. setViewPager links the pager and its
 * BounceScrollView; after that, every page selection runs highLight. highLight records the index
 * in nposition, colours the tabs, and scrolls the bar. setViewPager must run before any tab is
 * clicked, because the click uses mViewPager.
 */
package com.tormelin.mindiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道标签栏：点击标签切换页面，翻页时高亮当前标签并滚动到可见处
 */
public class ViewPagerIndicator extends LinearLayout {
	private ViewPager mViewPager;
	private BounceScrollView mScrollView;
	/**
	 * Index of the lit tab; it is kept when the titles are rebuilt, so the same position is lit
	 * again.
	 */
	private int nposition = 0;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 设置标签标题 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setPadding(20, 0, 20, 0);
			final int j = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(j);
				}
			});
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Until a pager is linked, mScrollView is null, so this only colours the tabs and does not
		// scroll.
		highLight(nposition);
	}

	/** 关联 ViewPager，并切换到 pos */
	public void setViewPager(ViewPager viewPager, BounceScrollView scrollView, int pos, ArrayList<ColumnBean> columns) {
		mViewPager = viewPager;
		mScrollView = scrollView;
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highLight(position);
			}
		});
		mViewPager.setCurrentItem(pos);
		// highLight is called directly because the pager reports no selection when pos is already
		// the current item; reading getCurrentItem also gives the page the pager settled on.
		highLight(mViewPager.getCurrentItem());
	}

	/** 当前标签位置 */
	public int getNposition() {
		return nposition;
	}

	private void highLight(int position) {
		nposition = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.column_check : R.color.column_normal));
		}
		View tab = getChildAt(position);
		// A position with no tab, or no linked scroll view, only recolours the tabs.
		if (tab != null && mScrollView != null) {
			// Keeps the lit tab a third of the way in: with the tab's left edge at 600 and a
			// scroll view 720 wide, it scrolls to 360.
			mScrollView.smoothScrollTo(tab.getLeft() - mScrollView.getWidth() / 3, 0);
		}
	}
}

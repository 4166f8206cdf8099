/*
 * Feeds a ViewPager from a list of FragmentBean, adding each fragment to the FragmentManager only
 * once and afterwards only attaching or detaching its view. instantiateItem collects new adds into
 * one pending transaction, and finishUpdate commits and runs it at the end of the pass.
 * destroyItem leaves the fragment added, so a later instantiateItem for it takes the reattach
 * branch instead of adding it again.
 */
package com.tormelin.mindiao.news.adp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.mindiao.news.bean.FragmentBean;

import java.util.List;

/**
 * 频道页适配器：每个 Fragment 只添加一次，之后翻页、排序只移动它的视图，不重建
 */
public class FragmentViewPagerAdapter extends PagerAdapter {
	private FragmentManager fragmentManager;
	private List<FragmentBean> list;
	/**
	 * Open transaction shared by the instantiateItem calls of one update pass; it is null outside
	 * a pass.
	 */
	private FragmentTransaction transaction;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, List<FragmentBean> list) {
		this.fragmentManager = fragmentManager;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = list.get(position).getFragment();
		if (!fragment.isAdded()) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			transaction.add(container.getId(), fragment);
		} else if (fragment.getView() != null && fragment.getView().getParent() == null) {
			// An added fragment whose view destroyItem removed gets that view back; a view that
			// still has a parent is left alone, because adding a view that has a parent throws.
			container.addView(fragment.getView());
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is detached; the fragment stays added, which is what the reattach branch
		// in instantiateItem relies on.
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the commit immediately, so the new fragments' views are created within this
			// pass rather than later.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/** 排序、增删频道后全部重新定位 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

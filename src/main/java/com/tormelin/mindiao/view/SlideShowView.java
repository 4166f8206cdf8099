/*
 * A banner that wraps a ViewPager it creates itself. initData builds one ImageView per URL, loads
 * each with Picasso, wires each click to open ArticleAty for the matching BannerBean, and installs
 * an adapter over those views. A handler runnable then advances the page every DELAY ms and
 * reposts itself until the view is detached. Page changes are forwarded to the BannerFlowIndicator
 * so its dot follows the pager.
 */
package com.tormelin.mindiao.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.bean.BannerBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 自动轮播的图片广告，点击打开对应文章
 */
public class SlideShowView extends FrameLayout {
	/**
	 * In milliseconds, used both for the first post and for every repost.
	 */
	private static final int DELAY = 4000;// 轮播间隔
	private ViewPager viewPager;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	private Runnable carousel = new Runnable() {
		@Override
		public void run() {
			// With three images on item 2, (2 + 1) % 3 gives 0, so the banner wraps back to the
			// first image.
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
						% imageViews.size());
			}
			// The runnable reposts itself even when nothing moves, so a single image keeps the
			// timer alive.
			handler.postDelayed(this, DELAY);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param imageUrls 图片地址
	 * @param point 圆点指示器
	 * @param list 与图片对应的文章
	 */
	public void initData(final Context context, String[] imageUrls,
			final BannerFlowIndicator point, final ArrayList<BannerBean> list) {
		// Clearing first lets initData be called again with new data without keeping the old
		// images.
		imageViews.clear();
		for (int i = 0; i < imageUrls.length; i++) {
			// list must have at least as many entries as imageUrls, because the entry at the same
			// index supplies the click target.
			final BannerBean bean = list.get(i);
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(context).load(imageUrls[i])
					.placeholder(R.drawable.loading_c)
					.error(R.drawable.loading_e_c).into(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ArticleAty.class);
					intent.putExtra("id", bean.getArticleID());
					intent.putExtra("title", bean.getAnCalaaName());
					intent.putExtra("url", bean.getUrl());
					context.startActivity(intent);
				}
			});
			imageViews.add(img);
		}
		point.setCount(imageViews.size());
		// The adapter hands out the same ImageView instances every time, adding and removing them
		// from the container as pages come and go.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				point.setSeletion(position);
			}
		});
		// Starting here means every call to initData restarts the countdown from a full DELAY.
		startCarousel();
	}

	/** 开始自动轮播 */
	public void startCarousel() {
		// Removing any pending post first keeps a single chain running, so repeated calls don't
		// stack runnables and speed up the rotation.
		handler.removeCallbacks(carousel);
		handler.postDelayed(carousel, DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting chain once the view leaves the window.
		handler.removeCallbacks(carousel);
		super.onDetachedFromWindow();
	}
}

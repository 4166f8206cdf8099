/* Stand-in for the SlidingMenu library (not served by any registry): a plain left menu beside the activity's
 * content, with the members the app calls. attachToActivity wraps the content; showMenu and toggle show and hide
 * the menu; no swiping. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout above;
	private View behind;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void addIgnoredView(View v) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		if (behind != null) {
			removeView(behind);
		}
		behind = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		behind.setVisibility(View.GONE);
		addView(behind);
	}

	public boolean isMenuShowing() {
		return behind != null && behind.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (behind == null) {
			return;
		}
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		behind.getLayoutParams().width = width;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(width);
		behind.requestLayout();
	}

	public void showContent() {
		if (behind != null) {
			behind.setVisibility(View.GONE);
		}
		above.setTranslationX(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}

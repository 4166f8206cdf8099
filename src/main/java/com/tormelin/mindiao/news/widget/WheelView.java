package com.tormelin.mindiao.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormelin.mindiao.news.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下滑动切换选中项，中间一行为当前项
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int center = visibleItems / 2;
		paint.setColor(0x331E88E5);
		canvas.drawRect(0, center * itemHeight, getWidth(), (center + 1) * itemHeight, paint);
		for (int i = 0; i < visibleItems; i++) {
			int index = currentItem - center + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == center ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index), getWidth() / 2, i * itemHeight + itemHeight * 2 / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				lastY = event.getY();
			}
			break;
		}
		return true;
	}
}

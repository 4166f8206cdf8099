package com.tormelin.mindiao.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.tormelin.mindiao.news.adp.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的频道格子：拖动模式下长按一项后移动手指，经过的位置与其交换；锁定的位置不参与
 */
public class DragGridView extends GridView {
	private List<Integer> dragPos = new ArrayList<Integer>();
	private int isDrag = 0;
	private boolean dragging = false;
	private int dragPosition = INVALID_POSITION;
	private Handler handler = new Handler();
	private Runnable longClickRunnable = new Runnable() {
		@Override
		public void run() {
			dragging = true;
			((GridViewAdapter) getAdapter()).hideView(dragPosition);
		}
	};

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 锁定的位置，不能拖动 */
	public void setIsDragPos(List<Integer> dragPos) {
		this.dragPos = dragPos;
	}

	/** 1：拖动模式，0：普通模式 */
	public void setIsDrag(int isDrag) {
		this.isDrag = isDrag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isDrag != 1) {
			return super.onTouchEvent(ev);
		}
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (position != INVALID_POSITION && !dragPos.contains(position)) {
				dragPosition = position;
				handler.postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && position != INVALID_POSITION && position != dragPosition
					&& !dragPos.contains(position)) {
				((GridViewAdapter) getAdapter()).swapView(dragPosition, position);
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longClickRunnable);
			if (dragging) {
				dragging = false;
				((GridViewAdapter) getAdapter()).showHideView();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}

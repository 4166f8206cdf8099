/*
 * A GridView whose items can be swapped by long-pressing one and releasing it over another. The
 * long-click listener records the source in dragPosition and has the adapter hide that item.
 * onTouchEvent finishes the drag on ACTION_UP or ACTION_CANCEL. Drag mode, the fixed positions and
 * dragPosition are state shared by both paths, and setIsDrag(1) must be called before a long press
 * can start a drag.
 */
package com.tormelin.mindiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tormelin.mindiao.news.adp.GridViewTab2WdAdp;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理的网格：拖动模式下长按一项并拖到另一项上即交换位置；setIsDragPos中的位置不可拖动
 */
public class DragTab2GridView extends GridView {
	/**
	 * Only the value 1 enables dragging; any other value leaves long presses unhandled.
	 */
	private int isDrag = 0;
	private List<Integer> dragPos = new ArrayList<Integer>();
	/**
	 * Holds the source position while a drag is under way, and INVALID_POSITION otherwise.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragTab2GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false lets the press go on as an ordinary long click, so fixed
				// positions never start a drag.
				if (isDrag != 1 || dragPos.contains(position)) {
					return false;
				}
				dragPosition = position;
				((GridViewTab2WdAdp) getAdapter()).hideView(position);
				return true;
			}
		});
	}

	/** 固定（不可拖动）的位置 */
	public void setIsDragPos(List<Integer> dragPos) {
		this.dragPos = dragPos;
	}

	/** 1 进入拖动模式，0 退出 */
	public void setIsDrag(int isDrag) {
		this.isDrag = isDrag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_UP) {
			GridViewTab2WdAdp adapter = (GridViewTab2WdAdp) getAdapter();
			int dest = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Releasing outside every item, on the source itself, or on a fixed position swaps
			// nothing, but the hidden item is still shown again below.
			if (dest != INVALID_POSITION && dest != dragPosition && !dragPos.contains(dest)) {
				adapter.swapView(dragPosition, dest);
			}
			adapter.showHideView();
			// Clearing the position ends the drag, so later touches go straight to the GridView.
			dragPosition = INVALID_POSITION;
			return true;
		}
		// A cancelled gesture never swaps; it only shows the hidden item again before the event
		// goes to the GridView.
		if (dragPosition != INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_CANCEL) {
			((GridViewTab2WdAdp) getAdapter()).showHideView();
			dragPosition = INVALID_POSITION;
		}
		return super.onTouchEvent(ev);
	}
}

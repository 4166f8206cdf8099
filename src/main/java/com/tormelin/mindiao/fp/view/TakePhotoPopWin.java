/*
 * Builds a full-screen popup that offers two photo actions. Both action buttons share the caller's
 * listener, which must tell them apart by view id. The cancel button closes the popup, and so does
 * a touch released above the pop_layout panel.
 */
package com.tormelin.mindiao.fp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tormelin.mindiaohuaxi.R;

/**
 * 拍照 / 从相册选择 弹窗；两个按钮的点击交给调用者，取消或点击窗外关闭
 */
public class TakePhotoPopWin extends PopupWindow {

	public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick) {
		final View view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Read on each touch because the panel's top is known only after layout. A release
				// at or below that line leaves the popup open.
				int top = view.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Returning true consumes every touch on the background, so none reaches the
				// window behind.
				return true;
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup rather than the window behind it receives input while it is
		// shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}

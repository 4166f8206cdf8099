package com.tormelin.mindiao.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tormelin.mindiaohuaxi.R;

/**
 * 图片异步加载（缩放到指定大小）
 */
public class BitmapManager {
	private Context context;

	private BitmapManager(Context context) {
		this.context = context;
	}

	public static BitmapManager newInstance(Context context) {
		return new BitmapManager(context);
	}

	public void loadBitmap(String url, ImageView imageView, int width, int height) {
		Picasso.with(context).load(url).placeholder(R.drawable.loading_c)
				.error(R.drawable.loading_e_c).resize(width, height).into(imageView);
	}
}

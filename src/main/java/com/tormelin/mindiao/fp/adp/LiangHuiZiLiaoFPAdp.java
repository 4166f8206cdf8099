/*
 * Reuses LiangHuiZiLiaoAdp for the poverty-relief list, overriding only the row layout and the
 * Intent built when a row is tapped.
 */
package com.tormelin.mindiao.fp.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormelin.mindiao.adp.LiangHuiZiLiaoAdp;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.fp.aty.LHArticleAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 扶贫信息列表：图片、标题、点击量、点赞数；点击打开文章
 */
public class LiangHuiZiLiaoFPAdp extends LiangHuiZiLiaoAdp {

	public LiangHuiZiLiaoFPAdp(ArrayList<MainBean> list, Context context, Activity activity) {
		super(list, context, activity);
	}

	@Override
	protected int layout() {
		return R.layout.fp_lianghui_list_item;
	}

	/**
	 * Sends both the article id and the row position to LHArticleAty as extras.
	 */
	@Override
	protected Intent openIntent(int position) {
		Intent intent = new Intent(activity, LHArticleAty.class);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("position", position);
		return intent;
	}
}

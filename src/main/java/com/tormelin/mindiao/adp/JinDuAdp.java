package com.tormelin.mindiao.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormelin.mindiao.aty.JinDuArticleAty;
import com.tormelin.mindiao.bean.MainBean;

import java.util.ArrayList;

/**
 * 进度查询
 */
public class JinDuAdp extends GameGrid1Adp {

	public JinDuAdp(ArrayList<MainBean> list, Context context, Activity activity) {
		super(list, context, activity);
	}

	@Override
	protected Intent openIntent(int position) {
		Intent intent = new Intent(activity, JinDuArticleAty.class);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("position", position);
		return intent;
	}
}

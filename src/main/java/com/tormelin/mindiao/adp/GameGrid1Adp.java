/*
 * Shows the GameGridAdp grid fixed in mode 1, so the rank and score labels stay hidden. A tap
 * opens GameArticle1Aty with the item's id and its list position.
 */
package com.tormelin.mindiao.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormelin.mindiao.aty.GameArticle1Aty;
import com.tormelin.mindiao.bean.MainBean;

import java.util.ArrayList;

/**
 * 未点评作品
 */
public class GameGrid1Adp extends GameGridAdp {

	public GameGrid1Adp(ArrayList<MainBean> list, Context context, Activity activity) {
		super(list, context, activity, 1);
	}

	@Override
	protected Intent openIntent(int position) {
		Intent intent = new Intent(activity, GameArticle1Aty.class);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("position", position);
		return intent;
	}
}

/*
 * Reuses the GameGridAdp grid with whatever mode the caller passes and changes only the click
 * target. Tapping an item opens GameArticle16Aty with the item's id and its HTML page address.
 */
package com.tormelin.mindiao.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormelin.mindiao.aty.GameArticle16Aty;
import com.tormelin.mindiao.bean.MainBean;

import java.util.ArrayList;

/**
 * 2016、2017 可视化大赛作品（mode 1 作品/搜索，2 排行榜）；作品页按其网址打开
 */
public class GameGrid16Adp extends GameGridAdp {

	public GameGrid16Adp(ArrayList<MainBean> list, Context context, Activity activity, int mode) {
		super(list, context, activity, mode);
	}

	@Override
	protected Intent openIntent(int position) {
		Intent intent = new Intent(activity, GameArticle16Aty.class);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("url", list.get(position).getHtmlUrl());
		return intent;
	}
}

/*
 * Binds MainBean entries to list rows showing an image, title, attention and praise counts, and
 * opens an article screen on tap. Subclasses reshape it through two hooks. layout picks the row
 * layout inflated for new rows. openIntent builds the Intent started on click; by default it opens
 * LHArticleAty with the id and the position.
 */
package com.tormelin.mindiao.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.aty.LHArticleAty;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 两会资料、青工委发布列表：图片、标题、点击量、点赞数；点击打开文章
 */
public class LiangHuiZiLiaoAdp extends BaseAdapter {
	protected ArrayList<MainBean> list;
	private Context context;
	protected Activity activity;

	public LiangHuiZiLiaoAdp(ArrayList<MainBean> list, Context context, Activity activity) {
		this.list = list;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MainBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// layout() is consulted only when no row is recycled. A reused row keeps whatever
			// layout it was first inflated with, so layout should return the same id for the
			// adapter's whole life.
			convertView = LayoutInflater.from(context).inflate(layout(), parent, false);
		}
		MainBean bean = list.get(position);
		Picasso.with(context).load(bean.getImg()).into((ImageView) convertView.findViewById(R.id.game_img));
		((TextView) convertView.findViewById(R.id.game_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.game_attention)).setText(bean.getAttention());
		((TextView) convertView.findViewById(R.id.game_praise)).setText(bean.getPraise());
		// The listener captures position, so it is replaced on every bind to follow rows as they
		// are recycled.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(openIntent(position));
			}
		});
		return convertView;
	}

	/** 点击一行打开的页面 */
	protected Intent openIntent(int position) {
		Intent intent = new Intent(activity, LHArticleAty.class);
		intent.putExtra("id", list.get(position).getId());
		// The list position travels with the id, so the opened screen can tell which row it came
		// from.
		intent.putExtra("position", position);
		return intent;
	}

	protected int layout() {
		return R.layout.lianghui_list_item;
	}
}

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
import com.tormelin.mindiao.aty.GameArticle1Aty;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 未点评作品
 */
public class GameGrid1Adp extends BaseAdapter {
	protected ArrayList<MainBean> list;
	private Context context;
	protected Activity activity;

	public GameGrid1Adp(ArrayList<MainBean> list, Context context, Activity activity) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.game_grid_item, parent, false);
		}
		MainBean bean = list.get(position);
		Picasso.with(context).load(bean.getImg()).placeholder(R.drawable.loading_c).into((ImageView) convertView.findViewById(R.id.game_img));
		((TextView) convertView.findViewById(R.id.game_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.game_attention)).setText(bean.getAttention());
		((TextView) convertView.findViewById(R.id.game_praise)).setText(bean.getPraise());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(openIntent(position));
			}
		});
		return convertView;
	}

	/** 点击一行打开的页面 */
	protected Intent openIntent(int position) {
		Intent intent = new Intent(activity, GameArticle1Aty.class);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("position", position);
		return intent;
	}
}

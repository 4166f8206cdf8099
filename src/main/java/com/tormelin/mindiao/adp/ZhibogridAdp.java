/*
 * Fills a GridView of live-video cells from ZhiboListBean items: each cell shows the system name
 * and a cover loaded from Api.API plus the item's remark, is sized to a third of the screen width,
 * and opens ZhiboZhuanjiaAty when tapped. The Activity is used only to read display metrics, while
 * the Context loads images and starts the next screen.
 */
package com.tormelin.mindiao.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ZhiboZhuanjiaAty;
import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 视频直播GridView
 * 
 */
public class ZhibogridAdp extends BaseAdapter {
	private ArrayList<ZhiboListBean> mainList;// 列表
	private Context context;
	private Activity activity;

	public ZhibogridAdp(ArrayList<ZhiboListBean> mainList, Context context, Activity activity) {
		this.mainList = mainList;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public ZhiboListBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView img;// 封面图片
		TextView title;// 标题
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled cells already hold their ViewHolder in the tag, so views are looked up only
		// when a cell is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.zb_gridview, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mainList.get(position).getSystemName());
		Picasso.with(context)
				.load(Api.API + mainList.get(position).getRemark())
				.placeholder(R.drawable.loading_c).error(R.drawable.loading_e_c).into(holder.img);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// 每项高度为屏幕宽度的三分之一
		int width = metric.widthPixels;
		// Layout params are present because the cell was inflated against parent; the height is
		// integer-divided, e.g. a 1080-pixel-wide screen gives 360 and a 1000-pixel one gives 333.
		ViewGroup.LayoutParams params = convertView.getLayoutParams();
		params.height = width * 1 / 3;
		convertView.setLayoutParams(params);

		// The listener is replaced on every bind so a recycled cell opens the item at its current
		// position; the extras carry the name, the full cover URL and the item's ID.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ZhiboZhuanjiaAty.class);
				intent.putExtra("name", mainList.get(position)
						.getSystemName());
				intent.putExtra("img", Api.API+mainList.get(position).getRemark());
				intent.putExtra("id", mainList.get(position).getID());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}

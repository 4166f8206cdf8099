/*
 * Grid adapter that shows each ColumnBean as a title and an icon, with every cell's height set to
 * a third of the screen width. The icon is set by parsing the bean's id as a drawable resource id,
 * so each id must be a numeric string or parseInt throws. Rows are recycled, so size, text and
 * icon are all set again on every call.
 */
package com.tormelin.mindiao.news.adp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.List;

/**
 * 学堂的网格：标题与图标（图标的资源id存在bean的id里）
 */
public class GridViewTab3MainAdp extends BaseAdapter {
	private Context context;
	private List<ColumnBean> strList;
	private Activity activity;

	public GridViewTab3MainAdp(Context context, List<ColumnBean> strList, Activity activity) {
		this.context = context;
		this.strList = strList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public ColumnBean getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab3_tjj_djt, parent, false);
		}
		DisplayMetrics metric = new DisplayMetrics();
		// The display width is read on every getView call, not once per adapter.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Inflating with the parent and attachToRoot false gives the view layout params, so this
		// is not null.
		ViewGroup.LayoutParams layoutparamas = convertView.getLayoutParams();
		// On a screen 1080 pixels wide, each cell becomes 1080 / 3 = 360 pixels tall.
		layoutparamas.height = metric.widthPixels / 3;
		convertView.setLayoutParams(layoutparamas);
		((TextView) convertView.findViewById(R.id.text)).setText(strList.get(position).getTitle());
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(Integer.parseInt(strList.get(position).getId()));
		return convertView;
	}
}

/*
 * Lists search results by title only. Tapping a row opens ArticleAty with the entry's title, id
 * and url. Rows are recycled, and the click listener is replaced on each bind so it refers to the
 * row's current position.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

//搜索结果适配器
public class SearchAdp extends BaseAdapter {
	private ArrayList<MainBean> arrayList;
	private Context context;

	public SearchAdp(ArrayList<MainBean> arrayList, Context context) {
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public MainBean getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated with the parent's context, while clicks start the activity from
			// the context passed to the constructor.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.search_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.search_item_title);
		title.setText(arrayList.get(position).getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry's fields are read from arrayList when the tap happens, not when the
				// row is bound.
				Intent intent = new Intent(context, ArticleAty.class);
				intent.putExtra("title", arrayList.get(position).getTitle());
				intent.putExtra("id", arrayList.get(position).getId());
				intent.putExtra("url", arrayList.get(position).getUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

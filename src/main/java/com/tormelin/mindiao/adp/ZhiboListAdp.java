/*
 * Lists live video entries with a cover image and a title. A ViewHolder kept in each row's tag
 * avoids repeating the view lookups. The image address is Api.API plus the entry's image path with
 * every tilde removed. A tap opens ZhiboMainAty with the entry's name, id, status, remark and raw
 * image path.
 */
package com.tormelin.mindiao.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ZhiboMainAty;
import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

/**
 * 视频直播列表
 */
public class ZhiboListAdp extends BaseAdapter {
	private ArrayList<ZhiboListBean> mainList;// 列表
	private Context context;

	public ZhiboListAdp(ArrayList<ZhiboListBean> mainList, Context context) {
		this.mainList = mainList;
		this.context = context;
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

	/**
	 * Created once per inflated row and stored as its tag, so any convertView handed back must be
	 * a row this adapter inflated.
	 */
	private class ViewHolder {
		ImageView img;// 封面图片
		TextView title;// 标题
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.zb_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.zb_list_item_title);
			holder.img = (ImageView) convertView.findViewById(R.id.zb_list_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZhiboListBean bean = mainList.get(position);
		holder.title.setText(bean.getSystemName());
		// Example: a path of ~/img/a.jpg is loaded from Api.API followed by /img/a.jpg. The
		// loading drawable shows while the image is fetched, and the error drawable replaces it if
		// the load fails.
		Picasso.with(context)
				.load(Api.API + bean.getImgpath().replace("~", ""))
				.placeholder(R.drawable.loading_c).error(R.drawable.loading_e_c)
				.into(holder.img);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZhiboMainAty.class);
				intent.putExtra("title", bean.getSystemName());
				intent.putExtra("id", bean.getID());
				intent.putExtra("Status", bean.getStatus());
				intent.putExtra("Remark", bean.getRemark());
				// RelativePath gets the unmodified path, tilde included, unlike the image request
				// above.
				intent.putExtra("RelativePath", bean.getImgpath());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

/*
 * Binds a list of MainBean articles into main_list_item rows and lets the user open or like each
 * one. getView reuses row views through a ViewHolder tag, fills them from mainList and attaches
 * two listeners: a tap on the row opens ArticleAty with the article's title, time, source and id,
 * and a tap on the like icon calls subPraise. subPraise needs a stored login id and skips articles
 * already marked as liked for that user. Otherwise it posts the like, and on a "1" reply it raises
 * the shown count, records the like and rebinds the list. The list given to the constructor is
 * used directly, so changes to it appear after notifyDataSetChanged.
 */
package com.tormelin.mindiao.adp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainAdp extends BaseAdapter {

	/**
	 * Held by reference; getCount, getItem, getView and the like callback all read or change this
	 * same list.
	 */
	private ArrayList<MainBean> mainList;
	private Context context;

	public MainAdp(ArrayList<MainBean> mainList, Context context) {
		this.mainList = mainList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public MainBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a brand-new row, so it is inflated, its child views are looked
		// up once and they are kept in the tag. A recycled row gets its holder back from the tag
		// instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.main_list_head_img);
			holder.title = (TextView) convertView.findViewById(R.id.main_list_title);
			holder.content = (TextView) convertView.findViewById(R.id.main_list_content);
			holder.time = (TextView) convertView.findViewById(R.id.main_list_time);
			holder.praise_img = (ImageView) convertView.findViewById(R.id.main_list_praise_img);
			holder.praise = (TextView) convertView.findViewById(R.id.main_list_praise);
			holder.attention = (TextView) convertView.findViewById(R.id.main_list_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Picasso.with(context).load(mainList.get(position).getImg()).into(holder.imageView);
		holder.title.setText(mainList.get(position).getTitle());
		holder.content.setText(mainList.get(position).getContent());
		holder.time.setText(mainList.get(position).getTime());
		holder.praise.setText(mainList.get(position).getPraise());
		holder.attention.setText(mainList.get(position).getAttention());

		// Listeners are set again on every bind because a recycled row may have shown another
		// position before; each one captures this call's final position.
		holder.praise_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subPraise(mainList.get(position).getId(), position);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleAty.class);
				intent.putExtra("title", mainList.get(position).getTitle());
				intent.putExtra("time", mainList.get(position).getTime());
				intent.putExtra("source", mainList.get(position).getSource());
				intent.putExtra("id", mainList.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {

		TextView title;
		TextView content;
		TextView time;
		TextView praise;
		TextView attention;
		ImageView imageView;
		ImageView praise_img;

	}

	private void subPraise(final String id, final int position) {
		// A user counts as logged in only when the "login" preferences hold a non-empty id.
		// Without one, a toast refuses the like and no request is sent.
		SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		String my_id = preferences.getString("id", "");
		if (my_id.equals("")) {
			Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
		} else {
			// Likes are remembered per user in a preferences file named after that user's id,
			// keyed by article id with the value "1", so each account keeps its own record.
			final SharedPreferences preferences1 = context.getSharedPreferences("praise_article_" + my_id, Context.MODE_PRIVATE);
			if (preferences1.getString(id, "").equals("1")) {
				Toast.makeText(context, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
			} else {
				// The article id is appended to the request path, and the body carries only the
				// isok value from Head.isOk().
				String url = Api.API + "/api/Article/UpdateZambia/" + id;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("isok", Head.isOk());
				final ProgressDialog mDialog = new ProgressDialog(context);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.setCancelable(false);
						mDialog.setMessage("正在提交点赞...");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						mDialog.dismiss();
						Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						// Only a body that is exactly "1" counts as success. Any other reply, like
						// a network failure, just closes the dialog and shows the failure toast.
						if (responseInfo.result.equals("1")) {
							// The count is kept as text, so it is trimmed, parsed, raised by one
							// and stored back: " 12" becomes 12, then "13". A count that is not a
							// plain integer makes parseInt throw here.
							String praise_str = mainList.get(position).getPraise().trim();
							int praise_num = Integer.parseInt(praise_str);
							praise_num += 1;
							mainList.get(position).setPraise(praise_num + "");
							// The article is marked only after the server confirms, and the check
							// above then blocks a second like; commit writes the change
							// synchronously.
							SharedPreferences.Editor editor = preferences1.edit();
							editor.putString(id, "1");
							editor.commit();
							// Rebinding makes the row show the new count now stored in mainList.
							notifyDataSetChanged();
							Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}

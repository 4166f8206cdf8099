/*
 * Lists the comments of one article, masks names that look like 11-digit numbers, and lets a
 * logged-in user like each comment once. Rows are recycled through a ViewHolder kept in the view's
 * tag. Tapping the like image calls subPraise, which checks the login id and a preferences file
 * scoped to this article and user, picks an endpoint from my_type, and posts. Only when the server
 * answers "1" does it increase the shown count, record the like and redraw.
 */
package com.tormelin.mindiao.adp;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.tormelin.mindiao.bean.CommentBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

//评论适配器
public class CommentAdp extends BaseAdapter {
	private Context context;
	private ArrayList<CommentBean> commentbeanlist;
	/**
	 * my_type "1" selects the ViewBS endpoint, while null or any other value selects Article;
	 * article_id becomes part of the name of the preferences file that records likes.
	 */
	private String my_type, article_id;

	public CommentAdp(ArrayList<CommentBean> commentbeanlist, Context context,
			String article_id, String my_type) {
		this.commentbeanlist = commentbeanlist;
		this.context = context;
		this.article_id = article_id;
		this.my_type = my_type;
		System.out.println("my_type=2=" + my_type);
	}

	@Override
	public int getCount() {
		return commentbeanlist.size();
	}

	@Override
	public CommentBean getItem(int position) {
		return commentbeanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On reuse the holder comes from the tag, and every field is set again below so that a
		// recycled row shows no earlier data.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.comment_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.comment_head_img);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.praise = (TextView) convertView
					.findViewById(R.id.comment_praise_num);
			holder.praise_img = (ImageView) convertView
					.findViewById(R.id.comment_praise_img);
			holder.to_name = (TextView) convertView
					.findViewById(R.id.comment_to_name);
			holder.reply = (TextView) convertView.findViewById(R.id.comment_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (commentbeanlist.get(position).getSex().equals("10")) {
			holder.imageView.setImageResource(R.drawable.girl);
		} else {
			holder.imageView.setImageResource(R.drawable.boy);
		}
		// Spaces are removed before the check, so "123 4567 8901" also counts as 11 digits.
		String name = commentbeanlist.get(position).getName().replace(" ", "");
		// For example "12345678901" is shown as "123****8901": the first 3 digits and the last 4
		// (indexes 7 to 10) are kept.
		if (name.matches("[0-9]+") && name.length() == 11) {
			String name_t = name.substring(0, 3);
			String name_b = name.substring(7, 11);
			name = name_t + "****" + name_b;
		}
		holder.name.setText(name);
		holder.content.setText(commentbeanlist.get(position).getContent());
		holder.time.setText(commentbeanlist.get(position).getTime());
		holder.praise.setText(commentbeanlist.get(position).getPraise());
		// The listener is set again on every bind so that it captures this row's position and not
		// a recycled one.
		holder.praise_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = commentbeanlist.get(position).getId();
				subPraise(id, position);

			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView name, content, time, praise, to_name, reply;
		ImageView imageView, praise_img;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private void subPraise(final String id, final int position) {
		SharedPreferences pd = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		String my_id = pd.getString("id", "");
		// An empty id means no one is logged in; only a toast is shown and nothing is sent.
		if (my_id.equals("")) {
			Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
		} else {
			// The file is named like "praise_comment_5-9" for article 5 and user 9; each key is a
			// comment id with value "1" once liked on this device.
			final SharedPreferences praisePreferences = context
					.getSharedPreferences("praise_comment_" + article_id + "-"
							+ my_id, Context.MODE_PRIVATE);
			if (praisePreferences.getString(id, "").equals("1")) {
				Toast.makeText(context, "您已经点赞过该评论了！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The comment id is appended to the path, so the body carries only the isok field.
				String url = null;
				if (my_type == null) {
					url = Api.API
							+ "/api/Article/UpdateCommentZambia/" + id;
				} else {
					if (my_type.equals("1")) {
						url = Api.API
								+ "/api/ViewBS/UpdateCommentZambia/" + id;
					} else {
						url = Api.API
								+ "/api/Article/UpdateCommentZambia/" + id;
					}
				}
				HttpUtils httpUtils = new HttpUtils();
				// The dialog is shown without cancel in onStart and dismissed in both onFailure
				// and onSuccess.
				final ProgressDialog mDialog = new ProgressDialog(context);
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("isok", Head.isOk());
				httpUtils.send(HttpRequest.HttpMethod.POST, url, rp,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								mDialog.dismiss();
								Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onStart() {
								super.onStart();
								mDialog.setCancelable(false);
								mDialog.setMessage("正在提交点赞...");
								mDialog.show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								mDialog.dismiss();
								// Only the exact reply "1" counts as success; any other text
								// leaves the count and the record unchanged.
								if (arg0.result.equals("1")) {
									String praise_str = commentbeanlist.get(position)
											.getPraise().trim();
									// The stored praise is trimmed and parsed, so " 7 " becomes 8;
									// a non-numeric value throws NumberFormatException here.
									int praise_num = Integer.parseInt(praise_str);
									praise_num = praise_num + 1;
									commentbeanlist.get(position).setPraise(
											praise_num + "");

									SharedPreferences.Editor editor = praisePreferences
											.edit();
									// The like is recorded only after the server confirms, so a
									// failed attempt can be tried again; commit writes
									// synchronously.
									editor.putString(id, "1");
									editor.commit();
									notifyDataSetChanged();
									Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(context, "点赞失败！",
											Toast.LENGTH_SHORT).show();
								}

							}
						});

			}
		}
	}

}

/*
 * Shows the user's collected articles and lets them open or remove one. getView reuses rows
 * through a ViewHolder, loads the image through BitmapManager and shows only the image, title and
 * time, hiding the rest of new_main_list_item. A tap opens ArticleAty with the title, time,
 * source, id and url. A long press opens a confirmation dialog whose confirm button calls delete,
 * which posts the removal for myid. When the server replies with a positive number, delete drops
 * the item from mainList and rebinds. One ProgressDialog, created in the constructor, is shared by
 * every delete request.
 */
package com.tormelin.mindiao.adp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.tormelin.mindiao.util.BitmapManager;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

public class MyCollectAdp extends BaseAdapter {

	private ArrayList<MainBean> mainList;
	private Context context;
	private String myid;
	/**
	 * Created once in the constructor and made non-cancelable, so the user cannot dismiss it while
	 * a delete is running; each request reuses it.
	 */
	private ProgressDialog mDialog;

	public MyCollectAdp(ArrayList<MainBean> mainList, Context context, String myid) {
		this.mainList = mainList;
		this.context = context;
		this.myid = myid;
		mDialog = new ProgressDialog(context);
		mDialog.setCancelable(false);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_main_list_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.main_list_head_img);
			holder.title = (TextView) convertView.findViewById(R.id.main_list_title);
			holder.content = (TextView) convertView.findViewById(R.id.main_list_content);
			holder.time = (TextView) convertView.findViewById(R.id.main_list_time);
			holder.praise_img = (ImageView) convertView.findViewById(R.id.main_list_praise_img);
			holder.eye = (ImageView) convertView.findViewById(R.id.eye);
			holder.praise = (TextView) convertView.findViewById(R.id.main_list_praise);
			holder.attention = (TextView) convertView.findViewById(R.id.main_list_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BitmapManager.newInstance(context).loadBitmap(mainList.get(position).getImg(), holder.imageView, 500, 400);
		holder.title.setText(mainList.get(position).getTitle());
		holder.content.setText(mainList.get(position).getContent());
		holder.time.setText(mainList.get(position).getTime());
		
		// These views are hidden again on every bind, so a collected row never shows content text,
		// the like count, the attention count, the eye icon or the like icon.
		holder.content.setVisibility(View.GONE);
		holder.praise.setVisibility(View.GONE);
		holder.attention.setVisibility(View.GONE);
		holder.eye.setVisibility(View.GONE);
		holder.praise_img.setVisibility(View.GONE);

		// A long press asks for confirmation before deleting; the article id and position come
		// from this bind.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialogShow(mainList.get(position).getId(), position);
				// Returning true consumes the gesture, so a long press does not also open the article.
				return true;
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
				// Unlike the main article list, this row also passes the article's url to
				// ArticleAty.
				intent.putExtra("url", mainList.get(position).getUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	//删除某一个被收藏的项
	private void dialogShow(final String ArticleID,final int position){
		// Builds the dialog body from the textview layout, with the message in red (0xffff0000)
		// and 40 px of padding above and below. Confirm runs delete and then closes the dialog;
		// cancel only closes it.
		View viewa = LayoutInflater.from(context).inflate(R.layout.textview, null);
        TextView tv=(TextView) viewa.findViewById(R.id.textview);
        tv.setText("是否要删除该搜藏！");
        tv.setTextSize(18);
        tv.setPadding(0, 40, 0, 40);
        tv.setTextColor(0xffff0000);
		CustomDialog ad = new CustomDialog.Builder(context)
		.setTitle("提示！")
		.setContentView(viewa)
		.setPositiveButton("确认", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				delete(ArticleID, position);
				dialog.dismiss();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create();
		ad.show();
	}
	
	private void delete(String ArticleID,final int position){
		HttpUtils httpUtils = new HttpUtils();
		String url = Api.API + "/api/Article/DelCollection";
		RequestParams params=new RequestParams();
		// The collection entry is identified by the user id given to the constructor together with
		// the article id.
		params.addBodyParameter("UserID", myid);
		params.addBodyParameter("ArticleID", ArticleID);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				mDialog.setMessage("正在删除...");
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				mDialog.dismiss();
				Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				// A reply that is not an integer leaves the -99 default and so counts as failure.
				// "1" or any other positive number counts as success; "0" or a negative number
				// counts as failure.
				int type = -99;
				try {
					type = Integer.parseInt(responseInfo.result);
				} catch (Exception e) {
				}
				if (type > 0) {
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					// The item is removed at the position captured when the row was bound.
					// notifyDataSetChanged then rebinds the rest, so every later item moves up one
					// position.
					mainList.remove(position);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
		TextView praise;
		TextView attention;
		ImageView imageView;
		ImageView praise_img;
		ImageView eye;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}

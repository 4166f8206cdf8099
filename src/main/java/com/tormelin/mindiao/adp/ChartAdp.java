/*
 * Draws a chat conversation in which each ChartBean becomes a left bubble (type "2", the other
 * party) or a right bubble (any other type, the user's own message), holding either text
 * (infortype "1") or an image. An image comes from the bean's in-memory bitmap if there is one;
 * otherwise Picasso loads Api.API plus the text path, cropped square. Own image rows that have a
 * bitmap show their upload state from uptype, and the retry button calls upImg. upImg posts the
 * bitmap as base64, updates uptype, refreshes this adapter and ChartAty.aty's list, and on success
 * has ChartAty.aty send the returned URL as a chat message.
 */
package com.tormelin.mindiao.adp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ChartAty;
import com.tormelin.mindiao.aty.ImgAty;
import com.tormelin.mindiao.aty.ZiXunAty;
import com.tormelin.mindiao.bean.ChartBean;
import com.tormelin.mindiao.util.CropSquareTransformation;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//聊天适配器
public class ChartAdp extends BaseAdapter {
	private Context context;
	private ArrayList<ChartBean> arrayList;
	/**
	 * Head icons are chosen from these: the value "10" selects R.drawable.girl and any other value
	 * selects R.drawable.boy.
	 */
	private String youSex;
	private String mySex;

	/**
	 * The list is kept by reference, so entries the caller adds appear after notifyDataSetChanged.
	 */
	public ChartAdp(ArrayList<ChartBean> arrayList, Context context, String youSex, String mySex) {
		Syste.out().println("arrayList.size()==ChartAdp====" + arrayList.size());
		this.arrayList = arrayList;
		this.context = context;
		this.mySex = mySex;
		this.youSex = youSex;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public ChartBean getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so no visibility state carries over from an
		// earlier row.
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.chart_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.image_head_r = (ImageView) convertView
				.findViewById(R.id.chart_item_r_head);
		holder.image_head_l = (ImageView) convertView
				.findViewById(R.id.chart_item_l_head);
		holder.image_l = (ImageView) convertView
				.findViewById(R.id.chart_item_l_img);
		holder.image_r = (ImageView) convertView
				.findViewById(R.id.chart_item_r_img);
		holder.chart_item_l = convertView.findViewById(R.id.chart_item_l);
		holder.chart_item_r = convertView.findViewById(R.id.chart_item_r);
		holder.content_r = (TextView) convertView
				.findViewById(R.id.chart_item_r_text);
		holder.content_l = (TextView) convertView
				.findViewById(R.id.chart_item_l_text);
		holder.up = (TextView) convertView.findViewById(R.id.chart_item_up);
		holder.submit_again = (TextView) convertView
				.findViewById(R.id.chart_item_up_again);
		holder.time = (TextView) convertView.findViewById(R.id.chart_time);
		convertView.setTag(convertView);
		holder.time.setText(arrayList.get(position).getTime());
		// Both status views start hidden; only an own image row that has a bitmap can reveal them.
		holder.submit_again.setVisibility(View.GONE);
		holder.up.setVisibility(View.GONE);
		// Only "2" counts as the other party; every other type, including "", is drawn as the
		// user's own message.
		if (arrayList.get(position).getType().equals("2")) {//别人发的消息
			if (youSex.equals("10")) {
				holder.image_head_l.setImageResource(R.drawable.girl);
			} else {
				holder.image_head_l.setImageResource(R.drawable.boy);
			}
			holder.chart_item_r.setVisibility(View.GONE);
			holder.chart_item_l.setVisibility(View.VISIBLE);
			if (arrayList.get(position).getInfortype().equals("1")) { //文字
				holder.image_l.setVisibility(View.GONE);
				holder.content_l.setVisibility(View.VISIBLE);
				holder.content_l.setText(arrayList.get(position).getText());
			} else {
				//图片
				holder.content_l.setVisibility(View.GONE);
				holder.image_l.setVisibility(View.VISIBLE);
				// A bitmap held in memory takes precedence; otherwise the text field is treated as
				// a server path and appended to Api.API.
				if (arrayList.get(position).getBitmap() != null) {
					holder.image_l.setImageBitmap(arrayList.get(position)
							.getBitmap());
				} else {
					Picasso.with(context)
							.load(Api.API + arrayList.get(position).getText())
							.transform(new CropSquareTransformation())
							.into(holder.image_l);
				}
			}
		} else {
			//自己发的消息
			holder.chart_item_l.setVisibility(View.GONE);
			holder.chart_item_r.setVisibility(View.VISIBLE);
			if (mySex.equals("10")) {
				holder.image_head_r.setImageResource(R.drawable.girl);
			} else {
				holder.image_head_r.setImageResource(R.drawable.boy);
			}
			if (arrayList.get(position).getInfortype().equals("1")) { //文字
				holder.content_r.setVisibility(View.VISIBLE);
				holder.image_r.setVisibility(View.GONE);
				holder.content_r.setText(arrayList.get(position).getText());
			} else {
				//图片
				holder.image_r.setVisibility(View.VISIBLE);
				holder.content_r.setVisibility(View.GONE);
				// The upload status only applies here; own images loaded from a URL never show
				// progress or retry.
				if (arrayList.get(position).getBitmap() != null) {
					Syste.out().println("arrayList.get(position).getUptype()===" + arrayList.get(position).getUptype() + "-----");
					holder.image_r.setImageBitmap(arrayList.get(position)
							.getBitmap());
					if (arrayList.get(position).getUptype().equals("1")) {//1：传输中	2：上传失败	其他：传输完成
						Syste.out().println("发送中");
						holder.submit_again.setVisibility(View.GONE);
						holder.up.setVisibility(View.VISIBLE);
					} else if (arrayList.get(position).getUptype().equals("2")) {
						holder.submit_again.setVisibility(View.VISIBLE);
						holder.up.setVisibility(View.GONE);
					} else {
						Syste.out().println("发送完成");
						holder.submit_again.setVisibility(View.GONE);
						holder.up.setVisibility(View.GONE);
					}

				} else {
					Picasso.with(context)
							.load(Api.API + arrayList.get(position).getText())
							.transform(new CropSquareTransformation())
							.into(holder.image_r);
				}

			}
		}
		// The "url" extra is the raw text field, without the Api.API prefix that the Picasso load
		// adds.
		holder.image_l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImgAty.class);
				intent.putExtra("url", arrayList.get(position).getText());
				context.startActivity(intent);

			}
		});
		holder.image_r.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImgAty.class);
				intent.putExtra("url", arrayList.get(position).getText());
				context.startActivity(intent);

			}
		});
		// Retry uploads this row's in-memory bitmap again; the button is visible only when uptype
		// is "2".
		holder.submit_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upImg(arrayList.get(position));

			}
		});
		return convertView;
	}

	/**
	 * Sends the bitmap as base64 in the "file" body field; the callbacks change item in place, so
	 * the list row updates on the next redraw.
	 */
	private void upImg(final ChartBean item) {
		String url = Api.API + "/api/Picture/UploadImg";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("file", ChartAty.bitmapToBase64(item.getBitmap()));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Marking the item "2" brings the retry button back after the redraw.
				item.setUptype("2");
				ChartAdp.this.notifyDataSetChanged();
				ChartAty.aty.nitifyListUi();

			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The server replies with a path; every "~" is removed before the prefix is added,
				// so "~/img/a.png" becomes Api.API + "/img/a.png".
				String url = Api.API
						+ arg0.result.replace("~", "");
				// "3" falls into the "other" branch of getView, which hides both status views.
				item.setUptype("3");
				ChartAdp.this.notifyDataSetChanged();
				ChartAty.aty.nitifyListUi();
				// The uploaded image goes out as message type "2", together with
				// ZiXunAty.fuwutype.
				ChartAty.aty.sendMsg(url, "2", ZiXunAty.fuwutype);

			}
		});
	}
	/**
	 * Filled anew on every getView call and never read back from the view's tag.
	 */
	private class ViewHolder {
		ImageView image_head_l, image_head_r, image_r, image_l;
		View chart_item_l, chart_item_r;
		TextView content_l, content_r, time;
		TextView up, submit_again;
	}

	/**
	 * Builds a dialog whose whole content is the image view; if the bean has no bitmap the view
	 * stays empty, and tapping the image closes the dialog.
	 */
	private void showImg(int position) {
		Dialog builder;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.collect_wd, null);
		ImageView img = (ImageView) view.findViewById(R.id.wd_img);
		builder = new Dialog(context);
		if (arrayList.get(position).getBitmap() != null) {
			img.setImageBitmap(arrayList.get(position).getBitmap());
		}
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		builder.setContentView(img);
		builder.show();

	}

}

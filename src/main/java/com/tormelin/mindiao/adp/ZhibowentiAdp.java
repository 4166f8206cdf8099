/*
 * Lists interview questions with their like counts and lets the user like each question once on
 * this device. Tapping the thumb image checks a flag in the "zb_zan" preferences, keyed by the
 * interview ID, a dash and the question ID. If the flag is unset, setpraise posts the question ID
 * to UpdateAskHits. Only a reply Status of "1" raises the shown count, stores the flag and redraws
 * the list. The progress dialog field is shared between the click path and the request callbacks.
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
import com.tormelin.mindiao.bean.ZhibotiwenBean;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访谈问题列表
 * 
 */
public class ZhibowentiAdp extends BaseAdapter {
	private ArrayList<ZhibotiwenBean> mainList;// 列表
	private Context context;
	/**
	 * ID identifies the interview; it prefixes the per-question like key.
	 */
	private String ID;
	/**
	 * Created anew by each setpraise call and shown or dismissed only by that request's callbacks.
	 */
	private ProgressDialog mDialog;

	public ZhibowentiAdp(ArrayList<ZhibotiwenBean> mainList, Context context,
			String ID) {
		this.mainList = mainList;
		this.context = context;
		this.ID = ID;
	}

	@Override
	public int getCount() {
		return mainList.size();
	}

	@Override
	public ZhibotiwenBean getItem(int position) {
		return mainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView zb_tw_qs_praise_num;// 赞数
		TextView zb_tw_qs;// 问题
		ImageView zb_tw_praise_img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, so the texts and the click listener are set fresh for
		// each position.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.zb_tw_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.zb_tw_qs_praise_num = (TextView) view
				.findViewById(R.id.zb_tw_qs_praise_num);
		holder.zb_tw_qs = (TextView) view.findViewById(R.id.zb_tw_qs);
		holder.zb_tw_praise_img = (ImageView) view
				.findViewById(R.id.zb_tw_praise_img);
		view.setTag(holder);
		holder.zb_tw_qs.setText(mainList.get(position).getContent());
		holder.zb_tw_qs_praise_num.setText(mainList.get(position).getHits());
		holder.zb_tw_praise_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences userSP = context.getSharedPreferences("zb_zan",
						Context.MODE_PRIVATE);
				// A missing key reads as "0", meaning not yet liked; for interview "12" and
				// question "5" the key is "12-5".
				String name=userSP.getString(ID+"-"+mainList.get(position).getID(), "0");
				if (name.equals("0")) {
					setpraise(position);
				}else{
					Toast.makeText(context, "您已经给该问题点过赞了，谢谢您的参与！", Toast.LENGTH_LONG).show();
				}
			}
		});

		return view;
	}

	/**
	 * 用户点赞
	 * 
	 * @param position
	 */
	private void setpraise(final int position) {
		// The dialog cannot be cancelled, so it covers the screen from onStart until a callback
		// dismisses it.
		String httpUrl = Api.API + "/api/TLive/UpdateAskHits";
		HttpUtils utils = new HttpUtils(); // 新建一个请求的客户端
		mDialog = new ProgressDialog(context);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在点赞中...");
		// 请求参数初始化;
		RequestParams params = new RequestParams();
		// The ID of the chosen question is sent so the server updates that question's hits.
		params.addBodyParameter("ID", mainList.get(position).getID());
		utils.send(HttpRequest.HttpMethod.POST, httpUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "点赞失败！",
								Toast.LENGTH_LONG).show();
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						mDialog.dismiss();
						try {
							JSONObject js = new JSONObject(info.result);
							String status = js.optString("Status", "");
							// Any other status, or none, leaves the count and flag unchanged and
							// shows no message; the dialog is already dismissed.
							if (status.equals("1")) {
								// The hit string is parsed as an integer and incremented, e.g. "7"
								// becomes "8", then written back into the bean so the redraw shows
								// it.
								String num=mainList.get(position).getHits();
								num=String.valueOf(Integer.parseInt(num)+1);
								mainList.get(position).setHits(num);
								SharedPreferences userSP = context.getSharedPreferences("zb_zan",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = userSP.edit();
								// The flag is stored only after the server confirms, so a failed
								// or rejected request leaves the question likeable; commit writes
								// the change before returning.
								editor.putString(ID+"-"+mainList.get(position).getID(), "1");
								editor.commit();
								notifyDataSetChanged();
								Toast.makeText(context, "点赞成功，谢谢您的参与！",
										Toast.LENGTH_LONG).show();
							} 
						} catch (JSONException e) {
							Toast.makeText(context, "点赞失败！",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}
				});
	}

}

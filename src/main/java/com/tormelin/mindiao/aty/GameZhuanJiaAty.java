/*
 * Collects a star rating and a required comment, then posts them to the endpoint in path along
 * with the article id, the logged-in user's id and an optional type. A progress dialog covers the
 * request. A reply of exactly "1" counts as success: it runs the onSubmitted hook and closes the
 * screen. Any other reply shows the failure toast. Subclasses change path and word to reuse this
 * flow for another kind of submission.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

/**
 * 专家给作品打分、评论（type 1 为 2015 作品，2 为 2016、2017 作品）
 */
public class GameZhuanJiaAty extends BaseActivity {
	private RatingBar grades;
	private EditText zhuanjia_pinlun;
	private ProgressDialog mDialog;
	private String article_id;
	private String type;
	/** 提交的接口与提示用词：评分，或子类的点评 */
	protected String path = "/api/ViewBS/ExpertScore";
	protected String word = "评分";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_grades);
		grades = (RatingBar) findViewById(R.id.grades);
		zhuanjia_pinlun = (EditText) findViewById(R.id.zhuanjia_pinlun);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		article_id = getIntent().getStringExtra("id");
		// type may be absent from the intent; it is sent only when present.
		type = getIntent().getStringExtra("type");
		findViewById(R.id.grades_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pinlun = zhuanjia_pinlun.getEditableText().toString();
				// Only an empty comment is rejected; text made only of spaces is still submitted.
				if (pinlun.equals("")) {
					toastString("请输入评论内容！");
				} else {
					submit(pinlun);
				}
			}
		});
	}

	private void submit(String pinlun) {
		String url = Api.API + path;
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("SystemParentID", article_id);
		// The user id comes from the login preferences; if none is stored, an empty string is
		// sent.
		params.addBodyParameter("UserID", getSharedPreferences("login", MODE_PRIVATE).getString("id", ""));
		// The rating is truncated to an int, so 3.5 stars is sent as 3.
		params.addBodyParameter("Score", String.valueOf((int) grades.getRating()));
		params.addBodyParameter("Content", pinlun);
		if (type != null) {
			params.addBodyParameter("type", type);
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog.setMessage("正在提交...");
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				toastString(word + "失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				// Success requires the body to be exactly "1"; any other text, including an error
				// message, counts as failure.
				if (arg0.result.equals("1")) {
					toastString(word + "成功！");
					// The hook runs before finish, while this activity is still alive.
					onSubmitted();
					finish();
				} else {
					toastString(word + "失败！");
				}
			}
		});
	}

	/** 提交成功、关闭之前 */
	protected void onSubmitted() {
	}
}

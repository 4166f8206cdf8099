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
 * 专家点评未点评的作品；成功后修改文章的点评状态，并从未点评列表中移除
 */
public class GameZhuanJia1Aty extends BaseActivity {
	private RatingBar grades;
	private EditText zhuanjia_pinlun;
	private ProgressDialog mDialog;
	private String article_id;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_grades);
		grades = (RatingBar) findViewById(R.id.grades);
		zhuanjia_pinlun = (EditText) findViewById(R.id.zhuanjia_pinlun);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		article_id = getIntent().getStringExtra("id");
		position = getIntent().getIntExtra("position", -1);
		findViewById(R.id.grades_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pinlun = zhuanjia_pinlun.getEditableText().toString();
				if (pinlun.equals("")) {
					toastString("请输入评论内容！");
				} else {
					submit(pinlun);
				}
			}
		});
	}

	private void submit(String pinlun) {
		String url = Api.API + "/api/ViewBS/DianPing";
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("UserID", getSharedPreferences("login", MODE_PRIVATE).getString("id", ""));
		params.addBodyParameter("Score", String.valueOf((int) grades.getRating()));
		params.addBodyParameter("Content", pinlun);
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
				toastString("点评失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				if (arg0.result.equals("1")) {
					toastString("点评成功！");
					if (GameArticle1Aty.aty != null && !GameArticle1Aty.aty.isFinishing()) {
						GameArticle1Aty.aty.setisDianP("1");
						if (GameGridView1Aty.aty != null && !GameGridView1Aty.aty.isFinishing()) {
							GameGridView1Aty.aty.notifaData(position);
						}
					}
					if (JinDuArticleAty.aty != null && !JinDuArticleAty.aty.isFinishing()) {
						JinDuArticleAty.aty.setisDianP("1");
					}
					finish();
				} else {
					toastString("点评失败！");
				}
			}
		});
	}
}

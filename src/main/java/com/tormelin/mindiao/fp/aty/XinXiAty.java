/*
 * Shows the details of one posted article. onCreate fills the header views from the launching
 * intent's extras, then getata POSTs the article id and uses the reply to fill in the description,
 * the image grid, the publisher note and the category label. The response callback writes to views
 * and to the dialog that onCreate creates, so onCreate must set these up before getata runs. The
 * image path list is a field that each successful reply appends to.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.ImgAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XinXiAty extends BaseActivity {

	private TextView name,addr, tel, title, type, content;

	private GridView img;

	private ProgressDialog mDialog;

	private String name_s;

	/**
	 * Image paths gathered from the response; the list is only ever appended to, so another fetch
	 * adds to the paths already held.
	 */
	private ArrayList<String> imgpath = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxi);

		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);

		name = (TextView) findViewById(R.id.name);
		addr = (TextView) findViewById(R.id.addr);
		tel = (TextView) findViewById(R.id.tel);
		title = (TextView) findViewById(R.id.title);
		type = (TextView) findViewById(R.id.type);
		img = (GridView) findViewById(R.id.img);
		content = (TextView) findViewById(R.id.content);

		// Every extra comes from the launching intent's bundle, so the intent must carry extras;
		// publisher and type are refined later from the server reply.
		String addr_s = this.getIntent().getExtras().getString("addr");
		String id_s = this.getIntent().getExtras().getString("id");
		name_s = this.getIntent().getExtras().getString("name");
		String tel_s = this.getIntent().getExtras().getString("tel");
		getIntent().getExtras().getString("SystemCreateDate");
		String title_s = this.getIntent().getExtras().getString("title");

		name.setText("发布人:" + name_s);
		addr.setText("地址:" + addr_s);
		tel.setText("电话:" + tel_s);
		// Only the prefix is shown at first; the category text is set once the response arrives.
		type.setText("类型:");
		title.setText(title_s);

		getata(id_s);

	}

	/**
	 * Sends the id and the Head.isOk() value as POST body parameters; the non-cancelable dialog
	 * shown in onStart is dismissed first thing on both failure and success.
	 */
	private void getata(String id_s) {

		HttpUtils httpUtils = new HttpUtils();

		String url = Api.APInew + "/api/FpArticle/GetModel";
		RequestParams params = new RequestParams();

		params.addBodyParameter("ID", id_s);
		params.addBodyParameter("isok", Head.isOk());

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("正在获取数据...");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						toastString("获取数据失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						System.out.println("arg0==" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String status = json.optString("Status", "");
							// Only a Status of "1" counts as success; any other value, or a
							// missing one (defaulted to empty), shows the failure toast.
							if (status.equals("1")) {
								toastString("获取数据成功！");
								JSONObject data = json.getJSONObject("Data");

								String des = data.optString("DES", "");
								String img_path = data.optString("Img", "");
								String sf = data.optString("SF", "");
								String type_s = data.optString("Type", "");

								// The first image is under "Img" and further ones under "Img2"
								// through "Img9"; empty entries are skipped, so a reply with only
								// Img and Img3 set yields a two-item list.
								if (!img_path.equals("")) {
									imgpath.add(img_path);
								}
								for (int i = 2; i < 10; i++) {
									String img_path_s = data.optString("Img"
											+ i, "");
									if (!img_path_s.equals("")) {
										imgpath.add(img_path_s);
									}
								}
								ImgAdp adp = new ImgAdp(imgpath,
										XinXiAty.this);

								// SF is added in parentheses after the publisher name only when it
								// is non-blank after trimming.
								if (!sf.trim().equals("")) {
									name.setText("发布人:" + name_s + "(" + sf + ")");
								}

								// Codes 42 to 45 map to fixed labels; any other code, including an
								// empty one, gets the same label as 45.
								if (type_s.equals("42")) {
									type.setText("类型:爱心通道");
								} else if (type_s.equals("43")) {
									type.setText("类型:基础设施");
								} else if (type_s.equals("44")) {
									type.setText("类型:产品销售");
								} else if (type_s.equals("45")) {
									type.setText("类型:其他");
								} else {
									type.setText("类型:其他");
								}

								img.setAdapter(adp);
								content.setText(des);

							} else {
								toastString("获取数据失败！");
							}

						} catch (JSONException e) {
							toastString("获取数据失败！");
							e.printStackTrace();
						}
					}
				});
	}

}

/*
 * Holds a login form that posts the user name to the AppUser Login endpoint and, on success, saves
 * the returned profile in the "login" preferences. onCreate finds the views, reads the caller's
 * extras and sets listeners. It then starts SendSMSAty with type "1" and the "ids" extra and
 * finishes this activity. In the form, onClick sends register and forgot-password to SendSMSAty
 * with type "1" or "2". The login button runs the request, and the result code in the response
 * decides which message is shown. After a successful login with id extra 2, QuestionAty opens
 * before this activity closes.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;

public class LoginAty extends BaseActivity implements View.OnClickListener {
	private TextView forget_pw, register;
	private Button login_btn;
	private EditText name, pw;
	private boolean login = false;
	/**
	 * The caller's "id" int extra, or 9999 when absent; only the value 2 changes behaviour,
	 * sending the user to QuestionAty after login.
	 */
	private int t_id;
	/**
	 * The caller's "ids" string extra, passed on to SendSMSAty as t_id; it is null when absent.
	 */
	private String t_id_s;
	private ProgressDialog mDialog;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		finID();
		// The "login" preferences file is shared with MyCollectAty, which reads the "id" value
		// written here.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在登录中...");
		t_id = getIntent().getIntExtra("id", 9999);
		t_id_s = getIntent().getStringExtra("ids");
		forget_pw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		setListener();
		// Runs on every creation once setup is done: SendSMSAty is started with type "1" and t_id,
		// and finish() closes this activity after onCreate returns.
		Intent intent5 = new Intent(LoginAty.this, SendSMSAty.class);
		intent5.putExtra("type", "1");
		intent5.putExtra("t_id", t_id_s);
		startActivity(intent5);
		finish();
	}

	private void finID() {
		forget_pw = (TextView) findViewById(R.id.forget_pw);
		register = (TextView) findViewById(R.id.register);
		login_btn = (Button) findViewById(R.id.login_btn);
		name = (EditText) findViewById(R.id.login_name);
		pw = (EditText) findViewById(R.id.login_pw);
	}

	private void setListener() {
		register.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		forget_pw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			Intent intent = new Intent(LoginAty.this, SendSMSAty.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.forget_pw:
			Intent intent1 = new Intent(LoginAty.this, SendSMSAty.class);
			intent1.putExtra("type", "2");
			startActivity(intent1);
			break;
		case R.id.login_btn:
			final String name_str = name.getEditableText().toString();
			final String pw_str = pw.getEditableText().toString();
			// Only the user name is checked for emptiness, and it is not trimmed, so a name made
			// of spaces passes and is sent as is.
			if (name_str.equals("")) {
				Toast.makeText(LoginAty.this, "用户名不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else {
				String url = Api.API + "/api/AppUser/Login";
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("UserName", name_str);
				params.addBodyParameter("isok", Head.isOk());
				// The body carries UserName and isok; the password text read above is used only
				// when the profile is saved after success.
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								mDialog.show();
								super.onStart();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								mDialog.dismiss();
								System.out.println("arg0===="
										+ responseInfo.result);
								try {
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									JSONObject jsonObject2 = jsonObject
											.getJSONObject("Nodes");
									// The response nests each value as Nodes.<field>.RealValue;
									// getJSONObject throws if Nodes or the ID node is missing,
									// which lands in the outer catch and shows the generic error.
									JSONObject jsonObject_id = jsonObject2
											.getJSONObject("ID");
									int id;
									// A RealValue that is empty or not an integer becomes -99,
									// which matches none of the codes below and falls to the final
									// else with the generic error, as does 0 or any value other
									// than -10, -1, -2 or a positive number.
									try {
										id = Integer.parseInt(jsonObject_id
												.optString("RealValue",
														""));
									} catch (Exception e) {
										id = -99;
									}
									if (id == -10) {
										Toast.makeText(LoginAty.this,
												"登录出错，请重试！",
												Toast.LENGTH_SHORT).show();
									} else if (id == -1) {
										Toast.makeText(LoginAty.this,
												"用户名不存在！",
												Toast.LENGTH_SHORT).show();
									} else if (id == -2) {
										Toast.makeText(LoginAty.this, "密码错误！",
												Toast.LENGTH_SHORT).show();
									} else if (id > 0) {
										// Any positive code is taken as the user id, e.g.
										// RealValue "37" logs in and stores "37" under "id".
										Toast.makeText(LoginAty.this,
												"登陆成功！", Toast.LENGTH_SHORT)
												.show();
										// Every profile node must be present; a missing one throws
										// into the outer catch after the success toast has already
										// shown, and then nothing is saved and the activity stays
										// open.
										JSONObject jsonObject_name = jsonObject2
												.getJSONObject("UserName");
										String name_str = jsonObject_name
												.optString("RealValue", "");
										JSONObject jsonObject_sex = jsonObject2
												.getJSONObject("Sex");
										String sex_str = jsonObject_sex
												.optString("RealValue", "");
										JSONObject jsonObject_code = jsonObject2
												.getJSONObject("Code");
										String code_str = jsonObject_code
												.optString("RealValue", "");
										JSONObject jsonObject_birth = jsonObject2
												.getJSONObject("Birth");
										String birth_str = jsonObject_birth
												.optString("RealValue", "");
										JSONObject jsonObject_education = jsonObject2
												.getJSONObject("Education");
										String education_str = jsonObject_education
												.optString("RealValue", "");
										JSONObject jsonObject_job = jsonObject2
												.getJSONObject("Job");
										String job_str = jsonObject_job
												.optString("RealValue", "");
										JSONObject jsonObject_citysCode = jsonObject2
												.getJSONObject("CitysCode");
										String citysCode_str = jsonObject_citysCode
												.optString("RealValue", "");
										JSONObject jsonObject_addr = jsonObject2
												.getJSONObject("Addr");
										String addr_str = jsonObject_addr
												.optString("RealValue", "");
										JSONObject jsonObject_type = jsonObject2
												.getJSONObject("type");
										String type_str = jsonObject_type
												.optString("RealValue", "");
										JSONObject jsonObject_IsSafe = jsonObject2
												.getJSONObject("IsSafe");
										String IsSafe_str = jsonObject_IsSafe
												.optString("RealValue", "");
										JSONObject jsonObject_IsQw = jsonObject2
												.getJSONObject("IsQw");
										String IsQw_str = jsonObject_IsQw
												.optString("RealValue", "");
										SharedPreferences.Editor editor = preferences.edit();
										editor.putString("name", name_str);
										editor.putString("id", id + "");
										editor.putString("sex", sex_str);
										editor.putString("code", code_str);
										editor.putString("birth", birth_str);
										editor.putString("education",
												education_str);
										editor.putString("job", job_str);
										editor.putString("citysCode",
												citysCode_str);
										editor.putString("addr", addr_str);
										editor.putString("pw", pw_str);
										editor.putString("type", type_str);
										editor.putString("IsSafe", IsSafe_str);
										editor.putString("IsQw", IsQw_str);
										// commit() writes synchronously, so the values are stored
										// before QuestionAty or any later screen reads them.
										editor.commit();
										if (t_id == 2) {
											Intent intent3 = new Intent(
													LoginAty.this,
													QuestionAty.class);
											startActivity(intent3);
										}
										// finish() runs whatever t_id is, so without t_id 2 the
										// user returns to the screen that opened this one.
										finish();
									} else {
										Toast.makeText(LoginAty.this,
												"登录出错，请重试！",
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									Toast.makeText(LoginAty.this, "登录出错，请重试！",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// A network or HTTP failure only dismisses the dialog and shows
								// the generic error, and the form stays open for another try.
								mDialog.dismiss();
								Toast.makeText(LoginAty.this, "登录出错，请重试！",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
			break;
		default:
			break;
		}

	}

}

/*
 * Collects a phone number, asks the server to send a verification code to it, and then opens
 * CheckSMSAty with the returned code. The Next button and the clear icon are enabled only while
 * the field holds text. Pressing Next runs three checks in order before posting the number: a
 * limit on how many phones may log in on this device (type "1" only), an 11-character length
 * check, and a resend interval. On a reply with status "1", the code, phone, type and t_id are
 * passed on to CheckSMSAty.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.ConstantSMS;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信页面：输入手机号码并请求发送验证码
 */
public class SendSMSAty extends BaseActivity implements View.OnClickListener {

	/** 提交手机号码的按钮 */
	private Button btnNext;
	/** 输入手机号码的Editext */
	private EditText etPhoneNum;
	/** 清除内容的按钮控件 */
	private ImageView ivClear;
	/** 用来判断类型的字符串 */
	private String type;
	/**
	 * Received through the Intent and only forwarded unchanged to CheckSMSAty.
	 */
	private String t_id;
	private ProgressDialog mDialog;

	/**
	 * Holds "all" and "phone0" to "phone2", which are read below to decide whether another login
	 * phone is allowed.
	 */
	private SharedPreferences preferencesphone;

	/**
	 * Points at the most recently created instance, set in onCreate.
	 */
	public static SendSMSAty aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendsms);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在发送短信...");
		preferencesphone = getSharedPreferences("loginphone", Context.MODE_PRIVATE);
		aty = this;
		// 接收传过来的类型
		type = getIntent().getExtras().getString("type");
		// Both extras come from a Bundle that must be present; type is later compared with equals,
		// so it must be non-null by the time Next is pressed.
		t_id = getIntent().getExtras().getString("t_id");
		// 根据id找到控件
		finID();

		// 监听EditText输入状态
		etPhoneNum.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence sc, int arg1, int arg2,
					int arg3) {
				if (sc.length() > 0) {
					btnNext.setEnabled(true);
					ivClear.setVisibility(View.VISIBLE);
					btnNext.setBackgroundResource(R.drawable.smssdk_btn_enable);
				} else {
					btnNext.setEnabled(false);
					ivClear.setVisibility(View.GONE);
					btnNext.setBackgroundResource(R.drawable.smssdk_btn_disenable);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void finID() {

		etPhoneNum = (EditText) findViewById(R.id.et_write_phone);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		btnNext = (Button) findViewById(R.id.btn_next);

		ivClear.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.iv_clear) {
			etPhoneNum.getText().clear();
		}
		if (id == R.id.btn_next) {
			final String phone = etPhoneNum.getEditableText().toString().trim();
			if (type.equals("1")) {

				// A number passes if it matches one of the three stored phones; a new number is
				// refused once "all" exceeds 2. For example, with all = 3 and phones A, B and C
				// stored, A passes but D shows the too-many-accounts toast and returns.
				int all = preferencesphone.getInt("all", 0);
				String phone0 = preferencesphone.getString("phone0", "");
				String phone1 = preferencesphone.getString("phone1", "");
				String phone2 = preferencesphone.getString("phone2", "");
				ArrayList<String> list = new ArrayList<String>();
				list.add(phone0);
				list.add(phone1);
				list.add(phone2);
				boolean hasname = false;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).trim().equals(phone.trim())) {
						hasname = true;
					}
				}
				if (!hasname && all > 2) {
					toastString("您手机登录账号过多！");
					return;
				}
			}
			HttpUtils utils = new HttpUtils();
			boolean isMobile = isMobileNO(phone);
			if (!isMobile) {
				Toast.makeText(SendSMSAty.this, "请填写正确的手机号！",
						Toast.LENGTH_SHORT).show();
			} else {
				Math.round((Math.random() * 8999 + 1000));
				final ConstantSMS sms = ConstantSMS.newIntent();
				Date dt = new Date();
				Long time = dt.getTime();
				Long time1 = sms.getTime();
				// sms holds the time of the last answered send, set in onSuccess below. The
				// difference is divided as whole seconds, so a second press after 57.9 s gives 57
				// and is refused, while one after 58 s goes through.
				if ((time - time1) / 1000 < 58) {
					Toast.makeText(SendSMSAty.this, "您发送信息过于频繁，请一分钟后再次发送！",
							Toast.LENGTH_SHORT).show();
				} else {
					RequestParams params = new RequestParams();
					String url = Api.API+"/api/AppUser/SendMessage";
					// 手机号前拼接三位随机数
					int phone_head = (int) (Math.random() * 900) + 100;
					mDialog.show();
					params.addBodyParameter("Mobile", phone_head + phone);
					params.addBodyParameter("isok", Head.isOk());
					utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									mDialog.dismiss();
									Toast.makeText(SendSMSAty.this,"短信发送失败！", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									mDialog.dismiss();
									String str = arg0.result;
									Date dt = new Date();
									Long time = dt.getTime();
									// The timestamp is recorded as soon as any response arrives,
									// before the body is checked, so even a reply with a status
									// other than "1" starts the resend interval.
									sms.setTime(time);
									System.out.println("str=sms==" + str);
									// 去掉外层引号和转义符
									str = str.substring(1, str.length() - 1).replace("\\", "");
									try {
										JSONObject object;
										object = new JSONObject(str);

										String status = object.optString("status", "");
										String msg = object.optString("msg", "");
										long code = object.optLong("code", 0);
										// Only status "1" counts as sent; the server's msg is
										// shown in both branches, and code defaults to 0 when the
										// field is absent.
										if (status.equals("1")) {
											Toast.makeText(SendSMSAty.this,msg, Toast.LENGTH_SHORT).show();
											sms.setCode(code);
											Intent intent = new Intent(SendSMSAty.this,CheckSMSAty.class);
											intent.putExtra("code", code);
											intent.putExtra("phone", phone);
											intent.putExtra("type", type);
											intent.putExtra("t_id",t_id);
											startActivity(intent);
										} else {
											Toast.makeText(SendSMSAty.this, msg,Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		}
	}

	/**
	 * 验证手机号长度是否为11位
	 */
	public boolean isMobileNO(String mobiles) {
		// Only the trimmed length is checked, so any string of exactly 11 characters passes and
		// digits are not required.
		boolean flag = false;
		if(mobiles.trim().length()==11){
			flag = true;
		}
		return flag;
	}

}

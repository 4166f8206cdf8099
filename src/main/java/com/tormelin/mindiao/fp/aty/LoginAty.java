/*
 * Logs a user in with an SMS code. getPW checks the phone, enforces a resend delay and asks the
 * server to send a code; it stores the returned code in getcode and runs a 60-second countdown on
 * the button. checkpw compares the typed code with getcode on the device and allows three tries.
 * On a match, checklogin posts the phone number; on Status "1" it saves the user data to the
 * "loginfp" preferences and the ConstantSMS object, then opens the question list and closes.
 * checkpw is therefore only useful after a getPW reply has filled getcode.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.api.ConstantSMS;
import com.tormelin.mindiao.fp.util.FileUtil;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAty extends BaseActivity implements View.OnClickListener {

	private EditText login_phone, login_pw;
	private TextView get_pw;
	private TextView nonetwork;
	private SharedPreferences preferences;
	/**
	 * Seconds left in the resend countdown; it is reset to 60 when it reaches zero.
	 */
	private int time = 60;
	/**
	 * "0" means no code has been received yet, and checkpw refuses to verify until getPW replaces
	 * it.
	 */
	private String getcode = "0";
	/**
	 * Verification tries left; checkpw decrements it on every attempt made while a code is
	 * present.
	 */
	private int num = 3;
	private ImageView login_btn;
	private ProgressDialog mDialog, mDialoglogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fp_login);
		finID();
		init();
	}

	private void finID() {
		login_btn = (ImageView) findViewById(R.id.login_submit);
		get_pw = (TextView) findViewById(R.id.get_pw);
		nonetwork = (TextView) findViewById(R.id.nonetwork);

		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pw = (EditText) findViewById(R.id.login_pw);
		// Prefills the phone number that the last successful login saved under the key "phone".
		preferences = getSharedPreferences("loginfp", MODE_PRIVATE);
		String phone = preferences.getString("phone", "");
		login_phone.setText(phone);
	}

	private void init() {
		mDialog = new ProgressDialog(LoginAty.this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在发送短信...");
		mDialoglogin = new ProgressDialog(LoginAty.this);
		mDialoglogin.setCancelable(false);
		mDialoglogin.setMessage("正在验证个人信息...");
		login_btn.setOnClickListener(this);
		get_pw.setOnClickListener(this);
		nonetwork.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_submit) {
			checkpw();
		}
		if (id == R.id.get_pw) {
			System.out.println("点击");
			getPW();
		}
		// Opens JinChengListAty with type "233" without logging in. The lines that follow only
		// build a file name under FileUtil.filepath and print it.
		if(id == R.id.nonetwork){
			Intent intent=new Intent(this,JinChengListAty.class);
			intent.putExtra("type", "233");
			startActivity(intent);
			String xlsPath=FileUtil.filepath(this)+"/app表.xls";
			String name=FileUtil.getFileName(xlsPath, true);
			System.out.println("name===="+name);
		}
	}

	// 验证验证码
	private void checkpw() {
		String login_pw_str = login_pw.getEditableText().toString().trim();
		if (getcode.equals("0")) {
			Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
		} else {
			// The try is counted before comparing. With num at 3, a wrong code reports 2 tries
			// left; the third wrong code clears getcode and the field, so a new SMS is needed.
			num--;
			if (login_pw_str.equals(getcode.trim())) {
				checklogin();
			} else {
				if (num == 0) {
					getcode = "0";
					login_pw.setText("");
				} else {
					Toast.makeText(this, "验证错误，您还可以验证" + num + "次！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
  // 登录验证登录信息

	private void checklogin() {

		// Only the phone number goes to the server; the code was already matched on the device in
		// checkpw.
		HttpUtils utils = new HttpUtils();
		String url = Api.M_LOGIN;
		System.out.println("url==" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserName", login_phone.getEditableText().toString().trim());
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialoglogin.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialoglogin.dismiss();
						System.out.println("arg1===" + arg1);
						Toast.makeText(LoginAty.this, "信息验证失败！", Toast.LENGTH_SHORT)
								.show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialoglogin.dismiss();
						System.out.println("arg0.result===" + arg0.result);
						try {
							JSONObject object = new JSONObject(arg0.result);
							if (object.getString("Status").equals("1")) {
								String Type=object.optString("Type", "");
								String Userid=object.optString("Userid", "");
								String Addr=object.optString("Addr", "");
								String isFz=object.optString("isFz", "");								
								// Saves the login so later launches prefill the phone. It also
								// fills the ConstantSMS object, whose user id LHArticleAty puts
								// into its userid query.
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("id", Userid);
								editor.putString("Addr", Addr);
								editor.putString("phone", login_phone.getEditableText().toString().trim());
								editor.putString("type", Type);
								editor.putString("isFz", isFz);
								editor.commit();								
								ConstantSMS sms=ConstantSMS.newIntent();
								sms.setPhone(login_phone.getEditableText().toString().trim());
								sms.setType(Type);
								sms.setUserID(Userid);
								Intent intent = new Intent(LoginAty.this,FuPinQuestionListAty.class);
								intent.putExtra("phone",login_phone.getEditableText().toString().trim());
								startActivity(intent);
								finish();
							}else {
								String Msg=object.optString("Msg", "");
								Toast.makeText(LoginAty.this, Msg, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							Toast.makeText(LoginAty.this, "信息验证出错！", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}
					}
				});
	}

	private void getPW() {
		HttpUtils utils = new HttpUtils();				
		String phone = login_phone.getEditableText().toString().trim();

		boolean isMobile = isMobileNO(phone);
		if (!isMobile) {
			Toast.makeText(LoginAty.this, "请填写正确的手机号！", Toast.LENGTH_SHORT)
					.show();
		} else {
			Math.round(Math.random() * 8999 + 1000);
			final ConstantSMS sms = ConstantSMS.newIntent();
			Date dt = new Date();
			Long time = dt.getTime();
			Long time1 = sms.getTime();
			// Counts whole seconds since the last stamped send. 57.9 s gives 57 and is refused;
			// from 58 s on, a new request goes out.
			if ((time - time1) / 1000 < 58) {
				Toast.makeText(LoginAty.this, "您发送信息过于频繁，请一分钟后再次发送！",
						Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();

				String url = Api.M_SENDSMS;
				// The Mobile value is the typed number prefixed with a random number from 100 to
				// 999, so an 11-character input is sent as 14 characters.
				int phone_head = (int) (Math.random() * 900 + 100);
				params.addBodyParameter("Mobile", phone_head + phone);
				params.addBodyParameter("isok", Head.isOk());
				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
								mDialog.show();
							}
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								mDialog.dismiss();
								System.out.println(" arg1===" + arg1);
								Toast.makeText(LoginAty.this, "短信发送失败！",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> prepareadpasswordinfo) {
								mDialog.dismiss();
								String str = prepareadpasswordinfo.result;
								Date dt = new Date();
								Long time = dt.getTime();
								// The send time is stamped on every successful HTTP reply, even
								// when status is not "1", so the resend delay applies to those
								// replies too.
								sms.setTime(time);
								// The body is expected as a quoted, escaped JSON string. Dropping
								// the first and last characters and all backslashes leaves the
								// plain object text. A parse failure is only logged and leaves
								// getcode unchanged.
								str = str.substring(1, str.length() - 1).replace(
										"\\", "");
								try {
									JSONObject object = new JSONObject(str);
									String status = object.optString("status",
											"");
									String msg = object.optString("msg", "");
									String code = object.optString("code", "");
									if (status.equals("1")) {
										Toast.makeText(LoginAty.this, msg,
												Toast.LENGTH_SHORT).show();
										sms.setCode(code);
										// Stores the code for checkpw, and countDown locks the
										// phone field until the timer ends.
										getcode = code + "";
										countDown();
									} else {
										Toast.makeText(LoginAty.this, msg,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	/**
	 * Returns true for any input whose trimmed length is 11. The characters themselves are not
	 * checked, so "abcdefghijk" passes.
	 */
	public boolean isMobileNO(String mobiles) {
		boolean b = false;
		if (mobiles.trim().length() == 11) {
			b = true;
		}
		return b;
	}

	/**
	 * Ticks once a second on the main thread: each run decrements time and reposts itself. At 0 it
	 * restores the button label, re-enables both views, resets time to 60 and removes the repeat
	 * it has just posted. Starting from 60, the button shows 59 after one second and is usable
	 * again after 60 seconds.
	 */
	private void countDown() {
		login_phone.setEnabled(false);
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				time--;
				handler.postDelayed(this, 1000);
				if (time == 0) {
					get_pw.setText(R.string.login_get_pw);
					get_pw.setEnabled(true);
					login_phone.setEnabled(true);
					time = 60;
					handler.removeCallbacks(this);
				} else {
					get_pw.setText(time + "");
					get_pw.setEnabled(false);
				}
			}
		};
		handler.postDelayed(runnable, 1000);
	}
}

/*
 * Resets the password for the phone number passed in the intent. The button handler checks that
 * the new password is not empty, is 6 to 32 characters long once spaces are removed, and matches
 * the confirmation. Only then does it call submitReset, which requires the shown number to equal
 * the stored login "name" before posting Phone, Pwd and isok.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

public class LHResetPasswordActivity extends BaseActivity {
	private TextView reset_pwd_name;// 用户名
	private EditText reset_pwd_pw;// 密码
	private String type;
	private EditText reset_pwd_again;// 确认密码
	private Button reset_pwd_btn;// 修改按钮
	private ProgressDialog mDialog;
	/**
	 * Set by the button handler just before submitReset reads it.
	 */
	private String pw;

	/**
	 * 提交重置密码
	 */
	private void submitReset() {
		String url = "";
		// Only type "3" gets an endpoint; for any other type url stays an empty string.
		if (type.equals("3")) {
			url = Api.API + "/api/AppUser/ReSafePwd";
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		SharedPreferences pre = getSharedPreferences("login",
				Context.MODE_PRIVATE);// 存在当前用户
		String user = pre.getString("name", "");
		// Both sides are trimmed for the comparison. On a mismatch no request is sent and the user
		// is asked to check the number.
		if(reset_pwd_name.getText().toString().trim().equals(user.trim())){
			// Sent untrimmed, as displayed.
			params.addBodyParameter("Phone", reset_pwd_name.getText().toString());
			
			Syste.out().println("url=="+url);

			Syste.out().println("name=="+reset_pwd_name.getText().toString()+"---");
			
			params.addBodyParameter("Pwd", pw);
			params.addBodyParameter("isok", Head.isOk());
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {

					Syste.out().println("onFailure=====" + arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {

					Syste.out().println("onSuccess=====" + arg0.result);
					String temp = arg0.result;
					// "1" closes the screen, "-2" means no such user, and any other body is a
					// generic failure. A network failure is only printed.
					if (temp.equals("1")) {
						toastString("密码修改成功！");
						finish();
					}else if(temp.equals("-2")){
						toastString("用户不存在！");
					} else {
						toastString("密码修改失败！");
					}
				}
			});
			
		}else{
			toastString("当前用户并非"+reset_pwd_name.getText().toString().trim()+"，请核实后再修改密码！");
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		reset_pwd_name = (TextView) findViewById(R.id.reset_pwd_name);
		reset_pwd_pw = (EditText) findViewById(R.id.reset_pwd_pw);
		reset_pwd_again = (EditText) findViewById(R.id.reset_pwd_again);
		reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
		// The starting intent must carry extras, with "phoneNum" and "type" read from them.
		String reset_pwd_name_str = this.getIntent().getExtras()
				.getString("phoneNum");
		type = this.getIntent().getExtras().getString("type");
		reset_pwd_name.setText(reset_pwd_name_str);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		reset_pwd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pw = reset_pwd_pw.getEditableText().toString();
				String pwagain = reset_pwd_again.getEditableText().toString();

				if (pw.equals(""))

					Toast.makeText(LHResetPasswordActivity.this, "密码不能为空！",
							Toast.LENGTH_SHORT).show();
				else
					if (pw.replace(" ", "").length() > 32
							|| pw.replace(" ", "").length() < 6) {
						Toast.makeText(LHResetPasswordActivity.this,
								"密码必需为6~32位！", Toast.LENGTH_SHORT).show();
					} else
						if (pwagain.equals(pw)) {
							submitReset();
						} else
							Toast.makeText(LHResetPasswordActivity.this,
									"两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

/*
 * Resets the password for the phone number passed in the launching intent's "phoneNum" extra. The
 * button handler validates the new password and only then calls submitReset, which posts the
 * phone, the Head.isOk() value and the password. A non-cancelable progress dialog covers the
 * request, and the numeric reply decides the message and whether the screen closes.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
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

/**
 * 
 * 重置密码
 * 
 */
public class ResetPasswordActivity extends BaseActivity {

    private ProgressDialog mDialog;

    private Button reset_pwd_btn;

    /**
     * Holds the validated password between the click handler and submitReset, which reads it when
     * building the request.
     */
    private String pw;

    private EditText reset_pwd_pw;

    private EditText reset_pwd_again;

    private TextView reset_pwd_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        reset_pwd_name = (TextView) this.findViewById(R.id.reset_pwd_name);
        reset_pwd_pw = (EditText) this.findViewById(R.id.reset_pwd_pw);
        reset_pwd_again = (EditText) this.findViewById(R.id.reset_pwd_again);
        reset_pwd_btn = (Button) this.findViewById(R.id.reset_pwd_btn);

        Bundle bundle = this.getIntent().getExtras();
        reset_pwd_name.setText(bundle.getString("phoneNum"));
        mDialog = new ProgressDialog(ResetPasswordActivity.this);
        // Non-cancelable so it stays up while the request runs; both result callbacks dismiss it.
        mDialog.setCancelable(false);
        reset_pwd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                pw = reset_pwd_pw.getEditableText().toString();
                String pw_again = reset_pwd_again.getEditableText().toString();

                // Checks run in order: empty input, then a length of 6–32 with spaces removed,
                // then equality with the confirmation. For example, "12 34 5" counts as 5 and
                // fails before the match check; the password is sent with its spaces.
                if (pw.equals("")) {
                    Toast.makeText(ResetPasswordActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (pw.replace(" ", "").length() > 32 || (pw.replace(" ", "").length() < 6)) {
                        Toast.makeText(ResetPasswordActivity.this, "密码必需为6~32位！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!pw_again.equals(pw)) {
                            Toast.makeText(ResetPasswordActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                        } else {
                            submitReset();
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交重置
     */
    private void submitReset() {
        String url = Api.API + "/api/AppUser/RePwd";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("Phone", reset_pwd_name.getText().toString().trim());
        params1.addBodyParameter("isok", Head.isOk());
        params1.addBodyParameter("Pwd", pw);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params1, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The message is set here, when the request starts, because it was not set when
                // the dialog was created.
                mDialog.setMessage("正在提交密码...");
                mDialog.show();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mDialog.dismiss();
                Toast.makeText(ResetPasswordActivity.this, "密码修改失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                mDialog.dismiss();
                System.out.println("arg0.result==" + arg0.result);
                // A non-numeric body stays -99. The reply -2 means the user does not exist, 1
                // means success and closes the screen, and any other value is reported as failure.
                int response = -99;
                try {
                    response = Integer.parseInt(arg0.result);
                } catch (Exception e) {
                }
                if (response == -2) {
                    Toast.makeText(ResetPasswordActivity.this, "用户不存在！", Toast.LENGTH_SHORT).show();
                } else {
                    if (response == 1) {
                        Toast.makeText(ResetPasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                        ResetPasswordActivity.this.finish();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, "密码修改失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}

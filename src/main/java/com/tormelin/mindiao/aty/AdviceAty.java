/*
 * Collects a feedback message and a phone number and posts them to the GuestBook endpoint.
 * onCreate loads the layout, prepares a progress dialog that cannot be cancelled and pre-fills the
 * phone field from the saved "login" preferences. A tap on the submit view runs onClick, which
 * checks the content and then the phone number before calling submit. submit sends a form POST
 * through xUtils HttpUtils. Its callback shows the dialog on start, dismisses it when the request
 * ends and reports the outcome with a toast.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 民意反馈 Activity
 *
 */
public class AdviceAty extends BaseActivity implements View.OnClickListener {

    private TextView advice_ok;
    private EditText advice_tel, advice_content;
    private String phone, content;
    private SharedPreferences preferences;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private "login" preferences file; its "name" value is copied into the phone field below,
        // or an empty string when nothing is stored.
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        setContentView(R.layout.advice);
        mDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays until a callback dismisses it; both
        // onFailure and onSuccess do so.
        mDialog.setCancelable(false);
        mDialog.setMessage("正在提交...");
        findID();
        advice_tel.setText(preferences.getString("name", ""));
        advice_ok.setOnClickListener(this);
    }

    private void findID() {
        advice_ok = (TextView) findViewById(R.id.advice_ok); // 确认提交按钮
        advice_tel = (EditText) findViewById(R.id.advice_tel); // 电话号码输入框
        advice_content = (EditText) findViewById(R.id.advice_content); // 民意内容输入框
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.advice_ok) { // 如果为提交按钮，获取相应的值
            phone = advice_tel.getEditableText().toString().trim();
            content = advice_content.getEditableText().toString().trim();
            // Content is checked first, so an empty message gets its toast even when the phone is
            // also invalid; because of trim(), text made only of whitespace counts as empty.
            if (content.equals("")) {
                Toast.makeText(this, "请填写反馈意见后在提交！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (!isMobileNO(phone)) {
                    Toast.makeText(this, "请填写正确手机号！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    submit(phone, content); // 提交操作
                }
            }
        }
    }

    /**
     * 提交民意反馈
     *
     * @param phoneNo
     * @param body
     */
    private void submit(String phoneNo, String body) {
        HttpUtils utils = new HttpUtils();
        String url = Api.API
                + "/api/GuestBook/AddGuestBook";
        RequestParams params = new RequestParams();
        params.addBodyParameter("Phone", phoneNo);
        params.addBodyParameter("Content", body);
        // Every request in these activities sends this "isok" value from Head alongside its own
        // fields.
        params.addBodyParameter("isok", Head.isOk());
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mDialog.show();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(AdviceAty.this, "意见反馈失败！", Toast.LENGTH_SHORT)
                        .show();
                mDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                mDialog.dismiss();
                // Any body other than exactly "-10" counts as success; on success only the content
                // is cleared, so the phone stays filled for another message.
                if (arg0.result.equals("-10")) {
                    Toast.makeText(AdviceAty.this, "意见反馈失败！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AdviceAty.this, "意见反馈成功！",
                            Toast.LENGTH_SHORT).show();
                    advice_content.setText("");
                }
            }
        });
    }

    /**
     * Matches exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. For example,
     * "13812345678" matches, while "12812345678" and "+8613812345678" do not. The pattern is
     * compiled again on every call.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}

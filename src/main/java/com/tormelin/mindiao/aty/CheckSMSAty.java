/*
 * Handles the screen where the user types the SMS code sent to a phone number passed in by the
 * starting intent, then either logs in or opens a password reset screen depending on the intent's
 * type. A one-second Handler tick counts the resend link down from 60 and enables it only at zero.
 * Tapping the link calls sendSMS, which stores the new code and its time in ConstantSMS and
 * restarts the countdown. Submitting compares the typed text with the code held by ConstantSMS.
 * For type 1 a match calls login, which saves the server's profile to the "login" preferences and
 * records the name in a three-slot history before closing this screen and SendSMSAty.aty.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.ConstantSMS;
import com.tormelin.mindiao.fp.aty.FuPinAty;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSMSAty extends BaseActivity implements View.OnClickListener{

	/**
	 * Seconds left on the resend countdown; countDown lowers it once per second and puts it back
	 * to 60 when it reaches zero.
	 */
	private int time=60;
	
	/**
	 * Remaining submit attempts; onClick lowers it on every submit, matched or not, and closes the
	 * screen once it drops below zero.
	 */
	private int num=3;
	
	private TextView tvIdentifyNotify;//标记校验条目的文本展示框
	private TextView tvUnreceiveIdentify;//收不到短信验证码
	private TextView tvPhone;//显示输入的手机号
	private Button btnSubmit;//提交手机验证码
	private EditText etIdentifyNum;//输入验证码
	private ImageView ivClear;//清除输入内容
	
	private String phone;
	
	/**
	 * The "login" preferences, where login writes the user's profile after a positive ID comes
	 * back.
	 */
	private SharedPreferences preferences;
	
	/**
	 * Read from the intent; when it equals "fp_id", a successful login also opens FuPinAty.
	 */
	private String t_id;
	private String type;//1登录2忘记密码
	/**
	 * Shown while sendSMS is waiting for the server.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * Shown while login is waiting for the server.
	 */
	private ProgressDialog mDialog1;
	
	
	private SharedPreferences preferencesphone;//存储手机号
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checksms);
		mDialog=new ProgressDialog(this);
		// Not cancelable, so it stays up until a request callback dismisses it.
		mDialog.setCancelable(false);
		mDialog.setMessage("正在发送短信...");
		
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		
		preferencesphone=getSharedPreferences("loginphone", MODE_PRIVATE);
		
		mDialog1=new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("正在验证信息...");
		
		finID();
		
		// The intent must carry extras with "phone" and "type"; t_id may be absent, and login
		// checks it for null.
		phone=getIntent().getExtras().getString("phone");
		type=getIntent().getExtras().getString("type");
		t_id=getIntent().getExtras().getString("t_id");
		
		String notifyStr = getString(R.string.smssdk_make_sure_mobile_detail);
		tvIdentifyNotify.setText(Html.fromHtml(notifyStr));
		
		// The "%s" in the resource is replaced by the seconds left, so the first text shows 60.
		String text = getString(R.string.smssdk_receive_msg).replace("%s", time+"");
		tvUnreceiveIdentify.setText(Html.fromHtml(text));
		tvPhone.setText(phone);
		
		// Started on entry, so the resend link stays disabled for the first 60 seconds.
		countDown();
		
		tvUnreceiveIdentify.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		ivClear.setOnClickListener(this);
	}
	
	private void finID(){
		tvIdentifyNotify=(TextView) findViewById(R.id.tv_identify_notify);
		tvUnreceiveIdentify=(TextView) findViewById(R.id.tv_unreceive_identify);
		tvPhone=(TextView) findViewById(R.id.tv_phone);
		btnSubmit=(Button) findViewById(R.id.btn_submit);
		etIdentifyNum=(EditText) findViewById(R.id.et_put_identify);
		ivClear=(ImageView) findViewById(R.id.iv_clear);
		
		etIdentifyNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Submit is enabled and the clear icon shown only while the field holds at least
				// one character; emptying it reverses both.
				if(s.length()>0){
					btnSubmit.setEnabled(true);
					ivClear.setVisibility(View.VISIBLE);
					btnSubmit.setBackgroundResource(R.drawable.smssdk_btn_enable);
				}else{
					btnSubmit.setEnabled(false);
					ivClear.setVisibility(View.GONE);
					btnSubmit.setBackgroundResource(R.drawable.smssdk_btn_disenable);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Each call makes a new Handler and posts a runnable one second later; each run lowers time
	 * and reposts itself. Example: after 59 ticks time is 1 and the link stays disabled; the next
	 * tick makes it 0, shows the unreceived text, enables the link and resets time to 60.
	 */
	private void countDown(){
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				time--;
				// Reposting happens before the zero check, so the removeCallbacks below is what
				// cancels that queued tick and stops the loop.
				handler.postDelayed(this, 1000);
				if(time == 0){
					String text = getString(R.string.smssdk_unreceive_identify_code).replace("%s", time+"");
					tvUnreceiveIdentify.setText(Html.fromHtml(text));
					tvUnreceiveIdentify.setEnabled(true);
					time = 60;
					handler.removeCallbacks(this);
				}else{
					String text = getString(R.string.smssdk_receive_msg).replace("%s", time+"");
					tvUnreceiveIdentify.setText(Html.fromHtml(text));
					tvUnreceiveIdentify.setEnabled(false);
				}
			}
		};
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_unreceive_identify){
			sendSMS();
		}
		if(id == R.id.btn_submit){
			// Example: three wrong entries report 2, 1 and 0 tries left; the fourth press makes
			// num -1 and finishes without checking the input.
			num--;
			if(num<0){
				finish();
			}else{
			//判断验证码是否一致
			if(!etIdentifyNum.getEditableText().toString().trim().equals(ConstantSMS.newIntent().getCode()+"")){
				Toast.makeText(this, "验证错误，您还可以验证"+num+"次！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "验证成功！", Toast.LENGTH_SHORT).show();
				// Type "1" logs in, "2" opens ResetPasswordActivity, "3" and "4" open
				// LHResetPasswordActivity and also pass the type; any other value only shows the
				// success toast and stays here.
				if(type.equals("1")){
					login();
				}
				else if(type.equals("2")){//2为忘记密码
					Bundle bundle=new Bundle();
					bundle.putString("phoneNum", phone);
					
					Intent intent=new Intent(this, ResetPasswordActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
					finish();
					// Also finishes the activity held in SendSMSAty's static aty field, so that
					// screen is closed too.
					SendSMSAty.aty.finish();
				}
				
				else if(type.equals("3")){
					Syste.out().println("type=CheckSMSAty=3="+type);
					Bundle bundle=new Bundle();
					bundle.putString("phoneNum", phone);
					bundle.putString("type", type);
					Intent intent=new Intent(this, LHResetPasswordActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
					finish();
					SendSMSAty.aty.finish();
				}
				else if(type.equals("4")){
					Syste.out().println("type=CheckSMSAty=4="+type);
					Bundle bundle=new Bundle();
					bundle.putString("phoneNum", phone);
					bundle.putString("type", type);
					Intent intent=new Intent(this, LHResetPasswordActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
					finish();
					SendSMSAty.aty.finish();
				}
				
				
			}
			}
		}
		if(id == R.id.iv_clear){
			etIdentifyNum.getText().clear();
		}
	}
	
	private void sendSMS(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		
		ConstantSMS sms=ConstantSMS.newIntent();
		sms.getCode();
		
		String url=Api.API+"/api/AppUser/SendMessage";
		
		//产生随机的三位数作为号码前缀
		int phone_head=(int) (Math.random()*900)+100;
		
		// Math.random()*900 gives 0 up to under 900; the cast and +100 give 100 to 999, and that
		// number is put in front of the phone, e.g. 523 followed by the number.
		params.addBodyParameter("Mobile", phone_head+phone);
		params.addBodyParameter("isok", Head.isOk());
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				Toast.makeText(CheckSMSAty.this, "短信发送失败！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				
				String str=arg0.result;
				System.out.println("str=sms=="+str);
				// The body arrives as a quoted, escaped JSON string; dropping the first and last
				// characters and every backslash turns "{\"status\":\"1\"}" into {"status":"1"}
				// before parsing.
				str=str.substring(1, str.length()-1);
				System.out.println("str=sms=="+str);
				str=str.replace("\\", "");
				System.out.println("str=sms=="+str);
				
				try {
					JSONObject obj=new JSONObject(str);
					String status=obj.optString("status", "");
					String msg=obj.optString("msg", "");
					
					//返回短信的验证码
					long code=obj.optLong("code", 0);
					
					
					
					// Only status "1" counts as sent; any other value just shows the server's msg.
					if(status.equals("1")){
						
						Toast.makeText(CheckSMSAty.this, msg, Toast.LENGTH_SHORT).show();
						
						//保存短信验证码，时间
						
						ConstantSMS sms=ConstantSMS.newIntent();
						
						Date dt=new Date();
						// This local time shadows the countdown field and holds epoch milliseconds
						// saved with the code; the countdown field is not changed here.
						Long time=dt.getTime(); 
						sms.setTime(time);
						sms.setCode(code);
						
						//再调用一下这个方法，重新开始倒计时
						countDown();
					}
					else{
						Toast.makeText(CheckSMSAty.this, msg, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					// A parse failure only prints the trace; no toast appears and the countdown is
					// not restarted.
					e.printStackTrace();
				}
			}
		});
	}
	
	private void login() {
		String url=Api.API+"/api/AppUser/Login";
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params1=new RequestParams();
		
		// Only the phone is sent as UserName; the SMS code is not part of the request.
		params1.addBodyParameter("UserName",phone);
		params1.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params1, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				mDialog1.show();
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog1.dismiss();
				
				System.out.println("arg1===="+arg1);
				Toast.makeText(CheckSMSAty.this, "验证信息出错，请重试！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog1.dismiss();
				
				System.out.println("arg0===="+arg0.result);
				
				try {
					// Expects a top-level Nodes object whose children each hold a RealValue;
					// getJSONObject throws on any missing key, which lands in the outer catch and
					// shows the error toast.
					JSONObject obj = new JSONObject(arg0.result);
					JSONObject obj1 = obj.getJSONObject("Nodes");
					JSONObject jsonID = obj1.getJSONObject("ID");
					String ID=jsonID.optString("RealValue", "");
					//将-99作为参数初始值，出现在ID由于某些原因无法得到时
					int id=-99;
					try {
						// A non-numeric or empty ID leaves id at -99.
						id=Integer.parseInt(ID);
					} catch (Exception e) {
					}
					
					// -10, -1, -2 and every other id of zero or below, including -99, end in the
					// same error toast; only a positive id logs in.
					if(id==-10){
						Toast.makeText(CheckSMSAty.this, "验证信息出错，请重试！", Toast.LENGTH_SHORT).show();
					}
					else if (id==-1) {
						Toast.makeText(CheckSMSAty.this, "验证信息出错，请重试！", Toast.LENGTH_SHORT).show();
					}
					else if (id==-2) {
						Toast.makeText(CheckSMSAty.this, "验证信息出错，请重试！", Toast.LENGTH_SHORT).show();
					}
					else{
					if(id>0){
						Toast.makeText(CheckSMSAty.this, "信息验证成功！", Toast.LENGTH_SHORT).show();
						
						JSONObject UserName = obj1.getJSONObject("UserName");
						String UserName_str=UserName.optString("RealValue", "");
						JSONObject Sex = obj1.getJSONObject("Sex");
						String Sex_str=Sex.optString("RealValue", "");
						JSONObject Code = obj1.getJSONObject("Code");
						String code_str=Code.optString("RealValue", "");
						
						JSONObject Birth = obj1.getJSONObject("Birth");
						String Birth_str=Birth.optString("RealValue", "");
						JSONObject Education = obj1.getJSONObject("Education");
						String Education_str=Education.optString("RealValue", "");
						JSONObject Job = obj1.getJSONObject("Job");
						String Job_str=Job.optString("RealValue", "");
						JSONObject CitysCode = obj1.getJSONObject("CitysCode");
						String CitysCode_str=CitysCode.optString("RealValue", "");
						JSONObject Addr = obj1.getJSONObject("Addr");
						String Addr_str=Addr.optString("RealValue", "");
						
						JSONObject type = obj1.getJSONObject("type");
						String type_str=type.optString("RealValue", "");
						
						JSONObject IsSafe = obj1.getJSONObject("IsSafe");
						String IsSafe_str=IsSafe.optString("RealValue", "");
						
						JSONObject IsQw = obj1.getJSONObject("IsQw");
						String IsQw_str=IsQw.optString("RealValue", "");
						
						SharedPreferences.Editor editor=preferences.edit();
						editor.putString("name", UserName_str);
						editor.putString("id", id+"");
						
						editor.putString("sex", Sex_str);
						editor.putString("code", code_str);
						
						editor.putString("birth", Birth_str);
						editor.putString("education", Education_str);
						editor.putString("job", Job_str);
						editor.putString("citysCode", CitysCode_str);
						editor.putString("addr", Addr_str);
						// The password is stored as empty, since this login uses only the phone.
						editor.putString("pw","");
						editor.putString("type", type_str);
						editor.putString("IsSafe", IsSafe_str);
						editor.putString("IsQw", IsQw_str);
						
						// commit writes synchronously, so the profile is saved before the history
						// update and the screens close.
						editor.commit();
						
						//存储已登录者手机号
						SharedPreferences.Editor editorphone=preferencesphone.edit();
						
						// all counts the distinct names recorded; phone0 to phone2 are three slots
						// that read as empty when unused.
						int all=preferencesphone.getInt("all", 0);
						String phone0=preferencesphone.getString("phone0", "");
						String phone1=preferencesphone.getString("phone1", "");
						String phone2=preferencesphone.getString("phone2", "");
						
						ArrayList<String> list=new ArrayList<String>();
						list.add(phone0);
						list.add(phone1);
						list.add(phone2);
						
						boolean hasname=false;
						// hasname turns true when any slot matches the trimmed name.
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).trim().equals(UserName_str.trim())){
								hasname=true;
							}
						}
						if(!hasname){
							all++;
						}
						
						editorphone.putInt("all", all);
						// Runs only for a new name and writes it to the first empty slot. Example:
						// slots "A", "", "" and new name B give all 1 to 2 and phone1 = B; with
						// all three slots full, all still rises but no slot changes.
						for (int i = 0; !hasname && i < list.size(); i++) {
							if(list.get(i).trim().equals("")){
								editorphone.putString("phone"+i, UserName_str.trim());
								break;
							}
						}
						editorphone.commit();
						
						if (t_id!=null&&t_id.equals("fp_id")) {
							Intent intent=new Intent(CheckSMSAty.this, FuPinAty.class);
							startActivity(intent);
						}
						
						// Closes this screen and SendSMSAty.aty, even when FuPinAty was just
						// started.
						CheckSMSAty.this.finish();
						SendSMSAty.aty.finish();
					}
					else{
						Toast.makeText(CheckSMSAty.this, "验证信息出错，请重试！", Toast.LENGTH_SHORT).show();
					}
					}
				} catch (Exception e) {
					// Catches any exception, not only JSON errors, so a missing field or null ends
					// in the error toast instead of a crash.
					Toast.makeText(CheckSMSAty.this, "验证信息出错，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}

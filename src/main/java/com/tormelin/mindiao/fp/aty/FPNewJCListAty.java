/*
 * Home screen with three entries, two of them gated by permission flags "Qt" and "Rh" that are
 * cached in the "loginfp" preferences. A click opens the target screen at once when its cached
 * flag is "1". Otherwise login posts the stored user name to the login endpoint, saves the
 * returned profile and flags, updates the in-memory copies, and then opens the screen or shows a
 * no-permission toast. The third entry opens MyFaBuAty with no check.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扶贫首页
 */
public class FPNewJCListAty extends BaseActivity {
	
	/**
	 * Non-cancelable dialog that blocks the screen during the login request; both the failure and
	 * success callbacks dismiss it.
	 */
	private ProgressDialog mDialoglogin;
	
	/**
	 * preferences is the "login" store that supplies the user name; preferences_fp is the
	 * "loginfp" store that login fills with the server's answer.
	 */
	private SharedPreferences preferences,preferences_fp;
	
	private View fp_new_up,fp_new_rh,fp_new_zf;
	
	/**
	 * User name from the "login" store, empty when absent; it is sent as UserName and saved back
	 * as "phone".
	 */
	private String name_phone;
	
	/**
	 * Cached "Qt" flag for the first entry; only the exact value "1" skips the server check.
	 */
	private String Qtstr;

	/**
	 * Cached "Rh" flag for the second entry, with the same "1" rule as Qtstr.
	 */
	private String Rhstr;
	
	/**
	 * The second entry proceeds only while this is true; onCreate sets it before the listeners are
	 * attached.
	 */
	private boolean isopenruhu=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fp_new_jclistaty);
		fp_new_up=findViewById(R.id.fp_new_up);
		fp_new_rh=findViewById(R.id.fp_new_rh);
		fp_new_zf=findViewById(R.id.fp_new_zf);
		isopenruhu=true;
		mDialoglogin=new ProgressDialog(this);
		mDialoglogin.setCancelable(false);
		mDialoglogin.setMessage("正在验证个人身份...");
		preferences_fp=getSharedPreferences("loginfp", Context.MODE_PRIVATE);
		preferences=getSharedPreferences("login",Context.MODE_PRIVATE);
		name_phone=preferences.getString("name","");
		// The empty default means that on a first run neither flag equals "1", so each gated click
		// goes through login.
		Qtstr=preferences_fp.getString("Qt", "");
		Rhstr=preferences_fp.getString("Rh", "");
		fp_new_up.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// For example, Qtstr of "" or "0" calls login(1), which re-checks with the server
				// before opening FPBiaoListAty.
				if(Qtstr.equals("1")){
					Intent intent=new Intent(FPNewJCListAty.this,FPBiaoListAty.class);
					startActivity(intent);
				}else{
					login(1);
				}
			}
		});
		fp_new_rh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!isopenruhu){
					toastString("待乡镇信息核实确认后开放！");
					return;
				}
				if(Rhstr.equals("1")){
					Intent intent=new Intent(FPNewJCListAty.this,FPNewRuHuAty.class);
					startActivity(intent);
				}else{
					login(2);
				}
			}
		});
		fp_new_zf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(FPNewJCListAty.this,MyFaBuAty.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * type records which entry started the request: 1 is the Qt-gated list and 2 is the Rh-gated
	 * screen. It picks which returned flag decides navigation.
	 */
	private void login(final int type){
		HttpUtils http = new HttpUtils();
		String url=com.tormelin.mindiao.fp.api.Api.M_LOGIN;
		System.out.println("url==" + url);
		System.out.println("name_phone==" + name_phone);
		RequestParams params = new RequestParams();
		
		mDialoglogin.show();
		params.addBodyParameter("UserName", name_phone);
		params.addBodyParameter("isok", Head.isOk());
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialoglogin.dismiss();
				Toast.makeText(FPNewJCListAty.this, "信息验证失败！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialoglogin.dismiss();
				try {
					JSONObject object = new JSONObject(arg0.result);
					// getString throws when "Status" is missing, so such a reply lands in the
					// catch and shows the error toast.
					String Status = object.getString("Status");
					System.out.println("arg0.result==" + arg0.result);
					if (Status.equals("1")) {
						// optString turns missing fields into "", which is stored as is and later
						// counts as no permission.
						String Type = object.optString("Type", "");
						String Userid = object.optString("Userid", "");
						String Addr = object.optString("Addr", "");
						String isFz = object.optString("isFz", "");
						String Rh = object.optString("Rh", "");
						String Qt = object.optString("Qt", "");
						String DepartmentID = object.optString("DepartmentID", "");
						SharedPreferences.Editor editor = preferences_fp.edit();
						editor.putString("id", Userid);
						editor.putString("Addr", Addr);
						editor.putString("phone", name_phone);
						editor.putString("type", Type);
						editor.putString("isFz", isFz);
						editor.putString("Rh", Rh);
						editor.putString("Qt", Qt);
						editor.putString("DepartmentID", DepartmentID);
						// commit writes synchronously, so the flags are on disk before any screen
						// opens.
						editor.commit();
						// Refreshing the fields lets later clicks skip the request once the server
						// has granted access.
						Rhstr=Rh;
						Qtstr=Qt;
						// The shared ConstantSMS object from newIntent receives the phone, type
						// and user id for other screens to read.
						ConstantSMS sms=ConstantSMS.newIntent();
						sms.setPhone(name_phone);
						sms.setType(Type);
						sms.setUserID(Userid);
						// For example, type 2 with Rh "0" shows the no-permission toast and opens
						// nothing.
						if(type==2){
						if(Rh.equals("1")){
							Intent intent=new Intent(FPNewJCListAty.this,FPNewRuHuAty.class);
							startActivity(intent);
						}else{
							toastString("您还未获得该模块权限！");
						}
						}
						if(type==1){
							if(Qt.equals("1")){
								Intent intent=new Intent(FPNewJCListAty.this,FPBiaoListAty.class);
								startActivity(intent);
							}else{
								toastString("您还未获得该模块权限！");
							}
						}
					} else {
						String Msg = object.optString("Msg", "");
						Toast.makeText(FPNewJCListAty.this, "对不起，您没有进入该模块的权限！",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON, or has no Status, ends here with the dialog
					// already dismissed.
					Toast.makeText(FPNewJCListAty.this, "信息验证出错！",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}

}

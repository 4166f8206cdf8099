/*
 * Presents a menu screen whose entries open other screens, gating some of them on a stored login
 * id and a server-side password check. onClick routes each tapped view: some entries open
 * directly, some call toLogin when the "login" preferences hold no id, and password-gated entries
 * show a dialog whose input is posted through httpPw or httpGQPw. A "1" reply sets a preference
 * flag to "1": IsQw lets later taps skip the dialog, and IsSafe picks which path the next prompt
 * takes. The shared dialog field holds the last dialog shown so the async callbacks can close it.
 */
package com.tormelin.mindiao.aty;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.tormelin.mindiao.MyService.WebsocketService;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiao.view.CustomDialog.Builder;
import com.tormelin.mindiaohuaxi.R;

public class SideStatisticsAty extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Most recent dialog built by any of the show*Dialog methods; each one overwrites it, and the
	 * network callbacks dismiss whatever it points to when a reply arrives.
	 */
	Dialog dialog;
	private View view, view1, view4,zhibo;
	/**
	 * Cached from the "login" preferences; name is posted as UserName or Phone and myid as UserID,
	 * so both must be current before a request is sent.
	 */
	private String name, myid;
	private SharedPreferences preferences;
	private View jindu;

	/**
	 * Re-reads name and id whenever the screen returns, so values saved by the login screen while
	 * this one was paused are used by the next request.
	 */
	protected void onResume() {
		name = preferences.getString("name", "");
		myid = preferences.getString("id", "");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.side_statistics);
		// Must be assigned before onResume runs, since onResume and every click path read this
		// field.
		preferences = getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		name = preferences.getString("name", "");
		myid = preferences.getString("id", "");
		view = findViewById(R.id.keshihua);
		view1 = findViewById(R.id.lianghui);
		jindu = findViewById(R.id.jindu);
		view4 = findViewById(R.id.new4);
		zhibo=findViewById(R.id.zhibo);
		view.setOnClickListener(this);
		view1.setOnClickListener(this);
		view4.setOnClickListener(this);
		jindu.setOnClickListener(this);
		zhibo.setOnClickListener(this);
	}

	

	/**
	 * Separate if checks rather than else-if, but each view has its own id, so a tap runs only the
	 * branch for that view.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if(id== R.id.zhibo){
			Intent intent=new Intent(this,ZhiboListAty.class);
			startActivity(intent);
		}
		// With IsQw missing it defaults to "0", so the dialog is shown; once httpGQPw gets a "1"
		// reply it stores "1", and later taps open the screen directly.
		if (id == R.id.new4) {
			if (isLogin()) {
				String IsQw = preferences.getString("IsQw", "0");
				Syste.out().println("IsQw===" + IsQw);
				if (!IsQw.equals("1")) {
					String url = Api.API + "/api/AppUser/qingweiLogin";
					Intent intentPw = new Intent(SideStatisticsAty.this,
							GongQingQuestionAty.class);
					// Refreshed here because httpGQPw posts myid as UserID.
					myid = preferences.getString("id", "");

					showGQPWDialog(url, intentPw);
				} else {
					Intent intent = new Intent(SideStatisticsAty.this,
							GongQingQuestionAty.class);
					startActivity(intent);
				}
			} else {
				toLogin(true);
			}
		}
		if(id== R.id.jindu){
			Intent intent=new Intent(SideStatisticsAty.this, JinDuAty.class);
			startActivity(intent);
		}

		// Uses the same empty-id test as isLogin, but with a fresh preferences lookup that leaves
		// the field untouched.
		if (id == R.id.keshihua) {
			if (getSharedPreferences("login",
					Activity.MODE_PRIVATE).getString("id", "").equals("")) {
				toLogin(true);
			} else {
				Intent intent = new Intent(SideStatisticsAty.this,
						KeShiHuaMainListAty.class);
				startActivity(intent);
			}
		}

		if (id == R.id.lianghui) {
			preferences = getSharedPreferences("login",
					Activity.MODE_PRIVATE);
			Syste.out().println("id===="+ preferences.getString("id", ""));
			if (preferences.getString("id", "").equals("")) {
				toLogin(true);
			} else {
				// Refreshed before any request that may follow from the password dialog.
				myid = preferences.getString("id", "");
				String isSafe = preferences.getString("IsSafe", "0");
				Syste.out().println("IsSafe===" + isSafe);
				String url = Api.API + "/api/AppUser/SafeLogin";
				Intent intent = new Intent(SideStatisticsAty.this,
						LiangHuiListAty.class);
				// IsSafe "0" means dialogType 2 (verify, then offer a password change); any other
				// value means dialogType 1 (verify, then open the list and start
				// WebsocketService).
				if (isSafe.equals("0"))
					showPWDialog(2, url, "IsSafe", intent, true);
				else
					showPWDialog(1, url, "IsSafe", intent, true);
			}
		}
	}
	
	
	/**
	 * The toast is optional, and the login screen is pushed on top, so this screen stays on the
	 * back stack with an int extra id of 1.
	 */
	private void toLogin(boolean isshow) {
		
		if(isshow)
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
		Intent loginIntent = new Intent(SideStatisticsAty.this, LoginAty.class);
		loginIntent.putExtra("id", 1);
		startActivity(loginIntent);
	}

	/**
	 * Reassigns the preferences field as a side effect; any non-empty stored id counts as logged
	 * in.
	 */
	private boolean isLogin(){
		preferences = getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		return !preferences.getString("id", "").equals("");
	}
	/**
	 * Shows the progress dialog in onStart and dismisses it in both outcome callbacks. On a
	 * network failure only the progress dialog closes, so the password dialog stays open for
	 * another try. On a "1" reply it stores "1" under sharename, then continues by dialogType: 2
	 * opens showPWDialogAgain, and 1 starts intent and WebsocketService only when servic is true.
	 */
	private void httpPw(String pw, final int dialogType, String url,
			final String sharename, final Intent intent, final boolean servic) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在验证密码...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends the cached name, which is the value from the last onCreate, onResume or lianghui
		// refresh.
		params.addBodyParameter("UserName", name);
		Syste.out().println("name==" + name);

		params.addBodyParameter("Pwd", pw);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Syste.out()
								.println("onFailure=====" + arg1);
						progressDialog.dismiss();
					}

					@Override
					public void onStart() {
						progressDialog.show();
						super.onStart();
					}

					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.dismiss();
						Syste.out().println(
								"onSuccess=====" + response.result);
						if (response.result.equals("1")) {
							toastString("密码验证成功！");
							Editor editor = preferences.edit();
							editor.putString(sharename, "1");
							editor.commit();
							// Closed before showPWDialogAgain reassigns the dialog field;
							// otherwise this dialog would stay on screen with no reference left to
							// close it.
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							if (dialogType == 2)
								showPWDialogAgain();
							if (dialogType == 1) {
								if (servic) {
									startActivity(intent);
									Intent remindService = new Intent(
											SideStatisticsAty.this,
											WebsocketService.class);
									startService(remindService);
								}
							}

						} else if (response.result.equals("-1"))
							toastString("用户不存在！");
						else if (response.result.equals("-2"))
							toastString("密码错误！");
						else if (response.result.equals("-3"))
							toastString("密码不存在！");
						else if (response.result.equals("-4"))
							toastString("密码已别使用！");
						else
							toastString("密码验证失败！");
					}
				});
	}

	/**
	 * Posts the cached name under Phone with the new password. Only a "1" reply navigates,
	 * starting the same list screen and service as the decline path of showPWDialogAgain and
	 * closing the dialog. Known negative codes toast, and an unlisted reply shows nothing, leaving
	 * the change dialog open.
	 */
	private void httpPwAgain(String pw) {
		final ProgressDialog progressDialog = new ProgressDialog(
				SideStatisticsAty.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在修改密码...");
		String url = Api.API + "/api/AppUser/ReSafePwd";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("Phone", name);
		Syste.out().println("url==" + url);
		Syste.out().println("name==" + name);

		params.addBodyParameter("Pwd", pw);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Syste.out()
								.println("onFailure=====" + arg1);
						progressDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						progressDialog.show();
					}

					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.dismiss();
						Syste.out().println(
								"onSuccess=====" + response.result);
						if (response.result.equals("1")) {
							toastString("密码修改成功！");
							Intent loginIntent = new Intent(
									SideStatisticsAty.this,
									com.tormelin.mindiao.aty.LiangHuiListAty.class);
							startActivity(loginIntent);
							Intent remindService = new Intent(
									SideStatisticsAty.this,
									WebsocketService.class);
							startService(remindService);
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
						if (response.result.equals("-1"))
							toastString("用户不存在！");
						if (response.result.equals("-2"))
							toastString("密码错误！");
						if (response.result.equals("-3"))
							toastString("密码不存在！");
						if (response.result.equals("-4"))
							toastString("密码已别使用！");
					}
				});
	}

	/**
	 * IsSafe is read again here so the forget link shows only when it is "1"; the link opens
	 * SendSMSAty with type "3". An empty input toasts instead of posting, while whitespace-only
	 * input is sent as typed.
	 */
	private void showPWDialog(final int dialogType, final String url,
			final String sharename, final Intent intent, final boolean servic) {
		Builder builder = new CustomDialog.Builder(this);
		final String isSafe = preferences.getString("IsSafe", "0");
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pw_dialog, null);
		final EditText pwEdit = (EditText) contentView
				.findViewById(R.id.pw_dialog_edt);
		final TextView forgetText = (TextView) contentView
				.findViewById(R.id.pw_dialog_forget);

		if (isSafe.equals("1"))
			forgetText.setVisibility(View.VISIBLE);
		else
			forgetText.setVisibility(View.GONE);

		builder.setContentView(contentView);
		builder.setTitle("请输入密码");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String newpw = pwEdit.getEditableText().toString();
				if (newpw.equals("")) {
					toastString("请先输入密码");
				} else {
					httpPw(newpw, dialogType, url, sharename, intent, servic);
				}
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		forgetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isSafe.equals("1")) {
					Intent intent = new Intent(SideStatisticsAty.this,
							com.tormelin.mindiao.aty.SendSMSAty.class);
					intent.putExtra("type", "3");
					startActivity(intent);
				} else {
					toastString("您并非本模块人员！");
				}
			}
		});

		// Not cancelable, so the back key cannot close it; it closes through its buttons or when a
		// success callback dismisses the dialog field.
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Reached only after a successful first verification while IsSafe was "0". Declining still
	 * opens the list and starts WebsocketService, so the password change is optional.
	 */
	private void showPWDialogAgain() {
		Builder builder = new CustomDialog.Builder(this);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pw_again_dialog, null);
		final EditText pwEdit = (EditText) contentView
				.findViewById(R.id.pw_dialog_edt);

		builder.setContentView(contentView);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认修改",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newpw = pwEdit.getEditableText().toString();
						if (newpw.trim().equals("")) {
							toastString("请先输入密码");
						} else {
							// Length is counted with spaces removed: "ab cd ef" becomes "abcdef",
							// six characters, so it passes, but the posted password keeps its
							// spaces.
							if (newpw.replace(" ", "").length() > 32
									|| newpw.replace(" ", "").length() < 6) {
								toastString("密码必需为6~32位！");
							} else {
								httpPwAgain(newpw);
							}
						}
					}
				});
		builder.setNegativeButton("不修改",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(SideStatisticsAty.this,
								LiangHuiListAty.class);
						startActivity(intent);
						Intent remindService = new Intent(
								SideStatisticsAty.this, WebsocketService.class);
						startService(remindService);
					}
				});
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * The second field is read as a name and posted as Code; only the password field is checked
	 * for empty.
	 */
	private void showGQPWDialog(String url, final Intent intent) {
		Builder builder = new CustomDialog.Builder(this);
		preferences.getString("IsSafe", "0");
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.gq_pw_dialog, null);
		final EditText pwEdit = (EditText) contentView
				.findViewById(R.id.pw_dialog_edt);
		final EditText nameEdit = (EditText) contentView
				.findViewById(R.id.pw);

		builder.setContentView(contentView);
		builder.setTitle("请输入密码");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String newpw = pwEdit.getEditableText().toString();
				String name = nameEdit.getEditableText().toString();
				if (newpw.equals("")) {
					toastString("请先输入密码");
				} else {
					httpGQPw(name, newpw, url, intent);
				}
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * On "1" it starts intent, then stores IsQw as "1" and closes the dialog; that flag lets the
	 * new4 branch skip this check next time.
	 */
	private void httpGQPw(String name, String pw, String url,
			final Intent intent) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在验证密码...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", myid);
		Syste.out().println("url==" + url);
		// this.name is the cached user name; inside this method the bare name is the parameter
		// holding the typed Code.
		Syste.out().println("name==" + this.name);

		params.addBodyParameter("Pwd", pw);

		params.addBodyParameter("Code", name);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Syste.out()
								.println("onFailure=====" + arg1);
						progressDialog.dismiss();
					}

					@Override
					public void onStart() {
						progressDialog.show();
						super.onStart();
					}

					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.dismiss();
						Syste.out().println(
								"onSuccess===httpGQPw==" + response.result);
						if (response.result.equals("1")) {
							toastString("密码验证成功！");

							startActivity(intent);
							Editor editor = preferences.edit();
							editor.putString("IsQw", "1");
							editor.commit();
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						} else if (response.result.equals("-1"))
							toastString("用户不存在！");
						else if (response.result.equals("-2"))
							toastString("密码错误！");
						else if (response.result.equals("-3"))
							toastString("密码不存在！");
						else if (response.result.equals("-4"))
							toastString("密码已别使用！");
						else
							toastString("密码验证失败！");
					}
				});
	}
}

/*
 * Loads a list of candidates from a vote-list endpoint, then lets the user either pick candidates
 * (role type "1") or give each one five scores (role type "2"), and submits the result. onCreate
 * reads the role type, parent id and title from the intent and calls getData. getData parses the
 * "rows" array into DaJTBean objects in the shared arrayList and attaches an adapter chosen by
 * type. The submit button's onClick checks that list, then showOpenDialog asks for confirmation
 * and dispatches to setPL or setDaFen, which build their payload from the same arrayList. All
 * three requests share mDialog and the user id stored under "id" in the "login" preferences.
 */
package com.tormelin.mindiao.news.aty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.news.adapters.DJTDFPAdp;
import com.tormelin.mindiao.news.adapters.DJTTouPAdp;
import com.tormelin.mindiao.news.bean.DaJTBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaJiangTangAty extends BaseActivity implements View.OnClickListener {
	private ListView djt_main_list;
	private TextView submit,title;
	/**
	 * type is sent as RoleID and switches between voting mode "1" and scoring mode "2". id is sent
	 * as the parent id with every request and prefixes the locally saved score keys.
	 */
	private String type,id;
	/**
	 * Holds one bean per row returned by getData. onClick, setPL and setDaFen all read it, so its
	 * contents decide what is validated and submitted. Nothing in this class clears it; getData
	 * only appends.
	 */
	private ArrayList<DaJTBean> arrayList=new ArrayList<DaJTBean>();
	private ProgressDialog mDialog;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djt_main);
		djt_main_list=(ListView)findViewById(R.id.djt_main_list);
		submit=(TextView)findViewById(R.id.submit);
		title=(TextView)findViewById(R.id.title);
		// Both extras are read once here and reused by every later request and by the mode checks.
		type=getIntent().getExtras().getString("type");
		id=getIntent().getExtras().getString("id");
		String title_str=getIntent().getStringExtra("name");
		title.setText(title_str);
		// Being non-cancelable, the progress dialog stays up until a request callback dismisses
		// it.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		// load_type 1 shows the progress dialog while loading; any other value loads without it.
		getData(1);
		submit.setOnClickListener(this);
	}
	private void getData(final int load_type) {
		String url = Api.API+"/api/Vote/VoteList";
		String UserID=getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", "");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("parentID",id);
		params.addBodyParameter("RoleID",type);
		params.addBodyParameter("UserID",UserID);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				// The dismiss calls in onFailure and onSuccess carry the same load_type guard, so
				// show and dismiss stay paired.
				if(load_type==1){
					mDialog.setMessage("数据加载中...");
					mDialog.show();
				}
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(load_type==1){
					mDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(load_type==1){
					mDialog.dismiss();
				}
				System.out.println("arg0==="+arg0.result);
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					jsonObject.optString("IsVote", "0");
					JSONArray jsonArray=jsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						DaJTBean daJTBean=new DaJTBean();
						JSONObject json=jsonArray.getJSONObject(i);
						String SystemName=json.optString("SystemName", "");
						String ID=json.optString("ID", "");
						String Work=json.optString("Work", "");
						String RelativePath=json.optString("RelativePath", "");
						daJTBean.setID(ID);
						daJTBean.setWork(Work);
						daJTBean.setRelativePath(RelativePath);
						daJTBean.setSystemName(SystemName);
						// In voting mode the server's VoteIs flag (default "0") becomes the bean's
						// isVote, which onClick and setPL later test for "1".
						if(type.equals("1")){
							String VoteIs=json.optString("VoteIs", "0");
							daJTBean.setIsVote(VoteIs);
						}
						if(type.equals("2")){
							// Scoring mode first restores scores saved locally under the key
							// "<id>-<ID>" as dash-separated values. For example, "8-7-9" sets
							// score1 to score3 and leaves score4 and score5 unset.
							SharedPreferences shareShow=getSharedPreferences("dajiangtang", Context.MODE_PRIVATE);
							String s_id=id+"-"+ID;
							String Score_c=shareShow.getString(s_id, "");
							if(!Score_c.equals("")){
								String []strs_c=Score_c.split("-");
								if(strs_c.length>0){
									daJTBean.setScore1(strs_c[0]);
								}
								if(strs_c.length>1){
									daJTBean.setScore2(strs_c[1]);
								}
								if(strs_c.length>2){
									daJTBean.setScore3(strs_c[2]);
								}
								if(strs_c.length>3){
									daJTBean.setScore4(strs_c[3]);
								}
								if(strs_c.length>4){
									daJTBean.setScore5(strs_c[4]);
								}
							}
							// The server's Score string then overrides the local values slot by
							// slot, but only with non-empty parts. For example, "9--6" splits into
							// "9", "" and "6", so score1 becomes 9, score3 becomes 6, and score2
							// keeps its local value. An empty Score splits to [""] and changes
							// nothing.
							String Score=json.optString("Score", "");
							daJTBean.setScore(Score);
							String []strs=Score.split("-");
							if(strs.length>0){
								if(!strs[0].equals("")){
									daJTBean.setScore1(strs[0]);
								}
							}
							if(strs.length>1){
								if(!strs[1].equals("")){
									daJTBean.setScore2(strs[1]);
								}
							}
							if(strs.length>2){
								if(!strs[2].equals("")){
									daJTBean.setScore3(strs[2]);
								}
							}
							if(strs.length>3){
								if(!strs[3].equals("")){
									daJTBean.setScore4(strs[3]);
								}
							}
							if(strs.length>4){
								if(!strs[4].equals("")){
									daJTBean.setScore5(strs[4]);
								}
							}
						}
						arrayList.add(daJTBean);
					}
					// Rows are parsed for any type, but only types "1" and "2" get an adapter.
					if(type.equals("1")){
						DJTTouPAdp adp=new DJTTouPAdp(arrayList, DaJiangTangAty.this);
						djt_main_list.setAdapter(adp);
					}
					if(type.equals("2")){
						DJTDFPAdp adp=new DJTDFPAdp(arrayList, DaJiangTangAty.this,id);
						djt_main_list.setAdapter(adp);
					}
				} catch (JSONException e) {
					// A parse error keeps the rows added so far in arrayList but attaches no
					// adapter.
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// In scoring mode, a single empty score on any bean blocks submission. An empty list
			// passes this check and goes straight to the confirmation dialog.
			if(type.equals("2")){
				boolean hasno=false;
				for (int i = 0; i < arrayList.size(); i++) {
					if(arrayList.get(i).getScore1().equals("")){
						hasno=true;
					}
					if(arrayList.get(i).getScore2().equals("")){
						hasno=true;
					}
					if(arrayList.get(i).getScore3().equals("")){
						hasno=true;
					}
					if(arrayList.get(i).getScore4().equals("")){
						hasno=true;
					}
					if(arrayList.get(i).getScore5().equals("")){
						hasno=true;
					}
				}
				if(hasno){
					toastString("请为所有选手打完分后再提交！");
				}else{
					showOpenDialog("您是否确认提交，提交后将不能修改！","2");
				}
			}
			if(type.equals("1")){
				// Voting mode needs at least one bean whose isVote is "1".
				boolean hassel=false;
				for (int i = 0; i < arrayList.size(); i++) {
					if(arrayList.get(i).getIsVote().equals("1")){
						hassel=true;
					}
				}
				if(!hassel){
					toastString("请选择投票选手后再提交！");
				}else{
					showOpenDialog("您是否确认提交，提交后将不能修改！","1");
				}
			}
			break;
		default:
			break;
		}
	}
	//投票
	private void setPL() {
		// Joins the selected bean IDs with "-". For example, selected IDs 12 and 15 give "12-15".
		boolean hassel=false;
		String Vote="";
		for (int i = 0; i < arrayList.size(); i++) {
			if(arrayList.get(i).getIsVote().equals("1")){
				hassel=true;
				if(Vote.equals("")){
					Vote=arrayList.get(i).getID();
				}else{
					Vote=Vote+"-"+arrayList.get(i).getID();
				}
			}
		}
		// This repeats onClick's check, so a selection with no votes never sends a request.
		if(hassel){
			System.out.println("Vote==" + Vote);
			String url = Api.API+"/api/Vote/AddVote";
			String UserID=getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", "");
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams(); 
			params.addBodyParameter("isok", Head.isOk());
			params.addBodyParameter("ParentID",id);
			params.addBodyParameter("VoteID",Vote); 
			params.addBodyParameter("UserID",UserID); 
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
				@Override
				public void onStart() {
					mDialog.setMessage("提交中...");
					mDialog.show();
					super.onStart();
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					mDialog.dismiss();
					System.out.println("arg1===" + arg1);
					toastString("提交失败！");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					mDialog.dismiss();
					System.out.println("arg0===" + arg0.result);
					try {
						JSONObject jsonObject=new JSONObject(arg0.result);
						String Status=jsonObject.optString("Status", "");
						String Msg=jsonObject.optString("Msg", "");
						// Both statuses show the server's Msg, so only a JSON parse error produces
						// the local failure text.
						if(Status.equals("1")){
							toastString(Msg);
						}else{
							toastString(Msg);
						}
					} catch (JSONException e) {
						toastString("投票失败！");
						e.printStackTrace();
					}
				}
			});
		}else{
			toastString("请选择投票选手后再提交！");
		}
	}
	//打分
	private void setDaFen() {
		// Each bean becomes "ID@s1-s2-s3-s4-s5", and beans are joined with "|". For example, beans
		// 3 and 4 give "3@8-7-9-6-10|4@5-5-5-5-5". The i==0 branch keeps the string from starting
		// with "|".
		String Score = "";	
		for (int i = 0; i < arrayList.size(); i++) {
			if(i==0){
				DaJTBean daJTBean=arrayList.get(i);
				Score=Score+daJTBean.getID()+"@"+daJTBean.getScore1()+"-"+daJTBean.getScore2()+"-"+daJTBean.getScore3()+"-"+daJTBean.getScore4()+"-"+daJTBean.getScore5();
			}else{
				DaJTBean daJTBean=arrayList.get(i);
				Score=Score+"|"+daJTBean.getID()+"@"+daJTBean.getScore1()+"-"+daJTBean.getScore2()+"-"+daJTBean.getScore3()+"-"+daJTBean.getScore4()+"-"+daJTBean.getScore5();
			}
		}
		// The scores go to AddVoteScore together with the parent id and the user id from the login
		// preferences.
		String url = Api.API+"/api/Vote/AddVoteScore";
		String UserID=getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", "");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("ParentID",id);
		params.addBodyParameter("Score",Score);
		params.addBodyParameter("UserID",UserID);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				mDialog.setMessage("提交中...");
				mDialog.show();
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				toastString("提交失败！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {				
				mDialog.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					String Status=jsonObject.optString("Status", "");
					String Msg=jsonObject.optString("Msg", "");
					if(Status.equals("1")){
						toastString(Msg);
					}else{
						toastString(Msg);
					}
				} catch (JSONException e) {
					toastString("打分失败！");
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * The type parameter shadows the field and selects the action: "1" runs setPL and "2" runs
	 * setDaFen. The built dialog is kept in the dialog field.
	 */
	private void showOpenDialog(String message,final String type) {
		CustomDialog.Builder localBuilder = new CustomDialog.Builder(this);
		localBuilder.setTitle("提示");
		localBuilder.setMessage(message);
		localBuilder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			// The request runs asynchronously, so the confirmation closes right away while mDialog
			// takes over as the progress indicator.
			public void onClick(DialogInterface dialog, int which) {
				if(type.equals("1")){
					setPL();
				}
				if(type.equals("2")){
					setDaFen();
				}
				dialog.dismiss();
			}
		});
		localBuilder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface cancelDialog, int which) {
				cancelDialog.dismiss();
			}
		});
		dialog = localBuilder.create();
		// Being non-cancelable, the confirmation can only be closed with its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
}

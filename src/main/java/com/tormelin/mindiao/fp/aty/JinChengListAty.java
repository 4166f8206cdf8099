/*
 * Lists household records from a local xUtils database and can replace them with a fresh download.
 * On start, getDBData reads all Householdnew1DBBean rows and sorts them by type into three groups,
 * and addlist flattens those groups into the adapter's list, adding one false flag per row.
 * Tapping dabao opens a small popup whose item calls setData. setData posts the stored user id
 * and, on a successful reply, clears the household, question and answer tables, writes the new
 * rows and reloads the list from the database. The static aty field keeps a reference to the
 * latest instance.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.JinChengListAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.Householdnew1DBBean;
import com.tormelin.mindiao.fp.bean.HuQuestionAnswerBean;
import com.tormelin.mindiao.fp.bean.HuQuestionBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.fp.util.MyDB;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JinChengListAty extends BaseActivity implements View.OnClickListener {
	private ListView jincheng_list;
	public static JinChengListAty aty = null;
	private String mytype;
	/**
	 * arrayList1, arrayList3 and arrayList4 are the type groups built by getDBData, arrayList is
	 * the list the adapter shows, and arrayList2 collects the households from a download and is
	 * reset on each request.
	 */
	private ArrayList<Householdnew1DBBean> arrayList2, arrayList1, arrayList3,
			arrayList4, arrayList;
	public static int FILE_SELECT_CODE = 888888888;
	private ArrayList<String> imgpath;
	private JinChengListAdp adp;
	private ProgressDialog mDialog;
	private PopupWindow time_pwd;
	/**
	 * One flag per row of arrayList, handed to the adapter together with it.
	 */
	private ArrayList<Boolean> arrayListb;
	private View daochu_p;
	private TextView dabao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupin_jincheng_list);
		aty = this;

		mytype = getIntent().getStringExtra("type");
		jincheng_list = (ListView) findViewById(R.id.jincheng_list);
		dabao = (TextView) findViewById(R.id.dabao);
		daochu_p = findViewById(R.id.daochu_p);
		daochu_p.setVisibility(View.GONE);

		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在加载数据...");

		arrayList = new ArrayList<Householdnew1DBBean>();
		arrayListb = new ArrayList<Boolean>();
		// The adapter keeps these two list objects, so later code changes them in place with clear
		// and add; assigning new lists to the fields would leave the view showing the old ones.
		adp = new JinChengListAdp(arrayListb, arrayList, this, mytype);
		jincheng_list.setAdapter(adp);
		// Fills the list from the local database before any download.
		getDBData(2);
		dabao.setOnClickListener(this);

	}

	private void initTimePwd(View v) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.fp_time, null);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The popup is two fifths of the screen width minus 3 px; a 1080 px wide screen gives
		// 1080*2/5-3 = 429.
		time_pwd = new PopupWindow(contentView, width * 2 / 5 - 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background, here fully transparent color 0, lets touches outside the popup
		// dismiss it.
		ColorDrawable cd = new ColorDrawable(0);
		time_pwd.setBackgroundDrawable(cd);
		// 设置弹窗位置
		time_pwd.showAsDropDown(v);
		time_pwd.setOutsideTouchable(true);
		time_pwd.setFocusable(true);
		time_pwd.update();

		// 获取自定义布局文件中的视图
		TextView down_list = (TextView) contentView
				.findViewById(R.id.down_list);

		down_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}

				// The download starts whether or not the popup was still showing.
				setData();

			}
		});
	}

	private void setData() {
		HttpUtils httpUtils = new HttpUtils();
		SharedPreferences preferences = getSharedPreferences("loginfp",
				Context.MODE_PRIVATE);
		// An empty UserID is sent when no id is stored under loginfp.
		String user_id = preferences.getString("id", "");
		String url = "";
		String isFz = preferences.getString("isFz", "0");
		System.out.println("user_id===" + user_id);
		System.out.println("isFz===" + isFz);
		// isFz picks the endpoint: "0", the default when unset, uses GetJcList under Api.APInew,
		// and "1" uses Api.M_GETFZLIST; any other value leaves url empty.
		if (isFz.equals("0")) {
			url = Api.APInew + "/api/DiaoCha/GetJcList";
		}
		if (isFz.equals("1")) {
			url = Api.M_GETFZLIST;
		}

		RequestParams params = new RequestParams();

		params.addBodyParameter("UserID", user_id);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("正在下载包数据...");
						// The progress dialog was made non-cancelable in onCreate, so it blocks
						// input until a callback dismisses it.
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						arrayList2 = new ArrayList<Householdnew1DBBean>();
						System.out.println("arg1==" + arg1);
						toastString("下载数据失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						arrayList2 = new ArrayList<Householdnew1DBBean>();
						System.out.println("arg0==" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String Status = jsonObject
									.optString("Status", "-1");
							String Msg = jsonObject.optString("Msg", "下载数据失败！");
							// Only Status "1" counts as success; a missing Status becomes "-1" and
							// the toast shows Msg, or a default failure text when Msg is absent.
							if (Status.equals("1")) {
								toastString("下载数据成功！");
								// getJSONArray throws if Child or QuestionList is missing, which
								// jumps to the catch before any table is cleared.
								JSONArray array = jsonObject.getJSONArray("Child");
								JSONArray QuestionList = jsonObject.getJSONArray("QuestionList");
								try {
									// All three tables are cleared so the download replaces the
									// previous data instead of merging with it; a failed delete is
									// only logged and inserting still goes on.
									MyDB.deleteHouseholdDB(JinChengListAty.this);
									MyDB.deleteHuQuestionAnswerDB(JinChengListAty.this);
									MyDB.deleteHuQuestionDB(JinChengListAty.this);
								} catch (DbException e1) {
									e1.printStackTrace();
								}
								// Answers are stored once per question, each linked to its
								// question through the question's ID in UPid.
								for (int j = 0; j < QuestionList.length(); j++) {
									JSONObject object_wt = QuestionList.getJSONObject(j);
									JSONArray answerarray = object_wt.getJSONArray("Child");

									for (int i = 0; i < answerarray.length(); i++) {
										JSONObject object_aw = answerarray.getJSONObject(i);
										HuQuestionAnswerBean answerBean = new HuQuestionAnswerBean();
										answerBean.setName(object_aw.optString("SystemName", ""));
										answerBean.setUid(object_aw.optString("ID", ""));
										answerBean.setUPid(object_wt.optString("ID", ""));
										try {
											MyDB.setHuQuestionAnswerDB(JinChengListAty.this,answerBean);
										} catch (DbException e) {
											System.out.println("answerarray==Child====" + e);
											e.printStackTrace();
										}
									}
								}
								// Every household gets its own copy of the full question set with
								// an empty answer, tagged with the household ID as userId; 3
								// households and 10 questions store 30 question rows.
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									for (int j = 0; j < QuestionList.length(); j++) {
										JSONObject object_wt = QuestionList.getJSONObject(j);
										HuQuestionBean bean = new HuQuestionBean();
										bean.setAnswer("");
										bean.setInfor(object_wt.optString("Remark", ""));
										bean.setNum(object_wt.optString("XuHao", ""));
										bean.setTitle(object_wt.optString("SystemName", ""));
										bean.setType(object_wt.optString("Type", ""));
										bean.setUId(object_wt.optString("ID", ""));
										bean.setUserId(object.optString("ID", ""));
										try {
											MyDB.setHuQuestionDB(JinChengListAty.this, bean);
										} catch (DbException e) {
											e.printStackTrace();
										}
									}
									Householdnew1DBBean householdDBBean = new Householdnew1DBBean();
									// With false, jsontobean takes the uid from "ID" and sets type
									// "1".
									householdDBBean = jsontobean(object, false,"");
									MyDB.setHouseholdDB(JinChengListAty.this, householdDBBean,true);
									arrayList2.add(householdDBBean);
								}
								for (int i = 0; i < arrayList2.size(); i++) {
									System.out.println("arrayList2==="
											+ arrayList2.get(i).getName());
								}
								// Reloads from the database instead of showing arrayList2, so the
								// list shows the rows that were stored.
								getDBData(2);
							} else {
								toastString(Msg);
							}
						} catch (JSONException e) {
							// A JSON error at any step rebuilds the display from the groups read
							// earlier; rows already deleted or inserted stay as they are.
							addlist();
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Maps one household JSON object to a bean, with missing fields becoming empty strings. When b
	 * is true the uid comes from "Uid" and the type is "5"; otherwise the uid comes from "ID" and
	 * the type is "1".
	 */
	private Householdnew1DBBean jsontobean(JSONObject object, boolean b, String path) {
		String Name = object.optString("Name", "");
		Householdnew1DBBean householdDBBean = new Householdnew1DBBean();
		householdDBBean.setName(Name);
		if (b) {
			householdDBBean.setType("5");
			String ID = object.optString("Uid", "");
			householdDBBean.setUid(ID);
		} else {
			String ID = object.optString("ID", "");
			householdDBBean.setUid(ID);
			householdDBBean.setType("1");
		}
		householdDBBean.setCode(object.optString("Code", ""));
		householdDBBean.setSystemName(object.optString("SystemName", ""));
		householdDBBean.setSfz(object.optString("Sfz", ""));
		householdDBBean.setMobile(object.optString("Mobile", ""));
		return householdDBBean;
	}

	/**
	 * Reads every household row from Api.DBNAME into fresh groups and then calls addlist for type
	 * 1 or 2. If the read throws, type 1 starts a download through setData and type 2 shows the
	 * still-empty groups; other types change nothing on screen.
	 */
	public void getDBData(int type) {
		arrayList1 = new ArrayList<Householdnew1DBBean>();
		arrayList3 = new ArrayList<Householdnew1DBBean>();
		arrayList4 = new ArrayList<Householdnew1DBBean>();

		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbName(Api.DBNAME);
		config.setDbVersion(1);
		DbUtils db = DbUtils.create(config);
		try {
			// 从数据库读数据
			List<Householdnew1DBBean> localList = db
					.findAll(Householdnew1DBBean.class);
			// A null result leaves all three groups empty.
			if (localList != null) {
				System.out.println("localList====" + localList.size());
				// Walks from the last row to the first, so each group holds its rows in the
				// reverse of the order the database returned.
				for (int i = localList.size() - 1; i > -1; i--) {
					Householdnew1DBBean bean = localList.get(i);
					String s = bean.getType();

					// Types 3, 4 and 5 go to arrayList1, type 7 goes to arrayList4, and every
					// other type, including the "1" written by a download, goes to arrayList3.
					if (s.equals("3") || s.equals("4") || s.equals("5")) {
						Householdnew1DBBean beanListBean = new Householdnew1DBBean();
						beanListBean.setName(bean.getName());
						beanListBean.setId(bean.getId());
						beanListBean.setUid(bean.getUid() + "");
						beanListBean.setType(s);
						arrayList1.add(bean);
					} else {
						if (s.equals("7")) {
							Householdnew1DBBean beanListBean = new Householdnew1DBBean();
							beanListBean.setName(bean.getName());
							beanListBean.setId(bean.getId());
							beanListBean.setUid(bean.getUid() + "");
							beanListBean.setType(s);
							arrayList4.add(bean);
						} else {
							Householdnew1DBBean beanListBean = new Householdnew1DBBean();
							beanListBean.setName(bean.getName());
							beanListBean.setId(bean.getId());
							beanListBean.setUid(bean.getUid() + "");
							beanListBean.setType(s);
							arrayList3.add(bean);
						}
					}

				}
				System.out.println("arrayList1====" + arrayList1.size());
			}
			if (type == 1) {
				addlist();
			}
			if (type == 2) {
				addlist();
			}
		} catch (DbException e) {
			if (type == 1) {
				setData();
			}
			if (type == 2) {
				addlist();
			}
			e.printStackTrace();
		}

	}

	/**
	 * arrayList and arrayListb are both cleared and rebuilt together, so each row keeps exactly
	 * one flag.
	 */
	private void addlist() {
		arrayList2 = new ArrayList<Householdnew1DBBean>();
		arrayList.clear();
		arrayListb.clear();
		System.out.println("arrayList=2==" + arrayList.size());
		// The order of the three loops sets the display order: types 3/4/5 first, then other
		// types, then type 7.
		for (int i = 0; i < arrayList1.size(); i++) {
			arrayList.add(arrayList1.get(i));
			arrayListb.add(false);
		}
		for (int i = 0; i < arrayList3.size(); i++) {
			arrayList.add(arrayList3.get(i));
			arrayListb.add(false);
		}
		for (int i = 0; i < arrayList4.size(); i++) {
			arrayList.add(arrayList4.get(i));
			arrayListb.add(false);
		}
		// Tells the adapter the shared lists changed so the ListView redraws.
		adp.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dabao) {
			// The popup drops down anchored below the dabao view itself.
			initTimePwd(dabao);
		}
	}

}

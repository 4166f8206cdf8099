/*
 * Shows a list of village records kept in a local xUtils database, and lets the user replace them
 * with fresh data from the server. onCreate binds the views, hands the adapter the shared
 * arrayList and fills it from the database through getDBData. Tapping dabao opens a small popup,
 * and its item calls setData. setData posts the stored user id to the server. When the server
 * answers with status "1", it calls MyDB to clear the village and prior-period tables, stores each
 * returned village with its prior-period key/value rows, and reloads the list from the database.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.tormelin.mindiao.fp.adp.CunlistAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.CunUnforBean;
import com.tormelin.mindiao.fp.bean.LastYearBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.fp.util.MyDB;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding the village list. The adapter reads arrayList directly, so the list is refreshed
 * by changing that list in place and calling addlist.
 */
public class CunListAty extends BaseActivity implements OnClickListener {
	/**
	 * dabao opens the download popup; fp_num_list is used as the screen title.
	 */
	private TextView dabao, fp_num_list;
	/**
	 * Recreated on every tap of dabao in initTimePwd.
	 */
	private PopupWindow time_pwd;
	private CunlistAdp adp;
	/**
	 * Single non-cancelable dialog, shown by onCreate's setup and reused by setData for the
	 * download progress.
	 */
	private ProgressDialog mDialog;
	private ListView jincheng_list;
	/**
	 * The same instance given to CunlistAdp in onCreate; getDBData clears and refills it rather
	 * than replacing it, so the adapter keeps seeing the current rows.
	 */
	private ArrayList<CunUnforBean> arrayList;
	/**
	 * Rebuilt by init for each village in the download loop, so rows saved for one village are
	 * never reused for the next.
	 */
	private ArrayList<LastYearBean> arrayListlastyear;
	/**
	 * Per-type buckets rebuilt by getDBData: arrayList1 holds type "3", arrayList3 type "7",
	 * arrayList2 everything else.
	 */
	private ArrayList<CunUnforBean> arrayList1;
	private ArrayList<CunUnforBean> arrayList2;
	private ArrayList<CunUnforBean> arrayList3;
	private View daochu_p;
	/**
	 * Static handle to the latest created instance, assigned in onCreate.
	 */
	public static CunListAty aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupin_jincheng_list);
		aty = this;
		jincheng_list = (ListView) findViewById(R.id.jincheng_list);
		dabao = (TextView) findViewById(R.id.dabao);
		fp_num_list = (TextView) findViewById(R.id.fp_num_list);
		daochu_p = findViewById(R.id.daochu_p);
		// The export area of the shared layout is not used on this screen.
		daochu_p.setVisibility(View.GONE);
		mDialog = new ProgressDialog(CunListAty.this);
		// Not cancelable, so the user cannot dismiss it while a download is running; each callback
		// path dismisses it itself.
		mDialog.setCancelable(false);
		mDialog.setMessage("正在加载数据...");
		fp_num_list.setText("村列表");
		arrayList = new ArrayList<CunUnforBean>();
		arrayListlastyear = new ArrayList<LastYearBean>();
		// The adapter is built over the empty arrayList before any data is loaded; getDBData then
		// fills that same list.
		adp = new CunlistAdp(arrayList, CunListAty.this);
		jincheng_list.setAdapter(adp);
		// Shows whatever an earlier download stored, without a network call.
		getDBData(2);
		dabao.setOnClickListener(this);
	}

	/**
	 * Builds a fresh list of 34 LastYearBean templates, each holding one key with empty uid and
	 * value. setData fills uid and value per village, and the list order is the order in which
	 * rows are saved.
	 */
	private void init() {
		arrayListlastyear = new ArrayList<LastYearBean>();
		LastYearBean lastYearBean = new LastYearBean();
		lastYearBean.setKey("AllHuCount");
		lastYearBean.setUid("");
		lastYearBean.setValue("");
		arrayListlastyear.add(lastYearBean);
		LastYearBean lastYearBean2 = new LastYearBean();
		lastYearBean2.setKey("PkHuCount");
		lastYearBean2.setUid("");
		lastYearBean2.setValue("");
		arrayListlastyear.add(lastYearBean2);
		LastYearBean lastYearBean3 = new LastYearBean();
		lastYearBean3.setKey("AllPeopleCount");
		lastYearBean3.setUid("");
		lastYearBean3.setValue("");
		arrayListlastyear.add(lastYearBean3);
		LastYearBean lastYearBean4 = new LastYearBean();
		lastYearBean4.setKey("EthnicMinorityCount");
		lastYearBean4.setUid("");
		lastYearBean4.setValue("");
		arrayListlastyear.add(lastYearBean4);
		LastYearBean lastYearBean5 = new LastYearBean();
		lastYearBean5.setKey("PKPeopleCount");
		lastYearBean5.setUid("");
		lastYearBean5.setValue("");
		arrayListlastyear.add(lastYearBean5);
		LastYearBean lastYearBean6 = new LastYearBean();
		lastYearBean6.setKey("EthnicMinorityPKCount");
		lastYearBean6.setUid("");
		lastYearBean6.setValue("");
		arrayListlastyear.add(lastYearBean6);
		LastYearBean lastYearBean7 = new LastYearBean();
		lastYearBean7.setKey("TuopinghuCount");
		lastYearBean7.setUid("");
		lastYearBean7.setValue("");
		arrayListlastyear.add(lastYearBean7);
		LastYearBean lastYearBean8 = new LastYearBean();
		lastYearBean8.setKey("TuoPingCount");
		lastYearBean8.setUid("");
		lastYearBean8.setValue("");
		arrayListlastyear.add(lastYearBean8);
		LastYearBean lastYearBean9 = new LastYearBean();
		lastYearBean9.setKey("ZhilaishuiCount");
		lastYearBean9.setUid("");
		lastYearBean9.setValue("");
		arrayListlastyear.add(lastYearBean9);
		LastYearBean lastYearBean10 = new LastYearBean();
		lastYearBean10.setKey("DianCount");
		lastYearBean10.setUid("");
		lastYearBean10.setValue("");
		arrayListlastyear.add(lastYearBean10);
		LastYearBean lastYearBean11 = new LastYearBean();
		lastYearBean11.setKey("GongluCount");
		lastYearBean11.setUid("");
		lastYearBean11.setValue("");
		arrayListlastyear.add(lastYearBean11);
		LastYearBean lastYearBean12 = new LastYearBean();
		lastYearBean12.setKey("WangluoCount");
		lastYearBean12.setUid("");
		lastYearBean12.setValue("");
		arrayListlastyear.add(lastYearBean12);
		LastYearBean lastYearBean13 = new LastYearBean();
		lastYearBean13.setKey("NongjialeCount");
		lastYearBean13.setUid("");
		lastYearBean13.setValue("");
		arrayListlastyear.add(lastYearBean13);
		LastYearBean lastYearBean14 = new LastYearBean();
		lastYearBean14.setKey("BianminCount");
		lastYearBean14.setUid("");
		lastYearBean14.setValue("");
		arrayListlastyear.add(lastYearBean14);
		LastYearBean lastYearBean15 = new LastYearBean();
		lastYearBean15.setKey("ChaoshiCount");
		lastYearBean15.setUid("");
		lastYearBean15.setValue("");
		arrayListlastyear.add(lastYearBean15);
		LastYearBean lastYearBean16 = new LastYearBean();
		lastYearBean16.setKey("WeishenshiCount");
		lastYearBean16.setUid("");
		lastYearBean16.setValue("");
		arrayListlastyear.add(lastYearBean16);
		LastYearBean lastYearBean17 = new LastYearBean();
		lastYearBean17.setKey("ZcWeishenshiCount");
		lastYearBean17.setUid("");
		lastYearBean17.setValue("");
		arrayListlastyear.add(lastYearBean17);
		LastYearBean lastYearBean18 = new LastYearBean();
		lastYearBean18.setKey("XiuXianChangShuCount");
		lastYearBean18.setUid("");
		lastYearBean18.setValue("");
		arrayListlastyear.add(lastYearBean18);
		LastYearBean lastYearBean19 = new LastYearBean();
		lastYearBean19.setKey("DianShangCount");
		lastYearBean19.setUid("");
		lastYearBean19.setValue("");
		arrayListlastyear.add(lastYearBean19);
		LastYearBean lastYearBean20 = new LastYearBean();
		lastYearBean20.setKey("ChanyeyuanquCount");
		lastYearBean20.setUid("");
		lastYearBean20.setValue("");
		arrayListlastyear.add(lastYearBean20);
		LastYearBean lastYearBean21 = new LastYearBean();
		lastYearBean21.setKey("ChanyeyuanquPKPeopleCount");
		lastYearBean21.setUid("");
		lastYearBean21.setValue("");
		arrayListlastyear.add(lastYearBean21);
		LastYearBean lastYearBean22 = new LastYearBean();
		lastYearBean22.setKey("ZuzhiCount");
		lastYearBean22.setUid("");
		lastYearBean22.setValue("");
		arrayListlastyear.add(lastYearBean22);
		LastYearBean lastYearBean23 = new LastYearBean();
		lastYearBean23.setKey("ZuzhiPkPeopleCount");
		lastYearBean23.setUid("");
		lastYearBean23.setValue("");
		arrayListlastyear.add(lastYearBean23);
		LastYearBean lastYearBean24 = new LastYearBean();
		lastYearBean24.setKey("ZyHuozuosheCount");
		lastYearBean24.setUid("");
		lastYearBean24.setValue("");
		arrayListlastyear.add(lastYearBean24);
		LastYearBean lastYearBean25 = new LastYearBean();
		lastYearBean25.setKey("YangZDFCount");
		lastYearBean25.setUid("");
		lastYearBean25.setValue("");
		arrayListlastyear.add(lastYearBean25);
		LastYearBean lastYearBean26 = new LastYearBean();
		lastYearBean26.setKey("ZhongZDFCount");
		lastYearBean26.setUid("");
		lastYearBean26.setValue("");
		arrayListlastyear.add(lastYearBean26);
		LastYearBean lastYearBean27 = new LastYearBean();
		lastYearBean27.setKey("ZhiFNSCount");
		lastYearBean27.setUid("");
		lastYearBean27.setValue("");
		arrayListlastyear.add(lastYearBean27);
		LastYearBean lastYearBean28 = new LastYearBean();
		lastYearBean28.setKey("BanqianCount");
		lastYearBean28.setUid("");
		lastYearBean28.setValue("");
		arrayListlastyear.add(lastYearBean28);
		LastYearBean lastYearBean29 = new LastYearBean();
		lastYearBean29.setKey("TuiGHLCount");
		lastYearBean29.setUid("");
		lastYearBean29.setValue("");
		arrayListlastyear.add(lastYearBean29);
		LastYearBean lastYearBean30 = new LastYearBean();
		lastYearBean30.setKey("BaoYZJCount");
		lastYearBean30.setUid("");
		lastYearBean30.setValue("");
		arrayListlastyear.add(lastYearBean30);
		LastYearBean lastYearBean31 = new LastYearBean();
		lastYearBean31.setKey("LongCDBZJCount");
		lastYearBean31.setUid("");
		lastYearBean31.setValue("");
		arrayListlastyear.add(lastYearBean31);
		LastYearBean lastYearBean32 = new LastYearBean();
		lastYearBean32.setKey("JiTiJinJiShouru");
		lastYearBean32.setUid("");
		lastYearBean32.setValue("");
		arrayListlastyear.add(lastYearBean32);
		LastYearBean lastYearBean33 = new LastYearBean();
		lastYearBean33.setKey("Bangfuzijin");
		lastYearBean33.setUid("");
		lastYearBean33.setValue("");
		arrayListlastyear.add(lastYearBean33);
		LastYearBean lastYearBean34 = new LastYearBean();
		lastYearBean34.setKey("bangfuItem");
		lastYearBean34.setUid("");
		lastYearBean34.setValue("");
		arrayListlastyear.add(lastYearBean34);
		// Debug output of each key with its index, printed to standard output.
		for (int i = 0; i < arrayListlastyear.size(); i++) {
			System.out.println("arrayListlastyear===" + i + ""
					+ arrayListlastyear.get(i).getKey());
		}
	}

	/**
	 * Creates and shows the download popup just below parent. Its single item closes the popup and
	 * starts setData.
	 */
	private void initTimePwd(View parent) {
		View contentView = LayoutInflater.from(CunListAty.this).inflate(
				R.layout.fp_time, null);
		// Width is two fifths of the screen minus 3 px, in integer arithmetic: for a 1080 px
		// display, 1080 * 2 / 5 - 3 = 429.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		time_pwd = new PopupWindow(contentView, width * 2 / 5 - 3,
				LayoutParams.WRAP_CONTENT);
		// The colour value has zero alpha, so the background draws as transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		time_pwd.setBackgroundDrawable(cd);
		// The popup is shown first; the outside-touch and focus settings that follow are applied
		// to the visible window by update().
		time_pwd.showAsDropDown(parent);
		time_pwd.setOutsideTouchable(true);
		time_pwd.setFocusable(true);
		time_pwd.update();
		TextView down_list = (TextView) contentView
				.findViewById(R.id.down_list);
		down_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the popup before the download starts, so it does not stay on screen under
				// the progress dialog.
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}
				setData();
			}
		});
	}

	/**
	 * Posts the stored user id to the statistics-list endpoint and rebuilds the local tables from
	 * the reply. Nothing is written unless the reply parses and Status is "1".
	 */
	private void setData() {
		HttpUtils httpUtils = new HttpUtils();
		SharedPreferences sharedPreferences = getSharedPreferences("loginfp",
				MODE_PRIVATE);
		// Falls back to an empty string if no login id was saved under "loginfp".
		String user_id = sharedPreferences.getString("id", "");
		String url = Api.APInew + "/api/DiaoCha/GetTjList";
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", user_id);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Changes the shared dialog's message to the download text before showing
						// it.
						mDialog.setMessage("正在下载包数据...");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The dialog is dismissed first on every result, so a failure never leaves
						// it blocking the screen.
						mDialog.dismiss();
						System.out.println("arg1==" + arg1);
						toastString("下载数据失败！");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						System.out.println("arg0==" + arg0.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							// A missing Status defaults to "-1", so a reply without it takes the
							// failure branch and shows Msg, or the default failure text.
							String Status = jsonObject.optString("Status", "-1");
							String Msg = jsonObject.optString("Msg", "下载数据失败！");
							if (Status.equals("1")) {
								toastString("下载数据成功！");
								// Throws JSONException if "Child" is absent; the outer catch then
								// only refreshes the adapter, and the tables stay untouched.
								JSONArray jsonArray = jsonObject
										.getJSONArray("Child");
								try {
									// Both tables are cleared before any insert. Failures are only
									// printed, and the inserts below still run.
									MyDB.deleteCunDB(CunListAty.this);
									MyDB.deleteLastyearDB(CunListAty.this);
								} catch (DbException e1) {
									e1.printStackTrace();
								}
								// Each child becomes one CunUnforBean plus 34 prior-period rows
								// tied to it by the child's "ID".
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jSon = jsonArray
											.getJSONObject(i);
									CunUnforBean householdDBBean = new CunUnforBean();
									householdDBBean
											.setCode(jSon.optString("Code", ""));
									householdDBBean.setSystemName(jSon.optString(
											"SystemName", ""));
									householdDBBean.setUid(jSon.optString("ID",
											""));
									// getJSONObject throws if a child has no "TongQi". The loop
									// then stops, so children stored before it remain while later
									// ones are lost, and the tables were already cleared.
									JSONObject jSonTongQi = jSon
											.getJSONObject("TongQi");
									// Gives this village its own fresh rows, since the rows
									// already saved for earlier villages must not be changed.
									init();
									for (int j = 0; j < arrayListlastyear
											.size(); j++) {
										arrayListlastyear.get(j).setUid(
												jSon.optString("ID", ""));
										// Each value is looked up in TongQi under the trimmed key,
										// and a missing key stores an empty string. For example,
										// TongQi {"DianCount":"12"} gives DianCount "12" and ""
										// for the other 33 keys.
										arrayListlastyear.get(j).setValue(
												jSonTongQi
														.optString(
																arrayListlastyear
																		.get(j)
																		.getKey()
																		.trim(),
																""));
									}
									// All 34 rows are saved before the village record. A failing
									// row is printed and skipped, and the rest are still saved.
									for (int k = 0; k < arrayListlastyear
											.size(); k++) {
										try {
											MyDB.setLastYearDB(
													CunListAty.this,
													arrayListlastyear.get(k));
										} catch (DbException e) {
											e.printStackTrace();
										}
									}
									try {
										MyDB.setCunDB(CunListAty.this,
												householdDBBean);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
								// Reloads the list from the database rather than from the parsed
								// beans, so the screen shows exactly what was stored.
								getDBData(2);
							} else {
								toastString(Msg);
							}
						} catch (JSONException e) {
							addlist();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Reads every CunUnforBean from the database named Api.DBNAME and refills arrayList grouped by
	 * type: "3" first, then "7", then the rest. A null result leaves arrayList unchanged, but the
	 * adapter is still notified.
	 */
	public void getDBData(int type) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(CunListAty.this);
		config.setDbName(Api.DBNAME);
		config.setDbVersion(1);
		DbUtils db = DbUtils.create(config);
		try {
			List<CunUnforBean> dbList = db.findAll(CunUnforBean.class);
			if (dbList != null) {
				arrayList.clear();
				arrayList1 = new ArrayList<CunUnforBean>();
				arrayList2 = new ArrayList<CunUnforBean>();
				arrayList3 = new ArrayList<CunUnforBean>();
				// Walks the result backwards, so each group is in reverse database order. For
				// example, A(3), B(5), C(7), D(3) end up listed as D, A, C, B.
				for (int i = dbList.size() - 1; i > -1; i--) {
					CunUnforBean householdDBBean = dbList.get(i);
					String s = householdDBBean.getType();
					if (s.equals("3")) {
						arrayList1.add(householdDBBean);
					} else if (s.equals("7")) {
						arrayList3.add(householdDBBean);
					} else {
						arrayList2.add(householdDBBean);
					}
				}
				// list type "3" first, then type "7", then all others
				for (int i = 0; i < arrayList1.size(); i++) {
					arrayList.add(arrayList1.get(i));
				}
				for (int i = 0; i < arrayList3.size(); i++) {
					arrayList.add(arrayList3.get(i));
				}
				for (int i = 0; i < arrayList2.size(); i++) {
					arrayList.add(arrayList2.get(i));
				}
			}
			// Runs on the null result too, so the adapter is always told to redraw after a read
			// attempt.
			addlist();
		} catch (DbException e) {
			// On a database error the list keeps its previous contents, but the adapter is still
			// refreshed.
			addlist();
			e.printStackTrace();
		}

	}

	/**
	 * Tells the adapter that the shared arrayList changed, so the ListView redraws from it.
	 */
	private void addlist() {
		adp.notifyDataSetChanged();

	}

	/**
	 * Only dabao is registered with this listener, and each tap builds and shows a new popup below
	 * it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dabao) {
			initTimePwd(dabao);
		}
	}
}

/*
 * Shows a household survey as an expandable list of questions, restores earlier answers, lets the
 * user pick a place and type answers, and posts everything to the server. The question structure
 * comes from the JSON string held by the application object, then from the disk cache, and finally
 * from an HTTP request. Each top-level question becomes an entry in parent_list, and its options
 * become the list at the same index in child_list. Saved answers live in a SharedPreferences file
 * named per user and per record, and are re-applied after the lists are built. A bundled SQLite
 * file is copied into app storage and queried for the city, district and community choices.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.WindowListAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.QuestionChartAty;
import com.tormelin.mindiao.bean.AddressBean;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.fp.adp.FPRuHuInforAdp;
import com.tormelin.mindiao.fp.api.Data;
import com.tormelin.mindiao.fp.bean.RHBean;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the submit and chart views of the activity layout and also the three place
 * fields inside the address dialog that setOnClick wires up.
 */
public class FPRuHuInforAty extends com.tormelin.mindiao.aty.BaseActivity implements View.OnClickListener {
	private Data app;
	private ExpandableListView expandableListView;
	private View head, chart;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static FPRuHuInforAty aty;
	private CustomDialog dialog;
	private TextView question_submit, time, brief;
	private ArrayList<ArrayList<QuestionBean>> child_list;// 二级菜单集合
	private ArrayList<QuestionBean> parent_list;// 一级菜单集合
	private FPRuHuInforAdp adp;
	private ProgressDialog mDialog;
	/**
	 * Set back to true at each submit tap and cleared by any unanswered question.
	 */
	private boolean all_answer = true;
	/**
	 * Scratch flag reused for each choice question during the submit check.
	 */
	private boolean isanswer;
	private String resultIsOpen;
	private String t_id;// 请求统计的id
	/**
	 * writeFiles writes the copied database under this name, and onCreate builds the same path in
	 * the files directory for file.
	 */
	private static String FILENAME = "test.db";
	private File file;
	private TextView add_city, add_qy, add_qy1;
	// 显示地点列表
	private ArrayList<AddressBean> city;
	private ArrayList<AddressBean> qy;
	private ArrayList<AddressBean> qy_details;
	private ArrayList<AddressBean> address;// 该数组是都是基于运行时查询的结果，该结果会在下次查询被重写
	/**
	 * Name of the chosen community, or empty when the chosen district has none.
	 */
	private String qy1_str = "";
	private CustomDialog dialog2;
	private View add_qy_1_p;
	/**
	 * sign_key values of the chosen district (Code), city (CitysCode) and community (AreaCode);
	 * they stay "0" until picked or restored from preferences.
	 */
	private String Code = "0", CitysCode = "0", AreaCode = "0";
	/**
	 * Holds "longitude,latitude". The default string is the sentinel that dingwei checks before it
	 * overwrites the value with a fresh fix.
	 */
	private String Myjwd = "4.9E-324,4.9E-324";
	private String qy_id, qy_key, qy_str;
	private String city_id, city_key, city_str;
	/**
	 * Key under which CacheUtils stores the question JSON on disk.
	 */
	private String MAINATY_SORT = "fp_question_infor_Json";
	private TextView question_infor_title;
	/**
	 * selectcity and the confirm handler in showDwell take different branches when this is "3" or
	 * "4".
	 */
	private String isaddr_sty = "5";
	private SharedPreferences preferences;
	private SharedPreferences preferencesfp;
	private String UserID;
	private String DepartmentID;
	private String chouyangID;
	private String type;
	private SharedPreferences preferencesanswer;
	/**
	 * onCreate appends "_" + UserID + "_" + chouyangID, so UserID "12" with chouyangID "7" gives
	 * the file "rhanswer_12_7", one per user and record.
	 */
	private String sharedname = "rhanswer";
	/**
	 * Summary record passed to FPNewRuHuAty.aty.notifalist each time answers are saved; a
	 * successful submit sets its type to "3".
	 */
	private RHBean beanrh = new RHBean();
	private boolean addcache = false;
	/**
	 * Raw "Type" extra. "0" makes the bean type "2" and makes setAnswerCache store chouyangID
	 * under "MyID".
	 */
	private String Typerh;
	/**
	 * Set to true only after the server accepts a submit, so onPause no longer overwrites the
	 * saved answers.
	 */
	private boolean isup = false;
	private String IsRemark;
	/**
	 * Unless a submit has already succeeded, saves the current answers as list type "2" so that
	 * leaving the screen keeps progress.
	 */
	@Override
	protected void onPause() {
		if(!isup){
			boolean no_answer = true;
			// A choice question counts as touched when any option is checked "0"; a text question
			// ("8") counts when its single child holds a non-empty answer.
			for (int i = 0; i < parent_list.size(); i++) {
				if (!parent_list.get(i).getIsmore().equals("8")) {
					isanswer = false;
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							no_answer = false;
						}
					}
				} else {
					if (!child_list.get(i).get(0).getAnswer().equals("")) {
						no_answer = false;
					}
				}
			}
			if (no_answer) {
				setAnswerCache("2", 1);
			} else {
				setAnswerCache("2", 1);
			}
		}
		// The answers are written before the superclass pause runs.
		super.onPause();
	}
	/**
	 * The steps run in this order: copy the database, read the extras, open the per-record
	 * preferences, bind the views, then load the questions on a delayed UI-thread task.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_infor);
		aty = this;
		app = (Data) getApplication();
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		preferencesfp = getSharedPreferences("loginfp", MODE_PRIVATE);
		child_list = new ArrayList<ArrayList<QuestionBean>>();
		parent_list = new ArrayList<QuestionBean>();
		// The asset database is copied into the files directory on every create, before any
		// getCitSet query opens file.
		file = new File(getFilesDir() + "/test.db");
		byte[] fl = readFiles();
		writeFiles(fl);
		file = new File(getFilesDir() + "/test.db");
		// The extras describe the record being surveyed and fill beanrh, which is later passed to
		// FPNewRuHuAty.
		chouyangID = getIntent().getStringExtra("chouyangID");
		String Addr = getIntent().getStringExtra("Addr");
		String Phone = getIntent().getStringExtra("Phone");
		Typerh = getIntent().getStringExtra("Type");
		int Id = getIntent().getIntExtra("Id", 0);
		String DepartmentID1 = getIntent().getStringExtra("DepartmentID");
		beanrh.setAddr(Addr);
		beanrh.setDepartmentID(DepartmentID1);
		beanrh.setPhone(Phone);
		beanrh.setMyID(chouyangID);

		// A "0" type keeps the bean's id unset and stores type "2". Any other type copies both the
		// id and the type from the extras.
		if (!Typerh.equals("0")) {
			beanrh.setId(Id);
			beanrh.setType(Typerh);
		} else {
			beanrh.setType("2");
		}
		
		if(beanrh.getType().equals("0")){
			beanrh.setPhone("");
		}
		// Both values come from the "loginfp" preferences and are empty when absent; UserID also
		// names the answer file.
		UserID = preferencesfp.getString("id", "");
		DepartmentID = preferencesfp.getString("DepartmentID", "");
		sharedname += ("_" + UserID + "_" + chouyangID);
		System.out.println("sharedname==" + sharedname);
		// Opened only after sharedname has been completed, so the answers are kept apart per user
		// and per record.
		preferencesanswer = getSharedPreferences(sharedname,
				MODE_PRIVATE);
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("数据加载中...");
		mDialog.setCancelable(false);
		// finID must run before the title, focus and listener calls, because those views are null
		// until it does.
		finID();
		question_infor_title.setText("入户调查");
		head.setFocusable(true);
		head.setFocusableInTouchMode(true);
		head.requestFocus();
		setListener();
		// The dialog stays up until setCacheData or setData dismisses it.
		mDialog.show();
		// Sleeps 500 ms off the main thread, then runs setCacheData on the UI thread, because that
		// method builds the adapter and touches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						setCacheData();
					}
				});
			}
		}).start();
	}

	/**
	 * Binds the views of the activity layout. Head and chart start hidden.
	 */
	private void finID() {
		expandableListView = (ExpandableListView) findViewById(R.id.question_expandablelistview);
		head = findViewById(R.id.question_infor_head);
		chart = findViewById(R.id.question_infor_chart);
		time = (TextView) findViewById(R.id.question_infor_time);
		brief = (TextView) findViewById(R.id.question_infor_brief);
		question_submit = (TextView) findViewById(R.id.question_submit);
		question_infor_title = (TextView) findViewById(R.id.question_infor_title);
		head.setVisibility(View.GONE);
		chart.setVisibility(View.GONE);
	}

	private void setListener() {
		chart.setOnClickListener(this);
		question_submit.setOnClickListener(this);
	}

	/**
	 * Takes the JSON already held by the application object. When that is empty, it reads the disk
	 * cache and stores the result back in the application object; with no cache, it hands off to
	 * setData and returns.
	 */
	private void setCacheData() {

		String json_string;
		if (app.getInfor_json().equals("")) {
			System.out.println("加载本地缓存");
			Object cacheJson = CacheUtils.readCacheDataFromDisk(this,
					MAINATY_SORT);
			if (cacheJson == null) {
				setData();
				return;
			}

			json_string = cacheJson.toString();
			app.setInfor_json(json_string);
		} else {
			json_string = app.getInfor_json();
		}
		// Both lists are cleared together so that index i in parent_list keeps matching
		// child_list.get(i).
		child_list.clear();
		parent_list.clear();
		try {
			JSONObject object2 = new JSONObject(json_string);
			// Nothing is built when the root "ID" is "-10".
			if (!object2.getString("ID").equals("-10")) {
				JSONArray array = object2.getJSONArray("children");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object4 = array.getJSONObject(i);
					QuestionBean bean0 = new QuestionBean();
					bean0.setQuestion(object4.getString("SystemName"));
					// TypeID is kept as ismore. commit sends "6" as one option id, "7" as
					// comma-joined ids and "8" as free text.
					bean0.setIsmore(object4.getString("TypeID"));
					bean0.setId(object4.getString("Qid"));
					bean0.setMaxSelect(object4.getString("MaxSelect"));
					// Every question starts as requiring an answer ("0"). addCacheAnswer may
					// switch it to "1", which the submit check treats as already answered.
					bean0.setMustanswer("0");
					parent_list.add(bean0);
					ArrayList<QuestionBean> arrayList0 = new ArrayList<QuestionBean>();
					// A text question ("8") gets one placeholder child whose answer holds the
					// typed text. Other methods read it as child_list.get(i).get(0).
					if (!object4.getString("TypeID").equals("8")) {
						object4.getString("children");
						JSONArray array2 = object4.getJSONArray("children");
						for (int j = 0; j < array2.length(); j++) {
							JSONObject child_object4 = array2.getJSONObject(j);
							QuestionBean child_bean0 = new QuestionBean();
							child_bean0.setQuestion(child_object4
									.getString("SystemName"));
							child_bean0.setId(child_object4.getString("Oid"));
							child_bean0.setNoRelationQuestion(child_object4
									.getString("NoRelationQuestion"));
							child_bean0.setRelationQuestion(child_object4
									.getString("RelationQuestion"));
							child_bean0.setIsExit(child_object4
									.getString("IsExit"));
							child_bean0.setNoSelectOption(child_object4
									.getString("NoSelectOption"));
							// "1" means not selected. Selected options are marked "0" throughout
							// this class.
							child_bean0.setChecked("1");
							arrayList0.add(child_bean0);

						}
					} else {
						QuestionBean child_bean0 = new QuestionBean();
						child_bean0.setQuestion("");
						child_bean0.setAnswer("");
						child_bean0.setChecked("1");
						child_bean0.setNoRelationQuestion("");
						child_bean0.setRelationQuestion("");
						arrayList0.add(child_bean0);

					}
					child_list.add(arrayList0);
				}
				brief.setText("");
				adp = new FPRuHuInforAdp(this, child_list, parent_list, this,
						true);
				expandableListView.setAdapter(adp);
				// Every group is expanded so that all questions show at once.
				for (int i = 0; i < adp.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
				// Runs only after the lists and the adapter exist, because saved answers are
				// matched to options by id.
				addCacheAnswer();
				mDialog.dismiss();
			}
		} catch (JSONException e) {
			setData();
			e.printStackTrace();
		}

	}

	/**
	 * POSTs for the questionnaire with the fixed id 145. On success it stores the JSON in the
	 * application object and on disk under MAINATY_SORT, so the next open skips the network, then
	 * builds the lists the same way setCacheData does.
	 */
	private void setData() {
		String url = Api.API + "/api/Questionnaire/GetModelRh/" + 145;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException exception,
							String arg0) {
						// A network failure leaves the lists empty and only shows a toast.
						mDialog.dismiss();
						Syste.out().println("arg0=onFailure==" + arg0);
						Toast.makeText(FPRuHuInforAty.this, "数据加载失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						child_list.clear();
						parent_list.clear();
						try {
							JSONObject object2 = new JSONObject(arg0.result);
							// Only a root "ID" other than "-10" is cached and built; otherwise the
							// user sees the load-failure toast.
							if (!object2.getString("ID").equals("-10")) {
								String json_string = arg0.result;
								app.setInfor_json(json_string);
								CacheUtils.cacheDataToDisk(
										FPRuHuInforAty.this, json_string,
										MAINATY_SORT);
								JSONArray array = object2
										.getJSONArray("children");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object4 = array
											.getJSONObject(i);
									QuestionBean bean0 = new QuestionBean();
									bean0.setQuestion(object4
											.getString("SystemName"));
									bean0.setIsmore(object4
											.getString("TypeID"));
									bean0.setId(object4.getString("Qid"));
									bean0.setMaxSelect(object4.getString("MaxSelect"));
									bean0.setMustanswer("0");
									parent_list.add(bean0);
									ArrayList<QuestionBean> arrayList0 = new ArrayList<QuestionBean>();
									if (!object4.getString("TypeID").equals(
											"8")) {
										object4.getString("children");
										JSONArray array2 = object4
												.getJSONArray("children");
										for (int j = 0; j < array2.length(); j++) {
											JSONObject child_object4 = array2
													.getJSONObject(j);
											QuestionBean child_bean0 = new QuestionBean();
											child_bean0.setQuestion(child_object4
													.getString("SystemName"));
											child_bean0.setId(child_object4
													.getString("Oid"));
											child_bean0.setNoRelationQuestion(child_object4
													.getString("NoRelationQuestion"));
											child_bean0.setRelationQuestion(child_object4
													.getString("RelationQuestion"));
											child_bean0.setIsExit(child_object4
													.getString("IsExit"));
											child_bean0.setNoSelectOption(child_object4
													.getString("NoSelectOption"));
											child_bean0.setChecked("1");
											arrayList0.add(child_bean0);
										}
									} else {
										QuestionBean child_bean0 = new QuestionBean();
										child_bean0.setQuestion("");
										child_bean0.setAnswer("");
										child_bean0.setChecked("1");
										child_bean0.setNoRelationQuestion("");
										arrayList0.add(child_bean0);
									}
									child_list.add(arrayList0);
								}
								brief.setText("");
								adp = new FPRuHuInforAdp(FPRuHuInforAty.this,
										child_list, parent_list,
										FPRuHuInforAty.this, true);
								expandableListView.setAdapter(adp);
								for (int i = 0; i < adp.getGroupCount(); i++) {
									expandableListView.expandGroup(i);
								}
								addCacheAnswer();
							} else {
								Toast.makeText(FPRuHuInforAty.this, "数据加载失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							mDialog.dismiss();
							e.printStackTrace();
						}
						// Dismissed after both success branches; the catch block dismisses it as
						// well.
						mDialog.dismiss();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These three cases come from the views inside the address dialog, not from the activity
		// layout.
		case R.id.add_cty:// 点击选择城市
			showListWindow(2, setAddressBeanToString(city), "选择城市", null);
			break;
		case R.id.add_qy:// 点击选择区域
			// Reloads the districts of the current city from the database before listing them.
			qy.clear();
			qy = getCitSet(city_id, 3, city_key);
			showListWindow(3, setAddressBeanToString(qy), "选择区域", null);
			break;
		case R.id.add_qy_1:// 点击选择社区
			qy_details.clear();
			qy_details = getCitSet(qy_id, 4, qy_key);
			showListWindow(4, setAddressBeanToString(qy_details), "选择区域",
					null);
			break;
		// Opens the chart screen with t_id only when resultIsOpen is "true"; any other value shows
		// a thank-you toast instead.
		case R.id.question_infor_chart:

			if (!resultIsOpen.equals("true")) {
				Toast.makeText(this, "谢谢参与本次调查！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, QuestionChartAty.class);
			intent.putExtra("id", t_id);
			startActivity(intent);
			break;
		case R.id.question_submit:// 点击提交
			// The check runs in two passes. The first marks each choice question answered ("0")
			// when an option is checked or its Mustanswer is "1", and unanswered ("1") otherwise.
			// The second fails on any unanswered choice question or on any text question whose
			// text is empty, whatever its Mustanswer holds. For example, three options all left
			// "1" with Mustanswer "0" give "1", which blocks the submit with a toast.
			all_answer = true;
			for (int i = 0; i < parent_list.size(); i++) {
				if (!parent_list.get(i).getIsmore().equals("8")) {
					isanswer = false;
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							isanswer = true;
						}
					}
					if (parent_list.get(i).getMustanswer().equals("1")) {
						isanswer = true;
					}
					if (isanswer) {
						parent_list.get(i).setAnswer("0");
					} else {
						parent_list.get(i).setAnswer("1");
					}
				}
			}
			for (int i = 0; i < parent_list.size(); i++) {
				if (parent_list.get(i).getIsmore().equals("8")) {// 问答题
					if (child_list.get(i).get(0).getAnswer().equals("")) {
						all_answer = false;
					}
				} else {// 选择题
					if (parent_list.get(i).getAnswer().equals("1")) {
						all_answer = false;
					}
				}
			}
			if (all_answer) {
				commit();
			} else {
				Toast.makeText(this, "请填写完所有问题再提交！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one POST body holding all answers. Each question becomes a "Title<n>" field, where n
	 * is its 1-based position in parent_list.
	 */
	private void commit() {
		HttpUtils httpUtils = new HttpUtils();
		String url = Api.API + "/api/Questionnaire/AddRH?";
		RequestParams params = new RequestParams();

		// Sends the question count joined to 145; for example, 20 questions give "20-145".
		params.addBodyParameter("Count", parent_list.size() + "-" + 145);
		params.addBodyParameter("isok", Head.isOk());
		
		params.addBodyParameter("Jwd", Myjwd);
		// UserID carries the record id from the "chouyangID" extra, and Phone carries "name" from
		// the "login" preferences.
		params.addBodyParameter("UserID", chouyangID);

		params.addBodyParameter("Phone",
				preferences.getString("name", ""));
		System.out.println("DepartmentID==" + DepartmentID);
		// Code and CitysCode both carry AreaCode, the community sign_key.
		params.addBodyParameter("Code", AreaCode);
		params.addBodyParameter("CitysCode", AreaCode);
		params.addBodyParameter("Addr1", DepartmentID);
		params.addBodyParameter("ParentID", "-10");
		// Each value has the form "<Qid>-<TypeID>-<answer>". Type 6 sends the id of the last
		// checked option. Type 7 joins every checked id and strips the leading comma, so options
		// 40 and 42 on question 12 give "12-7-40,42". A question with Mustanswer "1" sends "0" for
		// choice types and an empty answer for text. Other TypeIDs add no field.
		for (int i = 0; i < parent_list.size(); i++) {
			if (parent_list.get(i).getIsmore().equals("6")) {
				String a = "";
				if (parent_list.get(i).getMustanswer().equals("0")) {
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							a = child_list.get(i).get(j).getId();
						}
					}
					params.addBodyParameter("Title" + (i + 1),
							parent_list.get(i).getId() + "-6-" + a);
					Syste.out().println(
							"Title" + (i + 1) + "====" + parent_list.get(i).getId()
									+ "-6-" + a);
				} else {
					params.addBodyParameter("Title" + (i + 1),
							parent_list.get(i).getId() + "-6-" + "0");
					Syste.out().println(
							"Title" + (i + 1) + "====" + parent_list.get(i).getId()
									+ "-6-" + "0");
				}

			} else if (parent_list.get(i).getIsmore().equals("7")) {
				if (parent_list.get(i).getMustanswer().equals("0")) {
					String b = "";
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							b += "," + child_list.get(i).get(j).getId();
						}
					}
					if (!b.equals("")) {
						b = b.substring(1, b.length());
					}
					params.addBodyParameter("Title" + (i + 1),
							parent_list.get(i).getId() + "-7-" + b);
					Syste.out().println(
							"Title" + (i + 1) + "====" + parent_list.get(i).getId()
									+ "-7-" + b);
				} else {
					params.addBodyParameter("Title" + (i + 1),
							parent_list.get(i).getId() + "-7-" + "0");
					Syste.out().println("Title" + (i + 1) + "===="
							+ parent_list.get(i).getId() + "-7-" + "0");
				}
			} else if (parent_list.get(i).getIsmore().equals("8")) {
				if (parent_list.get(i).getMustanswer().equals("0")) {
					String c = child_list.get(i).get(0).getAnswer();
					params.addBodyParameter("Title" + (i + 1),
							parent_list.get(i).getId() + "-8-" + c);
					Syste.out().println(
							"Title" + (i + 1) + "====" + parent_list.get(i).getId()
									+ "-8-" + c);
				} else {
					params.addBodyParameter("Title" + (i + 1),
							parent_list.get(i).getId() + "-8-" + "");
					Syste.out().println("Title" + (i + 1) + "===="
							+ parent_list.get(i).getId() + "-8-" + "");
				}
			}
		}
		// On failure or on any result other than "1", the answers are saved as list type "2" and
		// the screen stays open. On "1", the bean becomes type "3", the answers are saved with
		// "3", isup is set so onPause skips saving, and the activity finishes.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						mDialog.setMessage("数据提交中...");
						mDialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException exception,
							String arg0) {
						mDialog.dismiss();
						Syste.out().println("arg0=onFailure==" + exception);
						Toast.makeText(FPRuHuInforAty.this, "提交失败！",
								Toast.LENGTH_SHORT).show();
						setAnswerCache("2", 1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						if (arg0.result.equals("1")) {
							Toast.makeText(FPRuHuInforAty.this, "提交成功！",
									Toast.LENGTH_LONG).show();
							beanrh.setType("3");
							setAnswerCache("3", 0);
							isup=true;
							finish();
						} else if (arg0.result.equals("-2")) {
							setAnswerCache("2", 1);
							Toast.makeText(FPRuHuInforAty.this, "提交失败！",
									Toast.LENGTH_SHORT).show();

						} else if (arg0.result.equals("-3")) {
							setAnswerCache("2", 1);
							Toast.makeText(FPRuHuInforAty.this, "提交失败！",
									Toast.LENGTH_SHORT).show();

						} else if (arg0.result.equals("-6")) {
							setAnswerCache("2", 1);
							Toast.makeText(FPRuHuInforAty.this, "提交失败！",
									Toast.LENGTH_SHORT).show();

						} else {
							setAnswerCache("2", 1);
							Toast.makeText(FPRuHuInforAty.this, "提交失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * 
	 * 选择地点的信息
	 */
	public void selectcity(String s, int gpos, int cpos) {
		// The city list is loaded once per instance from the city table using the first two
		// characters of the given key, which gives the filter "52%".
		if (city == null) {
			city = new ArrayList<AddressBean>();
			city = getCitSet("1", 2, "520101000");
			AddressBean addressBean = null;
			for (int i = 0; i < city.size(); i++) {

				// In modes "3" and "4", only the row named 贵阳市 is kept, provided one exists. In
				// other modes the loop leaves the full list untouched.
				if (isaddr_sty.equals("3") || isaddr_sty.equals("4")) {
					if (city.get(i).getName().trim().equals("贵阳市")) {
						addressBean = new AddressBean();
						addressBean = city.get(i);
					}
				} else {
					addressBean = new AddressBean();
					addressBean = city.get(i);
				}
			}
			if (isaddr_sty.equals("3") || isaddr_sty.equals("4")) {
				if (addressBean != null) {
					city.clear();
					city.add(addressBean);
				}
			}
		}
		// Preselects the first city, then that city's first district, then that district's first
		// community, so the dialog opens with defaults and all three codes set.
		if (city.size() != 0) {
			city_str = city.get(0).getName();
			city_id = city.get(0).getId();
			city_key = city.get(0).getSign();
			CitysCode = city.get(0).getSign();
			qy = new ArrayList<AddressBean>();
			qy = getCitSet(city.get(0).getId(), 3, city.get(0).getSign());
		}
		if (qy.size() != 0) {
			qy_str = qy.get(0).getName();
			Code = qy.get(0).getSign();
			qy_id = qy.get(0).getId();
			qy_key = qy.get(0).getSign();
			qy_details = new ArrayList<AddressBean>();
			qy_details = getCitSet(qy.get(0).getId(), 4, qy.get(0).getSign());
		}
		System.out.println("qy_details=====" + qy_details.size());
		if (qy_details.size() != 0) {
			qy1_str = qy_details.get(0).getName();
			AreaCode = qy_details.get(0).getSign();
		} else {
			qy1_str = "";
		}

		// gpos is passed on so that the confirmed place is written into the first child of that
		// group.
		showDwell(s, gpos, cpos);
	}

	/**
	 * Opens the copied database on each call and chooses the table by level: 1 is province (no
	 * filter), 2 is city, 3 is county_fp and 4 is area_fp. The sign_key is matched by a prefix of
	 * s_key that is 2, 4 or 6 characters long. For example, type 3 with "520101000" filters on
	 * '5201%'. s_key must be at least that long, or substring throws.
	 */
	public ArrayList<AddressBean> getCitSet(String p_id, int type, String s_key) {
		// A new list is created on each call, so earlier results held in city, qy or qy_details
		// are not changed by later queries.
		address = new ArrayList<AddressBean>();
		System.out.println("type====" + type + "-------------s_key===" + s_key);
		address.clear();
		SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(file, null);
		String tavbname = "";
		String selection = null;
		if (type == 1) {
			tavbname = "province";
		}
		if (type == 2) {
			tavbname = "city";
			selection = "sign_key  like " + "'" + s_key.substring(0, 2) + "%'";
		}
		if (type == 3) {
			tavbname = "county_fp";
			selection = "sign_key  like " + "'" + s_key.substring(0, 4) + "%'";
		}
		if (type == 4) {
			tavbname = "area_fp";
			selection = "sign_key  like " + "'" + s_key.substring(0, 6) + "%'";
		}

		Cursor cursor = db1.query(tavbname, null, selection, null, null, null,
				null);
		while (cursor.moveToNext()) {
			AddressBean addressBean = new AddressBean();
			String id = "";
			// Only the province and city tables supply an id, taken from remark_key; district and
			// community rows keep an empty id. parent_key is read only for cities.
			if (type != 4 && type != 3) {
				id = cursor
						.getString(cursor.getColumnIndexOrThrow("remark_key"));
			}
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			String sign = cursor
					.getString(cursor.getColumnIndexOrThrow("sign_key"));
			String pid = "";
			if (type == 2) {
				pid = cursor.getString(cursor.getColumnIndexOrThrow("parent_key"));
			}
			addressBean.setId(id);
			addressBean.setName(name);
			addressBean.setPid(pid);
			addressBean.setSign(sign);
			address.add(addressBean);
		}
		if (type == 4) {
			System.out.println("s_key===" + s_key);
			System.out.println("selection===" + selection);
			System.out.println("tavbname===" + tavbname);
			System.out.println("address===" + address.size());
		}
		// The cursor and the database are closed before returning, because the list already holds
		// copies of every value.
		cursor.close();
		db1.close();
		return address;
	}

	/**
	 * Reads the whole bundled asset into memory in 1 KB chunks. It returns null when opening or
	 * reading fails.
	 */
	private byte[] readFiles() {
		byte[] content = null;
		try {
			// 读取数据库或者其它类型的文件
			InputStream fis = getResources().getAssets().open("test.db"); // 读取文件内容
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			content = baos.toByteArray();
			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Overwrites the private copy each time. A failure is only printed, and the old copy, if any,
	 * stays in place.
	 */
	private void writeFiles(byte[] content) {
		try {
			FileOutputStream fos = openFileOutput(FILENAME, MODE_PRIVATE);

			fos.write(content);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Inflates the place form, binds and wires its three fields, and fills them with the current
	 * names before showing the dialog.
	 */
	private void showDwell(String s_type, final int gpos, final int cpos) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View textEntryView = inflater.inflate(R.layout.window1, null);
		findwindowsid(textEntryView);
		setOnClick();
		setwindowstext();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("选择所在地");
		builder.setContentView(textEntryView);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String myqy;
				// Joins the names with "、". City A, district B and community C give "A、B、C", and
				// with no community "A、B". When Code is "529900", CitysCode is set to Code and the
				// result is "A、C", or "A、" with no community.
				if (!Code.equals("529900")) {
					if (qy1_str.trim().equals("")) {
						myqy = qy_str.trim();
					} else {
						if (isaddr_sty.equals("3") || isaddr_sty.equals("4")) {
							myqy = qy_str.trim() + "、" + qy1_str.trim();
						} else {
							myqy = qy_str.trim() + "、" + qy1_str.trim();
						}
					}
				} else {// 区域代码为529900时只取第四级地点
					CitysCode = Code;
					if (qy1_str.trim().equals("")) {
						myqy = "";
					} else {
						myqy = qy1_str;
					}
				}
				// The place text becomes the answer of the first child of group gpos, and the
				// adapter is refreshed to show it.
				if (child_list != null && child_list.size() != 0) {
					child_list.get(gpos).get(0).setAnswer(city_str.trim() + "、"
							+ myqy);
					adp.notifyDataSetChanged();
				}
				// The selection state is cleared so that the next selectcity call starts again
				// from the first city, district and community.
				city_str = "";
				qy_str = "";
				qy1_str = "";
				city_id = null;
				city_key = null;
				qy_id = null;
				qy_key = null;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		// The dialog field holds this dialog. Inside the button handlers, the dialog parameter
		// shadows it.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * These views belong to the inflated dialog layout, so they are looked up on that view rather
	 * than on the activity.
	 */
	private void findwindowsid(View view) {
		add_city = (TextView) view.findViewById(R.id.add_cty);
		add_qy = (TextView) view.findViewById(R.id.add_qy);
		add_qy1 = (TextView) view.findViewById(R.id.add_qy_1);
		add_qy_1_p = (View) view.findViewById(R.id.add_qy_1_p);
	}

	/**
	 * Called when the dialog opens and again after each list pick, so the fields show the latest
	 * names.
	 */
	private void setwindowstext() {
		add_city.setText(city_str);
		add_qy.setText(qy_str);
		add_qy1.setText(qy1_str);
	}

	private void setOnClick() {
		add_city.setOnClickListener(this);
		add_qy.setOnClickListener(this);
		add_qy1.setOnClickListener(this);
	}

	/**
	 * Keeps the order of the beans, so a clicked list position indexes straight back into city, qy
	 * or qy_details.
	 */
	private ArrayList<String> setAddressBeanToString(
			ArrayList<AddressBean> listbean) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < listbean.size(); i++) {
			list.add(listbean.get(i).getName());
		}
		return list;
	}

	/**
	 * Shows a pick list; type says which level the position refers to. Only type 1 writes into
	 * text. The place levels 2 to 4 update the selection fields, and the onClick callers pass null
	 * there.
	 */
	private void showListWindow(final int type, final ArrayList<String> list,
			String title, final EditText text) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.windowlist, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.window_list);

		// This local adp shadows the questionnaire adapter field and only feeds the pick list.
		WindowListAdp adp = new WindowListAdp(list);

		listView.setAdapter(adp);

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (type == 1) {
					text.setText(list.get(position));
				}
				// Picking a different city reloads its districts and selects the first one, and
				// then that district's first community. With no districts, both names are cleared.
				if (type == 2) {
					if (!city_key.equals(city.get(position).getSign())) {
						city_id = city.get(position).getId();
						city_key = city.get(position).getSign();
						city_str = city.get(position).getName();
						CitysCode = city.get(position).getSign();
						qy.clear();
						qy = getCitSet(city_id, 3, city_key);
						if (qy.size() != 0) {
							qy_str = qy.get(0).getName();
							Code = qy.get(0).getSign();
							qy_id = qy.get(0).getId();
							qy_key = qy.get(0).getSign();
							qy_details.clear();
							qy_details = getCitSet(qy_id, 4, qy_key);
							if (qy_details.size() != 0) {
								qy1_str = qy_details.get(0).getName();
								AreaCode = qy_details.get(0).getSign();
							} else {
								qy1_str = "";
							}
						} else {
							qy_str = "";
							qy1_str = "";
						}
					}
				}
				// Picking a different district reloads its communities and selects the first one,
				// or clears the community name when there is none.
				if (type == 3) {
					if (!qy_key.equals(qy.get(position).getSign())) {
						qy_str = qy.get(position).getName();
						Code = qy.get(position).getSign();
						qy_id = qy.get(position).getId();
						qy_key = qy.get(position).getSign();
						qy_details.clear();
						qy_details = getCitSet(qy_id, 4, qy_key);
						if (qy_details.size() != 0) {
							qy1_str = qy_details.get(0).getName();
							AreaCode = qy_details.get(0).getSign();
						} else {
							qy1_str = "";
						}
					}
				}

				// Picking a community sets its name and its sign_key as AreaCode.
				if (type == 4) {
					if (!qy_details.equals(qy_details.get(position).getId())) {
						qy1_str = qy_details.get(position).getName();
						AreaCode = qy_details.get(position).getSign();
					}
				}
				if (type != 1) {
					setwindowstext();
				}
				dialog2.dismiss();
			}
		});
		dialog2 = new CustomDialog.Builder(this).setTitle(title)
				.setContentView(contentView).create();
		dialog2.show();
	}

	/**
	 * Saves the codes, location and every answer under its Qid in the per-record preferences, in
	 * the same forms that commit sends: one id, comma-joined ids, or text. A question with
	 * Mustanswer "1" is not written, so any earlier value stays.
	 */
	private void setAnswerCache(String list_type, int isups) {

		SharedPreferences.Editor editor = preferencesanswer.edit();

		editor.putString("AreaCode", AreaCode);
		editor.putString("Code", Code);
		editor.putString("jwd", Myjwd);
		System.out.println("parent_list.size()===" + parent_list.size());
		for (int i = 0; i < parent_list.size(); i++) {
			if (parent_list.get(i).getIsmore().equals("6")) {
				String a = "";
				if (parent_list.get(i).getMustanswer().equals("0")) {
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							a = child_list.get(i).get(j).getId();
						}
					}
					editor.putString(parent_list.get(i).getId(), a);
				}
			} else if (parent_list.get(i).getIsmore().equals("7")) {
				if (parent_list.get(i).getMustanswer().equals("0")) {
					String b = "";
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							b += "," + child_list.get(i).get(j).getId();
						}
					}
					if (!b.equals("")) {
						b = b.substring(1, b.length());
					}
					editor.putString(parent_list.get(i).getId(), b);
				}
			} else if (parent_list.get(i).getIsmore().equals("8")) {
				String c = child_list.get(i).get(0).getAnswer();
				if (parent_list.get(i).getMustanswer().equals("0")) {
					System.out.println(i + "----" + parent_list.get(i).getId()
							+ "---------" + c);
					editor.putString(parent_list.get(i).getId(), c);
				}
				// Questions "304" and "305" copy their text into the bean's phone and address,
				// whatever their Mustanswer.
				if (parent_list.get(i).getId().equals("304")) {
					beanrh.setPhone(c);
				}
				if (parent_list.get(i).getId().equals("305")) {
					beanrh.setAddr(c);
				}
			}
		}
		editor.commit();
		// For type "0", the record id is stored as an int under "MyID" in "fpruhu". parseInt
		// throws if chouyangID is not numeric.
		if(Typerh.equals("0")){
			SharedPreferences preferencesrh = getSharedPreferences("fpruhu", MODE_PRIVATE);
			SharedPreferences.Editor editor2 = preferencesrh.edit();
			int myidnew=Integer.parseInt(chouyangID);
			editor2.putInt("MyID", myidnew);
			editor2.commit();
		}
		// Needs FPNewRuHuAty.aty to be set. The updated bean is handed to it on every save.
		FPNewRuHuAty.aty.notifalist(beanrh);
	}

	/**
	 * Restores the codes and the location, using "0" and the sentinel as defaults, then starts
	 * dingwei, which only replaces Myjwd when no location was saved.
	 */
	private void addCacheAnswer() {

		AreaCode = preferencesanswer.getString("AreaCode", "0");
		Code = preferencesanswer.getString("Code", "0");
		Myjwd = preferencesanswer.getString("jwd", "4.9E-324,4.9E-324");
		dingwei();
		System.out.println("AreaCode====" + AreaCode);
		for (int i = 0; i < parent_list.size(); i++) {
			String answer = preferencesanswer.getString(parent_list.get(i)
					.getId(), "");
			// Each saved id selects the option with that id and applies its rules.
			if (!answer.equals("")) {
				// Multi-choice answers are stored as comma-joined option ids. A text answer is
				// restored whole, commas included.
				String temp[] = answer.split(",");
				for (int j = 0; j < temp.length; j++) {
					String string = temp[j];
					for (int k = 0; k < child_list.get(i).size(); k++) {
						if (parent_list.get(i).getIsmore().equals("8")) {
							child_list.get(i).get(k).setAnswer(answer);
						} else {
							if (child_list.get(i).get(k).getId().equals(string)) {
								child_list.get(i).get(k).setChecked("0");
								child_list.get(i).get(k).setAnswer(string);
								// NoRelationQuestion lists Qids that become not required ("1"),
								// with their options cleared. RelationQuestion lists Qids that
								// become required ("0"), also cleared. Questions are handled in
								// list order, so a target that appears later is refilled from its
								// own saved value, while an earlier target stays cleared.
								if (!child_list.get(i).get(k)
										.getNoRelationQuestion().equals("")) {
									String s[] = child_list.get(i).get(k)
											.getNoRelationQuestion().split(",");
									for (int n = 0; n < s.length; n++) {
										for (int m = 0; m < parent_list.size(); m++) {
											if (parent_list.get(m).getId()
													.equals(s[n])) {
												parent_list.get(m)
														.setMustanswer("1");
												for (int l = 0; l < child_list
														.get(m).size(); l++) {
													child_list.get(m).get(l)
															.setChecked("1");
													child_list.get(m).get(l)
															.setAnswer("");
												}
											}
										}
									}
								}
								if (!child_list.get(i).get(k)
										.getRelationQuestion().equals("")) {
									String s[] = child_list.get(i).get(k)
											.getRelationQuestion().split(",");
									for (int n = 0; n < s.length; n++) {
										for (int m = 0; m < parent_list.size(); m++) {
											if (parent_list.get(m).getId()
													.equals(s[n])) {
												parent_list.get(m)
														.setMustanswer("0");
												for (int l = 0; l < child_list
														.get(m).size(); l++) {
													child_list.get(m).get(l)
															.setChecked("1");
													child_list.get(m).get(l)
															.setAnswer("");
												}
											}
										}
									}
								}
								// An option with NoSelectOption "41,42" unchecks options 41 and 42
								// of the same question. Without such a list, any sibling whose own
								// NoSelectOption names this option is unchecked instead.
								if (!child_list.get(i).get(k)
										.getNoSelectOption().equals("")) {
									String s_t[] = child_list.get(i).get(k)
											.getNoSelectOption().split(",");
									for (int n = 0; n < s_t.length; n++) {
										for (int m = 0; m < child_list.get(i)
												.size(); m++) {
											if (child_list.get(i).get(m)
													.getId().equals(s_t[n])) {
												child_list.get(i).get(m)
														.setChecked("1");
											}
										}
									}
								} else {
									for (int n = 0; n < child_list.get(i)
											.size(); n++) {
										if (n != k) {
											if (!child_list.get(i).get(n)
													.getNoSelectOption()
													.equals("")) {
												String s_t[] = child_list
														.get(i).get(n)
														.getNoSelectOption()
														.split(",");
												for (int m = 0; m < s_t.length; m++) {
													if (s_t[m].equals(child_list
															.get(i).get(k)
															.getId())) {
														child_list.get(i).get(n)
																.setChecked("1");
													}
												}
											}
										}

									}
								}
							}
						}
					}
				}
			}
		}
		// The adapter is refreshed only after it has been built.
		if (adp != null) {
			adp.notifyDataSetChanged();
		}
	}

	/**
	 * Asks the location library for one high-accuracy fix with GPS and address lookup, using an
	 * 800 ms scan span.
	 */
	private void dingwei() {
		final LocationClient locationClient = new LocationClient(
				getApplicationContext()); // 声明LocationClient类
		BDLocationListener someopt = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Double Latitude = location.getLatitude();
				Double Longitude = location.getLongitude();
				String adress = location.getAddrStr();
				location.getCity();
				location.getDistrict();
				System.out.println("获取到的地理信息是。。1。。" + Latitude);
				System.out.println("获取到的地理信息是。。2。。" + Longitude);
				if (adress != null) {
					if (!adress.equals("")) {

					}
				}
				// Formats the fix as "longitude,latitude"; for example, longitude 1.5 and latitude
				// 2.25 give "1.5,2.25".
				String x = Longitude + "";
				String y = Latitude + "";
				String jwd = x + "," + y;
				// Only the sentinel is replaced, so a location restored from preferences wins. The
				// client stops after the first callback.
				if (Myjwd.equals("4.9E-324,4.9E-324")) {
					Myjwd = jwd;
				}
				locationClient.stop();
			}
		};
		locationClient.registerLocationListener(someopt); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setScanSpan(800);
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		// The client is started only when it is not running, and the fix is then requested
		// explicitly.
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		locationClient.requestLocation();
	}
}

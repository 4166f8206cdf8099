/*
 * Shows a questionnaire fetched from the server, collects the answers in expandable lists and
 * posts them back. onCreate copies an address database from assets into private storage and reads
 * the launch extras. setData then requests the questionnaire and parses it into paired group and
 * option lists: the main questions, an optional address question and an optional sex question.
 * Each set of lists is bound to its own adapter. The submit tap checks that every required group
 * has a selection or text, and commit turns the lists into form fields for the answer endpoint.
 * selectcity, showDwell and showListWindow let the user pick an area from the copied database and
 * store it as the address answer.
 */
package com.tormelin.mindiao.aty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.QuestionInforAdp;
import com.tormelin.mindiao.adp.WindowListAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.AddressBean;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.news.aty.QuestionAnswerAty;
import com.tormelin.mindiao.news.aty.QuestionDZAty;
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

public class QuestionInforAty extends BaseActivity implements View.OnClickListener {
	/**
	 * The running instance, set in onCreate so other classes can reach this screen without being
	 * passed a reference.
	 */
	public static  QuestionInforAty aty;
	private ExpandableListView expandableListView, expandableListView1_1,
			expandableListView1_2, expandableListView2_1, expandableListView2_2;
	private View chart,head;
	private String IsRemark,Link,AskLink;
	/**
	 * Launch extra "position", or -1 if it is missing. After a successful submit, any value other
	 * than -99 is passed to the list screen's notif.
	 */
	private int position;
	private TextView question_submit, time, brief;
	/**
	 * child_list.get(i) holds the options of parent_list.get(i), so both lists must grow in the
	 * same order. The lists ending in 1 hold the address question and those ending in 2 hold the
	 * sex question. An option's checked value of "0" means selected and "1" means unselected.
	 */
	private ArrayList<ArrayList<QuestionBean>> child_list, child_list1,child_list2;
	private ArrayList<QuestionBean> parent_list,parent_list1,parent_list2;
	private String t_id;
	private String type;
	private String resultIsOpen;
	/**
	 * adp always shows the main questions. adp1 and adp2 are reassigned in setData to whichever
	 * address or sex group the server flags place in each list.
	 */
	private QuestionInforAdp adp,adp1,adp2;
	/**
	 * Per-group scratch flag used by the submit check; it is recomputed for every choice group.
	 */
	private boolean isanswer;
	private String isaddr_sty;
	/**
	 * Reset to true on every submit tap and cleared by any failed check, so it never keeps a
	 * result from a previous tap.
	 */
	private boolean all_answer = true;
	private ProgressDialog mDialog;
	private SharedPreferences preferences;
	private File file;
	/**
	 * Name of the private copy of the asset database; onCreate builds file from the same name, so
	 * getCitSet opens this copy.
	 */
	private static String FILENAME = "test.db";
	/**
	 * dialog holds the area dialog from showDwell; dialog2 holds the list picker from
	 * showListWindow, which its item handler dismisses.
	 */
	private CustomDialog dialog,dialog2;
	private TextView add_city,add_qy,add_qy1;
	private View add_qy_1_p,add_qy_p,add_cty_p;
	/**
	 * Display text of the current city, county and detailed area in the area dialog. qy1_str is
	 * the value the confirm button writes into the address answer.
	 */
	private String city_str, qy_str, qy1_str = "";
	// 存储城市的id
	private String city_id, qy_id;
	/**
	 * sign 码
	 */
	private String Code = "520111";
	/**
	 * Sign of the chosen city, set by selectcity and the city picker. commit resets both this and
	 * Code to their initial values before sending.
	 */
	private String CitysCode = "520100";
	/**
	 * Rows loaded by getCitSet: cities, counties of city_id, and detailed areas.
	 */
	private ArrayList<AddressBean> city, qy,qy_details;
	/**
	 * Replaced by a new list on every getCitSet call; that same list object is what the call
	 * returns.
	 */
	private ArrayList<AddressBean> address;
	/**
	 * Cache key under which the raw questionnaire response is written.
	 */
	private String MAINATY_SORT = "question_infor_Json";
	/**
	 * The steps must run in this order. The database copy must exist before any getCitSet call,
	 * the extras and preferences must be read before setData builds the URL, and finID must bind
	 * the views before setListener and setData use them. The asset is copied over the private file
	 * each time the activity is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_infor);

		aty = this;
		file = new File(getFilesDir() + "/" + "test.db");
		// Reads the whole asset and writes it into the private files directory under the same name
		// that file points to.
		byte[] bytes = readFiles();
		writeFiles(bytes);
		file = new File(getFilesDir() + "/" + "test.db");
		t_id = getIntent().getStringExtra("id");
		System.out.println("t_id========" + t_id);
		type = getIntent().getStringExtra("type");
		resultIsOpen = getIntent().getStringExtra("resultIsOpen");
		IsRemark = getIntent().getStringExtra("IsRemark");
		Link = getIntent().getStringExtra("Link");
		AskLink =getIntent().getStringExtra("AskLink");
		position = getIntent().getIntExtra("position", -1);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		finID();
		setListener();
		setData();
		// 注意：解决进入界面就弹出键盘的功能
		head.setFocusable(true);
		head.setFocusableInTouchMode(true);
		head.requestFocus();
	}
	
	/**
	 * 初始化对话框
	 */
	private void dialog(String reason) {
		// The remark dialog cannot be dismissed by back or an outside tap. Confirm only closes it;
		// cancel closes it and finishes the activity, so declining the remark leaves the
		// questionnaire.
		CustomDialog.Builder builder = new CustomDialog.Builder(QuestionInforAty.this);
		builder.setTitle("问卷说明");
		builder.setMessage(reason);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						QuestionInforAty.this.finish();
					}
				});
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Binds the five expandable lists that can hold question groups, plus the header, the chart
	 * entry, the time and remark texts, and the submit button.
	 */
	private void finID() {
		expandableListView = (ExpandableListView) findViewById(R.id.question_expandablelistview);
		expandableListView1_1 = (ExpandableListView) findViewById(R.id.question_expandablelistview1_1);
		expandableListView2_1 = (ExpandableListView) findViewById(R.id.question_expandablelistview2_1);
		expandableListView1_2 = (ExpandableListView) findViewById(R.id.question_expandablelistview1_2);
		expandableListView2_2 = (ExpandableListView) findViewById(R.id.question_expandablelistview2_2);
		head = findViewById(R.id.question_infor_head);
		chart = findViewById(R.id.question_infor_chart);
		time = (TextView) findViewById(R.id.question_infor_time);
		brief = (TextView) findViewById(R.id.question_infor_brief);
		question_submit = (TextView) findViewById(R.id.question_submit);
	}

	/**
	 * The address dialog's text views get this same listener later, in setOnClick.
	 */
	private void setListener() {
		chart.setOnClickListener(this);
		question_submit.setOnClickListener(this);
	}

	/**
	 * Does nothing when no id extra was given. Type "0" uses the Link extra as its host and falls
	 * back to Api.API when Link is null or empty. Types "1" and "2" always use Api.API with the id
	 * in the path, and any other type leaves url empty. The POST carries only the isok field.
	 */
	private void setData() {
		String url = "";
		if (t_id != null) {
			if (type.equals("0")) {
				if (Link==null) {
					Link = Api.API;
				}else if (Link.equals("")) {
					Link = Api.API;
				}
				url = Link
						+ "/api/Questionnaire/GetModel?id=" +t_id + "&userid=" + preferences.getString("id", "");
			}
			if (type.equals("1")) {
				url = Api.API + "/api/ZLQuestionnaire/GetModel/" + t_id
						+ "?userid=" + preferences.getString("id", "");
			}
			if (type.equals("2")) {
				url =  Api.API + "/api/ZLQuestionnaire/GetModel/" + t_id
						+ "?userid=" + preferences.getString("id", "");
			}
			//问卷接口数据缓存
			CacheUtils.cacheDataToDisk(QuestionInforAty.this, url, "url");
			
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			utils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						// Shows the non-cancelable progress dialog; both onFailure and onSuccess
						// dismiss it.
						@Override
						public void onStart() {
							super.onStart();
							mDialog.setMessage("数据加载中...");
							mDialog.show();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mDialog.dismiss();
							Syste.out().println("arg0=onFailure==" + arg0);
							Syste.out().println("arg0=onFailure==" + arg1);
							//缓存失败信息
							CacheUtils.cacheDataToDisk(QuestionInforAty.this, arg1, "onFailure");
							Toast.makeText(QuestionInforAty.this, "数据加载失败！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog.dismiss();
							Syste.out()
									.println("arg0=onSuccess==" + arg0.result);
							//问卷数据缓存
							CacheUtils.cacheDataToDisk(QuestionInforAty.this, arg0.result, MAINATY_SORT);
							// The lists are rebuilt on each success, so submit and commit see only
							// the latest response. Before any success parent_list stays null, and
							// the submit tap does nothing.
							child_list = new ArrayList<ArrayList<QuestionBean>>();
							child_list1 = new ArrayList<ArrayList<QuestionBean>>();
							child_list2 = new ArrayList<ArrayList<QuestionBean>>();
							parent_list = new ArrayList<QuestionBean>();
							parent_list1 = new ArrayList<QuestionBean>();
							parent_list2 = new ArrayList<QuestionBean>();
							JSONObject object;
							try {
								// Every field is an object under Nodes whose RealValue holds the
								// value. A missing field makes getJSONObject throw; the catch only
								// prints the trace, and the remaining parsing and binding are
								// skipped.
								object = new JSONObject(arg0.result);
								JSONObject Nodes = object.getJSONObject("Nodes");
								JSONObject ID = Nodes.getJSONObject("ID");
								String id = ID.getString("RealValue");
								// An ID of "-10" counts as a failed load. It only shows the
								// failure toast and leaves the new lists empty.
								if (!id.equals("-10")) {
									JSONObject starttime = Nodes
											.getJSONObject("StarTime");
									String st = starttime.getString("RealValue");
									// Keeps only the text before the first "T", so "abcTdef"
									// becomes "abc"; a value without "T" is shown whole.
									if (st.contains("T")) {
										int i = st.indexOf("T");
										st = st.substring(0,i);
									}
									JSONObject endtime = Nodes
											.getJSONObject("EndTime");
									String et = endtime.getString("RealValue");
									if (et.contains("T")) {
										int i = et.indexOf("T");
										et = et.substring(0,i);
									}
									JSONObject IsLimited = Nodes
											.getJSONObject("IsLimit");
									String IsLimit = IsLimited
											.getString("RealValue");

									JSONObject Remark = Nodes
											.getJSONObject("Remark");
									String Introduction = Remark
											.getString("RealValue");
									JSONArray parent_jsonArray = Nodes
											.getJSONArray("children");
									// Each server question becomes one group. SystemName is its
									// text, Qid is the id sent back, and TypeID is stored as
									// ismore. In commit, TypeID decides the encoding: 6 sends one
									// option id, 7 a comma list of ids, and 8 the typed text.
									// mustanswer starts at "0".
									for (int i = 0; i < parent_jsonArray.length(); i++) {
										JSONObject parent_object = parent_jsonArray
												.getJSONObject(i);
										JSONObject parent_nodeobj = parent_object
												.getJSONObject("Nodes");
										QuestionBean questbean = new QuestionBean();
										JSONObject questionid = parent_nodeobj
												.getJSONObject("SystemName");
										String question = questionid
												.getString("RealValue");
										JSONObject ismore = parent_nodeobj
												.getJSONObject("TypeID");
										String ismore1 = ismore
												.getString("RealValue");
										JSONObject Id = parent_nodeobj
												.getJSONObject("Qid");
										String Id1 = Id.getString("RealValue");
										
										JSONObject NoRelationQuestion = parent_nodeobj
												.getJSONObject("MaxSelect");
										String MaxSelect= NoRelationQuestion
												.getString("RealValue");

										questbean.setQuestion(question);
										questbean.setIsmore(ismore1);
										questbean.setId(Id1);
										questbean.setMaxSelect(MaxSelect);
										questbean.setMustanswer("0");
										parent_list.add(questbean);
										ArrayList<QuestionBean> arraylist = new ArrayList<QuestionBean>();
										// 当typeid=8时，则表示这是一个文本框
										if (!parent_nodeobj
												.getJSONObject("TypeID")
												.getString("RealValue").equals(
														"8")) {
											// The children value is read as text and parsed again
											// as an array. Each option gets its Oid as id plus its
											// relation, exit, no-select and right flags, and
											// starts unselected ("1").
											String children = parent_nodeobj
													.getString("children");
											JSONArray childrenArray = new JSONArray(
													children);
											for (int j = 0; j < childrenArray
													.length(); j++) {
												JSONObject child_object = childrenArray
														.getJSONObject(j);
												JSONObject children_nodeobj = child_object.getJSONObject("Nodes");
												QuestionBean bean = new QuestionBean();
												JSONObject SystemName = children_nodeobj.getJSONObject("SystemName");
												String SystemName1 = SystemName.getString("RealValue");
												JSONObject Oid = children_nodeobj.getJSONObject("Oid");
												String Oid1 = Oid.getString("RealValue");
												JSONObject NoRelationQuestion_chlid = children_nodeobj.getJSONObject("NoRelationQuestion");
												String NoRelationQuestion_chlid_str = NoRelationQuestion_chlid.getString("RealValue");
												JSONObject RelationQuestion_chlid = children_nodeobj.getJSONObject("RelationQuestion");
												String RelationQuestion_chlid_str = RelationQuestion_chlid.getString("RealValue");
												JSONObject IsExit_chlid = children_nodeobj.getJSONObject("IsExit");
												String IsExit_chlid_str = IsExit_chlid.getString("RealValue");
												JSONObject NoSelectOption_chlid = children_nodeobj.getJSONObject("NoSelectOption");
												String NoSelectOption_chlid_str = NoSelectOption_chlid.getString("RealValue");
												JSONObject IsRight = children_nodeobj.getJSONObject("IsRight");
												String IsRight_Str = IsRight.getString("RealValue");
												bean.setQuestion(SystemName1);
												bean.setId(Oid1);
												bean.setNoRelationQuestion(NoRelationQuestion_chlid_str);
												bean.setRelationQuestion(RelationQuestion_chlid_str);
												bean.setIsExit(IsExit_chlid_str);
												bean.setNoSelectOption(NoSelectOption_chlid_str);
												bean.setIsRight(IsRight_Str);
												bean.setChecked("1");
												arraylist.add(bean);
											}
										} else {
											// A text question gets one placeholder option whose
											// answer holds the typed text; submit and commit read
											// only index 0.
											QuestionBean bean = new QuestionBean();
											bean.setQuestion("");
											bean.setAnswer("");
											bean.setChecked("1");
											bean.setNoRelationQuestion("");
											arraylist.add(bean);
										}
										// Appended once per question, in the same order as
										// parent_list, which keeps the indexes paired.
										child_list.add(arraylist);
									}

									Syste.out()
											.println("IsLimit==" + IsLimit);
									// finish only schedules the close, so the rest of this block
									// still runs.
									if (IsLimit.equals("1")) {
										Toast.makeText(QuestionInforAty.this,
												"该问卷已经被抢答完，感谢您的积极参与！",
												Toast.LENGTH_SHORT).show();
										QuestionInforAty.this.finish();
									}
									brief.setText(Introduction);
									// The remark dialog appears when the IsRemark extra is
									// missing, "1" or empty; any other value skips it.
									if (IsRemark != null) {
										if (IsRemark.equals("1")
												|| IsRemark.equals("")) {
											dialog(Introduction);
										}
									} else {
										dialog(Introduction);
									}
									time.setText("问卷调查时间：" + st + " - " + et);
									// getjsonString returns "0" for an absent field, so a missing
									// IsSex or IsAddr leaves that extra group out.
									String IsSex = QuestionInforAty.this.getjsonString(Nodes, "IsSex");
									String IsAddr = QuestionInforAty.this
											.getjsonString(Nodes, "IsAddr");
									isaddr_sty = IsAddr;
									String SexTitle = QuestionInforAty.this
											.getjsonString(Nodes, "SexTitle");
									String AddrTitle = QuestionInforAty.this
											.getjsonString(Nodes, "AddrTitle");
									// 用户的性别
									String sex = preferences.getString("sex",
											"");
									// 用户的地址
									String addr = preferences.getString("addr",
											"");
									
									// The sex group is added only when IsSex is not "0" and the
									// title is non-empty. It is stored with ismore "6" and two
									// options. A saved sex of "9" preselects the first option and
									// "10" the second; any other or empty value leaves both
									// unselected. Example: saved "10" gives the first option "1"
									// and the second "0".
									if (!IsSex.equals("0")) {
										if (!SexTitle.equals("")) {
											QuestionBean bean_sex = new QuestionBean();
											bean_sex.setQuestion(SexTitle);
											bean_sex.setIsmore("6");
											bean_sex.setMustanswer("0");
											bean_sex.setId("");
											parent_list2.add(bean_sex);
											ArrayList<QuestionBean> child_list_sex = new ArrayList<QuestionBean>();
											QuestionBean bean_chlid_sex = new QuestionBean();
											bean_chlid_sex.setQuestion("男士");
											if (!sex.equals("")) {
												if (sex.equals("9")) {
													bean_chlid_sex
															.setChecked("0");
												} else {
													bean_chlid_sex
															.setChecked("1");
												}
											} else {
												bean_chlid_sex.setChecked("1");
											}
											bean_chlid_sex
													.setNoRelationQuestion("");
											bean_chlid_sex
													.setRelationQuestion("");
											bean_chlid_sex
													.setNoSelectOption("");
											bean_chlid_sex.setIsExit("0");
											bean_chlid_sex.setId("");
											child_list_sex
													.add(bean_chlid_sex);
											
											QuestionBean bean_chlid_sex1 = new QuestionBean();
											bean_chlid_sex1.setQuestion("女士");
											if (!sex.equals("")) {
												if (sex.equals("10")) {
													bean_chlid_sex1
															.setChecked("0");
												} else {
													bean_chlid_sex1
															.setChecked("1");
												}
											} else {
												bean_chlid_sex1
														.setChecked("1");
											}
											bean_chlid_sex1
													.setNoRelationQuestion("");
											bean_chlid_sex1.setIsExit("0");
											bean_chlid_sex1
													.setRelationQuestion("");
											bean_chlid_sex1
													.setNoSelectOption("");
											bean_chlid_sex1.setId("");
											child_list_sex
													.add(bean_chlid_sex1);
											
											child_list2.add(child_list_sex);
										}
									}
									
									// Address types 1 and 2 mark the group "-99", and types 3 and
									// 4 mark it "-999". Its single option's answer starts empty
									// and is filled by the area dialog's confirm. After that, the
									// server title is replaced by a fixed prompt.
									if (!IsAddr.equals("0")) {
										if (!AddrTitle.equals("")) {
											QuestionBean bean_add = new QuestionBean();
											bean_add.setQuestion(AddrTitle);
											if (IsAddr.equals("1")
													|| IsAddr.equals("2")) {
												bean_add.setIsmore("-99");
											}
											if (IsAddr.equals("3")
													|| IsAddr.equals("4")) {
												bean_add.setIsmore("-999");
											}
											bean_add.setMustanswer("0");
											bean_add.setId("");
											parent_list1.add(bean_add);
											ArrayList<QuestionBean> arrayListaddr = new ArrayList<QuestionBean>();
											QuestionBean arrayListaddr_item = new QuestionBean();
											if (!addr.equals("")
													&& !CitysCode
															.equals("0")
													&& !Code.equals("0")
													&& bean_add.getIsmore()
															.equals("-99")) {
												arrayListaddr_item.setAnswer("");
											} else {
												arrayListaddr_item
														.setAnswer("");
											}
											arrayListaddr_item.setId("");
											arrayListaddr_item.setChecked("1");
											arrayListaddr_item
													.setNoRelationQuestion("");
											arrayListaddr_item.setIsExit("0");
											arrayListaddr_item
													.setRelationQuestion("");
											arrayListaddr_item
													.setNoSelectOption("");
											arrayListaddr
													.add(arrayListaddr_item);
											child_list1.add(arrayListaddr);
										}
										if (parent_list1.size() != 0) {
											parent_list1
													.get(0)
													.setQuestion(
															"A1、您的居住地（工作地）是：         乡（镇）、社区");
										}
									}

									// 判断网络数据类型，对布局进行赋值
									if (IsSex.equals("1")) {
										// Placement of the extra groups: sex "1" goes to list2_1
										// and sex "2" to list1_2. Address "2" or "3" goes to
										// list1_1 through adp1, and address "1" or "4" goes to
										// list2_2 through adp2. Other flag values still keep a
										// built group for the submit check but bind it to no list.
										// Only the main adapter is created with true.
										adp2 = new QuestionInforAdp(
												QuestionInforAty.this,
												child_list2, parent_list2,
												QuestionInforAty.this, false);
										expandableListView2_1.setAdapter(adp2);
										for (int i = 0; i < adp2.getGroupCount(); i++) {
											expandableListView2_1
													.expandGroup(i);
										}
									}
									if (IsAddr.equals("2")
											|| IsAddr.equals("3")) {
										adp1 = new QuestionInforAdp(
												QuestionInforAty.this,
												child_list1, parent_list1,
												QuestionInforAty.this, false);
										expandableListView1_1.setAdapter(adp1);
										for (int i = 0; i < adp1.getGroupCount(); i++) {
											expandableListView1_1
													.expandGroup(i);
										}
									}
									adp = new QuestionInforAdp(
											QuestionInforAty.this, child_list,
											parent_list, QuestionInforAty.this,
											true);
									expandableListView.setAdapter(adp);

									if (IsAddr.equals("1")
											|| IsAddr.equals("4")) {
										adp2 = new QuestionInforAdp(
												QuestionInforAty.this,
												child_list1, parent_list1,
												QuestionInforAty.this, false);
										expandableListView2_2.setAdapter(adp2);
										for (int i = 0; i < adp2.getGroupCount(); i++) {
											expandableListView2_2
													.expandGroup(i);
										}
									}
									
									if (IsSex.equals("2")) {
										adp1 = new QuestionInforAdp(
												QuestionInforAty.this,
												child_list2, parent_list2,
												QuestionInforAty.this, false);
										expandableListView1_2.setAdapter(adp1);
										for (int i = 0; i < adp1.getGroupCount(); i++) {
											expandableListView1_2
													.expandGroup(i);
										}
									}
									// Every group is expanded so its options show without a tap.
									for (int i = 0; i < adp.getGroupCount(); i++) {
										expandableListView.expandGroup(i);
									}
								}else{
									Toast.makeText(QuestionInforAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
									
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * The first three cases come from the rows of the area dialog; each refreshes its level's list
	 * and opens the picker. The chart opens the results screen only when resultIsOpen is "true".
	 * Submit runs the checks below and calls commit only if all pass.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_cty:
			showListWindow(2, setAddressBeanToString(city), "选择城市", null);
			break;
		case R.id.add_qy:
			// Counties are reloaded for the current city_id before the picker opens.
			qy.clear();
			qy = getCitSet(city_id, 3);
			showListWindow(3, setAddressBeanToString(qy), "选择区域", null);
			break;
		case R.id.add_qy_1:
			qy_details.clear();
			// Detailed areas are loaded with the parent key "4", the same key selectcity uses.
			qy_details = getCitSet("4", 4);
			showListWindow(4, setAddressBeanToString(qy_details), "选择区域", null);
			break;
		case R.id.question_infor_chart:
			if (!resultIsOpen.equals("true")) {
				Toast.makeText(QuestionInforAty.this, "谢谢参与本次调查！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Passes the id and Link, so the results screen receives the same host used to
				// load the questionnaire.
				Intent intent = new Intent(QuestionInforAty.this,
						QuestionDZAty.class);
				intent.putExtra("id", t_id);
				intent.putExtra("url", Link);
				startActivity(intent);
			}
			break;
		case R.id.question_submit:
			if (parent_list == null) {
				break;
			}
			// First pass: a choice group gets answer "0" if any option is selected or its
			// mustanswer is "1", and "1" otherwise; text groups are skipped. Example: options
			// checked "1", "0", "1" give "0".
			all_answer = true;
			for (int i = 0; i < parent_list.size(); i++) {
				if(!parent_list.get(i).getIsmore().equals("8")){
					isanswer = false;
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							isanswer = true;
						}
					}
					if(parent_list.get(i).getMustanswer().equals("1")){
						isanswer = true;
					}
					if (isanswer) {
						parent_list.get(i).setAnswer("0");
					} else {
						parent_list.get(i).setAnswer("1");
					}
				}
			}
			// Second pass: any choice group with answer "1" fails. A text group fails when its
			// text is empty, unless its mustanswer is "1".
			for (int i = 0; i < parent_list.size(); i++) {
				if(!parent_list.get(i).getIsmore().equals("8")){
					if (parent_list.get(i).getAnswer().equals("1")) {
						all_answer = false;
					}
				}else{
					if(child_list.get(i).get(0).getAnswer().equals("")){
						if(!parent_list.get(i).getMustanswer().equals("1")){
							all_answer = false;
						}
					}
				}
			}
			
			// After any successful load these lists exist, possibly empty. A present address group
			// needs non-empty text, and a present sex group needs one of its two options selected.
			if (child_list1.size() != 0) {
				if (child_list1.get(0).get(0).getAnswer().equals("")) {
					all_answer = false;
				}
			}
			
			if(child_list2.size() != 0){
				if (child_list2.get(0).get(0).getChecked().equals("1") && child_list2.get(0).get(1).getChecked().equals("1")) {
					all_answer = false;
				}
			}
			
			
			
			if (all_answer) {
				commit();
			} else {
				Toast.makeText(QuestionInforAty.this, "请回答完所有问题再提交！",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Builds one POST for the answer endpoint. Count is the question count and id joined by "-",
	 * so 5 questions with id 12 give "5-12". Ids lists the question ids in list order, joined by
	 * commas. The user id and phone come from the "login" preferences. Then come the address text,
	 * Code and CitysCode, the sex value, and one TitleN field per encoded question, where N is the
	 * index plus one.
	 */
	private void commit() {
		HttpUtils utils = new HttpUtils();
		String url = "";
		Code = "520111";
		CitysCode = "520100";
		// The host choice mirrors setData but uses the AskLink extra instead of Link.
		if (type.equals("0")) {
			if (AskLink==null) {
				AskLink = Api.API;
			}else if (AskLink.equals("")) {
				AskLink = Api.API;
			}
			url = AskLink + "/api/Questionnaire/AddAsk?";
		}
		if (type.equals("1")) {
			url = Api.API + "/api/ZLQuestionnaire/AddAsk?";
		}
		if (type.equals("2")) {
			url = Api.API + "/api/ZLQuestionnaire/AddAsk?";
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("Count", parent_list.size() + "-" + t_id);
		Syste.out().println("Count====" + parent_list.size() + "-" + t_id);
		params.addBodyParameter("isok", Head.isOk());
		Syste.out().println("isok====" + Head.isOk());
		Syste.out().println("name====" + preferences.getString("name", ""));
		params.addBodyParameter("UserID", preferences.getString("id", ""));
		params.addBodyParameter("Phone", preferences.getString("name", ""));
		
		String id_str = "";
		for (int i = 0; i < parent_list.size(); i++) {
			if (i == 0) {
				id_str = parent_list.get(i).getId();
			} else {
				id_str = id_str + "," + parent_list.get(i).getId();
			}
		}
		
		params.addBodyParameter("Ids",id_str);
		//居住地
		if(child_list1.size()!=0){
			if (isaddr_sty.equals("3") || isaddr_sty.equals("4")) {
				params.addBodyParameter("Addr1",child_list1.get(0).get(0).getAnswer());
			}else{
				params.addBodyParameter("Addr1",child_list1.get(0).get(0).getAnswer());
			}
			Syste.out().println("Addr====" + child_list1.get(0).get(0).getAnswer());
		}
		
		if (!Code.equals("0")) {
			params.addBodyParameter("Code", Code);
			Syste.out().println("Code====" + Code);
		}
		Syste.out().println("Code====" + Code);
		if (!CitysCode.equals("0")) {
			params.addBodyParameter("CitysCode", CitysCode);
			Syste.out().println("CitysCode====" + CitysCode);
		}
		//性别
		if(child_list2.size()!=0){
			String num = "";
			// The first option selected sends "9"; anything else, including neither selected,
			// sends "10". The submit check blocks the neither case first.
			if (child_list2.get(0).get(0).getChecked().equals("0")) {
				num = "9";
			} else {
				num = "10";
			}
			params.addBodyParameter("Sex",num);
			Syste.out().println("Sex====" + num);
		}
		
		// Type 6 sends the id of the last selected option, or empty if none, for example "31-6-4".
		// Type 7 sends every selected id. Type 8 sends the typed text. When mustanswer is "1", the
		// value becomes "0" for types 6 and 7 and empty for type 8. Groups of any other type send
		// no Title field, though their ids are still in Ids.
		for (int j = 0; j < parent_list.size(); j++) {
			if (parent_list.get(j).getIsmore().equals("6")) {
				String child_id = "";
				if (parent_list.get(j).getMustanswer().equals("0")) {
					for (int k = 0; k < child_list.get(j).size(); k++) {
						if (child_list.get(j).get(k).getChecked()
								.equals("0")) {
							child_id = child_list.get(j).get(k).getId();
						}
					}
					params.addBodyParameter("Title" + (j + 1),
							parent_list.get(j).getId() + "-6-" + child_id);
					Syste.out().println(
							"Title" + (j + 1) + "====" + parent_list.get(j).getId()
									+ "-6-" + child_id);
				}else{
					params.addBodyParameter("Title" + (j + 1),
							parent_list.get(j).getId() + "-6-" + "0");
					Syste.out().println(
							"Title" + (j + 1) + "====" + parent_list.get(j).getId()
									+ "-6-" + "0");
				}
			} else if (parent_list.get(j).getIsmore().equals("7")) {
				if (parent_list.get(j).getMustanswer().equals("0")) {
					String child_id = "";
					for (int k = 0; k < child_list.get(j).size(); k++) {
						if (child_list.get(j).get(k).getChecked()
								.equals("0")) {
							// 多选的值
							child_id = child_id + ","
									+ child_list.get(j).get(k).getId();
						}
					}
					if(!child_id.equals("")){
						// Each selected id was added with a leading comma, so ",4,9" becomes "4,9"
						// and the field reads "31-7-4,9".
						child_id = child_id.substring(1, child_id.length()); // 截掉逗号
					}
					params.addBodyParameter("Title" + (j + 1),
							parent_list.get(j).getId() + "-7-" + child_id);
					Syste.out().println("Title" + (j + 1) + "===="
							+ parent_list.get(j).getId() + "-7-" + child_id);
				}else{
					params.addBodyParameter("Title" + (j + 1),
							parent_list.get(j).getId() + "-7-" + "0");
					Syste.out().println("Title" + (j + 1) + "===="
							+ parent_list.get(j).getId() + "-7-" + "0");
				}
			} else if(parent_list.get(j).getIsmore().equals("8")){
				if (parent_list.get(j).getMustanswer().equals("0")) {
					String answer = child_list.get(j).get(0).getAnswer();
					params.addBodyParameter("Title" + (j + 1),
							parent_list.get(j).getId() + "-8-" + answer);
					Syste.out().println(
							"Title" + (j + 1) + "====" + parent_list.get(j).getId()
									+ "-8-" + answer);
				}else{
					params.addBodyParameter("Title" + (j + 1),
							parent_list.get(j).getId() + "-8-");
					Syste.out().println(
							"Title" + (j + 1) + "====" + parent_list.get(j).getId()
									+ "-8-" );
				}
			}
			
		}

		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Shows the progress dialog for the upload; both callbacks dismiss it.
						mDialog.setMessage("数据提交中...");
						mDialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						Syste.out().println("arg0=onFailure==" + arg0);
						Toast.makeText(QuestionInforAty.this, "答题失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The server replies with a code. "1" means success and is the only result
						// that closes the screen. "-2", "-3" and "-6" get their own messages, and
						// anything else is reported as a failure.
						mDialog.dismiss();
						Syste.out().println("arg0===" + arg0.result);
						if (arg0.result.equals("1")) {
							Toast.makeText(QuestionInforAty.this,
									"问卷提交成功，谢谢您的参与！", Toast.LENGTH_LONG)
									.show();
							// Refreshes the matching row on the list screen chosen by type,
							// through that screen's static instance; a position of -99 skips this.
							if (position != -99) {
								if (type.equals("0")) {
									QuestionAty.aty.notif(position);
								}
								if (type.equals("1")) {
									LiangHuiQuestionAty.aty.notif(position);
								}
								if (type.equals("2")) {
									GongQingQuestionAty.aty.notif(position);
								}
							}

							// For id "158" the answered lists are passed to a follow-up screen.
							// For any other id, every selection and text is cleared so the adapter
							// redraws blank.
							if (t_id.equals("158")) {
								Intent intent = new Intent(QuestionInforAty.this,QuestionAnswerAty.class);
								intent.putExtra("parent_list", parent_list);
								intent.putExtra("child_list", child_list);
								QuestionInforAty.this
										.startActivity(intent);
							} else {
								/**
								 * 把parent_list和child_list全部值都重新设定，为了界面UI的更新
								 */
								for (int i = 0; i < parent_list.size(); i++) {
									if(parent_list.get(i).getIsmore().equals("8")){
										child_list.get(i).get(0).setQuestion("");
										child_list.get(i).get(0).setAnswer("");
									}else{
										for (int j = 0; j < child_list.get(i).size(); j++) {
											child_list.get(i).get(j).setChecked("1");
										}
									}
								}
							}
							adp.notifyDataSetChanged();
							// getCount counts visible rows, which is never fewer than the groups,
							// so the loop reaches every group before the screen closes.
							int count = expandableListView.getCount();
							for (int i = 0; i < count; i++) {
								expandableListView.collapseGroup(i);
							}
							QuestionInforAty.this.finish();
						} else if (arg0.result.equals("-2")) {
							Toast.makeText(QuestionInforAty.this, "您已经答过该问卷！",
									Toast.LENGTH_SHORT).show();
						} else if (arg0.result.equals("-3")) {
							Toast.makeText(QuestionInforAty.this,
									"该问卷已经被抢答完，感谢您的积极参与！",
									Toast.LENGTH_SHORT).show();
						} else if (arg0.result.equals("-6")) {
							Toast.makeText(QuestionInforAty.this,
									"由于您的手机注册地非贵阳市，所以您不能回答此问卷！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(QuestionInforAty.this, "答题失败！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * 根据网络返回的内容判断数据是否为空，返回具体的值
	 * 
	 * @param object
	 * @param value
	 * @return
	 */
	private String getjsonString(JSONObject object, String value) {
		// optString returns "0" when the field is absent; otherwise it returns the field's JSON
		// text, and RealValue is read from the field as an object, or "" if it lacks one. A field
		// that is not an object makes getJSONObject throw, which yields "0". Example:
		// {"IsSex":{"RealValue":"2"}} returns "2".
		String text = "";
		try {
			text = object.optString(value, "0");
			if (text.equals("0")) {
				text = "0";
			} else {
				JSONObject obj = object.getJSONObject(value);
				text = obj.optString("RealValue", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			text = "0";
		}
		return text;
	}
	

	/**
	 * 选择所居住的地方
	 * 
	 * @param type
	 */
	public void selectcity(String type) {
		// The city list is built once and reused on later calls. Cities come from parent key 1.
		// For address types 3 and 4, the list is narrowed to the one entry with the fixed name if
		// it exists; otherwise all cities are kept. The first city, its first county and the
		// detailed areas then become the default selection, setting CitysCode and Code before
		// showDwell opens.
		if(city == null){
			city = new ArrayList<AddressBean>();
			city = getCitSet("1",2);
			AddressBean citybean = null;
			// For types 3 and 4 the last matching city is kept; the value set in the other branch
			// is not used afterwards.
			for (int i = 0; i < city.size(); i++) {
				if(isaddr_sty.equals("3") || isaddr_sty.equals("4")){
					if(city.get(i).getName().trim().equals("贵阳市")){
						citybean = new AddressBean();
						citybean = city.get(i);
					}
				}else{
					citybean = new AddressBean();
					citybean = city.get(i);
				}
			}
			
			if(isaddr_sty.equals("3") || isaddr_sty.equals("4")){
				if(citybean != null){
					city.clear();
					city.add(citybean);
				}
			}
		}
		if(city.size() != 0){
			city_str = city.get(0).getName();
			city_id = city.get(0).getId();
			CitysCode = city.get(0).getSign();
			
			qy = new ArrayList<AddressBean>();
			qy = getCitSet(city.get(0).getId(),3);
		}
		if(qy.size() != 0){
			qy_str = qy.get(0).getName();
			Code = qy.get(0).getSign();
			qy_id = qy.get(0).getId();
			
			qy_details = new ArrayList<AddressBean>();
			qy_details = getCitSet("4",4);
		}
		// An empty area list leaves qy1_str empty, so the confirm button writes nothing.
		if(qy_details.size() != 0){
			qy1_str = qy_details.get(0).getName();
		}else{
			qy1_str = "";
		}
		
		showDwell(type);
	}
	
	/**
	 * 读取assets目录下的文件test.db数据
	 * 
	 * @param p_id
	 * @param type
	 *            :1：省，2：市，3：区，4：详细地址
	 * @return 返回区域的集合
	 */
	public ArrayList<AddressBean> getCitSet(String p_id, int type) {
		// type picks the table: 1 province with no filter, 2 city, 3 county, 4 area. Types 2 to 4
		// filter on parent_key equal to p_id, inserted unquoted, so ("7", 3) selects county rows
		// whose parent_key is 7. The id comes from remark_key except for areas, which get "", and
		// pid comes from parent_key except for provinces. The database is opened and closed on
		// every call.
		address = new ArrayList<AddressBean>();
		address.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		String tavbname = "";
		String sunname = null;
		if (type == 1) {
			tavbname = "province";
		}
		if (type == 2) {
			tavbname = "city";
			sunname = "parent_key=" + p_id;
		}
		if (type == 3) {
			tavbname = "county";
			sunname = "parent_key=" + p_id;
		}
		if (type == 4) {
			tavbname = "area";
			sunname = "parent_key=" + p_id;
		}
		Cursor cursor = db.query(tavbname, null, sunname, null, null, null,
				null);
		while (cursor.moveToNext()) {
			AddressBean bean = new AddressBean();
			String id = "";
			String pid = "";
			if (type != 4) {
				id = cursor.getString(cursor.getColumnIndexOrThrow("remark_key"));
			}
			
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			String sign = cursor.getString(cursor.getColumnIndexOrThrow("sign_key"));
			if(type != 1){
				pid = cursor.getString(cursor.getColumnIndexOrThrow("parent_key"));
			}
			bean.setId(id);
			bean.setName(name);
			bean.setPid(pid);
			bean.setSign(sign);
			address.add(bean);
		}
		cursor.close();
		db.close();
		return address;
	}

	/**
	 * Reads the whole asset into memory in 1024-byte chunks and returns null if any step throws.
	 */
	private byte[] readFiles() {
		byte[] buffer = null;
		try {
			//读取地址数据库
			InputStream is = getResources().getAssets().open("test.db");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int len;
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			buffer = baos.toByteArray();
			is.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Replaces the private file with the given bytes; any failure is only printed.
	 */
	private void writeFiles(byte[] buffer) {
		try {
			FileOutputStream fos = this.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			fos.write(buffer);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 弹出选择居住地点的对话框
	 * @param SubmitLink 地址题的类型
	 */
	private void showDwell(String SubmitLink) {

		// Inflates the area dialog, binds its rows, routes their taps to onClick and fills them
		// from the current selection. The city and county rows are hidden in both branches, so
		// only the detailed-area row stays visible.
		View mView = LayoutInflater.from(this).inflate(
				R.layout.window1, null);

		findwindowsid(mView);
		setOnClick();
		setwindowstext();

		if (SubmitLink.equals("-99")) {
			add_cty_p.setVisibility(View.GONE);
			add_qy_p.setVisibility(View.GONE);
		} else {
			add_cty_p.setVisibility(View.GONE);
			add_qy_p.setVisibility(View.GONE);
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(QuestionInforAty.this);
		builder.setTitle("选择所在地");
		builder.setContentView(mView);

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Writes a fixed district prefix plus the chosen area name into the
						// address answer, but only when an area was chosen. It refreshes adp2 for
						// address types 1 and 4 and adp1 otherwise, the same split setData uses
						// when binding the address group. It then clears the names and ids; the
						// lists stay, so the next selectcity reuses the city list.
						String myqy = qy1_str;
						if (child_list1 != null && child_list1.size() != 0) {
							if (myqy != null && !myqy.equals("")) {
								child_list1.get(0).get(0)
										.setAnswer("花溪区-"+myqy);
								(isaddr_sty.equals("1") || isaddr_sty.equals("4") ? adp2 : adp1).notifyDataSetChanged();
							}
						}

						city_str = "";
						qy_str = "";
						qy1_str = "";
						city_id = null;
						qy_id = null;
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Kept in the dialog field.
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Must run before setOnClick and setwindowstext, which use these views.
	 */
	private void findwindowsid(View mview) {
		add_city = (TextView) mview.findViewById(R.id.add_cty);
		add_qy = (TextView) mview.findViewById(R.id.add_qy);
		add_qy1= (TextView) mview.findViewById(R.id.add_qy_1);

		add_qy_1_p = mview.findViewById(R.id.add_qy_1_p);
		add_qy_p = mview.findViewById(R.id.add_qy_p);
		add_cty_p = mview.findViewById(R.id.add_cty_p);
	}

	/**
	 * 设置对应显示在上面的字符串
	 */
	private void setwindowstext() {
		// Called when the dialog opens and after each pick, so the rows always show the current
		// selection.
		add_city.setText(city_str);
		add_qy.setText(qy_str);
		add_qy1.setText(qy1_str);
	}

	/**
	 * 设置对应的监听事件
	 */
	private void setOnClick() {
		// All three rows go to onClick, which tells them apart by view id.
		add_city.setOnClickListener(this);
		add_qy.setOnClickListener(this);
		add_qy1.setOnClickListener(this);
	}

	/**
	 * 获取地址的集合
	 * 
	 * @param Address
	 * @return
	 */
	private ArrayList<String> setAddressBeanToString(
			ArrayList<AddressBean> Address) {
		// Names keep the source list's order, so the picker position arg2 indexes the matching
		// AddressBean.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < Address.size(); i++) {
			list.add(Address.get(i).getName());
		}
		return list;
	}

	/**
	 * 显示list的集合 //type用于标记选择的内容。1：填入输入框;2:城市;3:区域;4:详细区域
	 * 
	 * @param type
	 * @param list
	 * @param title
	 *            :对话框的标题
	 */
	private void showListWindow(int type, ArrayList<String> list, String title,EditText edittext) {
		// Type 1 writes the chosen text into edittext and needs it non-null; the calls in this
		// class use only types 2 to 4 and pass null. Type 2 changes the city and resets the county
		// and area to their first entries. Type 3 changes the county and resets the area. Type 4
		// sets only the area name. The picker is dismissed after any tap.
		View convertview = LayoutInflater.from(this).inflate(
				R.layout.windowlist, null);
		ListView mylist = (ListView) convertview.findViewById(R.id.window_list);
		WindowListAdp listadp = new WindowListAdp(list);
		mylist.setAdapter(listadp);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (type == 1) {
					edittext.setText(list.get(arg2));
				} else {
					if (type == 2) {
						// Picking the city already chosen leaves the county and area unchanged.
						if (!city_id.equals(city.get(arg2).getId())) {
							city_id = city.get(arg2).getId();
							city_str = city.get(arg2).getName();
							CitysCode = city.get(arg2).getSign();
							
							qy.clear();
							qy = getCitSet(city_id, 3);
							if (qy.size() != 0) {
								qy_str = qy.get(0).getName();
								Code = qy.get(0).getSign();
								qy_id = qy.get(0).getId();
								
								qy_details.clear();
								qy_details = getCitSet(qy_id,4);
								if (qy_details.size() != 0) {
									qy1_str = qy_details.get(0).getName();
								}else{
									qy1_str = "";
								}
							} else {
								qy_str = "";
								qy1_str = "";
							}
						}
					}
					if (type == 3) {
						// Picking the county already chosen keeps the current area.
						if (!qy_id.equals(qy.get(arg2).getId())) {
							qy_str = qy.get(arg2).getName();
							Code = qy.get(arg2).getSign();
							qy_id = qy.get(arg2).getId();
							
							qy_details.clear();
							qy_details = getCitSet(qy_id,4);
							if (qy_details.size() != 0) {
								qy1_str = qy_details.get(0).getName();
							}else{
								qy1_str = "";
							}
						}
					}
					if (type == 4) {
							qy1_str = qy_details.get(arg2).getName();
							
					}
					// Pushes the updated names into the still-open area dialog.
					setwindowstext();
				}
				dialog2.dismiss();
			}
		});
		dialog2 = new CustomDialog.Builder(this).setTitle(title)
				.setContentView(convertview).create();
		dialog2.show();
	}
}

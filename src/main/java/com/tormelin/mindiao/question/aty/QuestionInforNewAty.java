/*
 * Shows one questionnaire, lets the user answer it and posts the answers back to the server.
 * setData fetches the questionnaire as JSON and turns it into two parallel lists: parent_list
 * holds one bean per question and child_list holds that question's options, at the same index. It
 * may also add a sex question and an address question, placed before or after the numbered
 * questions according to server flags. The lists feed QuestionInforNewAdp in an
 * ExpandableListView. onClick checks that every question is answered before commit posts the
 * answers. The address picker reads cities, counties and areas from a SQLite file that onCreate
 * copies out of the assets.
 */
package com.tormelin.mindiao.question.aty;

import android.app.Dialog;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.WindowListAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.aty.GongQingQuestionAty;
import com.tormelin.mindiao.aty.LiangHuiQuestionAty;
import com.tormelin.mindiao.aty.QuestionAty;
import com.tormelin.mindiao.aty.QuestionChartAty;
import com.tormelin.mindiao.bean.AddressBean;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.question.adp.QuestionInforNewAdp;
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
 * An option's Checked value of "0" marks it selected and "1" unselected. The submit check and the
 * sex mapping in commit both rely on this.
 */
public class QuestionInforNewAty extends BaseActivity implements View.OnClickListener {
	private ExpandableListView expandableListView;
	/**
	 * Static reference to the current instance, set in onCreate.
	 */
	public static QuestionInforNewAty aty;
	/**
	 * The *_cache lists are only scratch space for merging the extra sex and address questions
	 * with the server's questions in display order.
	 */
	private ArrayList<QuestionBean> parent_list, parent_list_cache;
	/**
	 * child_list.get(i) is the option list of parent_list.get(i). The two lists must keep the same
	 * size and order, because every loop indexes both with the same i.
	 */
	private ArrayList<ArrayList<QuestionBean>> child_list, child_list_cache;
	// 地址数据
	private ArrayList<ArrayList<QuestionBean>> child_list1;
	private ArrayList<QuestionBean> parent_list1;
	// 性别数据
	private ArrayList<ArrayList<QuestionBean>> child_list2;
	private ArrayList<QuestionBean> parent_list2;
	private View chart;
	private TextView time;
	private String t_id, type;
	private QuestionInforNewAdp adp;
	private TextView question_submit;
	/**
	 * Scratch flag for the per-question check in onClick. all_answer is reset to true before each
	 * submit check.
	 */
	private boolean isanswer;
	private boolean all_answer = true;
	/**
	 * Non-cancelable progress dialog shared by the load request and the submit request.
	 */
	private ProgressDialog mDialog;// 加载框
	private SharedPreferences preferences;
	private String qy1_str = "";

	/**
	 * The chart button opens QuestionChartAty only when this extra equals "true".
	 */
	private String resultIsOpen;
	private CustomDialog dialog;
	private String IsRemark;
	/**
	 * List row passed back to the calling list screen after a successful submit; -99 means no row
	 * is updated.
	 */
	private int position;
	/**
	 * Code and CitysCode use "0" for "not set", and commit sends each one only when it differs
	 * from "0". oldCode and oldCitysCode keep the values from before the address picker opened, so
	 * that cancelling the picker can restore them.
	 */
	private String Code = "0";
	private String CitysCode = "0";
	private String oldCode = "0";
	private String oldCitysCode = "0";
	// Json缓存文件名字
	private String MAINATY_SORT = "question_infor_Json";
	/**
	 * Copy of the questionnaire's IsAddr flag. It selects the address level shown and the city
	 * restriction in selectcity and showDwell, and commit reads it too.
	 */
	private String isaddr_sty;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_infor_new);
		aty = QuestionInforNewAty.this;
		// 从assets中复制数据库文件，获取市/区数据时用
		file = new File(getFilesDir() + "/test.db");
		// The database file is copied again on every onCreate and overwrites the private copy. If
		// reading the asset fails, readFiles returns null and writeFiles catches the resulting
		// exception.
		byte[] bu = readFiles();
		writeFiles(bu);
		file = new File(getFilesDir() + "/test.db");

		// The extra "type" ("0", "1" or "2") picks the API path in setData and commit, and the
		// list screen to update after submitting.
		t_id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		resultIsOpen = getIntent().getStringExtra("resultIsOpen");
		IsRemark = getIntent().getStringExtra("IsRemark");
		position = getIntent().getIntExtra("position", -1);

		mDialog = new ProgressDialog(QuestionInforNewAty.this);
		// The loading dialog cannot be dismissed by the user; every request callback path
		// dismisses it itself.
		mDialog.setCancelable(false);

		// The "login" preferences supply the user id, phone ("name"), and any saved sex, address
		// and region codes.
		preferences = getSharedPreferences("login", MODE_PRIVATE);

		// The views must be found before setListener and setData use chart, question_submit and
		// time.
		finID();
		setListener();
		setData();
	}

	// 问卷调查的说明框
	private void dialog(String content) {
		// Shows the questionnaire description. Confirm only closes the dialog, while cancel also
		// finishes the activity, so the user can back out before answering. The dialog cannot be
		// dismissed without picking a button.
		CustomDialog.Builder builder = new CustomDialog.Builder(QuestionInforNewAty.this);
		builder.setTitle("问卷说明");
		builder.setMessage(content);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();

			}
		});

		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void finID() {
		// 调查问卷中的问题
		expandableListView = (ExpandableListView) findViewById(R.id.question_expandablelistview);
		// 给问题添加一个头
		View view = LayoutInflater.from(QuestionInforNewAty.this).inflate(
				R.layout.expandablelistview_head, null, false);
		// The header is added with isSelectable false. It shifts the list's flat positions by one,
		// but not the group indices the adapter uses.
		expandableListView.addHeaderView(view, null, false);
		chart = findViewById(R.id.question_infor_chart);
		// 调查时间，在ExpandableListView的head中
		time = (TextView) view.findViewById(R.id.question_infor_time);
		// 提交按钮
		question_submit = (TextView) findViewById(R.id.question_submit);

	}

	private void setListener() {

		chart.setOnClickListener(this);
		question_submit.setOnClickListener(this);

	}

	/**
	 * Does nothing without an id extra. Type "0" passes the id as a query parameter, while types
	 * "1" and "2" put it in the path. An unknown type leaves the URL empty.
	 */
	private void setData() {
		if (t_id != null) {
			String url = "";

			if (type.equals("0")) {
				url = Api.API + "/api/Questionnaire/GetModel?id=" + t_id
						+ "&userid=" + preferences.getString("id", "");
			}
			if (type.equals("1")) {
				url = Api.API + "/api/ZLQuestionnaire/GetModel/" + t_id
						+ "?userid=" + preferences.getString("id", "");
			}
			if (type.equals("2")) {
				url = Api.API + "/api/ZLQuestionnaire/GetModel/" + t_id
						+ "?userid=" + preferences.getString("id", "");
			}
			Syste.out().println("url===" + url);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Every request carries the value from Head.isOk() as the "isok" body parameter.
			params.addBodyParameter("isok", Head.isOk());
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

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
							Toast.makeText(QuestionInforNewAty.this, "数据加载失败！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Syste.out().println("arg0=onSuccess==" + arg0.result);
							// 实现Json的缓存
							Object object_t = arg0.result;
							// The raw response is written to disk under MAINATY_SORT before
							// parsing, even when it later proves to be a failure response.
							CacheUtils.cacheDataToDisk(
									QuestionInforNewAty.this, object_t,
									MAINATY_SORT);

							// All lists are rebuilt on every successful load, so the questions and
							// any extra sex or address question never carry over from an earlier
							// load.
							child_list = new ArrayList<ArrayList<QuestionBean>>();
							child_list_cache = new ArrayList<ArrayList<QuestionBean>>();
							child_list1 = new ArrayList<ArrayList<QuestionBean>>();
							child_list2 = new ArrayList<ArrayList<QuestionBean>>();
							parent_list = new ArrayList<QuestionBean>();
							parent_list_cache = new ArrayList<QuestionBean>();
							parent_list1 = new ArrayList<QuestionBean>();
							parent_list2 = new ArrayList<QuestionBean>();
							try {
								JSONObject object = new JSONObject(
										arg0.result);
								JSONObject object2 = object
										.getJSONObject("Nodes");
								// Every field in the response is an object whose real content sits
								// under "RealValue".
								String id = object2.getJSONObject("ID")
										.getString("RealValue");
								// ID为-10时按加载失败处理
								if (!id.equals("-10")) {
									String starttime = object2.getJSONObject(
											"StarTime").getString("RealValue");
									// Keeps only the text before the first "T", so a timestamp
									// shows as its date part.
									if (starttime.contains("T")) {
										starttime = starttime.substring(0,
												starttime.indexOf("T"));
									}
									String endtime = object2.getJSONObject(
											"EndTime").getString("RealValue");
									if (endtime.contains("T")) {
										endtime = endtime.substring(0,
												endtime.indexOf("T"));
									}
									String IsLimit = object2.getJSONObject("IsLimit").getString("RealValue");
									String content = object2.getJSONObject(
											"Remark").getString("RealValue");
									// Json数组
									JSONArray jsonArray = object2
											.getJSONArray("children");
									// Each child of the questionnaire becomes one question bean.
									// TypeID is kept as "ismore"; commit treats "6" as single
									// choice, "7" as multiple choice and "8" as free text.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object3 = jsonArray
												.getJSONObject(i);
										JSONObject object4 = object3
												.getJSONObject("Nodes");
										QuestionBean bean = new QuestionBean();
										String question = object4.getJSONObject(
												"SystemName").getString(
												"RealValue");
										String ismore = object4.getJSONObject(
												"TypeID").getString("RealValue");
										bean.setQuestion(question);
										bean.setIsmore(ismore);
										bean.setId(object4.getJSONObject("Qid")
												.getString("RealValue"));
										bean.setMaxSelect(object4
												.getJSONObject("MaxSelect")
												.getString("RealValue"));
										// Mustanswer "0" means the question is really answered.
										// With "1" it would count as answered without a selection,
										// and commit would send "0" or an empty answer.
										bean.setMustanswer("0");
										parent_list.add(bean);

										ArrayList<QuestionBean> options = new ArrayList<QuestionBean>();

										// Text questions (TypeID "8") have no options in the JSON,
										// so the else branch gives them one empty bean whose
										// answer field holds the typed text.
										if (!object4.getJSONObject("TypeID")
												.getString("RealValue")
												.equals("8")) {
											String children = object4
													.getString("children");
											JSONArray jsonArray2 = new JSONArray(
													children);

											for (int j = 0; j < jsonArray2
													.length(); j++) {
												JSONObject object3_2 = jsonArray2
														.getJSONObject(j);
												JSONObject object4_2 = object3_2
														.getJSONObject("Nodes");
												QuestionBean bean2 = new QuestionBean();
												String question2 = object4_2
														.getJSONObject(
																"SystemName")
														.getString("RealValue");
												bean2.setQuestion(question2);
												bean2.setId(object4_2
														.getJSONObject("Oid")
														.getString("RealValue"));
												bean2.setNoRelationQuestion(object4_2
														.getJSONObject("NoRelationQuestion")
														.getString("RealValue"));
												bean2.setRelationQuestion(object4_2
														.getJSONObject("RelationQuestion")
														.getString("RealValue"));
												bean2.setIsExit(object4_2
														.getJSONObject("IsExit")
														.getString("RealValue"));
												bean2.setNoSelectOption(object4_2
														.getJSONObject(
																"NoSelectOption")
														.getString("RealValue"));
												// Every server option starts unselected.
												bean2.setChecked("1");
												options.add(bean2);
											}
										} else {
											QuestionBean bean2 = new QuestionBean();
											bean2.setQuestion("");
											bean2.setAnswer("");
											bean2.setChecked("1");
											bean2.setNoRelationQuestion("");
											options.add(bean2);

										}
										child_list.add(options);
									}
									Syste.out().println("IsLimit==" + IsLimit);
									// IsLimit "1" means the questionnaire has no places left, so
									// the user is told and the activity finishes.
									if (IsLimit.equals("1")) {
										Toast.makeText(
												QuestionInforNewAty.this,
												"该问卷已经被抢答完，感谢您的积极参与！",
												Toast.LENGTH_SHORT).show();
										finish();
									}
									// The description dialog is skipped only when IsRemark is
									// given and is neither "1" nor empty.
									if (IsRemark != null) {
										if (IsRemark.equals("1") || IsRemark.equals("")) {
											dialog(content);
										}
									} else {
										dialog(content);
									}
									time.setText("问卷调查时间：" + starttime + " - "
											+ endtime);

									// getjsonString returns "0" when the flag is missing, so an
									// absent IsSex or IsAddr turns the extra question off.
									String IsSex = getjsonString(object2,
											"IsSex");
									String IsAddr = getjsonString(object2,
											"IsAddr");
									isaddr_sty = IsAddr;
									String SexTitle = getjsonString(object2,
											"SexTitle");
									String AddrTitle = getjsonString(object2,
											"AddrTitle");

									// The saved sex, address and region codes preselect the extra
									// questions. Missing codes fall back to "0".
									String sex = preferences.getString(
											"sex", "");
									String addr = preferences.getString(
											"addr", "");
									CitysCode = preferences.getString(
											"citysCode", "0");
									Code = preferences.getString("code", "0");

									// 性别题
									if (IsSex.equals("0") || SexTitle.equals("")) {
									} else {
										// The sex question is a single choice ("6") with an empty
										// id and two options. A saved sex of "9" preselects the
										// first option and "10" the second; any other value leaves
										// both unselected.
										QuestionBean bean = new QuestionBean();
										bean.setQuestion(SexTitle);
										bean.setIsmore("6");
										bean.setMustanswer("0");
										bean.setId("");
										bean.setIssex("0");
										ArrayList<QuestionBean> arrayListsex2 = new ArrayList<QuestionBean>();
										QuestionBean bean5 = new QuestionBean();
										bean5.setQuestion("男士");
										if (sex.equals("")) {
											bean5.setChecked("1");
										} else {
											if (sex.equals("9")) {
												bean5.setChecked("0");
											} else {
												bean5.setChecked("1");
											}
										}
										bean5.setNoRelationQuestion("");
										bean5.setRelationQuestion("");
										bean5.setNoSelectOption("");
										bean5.setIsExit("0");
										bean5.setId("");
										arrayListsex2.add(bean5);
										QuestionBean bean6 = new QuestionBean();
										bean6.setQuestion("女士");
										if (sex.equals("")) {
											bean6.setChecked("1");
										} else {
											if (sex.equals("10")) {
												bean6.setChecked("0");
											} else {
												bean6.setChecked("1");
											}
										}
										bean6.setNoRelationQuestion("");
										bean6.setIsExit("0");
										bean6.setRelationQuestion("");
										bean6.setNoSelectOption("");
										bean6.setId("");
										arrayListsex2.add(bean6);

										child_list2.add(arrayListsex2);
										parent_list2.add(bean);
									}

									// 地址题
									if (IsAddr.equals("0") || AddrTitle.equals("")) {
									} else {
										// The address question gets ismore "-99" for IsAddr 1 or 2
										// and "-999" for 3 or 4. commit sends no Title parameter
										// for either value. Its single option bean is unselected
										// with an empty answer until showDwell's confirm fills it.
										QuestionBean bean = new QuestionBean();
										bean.setQuestion(AddrTitle);
										if (IsAddr.equals("1") || IsAddr.equals("2")) {
											bean.setIsmore("-99");
										}
										if (IsAddr.equals("3") || IsAddr.equals("4")) {
											bean.setIsmore("-999");
										}
										bean.setMustanswer("0");
										bean.setId("");
										bean.setIsaddr("0");
										
										ArrayList<QuestionBean> arrayListaddr2 = new ArrayList<QuestionBean>();
										QuestionBean bean7 = new QuestionBean();
										if (addr.equals("") || CitysCode.equals("0") || Code.equals("0")) {
											if (bean.getIsmore().equals("-99")) {
												bean7.setAnswer("");
											} else {
												bean7.setAnswer("");
											}
										} else {
											if (bean.getIsmore().equals("-99")) {
												bean7.setAnswer("");
											} else {
												bean7.setAnswer("");
											}
										}
										bean7.setId("");
										bean7.setChecked("1");
										bean7.setNoRelationQuestion("");
										bean7.setIsExit("0");
										bean7.setRelationQuestion("");
										bean7.setNoSelectOption("");
										arrayListaddr2.add(bean7);
										child_list1.add(arrayListaddr2);
										parent_list1.add(bean);
									}
									// 判断添加的问题顺序，是否是性别在前
									if (IsSex.equals("1")) {
										for (int i = 0; i < parent_list2.size(); i++) {
											parent_list_cache.add(parent_list2.get(i));
											child_list_cache.add(child_list2.get(i));
										}
									}
									// 判断地址在前
									if (IsAddr.equals("2") || IsAddr.equals("3")) {
										for (int i = 0; i < parent_list1.size(); i++) {
											parent_list_cache.add(parent_list1.get(i));
											child_list_cache.add(child_list1.get(i));
										}
									}
									// Only the server's questions get a "n、" number prefix,
									// counted from 1 in server order, so the extra questions stay
									// unnumbered.
									for (int i = 0; i < parent_list.size(); i++) {
										String number = (i + 1) + "、"	+ parent_list.get(i).getQuestion();
										parent_list.get(i).setQuestion(number);
										parent_list_cache.add(parent_list.get(i));
										child_list_cache.add(child_list.get(i));
									}
									// 判断地址在后
									if (IsAddr.equals("1") || IsAddr.equals("4")) {
										for (int i = 0; i < parent_list1.size(); i++) {
											parent_list_cache.add(parent_list1.get(i));
											child_list_cache.add(child_list1.get(i));
										}
									}
									// 判断性别在后
									if (IsSex.equals("2")) {
										for (int i = 0; i < parent_list2.size(); i++) {
											parent_list_cache.add(parent_list2.get(i));
											child_list_cache.add(child_list2.get(i));
										}
									}
									// The merged order is copied back into parent_list and
									// child_list, which the adapter, onClick, commit and showDwell
									// all index from here on.
									parent_list.clear();
									child_list.clear();
									for (int i = 0; i < parent_list_cache.size(); i++) {
										parent_list.add(parent_list_cache.get(i));
										child_list.add(child_list_cache.get(i));
									}
									adp = new QuestionInforNewAdp(
											QuestionInforNewAty.this, child_list,
											parent_list, QuestionInforNewAty.this,
											true, expandableListView);
									expandableListView.setAdapter(adp);
									// Every group starts expanded so all options are visible.
									for (int i = 0; i < adp.getGroupCount(); i++) {
										expandableListView.expandGroup(i);
									}
									mDialog.dismiss();
								} else {
									// An ID of "-10" is treated as a load failure.
									mDialog.dismiss();
									Toast.makeText(QuestionInforNewAty.this,
											"数据加载失败！", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mDialog.dismiss();
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three address entries come from the picker layout in showDwell, where setOnClick
		// registers this activity as their listener. City, county and area each open a list of the
		// choices one level below the current selection.
		case R.id.add_cty:
			showListWindow(2, setAddressBeanToString(city), "选择城市", null);
			break;
		case R.id.add_qy:
			qy.clear();
			qy = getCitSet(city_id, 3);
			showListWindow(3, setAddressBeanToString(qy), "选择区域", null);

			break;
		case R.id.add_qy_1:
			qy_details.clear();
			qy_details = getCitSet(qy_id, 4);
			showListWindow(4, setAddressBeanToString(qy_details), "选择区域", null);
			break;
		case R.id.question_infor_chart:
			// If the resultIsOpen extra is missing, this comparison throws.
			if (resultIsOpen.equals("true")) {
				Intent intent = new Intent(QuestionInforNewAty.this,
						QuestionChartAty.class);
				intent.putExtra("id", t_id);
				startActivity(intent);
			} else {
				Toast.makeText(QuestionInforNewAty.this, "谢谢参与本次调查！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.question_submit:
			// 查看问题是否完成
			if (parent_list == null) {
				Toast.makeText(QuestionInforNewAty.this, "数据加载失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			all_answer = true;
			for (int i = 0; i < parent_list.size(); i++) {
				// For each non-text question, Answer is set to "0" when at least one option is
				// selected or Mustanswer is "1", and to "1" otherwise.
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
			// Any non-text question still marked "1", or any text question with empty text, blocks
			// the submit.
			for (int i = 0; i < parent_list.size(); i++) {
				if (!parent_list.get(i).getIsmore().equals("8")) {
					if (parent_list.get(i).getAnswer().equals("1")) {
						all_answer = false;
					}
				} else {
					if (child_list.get(i).get(0).getAnswer().equals("")) {
						all_answer = false;

					}
				}
			}
			// 添加的地址
			if (child_list1.size() != 0) {
				// The address question counts as answered only once showDwell's confirm has
				// written its text.
				if (child_list1.get(0).get(0).getAnswer().equals("")) {
					all_answer = false;
				}
			}
			// 添加的男女士
			if (child_list2.size() != 0) {
				// The sex question needs one of its two options selected.
				if (child_list2.get(0).get(0).getChecked().equals("1")
						&& child_list2.get(0).get(1).getChecked().equals("1")) {
					all_answer = false;
				}
			}
			if (all_answer) {
				commit();
			} else {
				Toast.makeText(QuestionInforNewAty.this, "请回答完所有问题再提交！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

	/**
	 * Sends the answers as form fields. Each answered question in the merged list is sent as
	 * "Title" plus its 1-based position, with the value "questionId-type-answer".
	 */
	private void commit() {
		HttpUtils httpUtils = new HttpUtils();
		String url = "";
		// Types "1" and "2" share one endpoint, and type "0" uses the other.
		if (type.equals("0")) {
			url = Api.API + "/api/Questionnaire/AddAsk?";
		}
		if (type.equals("1")) {
			url = Api.API + "/api/ZLQuestionnaire/AddAsk?";
		}
		if (type.equals("2")) {
			url = Api.API + "/api/ZLQuestionnaire/AddAsk?";
		}
		RequestParams params = new RequestParams();
		// Count is the size of the merged list joined to the questionnaire id. For example, four
		// questions plus a sex question on questionnaire 12 give "5-12". The extra sex and address
		// questions are included in this count.
		params.addBodyParameter("Count", parent_list.size() + "-" + t_id);
		Syste.out().println("Count====" + parent_list.size() + "-" + t_id);
		params.addBodyParameter("isok", Head.isOk());
		Syste.out().println("isok====" + Head.isOk());
		Syste.out().println("name====" + preferences.getString("name", ""));
		params.addBodyParameter("UserID", preferences.getString("id", ""));
		params.addBodyParameter("Phone", preferences.getString("name", ""));
		// Addr1 is the "city-county[-area]" text that showDwell wrote into the address option.
		if (child_list1.size() != 0) {
			if (isaddr_sty.equals("3") || isaddr_sty.equals("4")) {
				params.addBodyParameter("Addr1", child_list1.get(0).get(0).getAnswer());
			} else {
				params.addBodyParameter("Addr1", child_list1.get(0).get(0).getAnswer());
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
		// The first option selected sends Sex "9". Anything else sends "10", but the submit check
		// has already made sure one option is selected.
		if (child_list2.size() != 0) {
			String sexnum;
			if (child_list2.get(0).get(0).getChecked().equals("0")) {
				sexnum = "9";
			} else {
				sexnum = "10";
			}
			params.addBodyParameter("Sex", sexnum);
			Syste.out().println("Sex====" + sexnum);
		}
		// Only types 6, 7 and 8 produce a Title field. The address question ("-99" or "-999") is
		// skipped but still takes a number, so a leading address question makes the first server
		// question Title2. The sex question has an empty id, so it is sent as "-6-" plus an empty
		// option id.
		for (int i = 0; i < parent_list.size(); i++) {
			if (parent_list.get(i).getIsmore().equals("6")) {
				// If more than one option is selected, the last one in list order is sent.
				String selectedId = "";
				if (parent_list.get(i).getMustanswer().equals("0")) {
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							selectedId = child_list.get(i).get(j).getId();
						}
					}
					params.addBodyParameter("Title" + (i + 1),	parent_list.get(i).getId() + "-6-" + selectedId);
					Syste.out().println("Title" + (i + 1) + "====" + parent_list.get(i).getId() + "-6-" + selectedId);
				} else {
					params.addBodyParameter("Title" + (i + 1),	parent_list.get(i).getId() + "-6-" + "0");
					Syste.out().println("Title" + (i + 1) + "====" + parent_list.get(i).getId() + "-6-" + "0");
				}
			} else if (parent_list.get(i).getIsmore().equals("7")) {
				if (parent_list.get(i).getMustanswer().equals("0")) {
					// Selected ids are joined with a leading comma that is then dropped. For
					// example, options 3 and 5 give ",3,5", which becomes "3,5", so the field is
					// "Q-7-3,5".
					String selectedIds = "";
					for (int j = 0; j < child_list.get(i).size(); j++) {
						if (child_list.get(i).get(j).getChecked().equals("0")) {
							selectedIds = selectedIds + "," + child_list.get(i).get(j).getId();
						}
					}
					if (!selectedIds.equals("")) {
						selectedIds = selectedIds.substring(1, selectedIds.length());
					}
					params.addBodyParameter("Title" + (i + 1),	parent_list.get(i).getId() + "-7-" + selectedIds);
					Syste.out().println("Title" + (i + 1) + "====" + parent_list.get(i).getId() + "-7-" + selectedIds);
				} else {
					params.addBodyParameter("Title" + (i + 1),	parent_list.get(i).getId() + "-7-" + "0");
					Syste.out().println("Title" + (i + 1) + "====" + parent_list.get(i).getId() + "-7-" + "0");
				}
			} else if (parent_list.get(i).getIsmore().equals("8")) {
				if (parent_list.get(i).getMustanswer().equals("0")) {
					// The typed text comes from the text question's single placeholder bean.
					String textAnswer = child_list.get(i).get(0).getAnswer();
					params.addBodyParameter("Title" + (i + 1),	parent_list.get(i).getId() + "-8-" + textAnswer);
					Syste.out().println("Title" + (i + 1) + "====" + parent_list.get(i).getId() + "-8-" + textAnswer);
				} else {// 否则不带答案
					params.addBodyParameter("Title" + (i + 1),	parent_list.get(i).getId() + "-8-");
					Syste.out().println("Title" + (i + 1) + "====" + parent_list.get(i).getId() + "-8-");
				}
			}
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						mDialog.setMessage("数据提交中...");
						mDialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						Syste.out().println("arg0=onFailure==" + arg0);
						Toast.makeText(QuestionInforNewAty.this, "答题失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						Syste.out().println("arg0===" + arg0.result);
						// The server answers "1" for success. "-2" means already answered, "-3"
						// means no places left, "-6" means the phone's registered region does not
						// qualify, and anything else is a general failure.
						if (arg0.result.equals("1")) {
							Toast.makeText(QuestionInforNewAty.this,	"问卷提交成功，谢谢您的参与！", Toast.LENGTH_LONG).show();
							finish();
							// The list screen for this type is reached through its static aty
							// field and told which row was answered.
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
							// Clears the text answers and unselects every option, then refreshes
							// and collapses the groups.
							for (int i = 0; i < parent_list.size(); i++) {
								if (parent_list.get(i).getIsmore().equals("8")) {
									child_list.get(i).get(0).setQuestion("");
									child_list.get(i).get(0).setAnswer("");
								} else {
									for (int j = 0; j < child_list.get(i)
											.size(); j++) {
										child_list.get(i).get(j)
												.setChecked("1");
									}
								}
							}
							adp.notifyDataSetChanged();
							// getCount on the ExpandableListView counts visible rows including the
							// header, so it is at least the number of groups and the loop reaches
							// every group.
							int groupCount = expandableListView.getCount();
							for (int i = 0; i < groupCount; i++) {
								expandableListView.collapseGroup(i);
							}
						} else if (arg0.result.equals("-2")) {
							Toast.makeText(QuestionInforNewAty.this, "您已经答过该问卷！",
									Toast.LENGTH_SHORT).show();
						} else if (arg0.result.equals("-3")) {
							Toast.makeText(QuestionInforNewAty.this,
									"该问卷已经被抢答完，感谢您的积极参与！", Toast.LENGTH_SHORT)
									.show();
						}else if (arg0.result.equals("-6")) {
							Toast.makeText(QuestionInforNewAty.this,
									"由于您的手机注册地非贵阳市，所以您不能回答此问卷！", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(QuestionInforNewAty.this, "答题失败！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * Reads an optional flag whose value is an object with a "RealValue". A missing key, or one
	 * whose value prints as "0", gives "0". For example, {"IsSex":{"RealValue":"1"}} gives "1". A
	 * value that is not an object throws and is also mapped to "0", and a missing "RealValue"
	 * gives an empty string.
	 */
	private String getjsonString(JSONObject object2, String str) {
		String json;
		try {
			if (object2.optString(str, "0").equals("0")) {
				json = "0";
			} else {
				json = object2.getJSONObject(str).optString("RealValue", "");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			json = "0";
		}
		return json;
	}

	/**
	 * city, qy and qy_details hold the city, county and area lists for the current picker session.
	 * address is the list most recently built by getCitSet.
	 */
	private ArrayList<AddressBean> city, qy, qy_details, address;
	// 从资产文件中复制出的数据库文件
	private File file;
	/**
	 * Must match the name used for the file field in onCreate, because openFileOutput writes into
	 * the same files directory.
	 */
	private static String FILENAME = "test.db";
	/**
	 * city_str, qy_str and qy1_str are the names shown in the picker, and city_id and qy_id are
	 * the keys used to query the next level down.
	 */
	private String city_str, qy_str;
	private String city_id, qy_id;
	private TextView add_city, add_qy, add_qy1;
	/**
	 * The row holding the area selector, hidden when showDwell gets "-99".
	 */
	private View add_qy_1_p;
	
	/**
	 * Opens the address picker preselected on the first city, its first county and that county's
	 * first area, then shows it through showDwell. The current codes are saved first so that
	 * cancelling can restore them.
	 */
	public void selectcity(String str) {
		oldCode = Code;
		oldCitysCode = CitysCode;
		// The city list is built once per activity, from the cities whose parent key is "1". For
		// IsAddr 3 or 4 it is cut down to the one city whose trimmed name matches the literal; if
		// none matches, the full list stays.
		if (city == null) {
			city=new ArrayList<AddressBean>();
			city = getCitSet("1", 2);
			// 地址要求为3或4时，只允许选择贵阳市
			AddressBean nbean=null;
			for (int i = 0; i < city.size(); i++) {
				if (!isaddr_sty.equals("3")&&!isaddr_sty.equals("4")) {
					nbean=new AddressBean();
					nbean=city.get(i);
				}else {
					if (city.get(i).getName().trim().equals("贵阳市")) {
						nbean = new AddressBean();
						nbean=city.get(i);
					}
				}
				
			}
			if ((isaddr_sty.equals("3")||isaddr_sty.equals("4"))&&nbean!=null) {
				city.clear();
				city.add(nbean);
			}
			
		}

		// Picking the first city also overwrites CitysCode, and the first county overwrites Code.
		// These are the values the cancel handler restores.
		if (city.size() != 0) {
			city_str = city.get(0).getName();
			city_id = city.get(0).getId();
			CitysCode = city.get(0).getSign();
			qy = new ArrayList<AddressBean>();
			qy = getCitSet(city.get(0).getId(), 3);
		}
		if (qy.size() != 0) {
			qy_str = qy.get(0).getName();
			Code = qy.get(0).getSign();
			qy_id = qy.get(0).getId();
			qy_details = new ArrayList<AddressBean>();
			qy_details = getCitSet(qy.get(0).getId(), 4);
		}

		if (qy_details.size() != 0) {
			qy1_str = qy_details.get(0).getName();
		} else {
			qy1_str = "";
		}
		// The str value decides whether the area level is shown.
		showDwell(str);
	}

	// 获取数据库的显示的市/区
	public ArrayList<AddressBean> getCitSet(String p_id, int type) {
		// Builds a new list on each call from one table: 1 is province (all rows), 2 city, 3
		// county and 4 area, each filtered by parent_key equal to p_id. The database file is
		// opened and closed on each call.
		address = new ArrayList<AddressBean>();
		address.clear();
		SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(file, null);

		String tavbname = "";
		String selection = null;
		if (type == 1) {
			tavbname = "province";
		}
		if (type == 2) {
			tavbname = "city";
			// p_id is placed into the WHERE clause as text, so it has to be a plain key value.
			selection = "parent_key=" + p_id;
		}
		if (type == 3) {
			tavbname = "county";
			selection = "parent_key=" + p_id;
		}
		if (type == 4) {
			tavbname = "area";
			selection = "parent_key=" + p_id;
		}

		Cursor cursor = db1.query(tavbname, null, selection, null, null, null,
				null);

		while (cursor.moveToNext()) {
			AddressBean bean = new AddressBean();

			String id = "";
			String name;
			String pid = "";
			String sign;
			// Area rows are read without remark_key, so their id stays empty. Province rows have
			// no parent key, so their pid stays empty.
			if (type != 4) {// 区域表没那个参数
				id = cursor.getString(cursor
						.getColumnIndexOrThrow("remark_key"));
			}
			name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

			sign = cursor.getString(cursor.getColumnIndexOrThrow("sign_key"));
			if (type != 1) {// 省份表没有parent_key
				pid = cursor.getString(cursor.getColumnIndexOrThrow(("parent_key")));
			}
			bean.setId(id);
			bean.setName(name);
			bean.setPid(pid);
			bean.setSign(sign);
			address.add(bean);
		}
		// The cursor and database are closed before returning, so the caller only keeps the bean
		// list.
		cursor.close();
		db1.close();
		return address;
	}

	// 从assets中读取数据库文件
	private byte[] readFiles() {
		// Reads the whole asset into memory in 1024-byte chunks. If an exception occurs, the
		// printed error is the only trace and null is returned.
		byte[] content = null;
		try {
			InputStream fis = getResources().getAssets().open("test.db");
			// 初始化一个ByteArrayOutputStream对象
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 创建一个缓冲区
			byte[] buffer = new byte[1024];
			int len = 0;
			// 循环从输入流中读取
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);

			}
			content = baos.toByteArray();
			fis.close();
			baos.close();
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	// 将数据库文件写入应用私有目录
	private void writeFiles(byte[] content) {
		try {
			// MODE_PRIVATE replaces any existing file of the same name.
			FileOutputStream fos = openFileOutput(FILENAME, MODE_PRIVATE);
			fos.write(content);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the address dialog from window1. The three selectors show the current names and
	 * reopen the list pickers through onClick. Confirm writes the chosen address into the address
	 * question, and cancel restores the old codes.
	 */
	private void showDwell(String str) {

		View contentView = LayoutInflater.from(QuestionInforNewAty.this)
				.inflate(R.layout.window1, null);

		findwindowsid(contentView);
		setOnClick();
		setwindowstext();
		// "-99" hides the area row, so only city and county are chosen.
		if (str.equals("-99")) {
			add_qy_1_p.setVisibility(View.GONE);
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(QuestionInforNewAty.this);
		builder.setTitle("选择所在地");
		builder.setContentView(contentView);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String myqy;
				// For every Code except 529900, the text is "city-county". The area is added only
				// for IsAddr 3 or 4 and only when an area exists. For example, city A, county B
				// and area C give "A-B-C" for IsAddr 3 and "A-B" for IsAddr 1. For 529900 the area
				// alone follows the city, and CitysCode takes the county's code.
				if (!Code.equals("529900")) {

					if (qy1_str.trim().equals("")) {// 所在街道没有选择
						myqy = qy_str.trim();
					} else {// 所在街道有选择
						if (!isaddr_sty.equals("3")&&!isaddr_sty.equals("4")) {
							myqy = qy_str.trim();
						}else {
							myqy=qy_str.trim()+"-"+qy1_str.trim();
						}
					}
				} else {

					CitysCode = Code;
					if (qy1_str.trim().equals("")) {// 所在街道没有选择
						myqy = "";
					} else {// 所在街道有选择
						myqy = qy1_str;
					}
				}

				// Marks the address question answered so that the submit check passes. Questions
				// whose Isaddr is "0" also get the same text in their first option.
				if (child_list1 != null && child_list1.size() != 0) {
					child_list1.get(0).get(0).setAnswer(city_str.trim() + "-" + myqy);
					child_list1.get(0).get(0).setChecked("0");
					for (int i = 0; i < parent_list.size(); i++) {
						// 判断有哪些题要填写地址
						if (parent_list.get(i).getIsaddr().equals("0")) {
							child_list.get(i).get(0).setAnswer(city_str.trim() + "-" + myqy);

						}
					}
					adp.notifyDataSetChanged();
				}
				// 返回时，将城市归零
				city_str = "";
				qy_str = "";
				qy1_str = "";
				// The names and ids are cleared on confirm, so the next call to selectcity starts
				// again from the defaults.
				city_id = null;
				qy_id = null;

				dialog.dismiss();
			}
		});
		
		// cancel() here runs the cancel listener below, whereas the confirm path only calls
		// dismiss, which keeps the new codes.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
			}
		});
		dialog=builder.create();
		// Restores the codes saved in selectcity, so a cancelled pick does not change what commit
		// sends.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Code = oldCode;
				CitysCode = oldCitysCode;
			}
		});
		dialog.show();
	}

	/**
	 * Must run on each new picker view before setOnClick and setwindowstext, which use these
	 * fields.
	 */
	private void findwindowsid(View contentView) {
		add_city = (TextView) contentView.findViewById(R.id.add_cty);
		add_qy = (TextView) contentView.findViewById(R.id.add_qy);
		add_qy1 = (TextView) contentView.findViewById(R.id.add_qy_1);
		add_qy_1_p = contentView.findViewById(R.id.add_qy_1_p);

	}

	/**
	 * Refreshes the picker's labels after a selection changes.
	 */
	private void setwindowstext() {
		add_city.setText(city_str);
		add_qy.setText(qy_str);
		add_qy1.setText(qy1_str);

	}

	/**
	 * Routes the three selector clicks to this activity's onClick.
	 */
	private void setOnClick() {
		add_city.setOnClickListener(this);
		add_qy.setOnClickListener(this);
		add_qy1.setOnClickListener(this);
	}

	/**
	 * Maps address beans to their display names, in the same order, so a clicked list position
	 * indexes the matching bean.
	 */
	private ArrayList<String> setAddressBeanToString(
			ArrayList<AddressBean> AddressBeans) {
		ArrayList<String> strings = new ArrayList<String>();
		for (int i = 0; i < AddressBeans.size(); i++) {
			strings.add(AddressBeans.get(i).getName());
		}
		return strings;
	}

	// 弹出一个列表选择框
	private void showListWindow(final int type, final ArrayList<String> list, String title, final EditText text) {
		// List popup. Type 1 copies the chosen text into the given EditText. Types 2 to 4 change
		// the city, county or area and reset the levels below it.
		View view1 = LayoutInflater.from(QuestionInforNewAty.this).inflate(
				R.layout.windowlist, null);
		ListView listView = (ListView) view1.findViewById(R.id.window_list);
		WindowListAdp adp = new WindowListAdp(list);

		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For type 1, text must not be null, because it is written directly. The address
				// lists always pass null and use types 2 to 4.
				if (type == 1) {
					text.setText(list.get(position));
				} else {
					if (type == 2) {
						// Choosing a different city resets the county and area to that city's
						// first entries and updates CitysCode and Code. A city with no counties
						// clears both names.
						if (!city_id.equals(city.get(position).getId())) {
							city_id = city.get(position).getId();
							city_str = city.get(position).getName();
							CitysCode = city.get(position).getSign();
							qy.clear();
							qy = getCitSet(city_id, 3);
							if (qy.size() != 0) {
								qy_str = qy.get(0).getName();
								Code = qy.get(0).getSign();
								qy_id = qy.get(0).getId();
								qy_details.clear();
								qy_details = getCitSet(qy_id, 4);
								if (qy_details.size() != 0) {
									qy1_str = qy_details.get(0).getName();
								} else {
									qy1_str = "";
								}
							} else {
								qy_str = "";
								qy1_str = "";
							}
						}
					}
					// Choosing a different county updates Code and resets the area to that
					// county's first entry, or clears it when there is none.
					if (type == 3) {
						if (!qy_id.equals(qy.get(position).getId())) {
							qy_str = qy.get(position).getName();
							Code = qy.get(position).getSign();
							qy_id = qy.get(position).getId();
							qy_details.clear();
							qy_details = getCitSet(qy_id, 4);
							if (qy_details.size() != 0) {
								qy1_str = qy_details.get(0).getName();
							} else {
								qy1_str = "";
							}
						}
					}
					// For type 4, the chosen area's name becomes qy1_str.
					if (type == 4) {
						if (!qy_details.equals(qy_details.get(position)
								.getId())) {
							qy1_str = qy_details.get(position).getName();
						}
					}
					// 刷新所选地址的显示
					setwindowstext();
				}
				// dialog2 is the popup that is open; it is assigned below before the popup can be
				// clicked.
				dialog2.dismiss();
			}
		});
		// Title and content are set; the popup has no buttons and closes through the item click.
		dialog2 = new CustomDialog.Builder(QuestionInforNewAty.this)
				.setTitle(title).setContentView(view1).create();
		dialog2.show();
	}
	
	/**
	 * Holds the list popup so that its item listener can close it.
	 */
	private CustomDialog dialog2;

}

/*
 * Runs a multi-tab survey form for one household: identity fields, housing, economic and
 * assistance answers, up to nine photos, a per-user questionnaire and a device location, all kept
 * in the local xUtils database or uploaded. onCreate reads the launch extras, init builds the
 * fixed question beans, and getDBData refills them from a cached record. Tab changes and setitem
 * pick the active beans and answer panel, and the panel listeners write through setanswer at the
 * shared index postion. Submitting validates the form, uploads pending photos one per request
 * through subimg and upImgToPc, then posts everything in submit; failures fall back to setcache.
 */
package com.tormelin.mindiao.fp.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DaoConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.AnswerAdp;
import com.tormelin.mindiao.fp.adp.LeftListAdp;
import com.tormelin.mindiao.fp.adp.SubmitImgAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.AnswerBean;
import com.tormelin.mindiao.fp.bean.Householdnew1DBBean;
import com.tormelin.mindiao.fp.bean.HuQuestionAnswerBean;
import com.tormelin.mindiao.fp.bean.HuQuestionBean;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiao.fp.bean.JinCheng1Bean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.fp.util.MyDB;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public methods setitem, setlistanswer, deleteImg, mygetcamera and mygetPictures are never
 * called inside this class, so they are the entry points for other classes, which can reach the
 * running instance through the static aty field. The class is also the click listener for the
 * submit and cache buttons and the checked-change listener for the tab RadioGroup.
 */
public class FuPinJIinChengQuestion1Aty extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Request codes for camera captures, one per photo group. onActivityResult, upImg and
	 * deleteImg test a code against both the CAPTURE_PIC and the IMG_PIC value of the same number
	 * to pick among imglist1 to imglist5.
	 */
	public static int CAPTURE_PIC1 = 999111;
	public static int CAPTURE_PIC2 = 999222;
	public static int CAPTURE_PIC3 = 999333;
	public static int CAPTURE_PIC4 = 999444;
	public static int CAPTURE_PIC5 = 999555;

	/**
	 * Request codes for gallery picks, paired by number with the CAPTURE_PIC codes so a picked
	 * picture and a captured picture land in the same photo group.
	 */
	public static int IMG_PIC1 = 888111;
	public static int IMG_PIC2 = 888222;
	public static int IMG_PIC3 = 888333;
	public static int IMG_PIC4 = 888444;
	public static int IMG_PIC5 = 888555;

	/**
	 * Output file of the latest camera request. mygetcamera sets it before the camera starts, and
	 * onActivityResult reads it back because the picture is written there rather than returned in
	 * the result intent. Being static, it outlives this instance for as long as the process lives.
	 */
	private static String filePath;
	private EditText fupin_jincheng_dizhi;
	private EditText fupin_jincheng_dizhicode;
	private EditText fupin_jincheng_hu_tel;
	private EditText fupin_jincheng_name1;
	private EditText fupin_jincheng_name1code;
	private TextView hu_question_name;
	private TextView hu_question_infor;

	private GridView img1_listview;
	private ListView fp_wj_listview;
	private ListView hu_num_list;

	private SubmitImgAdp imgAdp;
	private AnswerAdp lisadp;
	private TextView submit_btn;
	private TextView submit_addresss;
	private TextView cache;
	private ProgressDialog mDialog, mDialog1;

	private View hu_jiben_view, hu_list_view;
	private RadioGroup rd_g;
	private View hu_infor, all_view_p;

	private View hu_kuanxuan, hu_duxuan, hu_d, hu_t, fp_hu_wjlist, hu_pic, hu_d_y_time;
	private View hu_kuanxuan1, hu_kuanxuan2, hu_kuanxuan3, hu_kuanxuan4;
	private ImageView hu_img_kuanxuan1;
	private ImageView hu_img_kuanxuan2;
	private ImageView hu_img_kuanxuan3;
	private ImageView hu_img_kuanxuan4;
	private View hu_duxuan1, hu_duxuan2, hu_duxuan3, hu_duxuan4, hu_duxuan5, hu_duxuan6, hu_duxuan7;
	private ImageView hu_img_duoxuan1;
	private ImageView hu_img_duoxuan2;
	private ImageView hu_img_duoxuan3;
	private ImageView hu_img_duoxuan4;
	private ImageView hu_img_duoxuan5;
	private ImageView hu_img_duoxuan6;
	private ImageView hu_img_duoxuan7;
	private View hu_d_y, hu_d_n;
	private ImageView hu_img_d_y, hu_img_d_n;
	private EditText hu_d_y_time_num, hu_t_text;
	/**
	 * Each list holds the slots of one photo group. A slot with iscamera true is the empty
	 * trailing placeholder. A filled slot keeps a bitmap or null, its path, isUP once the path is
	 * a server URL, and islocality. upImg caps the first group at two pictures, the fifth at four
	 * and the rest at one.
	 */
	private ArrayList<ImgBean> imglist1;
	private ArrayList<ImgBean> imglist2;
	private ArrayList<ImgBean> imglist3;
	private ArrayList<ImgBean> imglist4;
	private ArrayList<ImgBean> imglist5;
	private LeftListAdp leftListAdp;
	/**
	 * Question beans per tab: arrayList holds the six housing questions (id 1), arrayList_jj the
	 * eight economic ones (id 3), arrayList_bf the eight assistance ones (id 4), arrayList_pic the
	 * four photo headings (id 5) and arrayList_wj the questionnaire read from the database (id 6).
	 * The positions fixed in init are the indexes that setDBData, setcache and the click handlers
	 * rely on.
	 */
	private ArrayList<JinCheng1Bean> arrayList;
	private ArrayList<JinCheng1Bean> arrayList_jj;
	private ArrayList<JinCheng1Bean> arrayList_bf;
	private ArrayList<JinCheng1Bean> arrayList_pic;
	private ArrayList<JinCheng1Bean> arrayList_wj;
	/**
	 * Options of the questionnaire question on screen. They are rebuilt from wj_xx_list whenever a
	 * question is shown and are rendered by lisadp.
	 */
	private ArrayList<AnswerBean> mainList;
	/**
	 * Parallel to arrayList_wj: entry i lists the options of questionnaire question i as maps with
	 * the keys id and name. Both lists must be filled together and in the same order.
	 */
	private ArrayList<ArrayList<Map<String, String>>> wj_xx_list;

	/**
	 * Backs the left question list. onCheckedChanged refills it with the very bean objects of the
	 * chosen tab, not copies, so an answer written through it or through the tab list changes the
	 * same bean.
	 */
	private ArrayList<JinCheng1Bean> arrayListall;
	/**
	 * Set to the current instance in onCreate and left in place afterwards.
	 */
	public static FuPinJIinChengQuestion1Aty aty;
	private LocationClient locationClient;
	private String name;
	private String namecode;
	private String nametel;
	private String typesub;
	private String mytype_abc;
	private String addr;
	private String addrcode;
	/**
	 * Index, within the current tab, of the question last picked through setitem. setanswer,
	 * setlistanswer and the number watcher all write at this index.
	 */
	private int postion;
	private int postion2;
	/**
	 * Type and section id of the picked question, copied in setitem. newid starts null, so
	 * setanswer must not run before the first setitem.
	 */
	private String newtype;
	private String newid;
	/**
	 * Longitude and latitude of the last fix, as text. jwd joins them as longitude,latitude and is
	 * posted as Jwd and cached; jwd_str is only the label text restored from the cache.
	 */
	private String x;
	private String y;
	private String jwd;
	private String jwd_str;
	private String getUid;
	private String id;
	private Householdnew1DBBean dbBean;

	/**
	 * State of the seven boxes of the multi-choice assistance question. setduoxuananswer turns the
	 * flags into the stored answer, and setxiwdata sets them from a saved one.
	 */
	private boolean multiOption1Checked = false;
	private boolean multiOption2Checked = false;
	private boolean multiOption3Checked = false;
	private boolean multiOption4Checked = false;
	private boolean multiOption5Checked = false;
	private boolean multiOption6Checked = false;
	private boolean multiOption7Checked = false;
	/**
	 * Folder for camera pictures, chosen once by file() before any capture can start.
	 */
	private static String diskCachePath;

	/**
	 * Setup order matters. file() sets the photo folder, finID binds the views that setonclick
	 * needs, and init must create the beans and mainList before getDBData writes cached answers
	 * into them by index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupin_jincheng1);
		arrayListall = new ArrayList<JinCheng1Bean>();
		leftListAdp = new LeftListAdp(arrayListall, this);
		aty = this;
		// Not cancellable, so the user cannot dismiss it while an upload or the final post is
		// running; only the request callbacks dismiss it.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在提交数据...");

		mDialog1 = new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("正在缓存数据...");
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line throws. uid keys the cached record and the questionnaire rows; a mytype of 233
		// blocks uploading in onClick.
		getUid = getIntent().getExtras().getString("uid");
		mytype_abc = getIntent().getExtras().getString("mytype");

		id = getIntent().getExtras().getString("id");
		// Missing, empty or literal "null" ids become "0", so the later Integer.parseInt calls in
		// getDBData, the cache handler and the request callbacks get a number. Any other
		// non-numeric id still makes them throw NumberFormatException.
		if (id == null || id.equals("") || id.equals("null")) {
			id = "0";
		}
		// Decides, in the cache handler, which record type setcache writes and whether the launch
		// database id is kept.
		typesub = getIntent().getExtras().getString("type");
		System.out.println("id==" + id);
		System.out.println("type==" + typesub);
		file();
		finID(mytype_abc);
		setonclick();
		init();
		getDBData();
	}

	/**
	 * Wires the answer panels. The four-box panel writes fixed codes into the first housing
	 * question, the seven multi-choice boxes toggle flags, and the yes and no boxes and both text
	 * fields write through setanswer at postion.
	 */
	private void setonclick() {
		hu_kuanxuan1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hu_img_kuanxuan1.setImageResource(R.drawable.check_box_hover);
				hu_img_kuanxuan2.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan3.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan4.setImageResource(R.drawable.check_box);
				// Only the first housing question has type 1-1, the only type that shows this
				// panel, so index 0 is hard-coded; while the housing tab is active,
				// arrayListall.get(0) is that same bean. The codes 0, 1-1, 1-2 and 1-3 are the
				// ones setitem maps back to a highlighted box.
				arrayList.get(0).setIsanswer(true);
				arrayList.get(0).setAnswer("0");
				arrayListall.get(0).setIsanswer(true);
				arrayListall.get(0).setAnswer("0");
			}
		});
		hu_kuanxuan2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hu_img_kuanxuan1.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan2.setImageResource(R.drawable.check_box_hover);
				hu_img_kuanxuan3.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan4.setImageResource(R.drawable.check_box);
				arrayList.get(0).setAnswer("1-1");
				arrayList.get(0).setIsanswer(true);
				arrayListall.get(0).setIsanswer(true);
				arrayListall.get(0).setAnswer("1-1");
			}
		});
		hu_kuanxuan3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hu_img_kuanxuan1.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan2.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan3.setImageResource(R.drawable.check_box_hover);
				hu_img_kuanxuan4.setImageResource(R.drawable.check_box);
				arrayList.get(0).setAnswer("1-2");
				arrayList.get(0).setIsanswer(true);
				arrayListall.get(0).setIsanswer(true);
				arrayListall.get(0).setAnswer("1-2");
			}
		});
		hu_kuanxuan4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hu_img_kuanxuan1.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan2.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan3.setImageResource(R.drawable.check_box);
				hu_img_kuanxuan4.setImageResource(R.drawable.check_box_hover);
				arrayList.get(0).setAnswer("1-3");
				arrayList.get(0).setIsanswer(true);
				arrayListall.get(0).setIsanswer(true);
				arrayListall.get(0).setAnswer("1-3");
			}
		});

		hu_duxuan1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each box flips its own flag and icon. The full answer is then rebuilt from all
				// seven flags rather than edited in place.
				if (multiOption1Checked) {
					multiOption1Checked = false;

					hu_img_duoxuan1.setImageResource(R.drawable.check_box);
				} else {
					multiOption1Checked = true;
					hu_img_duoxuan1.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_duxuan2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (multiOption2Checked) {
					multiOption2Checked = false;
					hu_img_duoxuan2.setImageResource(R.drawable.check_box);
				} else {
					multiOption2Checked = true;
					hu_img_duoxuan2.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_duxuan3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (multiOption3Checked) {
					multiOption3Checked = false;
					hu_img_duoxuan3.setImageResource(R.drawable.check_box);
				} else {
					multiOption3Checked = true;
					hu_img_duoxuan3.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_duxuan4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (multiOption4Checked) {
					multiOption4Checked = false;
					hu_img_duoxuan4.setImageResource(R.drawable.check_box);
				} else {
					multiOption4Checked = true;
					hu_img_duoxuan4.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_duxuan5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (multiOption5Checked) {
					multiOption5Checked = false;
					hu_img_duoxuan5.setImageResource(R.drawable.check_box);
				} else {
					multiOption5Checked = true;
					hu_img_duoxuan5.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_duxuan6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (multiOption6Checked) {
					multiOption6Checked = false;
					hu_img_duoxuan6.setImageResource(R.drawable.check_box);
				} else {
					multiOption6Checked = true;
					hu_img_duoxuan6.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_duxuan7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (multiOption7Checked) {
					multiOption7Checked = false;
					hu_img_duoxuan7.setImageResource(R.drawable.check_box);
				} else {
					multiOption7Checked = true;
					hu_img_duoxuan7.setImageResource(R.drawable.check_box_hover);
				}
				setduoxuananswer();
			}
		});
		hu_d_y.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hu_img_d_y.setImageResource(R.drawable.check_box_hover);
				hu_img_d_n.setImageResource(R.drawable.check_box);
				// The number field belongs only to type 1-2 questions. For type 1 questions the
				// same yes box just records 1.
				if (newtype.equals("1-2")) {
					hu_d_y_time.setVisibility(View.VISIBLE);
				}
				setanswer("1");
			}
		});
		hu_d_n.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (newtype.equals("1-2")) {
					hu_d_y_time.setVisibility(View.GONE);
				}
				hu_img_d_y.setImageResource(R.drawable.check_box);
				hu_img_d_n.setImageResource(R.drawable.check_box_hover);
				// Records 0 for the picked question. Hiding the number field does not clear its
				// text.
				setanswer("0");
			}
		});
		// Fires on user typing and also on setText in setitem, so postion must already point at
		// the new question when setitem fills this field.
		hu_d_y_time_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// An emptied field turns a yes answer into a plain 1 and leaves other answers
				// alone. A question answered 0 therefore stays 0 when setitem blanks the field.
				if (arg0.toString().trim().equals("")) {
					if (arrayListall.get(postion).getAnswer().contains("1")) {
						setanswer("1");
					}
				} else {
					// Any text yields 1 plus a dash and the text; for example, typing 3 stores
					// 1-3. setitem later splits at the first dash to refill the field.
					setanswer("1-" + arg0.toString());
				}
			}
		});
		hu_t_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Stores the raw text on every change, including empty text. setitem's setText
				// also triggers this and writes back the same value.
				setanswer(arg0.toString());
			}
		});
	}

	/**
	 * Routes by the section id of the picked question: 1 goes to the housing list, 3 to the
	 * economic list and 4 to the assistance list, each also through arrayListall at the same
	 * index. Photo and questionnaire ids (5 and 6) write nothing here.
	 */
	private void setanswer(String string) {
		if (newid.equals("1")) {
			arrayList.get(postion).setAnswer(string);
			arrayListall.get(postion).setAnswer(string);
		}
		if (newid.equals("3")) {
			arrayList_jj.get(postion).setAnswer(string);
			arrayListall.get(postion).setAnswer(string);
		}
		if (newid.equals("4")) {
			arrayList_bf.get(postion).setAnswer(string);
			arrayListall.get(postion).setAnswer(string);
		}
	}

	/**
	 * Builds the multi-choice answer from the flags in box order. With boxes 2, 5 and 7 checked,
	 * the loop yields -2-5-7 and substring(1) drops the leading dash, giving 2-5-7. Index 7 is the
	 * last assistance bean, the multi-choice question.
	 */
	private void setduoxuananswer() {
		ArrayList<String> answer_s = new ArrayList<String>();
		if (multiOption1Checked) {
			answer_s.add("1");
		}
		if (multiOption2Checked) {
			answer_s.add("2");
		}
		if (multiOption3Checked) {
			answer_s.add("3");
		}
		if (multiOption4Checked) {
			answer_s.add("4");
		}
		if (multiOption5Checked) {
			answer_s.add("5");
		}
		if (multiOption6Checked) {
			answer_s.add("6");
		}
		if (multiOption7Checked) {
			answer_s.add("7");
		}
		System.out.println("answer_s===" + answer_s.size());
		if (answer_s.size() != 0) {
			String s = "";
			for (int i = 0; i < answer_s.size(); i++) {
				s = s + "-" + answer_s.get(i);
			}
			s = s.substring(1, s.length());
			arrayList_bf.get(7).setAnswer(s);
			arrayList_bf.get(7).setIsanswer(true);
			arrayListall.get(7).setIsanswer(true);
			arrayListall.get(7).setAnswer(s);
		} else {
			arrayList_bf.get(7).setAnswer("");
			arrayList_bf.get(7).setIsanswer(false);
			arrayListall.get(7).setIsanswer(false);
			arrayListall.get(7).setAnswer("");
		}
	}

	/**
	 * Loads cached state from the local database named by Api.DBNAME. The household record is the
	 * first whose id equals the parsed launch id or, failing that, whose uid equals the launch
	 * uid; setDBData copies it into the form. The questionnaire rows for this uid are then turned
	 * into beans and option lists, and the first question's options are shown.
	 */
	private void getDBData() {
		DaoConfig daoConfig = new DaoConfig(this);
		daoConfig.setDbName(Api.DBNAME);
		daoConfig.setDbVersion(1);
		DbUtils db = DbUtils.create(daoConfig);
		try {
			// The loop is skipped when findAll gives null. A DbException is only printed and
			// leaves the form at its defaults.
			List<Householdnew1DBBean> appInfoList = db.findAll(Householdnew1DBBean.class);
			if (appInfoList != null) {
				int dbid = Integer.parseInt(id);
				for (int i = 0; i < appInfoList.size(); i++) {
					Householdnew1DBBean householdDBBean = appInfoList.get(i);
					dbBean = householdDBBean;
					// The first record that matches either way wins and breaks the loop, so with
					// duplicates the earlier record in findAll order is used.
					if (householdDBBean.getId() == dbid) {
						setDBData(householdDBBean);
						break;
					} else {
						// A uid match is tried only when both sides are non-null, non-empty and
						// not the text "null". Records cached without a uid can therefore be found
						// only by id.
						if (getUid != null && householdDBBean.getUid() != null && !getUid.equals("") && !householdDBBean.getUid().equals("") && !getUid.equals("null") && !householdDBBean.getUid().equals("null")) {
							if (getUid.equals(householdDBBean.getUid())) {
								setDBData(householdDBBean);
								break;
							}
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 问卷调查
		try {
			// Questionnaire questions come from HuQuestionBean rows owned by this uid. Their
			// options are every HuQuestionAnswerBean whose UPid equals the question's UId.
			List<HuQuestionBean> huQuestionBeansList = db.findAll(HuQuestionBean.class);
			List<HuQuestionAnswerBean> huQuestionAnswerBeansList = db.findAll(HuQuestionAnswerBean.class);
			arrayList_wj = new ArrayList<JinCheng1Bean>();
			wj_xx_list = new ArrayList<ArrayList<Map<String, String>>>();

			for (int i = 0; huQuestionBeansList != null && i < huQuestionBeansList.size(); i++) {
				HuQuestionBean huQuestionBean = huQuestionBeansList.get(i);

				if (huQuestionBean.getUserId().equals(getUid)) {

					JinCheng1Bean jinCheng1Bean = new JinCheng1Bean();
					// Type 7 and id 6 mark the bean as a questionnaire item for setitem. The row's
					// UId becomes the key that submit posts and setcache writes back, and the
					// row's own type is kept in check1.
					jinCheng1Bean.setType("7");
					jinCheng1Bean.setKey(huQuestionBean.getUId());
					jinCheng1Bean.setCheck1(huQuestionBean.getType());
					jinCheng1Bean.setAnswer(huQuestionBean.getAnswer());
					jinCheng1Bean.setInfor(huQuestionBean.getInfor());
					jinCheng1Bean.setId("6");
					jinCheng1Bean.setNum(huQuestionBean.getNum());
					jinCheng1Bean.setName(huQuestionBean.getTitle());
					// An empty stored answer marks the question unanswered; a non-empty one is the
					// chosen option id.
					if (huQuestionBean.getAnswer().equals("")) {
						jinCheng1Bean.setIsanswer(false);
					} else {
						jinCheng1Bean.setIsanswer(true);
					}
					arrayList_wj.add(jinCheng1Bean);
					ArrayList<Map<String, String>> array_xuanxiang = new ArrayList<Map<String, String>>();
					// Scans all option rows for every question, so the cost is the number of
					// questions times the number of options.
					for (int j = 0; j < huQuestionAnswerBeansList.size(); j++) {
						HuQuestionAnswerBean huQuestionAnswerBean = huQuestionAnswerBeansList.get(j);
						Map<String, String> map = new HashMap<String, String>();
						if (huQuestionAnswerBean.getUPid().equals(huQuestionBean.getUId())) {
							map.put("id", huQuestionAnswerBean.getUid());
							map.put("name", huQuestionAnswerBean.getName());
							array_xuanxiang.add(map);
						}
					}
					// Added even when empty, which keeps wj_xx_list index-aligned with
					// arrayList_wj.
					wj_xx_list.add(array_xuanxiang);
				}
			}
			// Preloads the options of the first questionnaire question so that list is filled
			// before any question is picked. mainList must already exist, which is why init runs
			// before this method.
			if (arrayList_wj.size() != 0 && wj_xx_list.size() != 0) {
				mainList.clear();
				String answer_s = arrayList_wj.get(0).getAnswer();
				for (int k = 0; k < wj_xx_list.get(0).size(); k++) {
					if (answer_s.equals("")) {
						AnswerBean bean = new AnswerBean();
						bean.setName(wj_xx_list.get(0).get(k).get("name"));
						bean.setIsanswer(false);
						mainList.add(bean);
					} else {
						AnswerBean bean = new AnswerBean();
						bean.setName(wj_xx_list.get(0).get(k).get("name"));
						// Marks an option as chosen only when its id equals the stored answer
						// exactly. setlistanswer stores that same option id.
						if (wj_xx_list.get(0).get(k).get("id").equals(answer_s)) {
							bean.setIsanswer(true);
						} else {
							bean.setIsanswer(false);
						}
						mainList.add(bean);
					}
				}
				lisadp.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Restores one cached record into the form. Image paths 1 and 2 go to the first photo group, 3
	 * to the second, 4 to the third, 5 to the fourth and 6 to 9 to the fifth, mirroring setcache.
	 * Answers go back by the fixed indexes that init assigned, and null columns leave the defaults
	 * untouched.
	 */
	private void setDBData(Householdnew1DBBean householdDBBean) {
		Bitmap bitmap;
		boolean isblocality, isUp;
		if (householdDBBean.getImg1path() != null) {
			String imgpath = householdDBBean.getImg1path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				// A path with an http scheme was already uploaded and is kept as the server URL
				// with isUp true. Any other path is a local file, and upImgToPc decodes it from
				// the path when the slot's bitmap is null.
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				// isnew is false, so the adapter is not notified for each restored picture.
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC1, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg2path() != null) {
			String imgpath = householdDBBean.getImg2path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				// Second cached picture of the first group; it fills the placeholder that the
				// previous call appended.
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC1, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg3path() != null) {
			String imgpath = householdDBBean.getImg3path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC2, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg4path() != null) {
			String imgpath = householdDBBean.getImg4path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC3, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg5path() != null) {
			String imgpath = householdDBBean.getImg5path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC4, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg6path() != null) {
			String imgpath = householdDBBean.getImg6path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC5, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg7path() != null) {
			String imgpath = householdDBBean.getImg7path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				// Paths 7 to 9 reuse the fifth group's code. Each upImg call fills that group's
				// trailing placeholder, so the pictures land in slots in path order.
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC5, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg8path() != null) {
			String imgpath = householdDBBean.getImg8path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC5, imgpath, isUp, isblocality, false);
			}
		}
		if (householdDBBean.getImg9path() != null) {
			String imgpath = householdDBBean.getImg9path();
			if (!imgpath.equals("")) {
				bitmap = null;
				isUp = false;
				isblocality = false;
				if (imgpath.contains("http://")) {
					isUp = true;
				} else {
					bitmap = imgpathTObitmap(imgpath);
					isblocality = true;
				}
				upImg(bitmap, FuPinJIinChengQuestion1Aty.IMG_PIC5, imgpath, isUp, isblocality, false);
			}
		}
		// Housing answers by index: 0 ZhufangJieGou, 1 Zhilaishui, 2 Tongdian, 3 Gonglu, 4 Ceshuo
		// and 5 IsDianShi, the same order init creates and setcache reads.
		if (householdDBBean.getZhufangJieGou() != null) {
			arrayList.get(0).setAnswer(householdDBBean.getZhufangJieGou());
		}
		if (householdDBBean.getZhilaishui() != null) {
			arrayList.get(1).setAnswer(householdDBBean.getZhilaishui());
		}
		if (householdDBBean.getTongdian() != null) {
			arrayList.get(2).setAnswer(householdDBBean.getTongdian());
		}
		if (householdDBBean.getGonglu() != null) {
			arrayList.get(3).setAnswer(householdDBBean.getGonglu());
		}
		if (householdDBBean.getCeshuo() != null) {
			arrayList.get(4).setAnswer(householdDBBean.getCeshuo());
		}
		if (householdDBBean.getIsDianShi() != null) {
			arrayList.get(5).setAnswer(householdDBBean.getIsDianShi());
		}

		// 3类
		if (householdDBBean.getChanyehuazuzhi() != null) {
			// Economic answers follow arrayList_jj's order from init, from Chanyehuazuzhi at 0
			// through NewAddWZ at 7.
			arrayList_jj.get(0).setAnswer(householdDBBean.getChanyehuazuzhi());
		}
		if (householdDBBean.getShenHuoLeiZC() != null) {
			arrayList_jj.get(1).setAnswer(householdDBBean.getShenHuoLeiZC());
		}
		if (householdDBBean.getShenChanLeiZC() != null) {
			arrayList_jj.get(2).setAnswer(householdDBBean.getShenChanLeiZC());
		}
		if (householdDBBean.getYiLiaoZC() != null) {
			arrayList_jj.get(3).setAnswer(householdDBBean.getYiLiaoZC());
		}
		System.out.println("householdDBBean.getYiLiaoZC()===" + (householdDBBean.getYiLiaoZC()));
		if (householdDBBean.getYiliaozhichu() != null) {
			arrayList_jj.get(4).setAnswer(householdDBBean.getYiliaozhichu());
		}
		System.out.println("householdDBBean.getYiliaozhichu()===" + (householdDBBean.getYiliaozhichu()));
		if (householdDBBean.getJiaoyuzhichu() != null) {
			arrayList_jj.get(5).setAnswer(householdDBBean.getJiaoyuzhichu());
		}
		if (householdDBBean.getRenQingZC() != null) {
			arrayList_jj.get(6).setAnswer(householdDBBean.getRenQingZC());
		}
		System.out.println("householdDBBean.getNewAddWZ()===" + householdDBBean.getNewAddWZ());
		if (householdDBBean.getNewAddWZ() != null) {
			arrayList_jj.get(7).setAnswer(householdDBBean.getNewAddWZ());
		}

		// 帮扶
		System.out.println("householdDBBean.getTuopingjihua()===" + householdDBBean.getTuopingjihua());
		// Assistance answers follow arrayList_bf's order and end with the multi-choice answer at
		// 7, which setitem later splits through setxiwdata.
		if (householdDBBean.getTuopingjihua() != null) {
			arrayList_bf.get(0).setAnswer(householdDBBean.getTuopingjihua());
		}
		System.out.println("householdDBBean.getTuopingjihua()===" + householdDBBean.getBanqianjihua());
		if (householdDBBean.getBanqianjihua() != null) {
			arrayList_bf.get(1).setAnswer(householdDBBean.getBanqianjihua());
		}
		if (householdDBBean.getGetHelp() != null) {
			arrayList_bf.get(2).setAnswer(householdDBBean.getGetHelp());
		}
		if (householdDBBean.getGetBuTie() != null) {
			arrayList_bf.get(3).setAnswer(householdDBBean.getGetBuTie());
		}
		if (householdDBBean.getJiuzhushouru() != null) {
			arrayList_bf.get(4).setAnswer(householdDBBean.getJiuzhushouru());
		}
		if (householdDBBean.getXiangmuzhiling() != null) {
			arrayList_bf.get(5).setAnswer(householdDBBean.getXiangmuzhiling());
		}
		if (householdDBBean.getJiaoyufuchi() != null) {
			arrayList_bf.get(6).setAnswer(householdDBBean.getJiaoyufuchi());
		}
		if (householdDBBean.getXWGetWha() != null) {
			arrayList_bf.get(7).setAnswer(householdDBBean.getXWGetWha());
		}
		System.out.println("householdDBBean.getXWGetWha()===" + householdDBBean.getXWGetWha());

		if (householdDBBean.getCode() != null) {
			fupin_jincheng_dizhicode.setText(householdDBBean.getCode());
		}
		if (householdDBBean.getSystemName() != null) {
			fupin_jincheng_dizhi.setText(householdDBBean.getSystemName());
		}
		// Restoring jwd keeps onResume from requesting a new location for a record that already
		// has one.
		if (householdDBBean.getJwd_str() != null) {
			jwd_str = householdDBBean.getJwd_str();
		}
		if (householdDBBean.getJwd() != null) {
			jwd = householdDBBean.getJwd();
		}
		// Shows the cached location label; if the record has none, jwd_str keeps its previous
		// value.
		submit_addresss.setText(jwd_str);
		if (householdDBBean.getMobile() != null) {
			fupin_jincheng_hu_tel.setText(householdDBBean.getMobile());
		}

		if (householdDBBean.getName() != null) {
			fupin_jincheng_name1.setText(householdDBBean.getName());
		}
		if (householdDBBean.getSfz() != null) {
			fupin_jincheng_name1code.setText(householdDBBean.getSfz());
		}
	}

	/**
	 * Requests a fix only while no usable coordinate is known, meaning null, empty or the text
	 * null,null.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("jwd===" + jwd);
		if (jwd == null) {
			dingwei();
		} else {
			if (jwd.equals("null,null")) {
				dingwei();
			}
			if (jwd.equals("")) {
				dingwei();
			}
		}
	}

	/**
	 * Starts a fresh Baidu location client for a single fix. Any earlier client is stopped first
	 * so two are never left running, and the listener stops the new one after its first callback,
	 * so the 800 ms scan span matters only until then.
	 */
	private void dingwei() {
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation arg0) {
				// The listener shows the address when the SDK gives one and the raw coordinates
				// otherwise, then stores them; for example, longitude 1.5 and latitude 2.5 give a
				// jwd of 1.5,2.5.
				Double latitude = arg0.getLatitude();
				Double longitude = arg0.getLongitude();
				String adress = arg0.getAddrStr();
				arg0.getCity();
				arg0.getDistrict();
				System.out.println("获取到的地理信息是。。1。。" + latitude);
				System.out.println("获取到的地理信息是。。2。。" + longitude);
				if (adress != null && !adress.equals("")) {
					submit_addresss.setText("定位：" + adress);
				} else {
					submit_addresss.setText("定位地理坐标：(" + longitude + "," + latitude + ")");
				}
				x = "" + longitude;
				y = "" + latitude;
				jwd = x + "," + y;
				System.out.println("x===" + x);
				locationClient.stop();
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setScanSpan(800);
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		locationClient.requestLocation();
	}

	/**
	 * Picks an external folder when storage is mounted and the app cache folder otherwise.
	 * mygetcamera refuses to run without mounted storage, so camera files always go to the
	 * external folder. mkdirs creates missing parents, and its result is not checked.
	 */
	private void file() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			diskCachePath = Environment.getExternalStorageDirectory().getPath() + "/tongjiju/扶贫图片";

		} else {
			diskCachePath = this.getCacheDir().getAbsolutePath() + "/扶贫图片";

		}
		File outFile = new File(diskCachePath);
		outFile.mkdirs();
	}

	/**
	 * Binds every widget and registers this activity as the listener for the submit and cache
	 * buttons and the tab group. setonclick must run after this because it uses the bound views.
	 */
	private void finID(String type) {
		hu_jiben_view = findViewById(R.id.hu_jiben_view);
		hu_list_view = findViewById(R.id.hu_list_view);
		rd_g = (RadioGroup) findViewById(R.id.rd_g);
		fupin_jincheng_dizhi = (EditText) findViewById(R.id.fupin_jincheng_dizhi);
		fupin_jincheng_dizhicode = (EditText) findViewById(R.id.fupin_jincheng_dizhicode);
		fupin_jincheng_name1 = (EditText) findViewById(R.id.fupin_jincheng_name1);
		fupin_jincheng_name1code = (EditText) findViewById(R.id.fupin_jincheng_name1code);
		hu_num_list = (ListView) findViewById(R.id.hu_num_list);
		img1_listview = (GridView) findViewById(R.id.img1_listview);
		fp_wj_listview = (ListView) findViewById(R.id.fp_wj_listview);
		submit_addresss = (TextView) findViewById(R.id.submit_addresss);
		hu_question_name = (TextView) findViewById(R.id.hu_question_name);
		hu_question_infor = (TextView) findViewById(R.id.hu_question_infor);
		cache = (TextView) findViewById(R.id.cache);
		hu_pic = findViewById(R.id.hu_pic);
		// The photo panel starts visible; the first tab change or setitem then sets the panels for
		// the chosen question.
		hu_pic.setVisibility(View.VISIBLE);
		hu_kuanxuan = findViewById(R.id.hu_kuanxuan);
		hu_duxuan = findViewById(R.id.hu_duxuan);
		hu_d = findViewById(R.id.hu_d);
		hu_d_y_time = findViewById(R.id.hu_d_y_time);
		hu_t = findViewById(R.id.hu_t);

		fp_hu_wjlist = findViewById(R.id.fp_hu_wjlist);
		// 框选
		hu_kuanxuan1 = findViewById(R.id.hu_kuanxuan1);
		hu_kuanxuan2 = findViewById(R.id.hu_kuanxuan2);
		hu_kuanxuan3 = findViewById(R.id.hu_kuanxuan3);
		hu_kuanxuan4 = findViewById(R.id.hu_kuanxuan4);
		hu_img_kuanxuan1 = (ImageView) findViewById(R.id.hu_img_kuanxuan1);
		hu_img_kuanxuan2 = (ImageView) findViewById(R.id.hu_img_kuanxuan2);
		hu_img_kuanxuan3 = (ImageView) findViewById(R.id.hu_img_kuanxuan3);
		hu_img_kuanxuan4 = (ImageView) findViewById(R.id.hu_img_kuanxuan4);
		// 多选
		hu_duxuan1 = findViewById(R.id.hu_duxuan1);
		hu_duxuan2 = findViewById(R.id.hu_duoxuan2);
		hu_duxuan3 = findViewById(R.id.hu_duoxuan3);
		hu_duxuan4 = findViewById(R.id.hu_duoxuan4);
		hu_duxuan5 = findViewById(R.id.hu_duoxuan5);
		hu_duxuan6 = findViewById(R.id.hu_duoxuan6);
		hu_duxuan7 = findViewById(R.id.hu_duoxuan7);
		hu_img_duoxuan7 = (ImageView) findViewById(R.id.hu_img_duoxuan7);
		hu_img_duoxuan6 = (ImageView) findViewById(R.id.hu_img_duoxuan6);
		hu_img_duoxuan5 = (ImageView) findViewById(R.id.hu_img_duoxuan5);
		hu_img_duoxuan4 = (ImageView) findViewById(R.id.hu_img_duoxuan4);
		hu_img_duoxuan3 = (ImageView) findViewById(R.id.hu_img_duoxuan3);
		hu_img_duoxuan2 = (ImageView) findViewById(R.id.hu_img_duoxuan2);
		hu_img_duoxuan1 = (ImageView) findViewById(R.id.hu_img_duxuan1);

		// 判断
		hu_d_y = findViewById(R.id.hu_d_y);
		hu_d_n = findViewById(R.id.hu_d_n);
		hu_img_d_y = (ImageView) findViewById(R.id.hu_img_d_y);
		hu_img_d_n = (ImageView) findViewById(R.id.hu_img_d_n);
		hu_d_y_time_num = (EditText) findViewById(R.id.hu_d_y_time_num);
		// 填空
		hu_t_text = (EditText) findViewById(R.id.hu_t_text);
		fupin_jincheng_hu_tel = (EditText) findViewById(R.id.fupin_jincheng_hu_tel);
		hu_infor = findViewById(R.id.hu_infor);
		all_view_p = findViewById(R.id.all_view_p);
		submit_btn = (TextView) findViewById(R.id.submit_btn);

		type.equals("233");
		submit_btn.setOnClickListener(this);
		cache.setOnClickListener(this);
		rd_g.setOnCheckedChangeListener(this);
	}

	/**
	 * Creates the adapters and all fixed beans. Each bean key is also its POST parameter name in
	 * submit, and its position in its list is the index setDBData and setcache use, so reordering
	 * or inserting beans shifts those mappings.
	 */
	private void init() {
		mainList = new ArrayList<AnswerBean>();
		lisadp = new AnswerAdp(mainList, this);
		fp_wj_listview.setAdapter(lisadp);
		hu_num_list.setAdapter(leftListAdp);

		// Photo headings. setitem uses their types, 5-1 to 5-4, to bind the grid to image groups
		// one to four.
		arrayList_pic = new ArrayList<JinCheng1Bean>();
		JinCheng1Bean beanpic1 = new JinCheng1Bean();
		beanpic1.setInfor("可添加1~2张住房图片！");
		beanpic1.setName("住房图片");
		beanpic1.setNum("E1");
		beanpic1.setId("5");
		beanpic1.setType("5-1");
		arrayList_pic.add(beanpic1);

		JinCheng1Bean beanpic2 = new JinCheng1Bean();
		beanpic2.setInfor("可添加1张通自来水图片！");
		beanpic2.setName("通自来水图片");
		beanpic2.setNum("E2");
		beanpic2.setId("5");
		beanpic2.setType("5-2");
		arrayList_pic.add(beanpic2);

		JinCheng1Bean beanpic3 = new JinCheng1Bean();
		beanpic3.setInfor("可添加1张家门口通车公路图片！");
		beanpic3.setName("通车公路图片");
		beanpic3.setNum("E3");
		beanpic3.setType("5-3");
		beanpic3.setId("5");
		arrayList_pic.add(beanpic3);

		JinCheng1Bean beanpic4 = new JinCheng1Bean();
		beanpic4.setInfor("可添加1张水冲式卫生厕所图片！");
		beanpic4.setName("水冲式卫生厕所图片");
		beanpic4.setNum("E4");
		beanpic4.setType("5-4");
		beanpic4.setId("5");
		arrayList_pic.add(beanpic4);

		// Every photo group starts with one placeholder slot (iscamera true), which upImg fills.
		imglist1 = new ArrayList<ImgBean>();
		ImgBean bean = new ImgBean();
		bean.setIscamera(true);
		imglist1.add(bean);
		// The grid starts on the first group. setitem swaps in a new adapter for another group,
		// and later notifications go to whichever adapter was set last.
		imgAdp = new SubmitImgAdp(imglist1, this, CAPTURE_PIC1, IMG_PIC1, 1);
		img1_listview.setAdapter(imgAdp);

		// Groups two to five get no adapter here; they are shown only after setitem binds one.
		imglist2 = new ArrayList<ImgBean>();
		ImgBean bean2 = new ImgBean();
		bean2.setIscamera(true);
		imglist2.add(bean2);

		imglist3 = new ArrayList<ImgBean>();
		ImgBean bean3 = new ImgBean();
		bean3.setIscamera(true);
		imglist3.add(bean3);

		imglist4 = new ArrayList<ImgBean>();
		ImgBean bean4 = new ImgBean();
		bean4.setIscamera(true);
		imglist4.add(bean4);

		imglist5 = new ArrayList<ImgBean>();
		ImgBean bean5 = new ImgBean();
		bean5.setIscamera(true);
		imglist5.add(bean5);

		// 住房及生活条件
		arrayList = new ArrayList<JinCheng1Bean>();
		arrayList_jj = new ArrayList<JinCheng1Bean>();
		arrayList_bf = new ArrayList<JinCheng1Bean>();
		// ZhufangJieGou
		JinCheng1Bean bean001 = new JinCheng1Bean();
		// Bean fields used elsewhere: id is the section that setanswer routes on, and type selects
		// the answer panel in setitem (1-1 four boxes, 1-2 yes or no with a number, 1 plain yes or
		// no, 2 free text, 1-3 multi-choice). key is the POST parameter, num labels the validation
		// messages and infor is the explanation text.
		bean001.setId("1");
		bean001.setType("1-1");
		bean001.setNum("B04");
		bean001.setInfor("新建：本年新修建砖、木等结构的框架或房屋的情况；扩建：在原房屋基础上扩建楼层或房屋的情况；修缮：对房屋进行装修、维护、完善的情况。");
		bean001.setKey("ZhufangJieGou");
		bean001.setIsanswer(false);
		bean001.setName("住房改善情况");

		arrayList.add(bean001);

		// Zhilaishui
		JinCheng1Bean bean1 = new JinCheng1Bean();
		bean1.setId("1");
		bean1.setType("1-2");
		bean1.setNum("B05");
		bean1.setInfor("接通自来水厂或集中净化设施进行净化和消毒、并符合国家饮用水标准的供人们生活的水。");
		bean1.setKey("Zhilaishui");
		bean1.setIsanswer(false);
		bean1.setName("是否通自来水");
		arrayList.add(bean1);

		JinCheng1Bean bean11 = new JinCheng1Bean();
		bean11.setKey("Tongdian");
		bean11.setId("1");
		bean11.setNum("B06");
		bean11.setType("1-2");
		bean11.setInfor("接通能够进行生产和生活的电力资源（生活用电220V，生产用电380V）。");
		bean11.setIsanswer(false);
		bean11.setName("是否通电");
		arrayList.add(bean11);

		JinCheng1Bean bean8 = new JinCheng1Bean();
		bean8.setId("1");
		bean8.setType("1-2");
		bean8.setKey("Gonglu");
		bean8.setInfor("距离自家房屋方圆500米内有机动车能够通行的沥青、水泥、沙石等硬化道路。");
		bean8.setNum("B07");
		bean8.setIsanswer(false);
		bean8.setName("家门口是否有通车公路");

		arrayList.add(bean8);

		JinCheng1Bean bean9 = new JinCheng1Bean();
		bean9.setId("1");
		bean9.setType("1-2");
		bean9.setKey("Ceshuo");
		bean9.setInfor("使用有上下水系统或有备水桶（瓢冲），坐便或蹲便器的厕所。");
		bean9.setNum("B08");

		bean9.setIsanswer(false);
		bean9.setName("是否水冲式卫生厕所");
		arrayList.add(bean9);

		JinCheng1Bean beanqk = new JinCheng1Bean();
		beanqk.setId("1");
		beanqk.setType("1-2");
		beanqk.setKey("IsDianShi");
		beanqk.setInfor("是指能够接收中央、省或县级任意一级广播电视节目的情况。");
		beanqk.setNum("B10");
		beanqk.setIsanswer(false);
		beanqk.setName("是否通广播电视");
		arrayList.add(beanqk);

		// 产业化组织
		JinCheng1Bean bean10 = new JinCheng1Bean();
		bean10.setKey("Chanyehuazuzhi");
		bean10.setId("3");
		bean10.setNum("B09");
		bean10.setInfor("参与合作社、龙头企业、协会及其他经济组织。");
		// Placed in the economic list with id 3 but answered with the yes-or-no-plus-number panel,
		// so its answer looks like 0, 1 or 1-n.
		bean10.setType("1-2");
		bean10.setIsanswer(false);
		bean10.setName("是否参与产业化组织");
		arrayList_jj.add(bean10);

		JinCheng1Bean bean15 = new JinCheng1Bean();
		bean15.setKey("ShenHuoLeiZC");
		bean15.setId("3");
		bean15.setType("2");
		bean15.setInfor("用于柴、米、油、盐、蔬菜等各类生活必需品以及支付水电费、手机通讯费、电视收视费、购买家具、家电等生活类支出。");
		bean15.setNum("B13");
		bean15.setIsanswer(false);
		bean15.setName("生活类支出");
		// setDanwei gives the unit that setitem appends to the title in parentheses; an empty unit
		// shows the name alone.
		bean15.setDanwei("元");
		arrayList_jj.add(bean15);

		JinCheng1Bean bean16 = new JinCheng1Bean();
		bean16.setKey("ShenChanLeiZC");
		bean16.setId("3");
		bean16.setType("2");
		bean16.setInfor("为了农林牧渔业生产而花费的原材料、化肥或劳动工具（机械）等生产性物质的支出。");
		bean16.setNum("B14");
		bean16.setIsanswer(false);
		bean16.setName("生产类支出");
		bean16.setDanwei("公斤");
		arrayList_jj.add(bean16);

		JinCheng1Bean bean18_1 = new JinCheng1Bean();
		bean18_1.setKey("YiLiaoZC");
		bean18_1.setId("3");
		bean18_1.setType("2");
		bean18_1.setInfor("全家人在医疗就诊、购买药品方面的全部支出。");
		bean18_1.setNum("B15");
		bean18_1.setIsanswer(false);
		bean18_1.setName("医疗支出");
		bean18_1.setDanwei("元");
		arrayList_jj.add(bean18_1);

		JinCheng1Bean bean20 = new JinCheng1Bean();
		bean20.setKey("yiliaozhichu");
		bean20.setId("3");
		bean20.setType("2");
		bean20.setInfor("新农村合作医疗报销的部分。");
		bean20.setNum("B16");
		bean20.setIsanswer(false);
		bean20.setName("新农村报销后的医疗支出");
		bean20.setDanwei("元");
		arrayList_jj.add(bean20);

		JinCheng1Bean bean18 = new JinCheng1Bean();
		bean18.setKey("Jiaoyuzhichu");
		bean18.setId("3");
		bean18.setType("2");
		bean18.setInfor("家庭供养子女教育所产生的学费、生活、交通费用等支出。");
		bean18.setNum("B17");
		bean18.setIsanswer(false);
		bean18.setName("教育支出");
		bean18.setDanwei("元");
		arrayList_jj.add(bean18);

		JinCheng1Bean bean17 = new JinCheng1Bean();
		bean17.setKey("RenQingZC");
		bean17.setId("3");
		bean17.setType("2");
		bean17.setInfor("用于婚丧嫁娶等人情世故方面的支出。");
		bean17.setNum("B18");
		bean17.setIsanswer(false);
		bean17.setName("人情开支");
		bean17.setDanwei("元");
		arrayList_jj.add(bean17);

		JinCheng1Bean bean17_1 = new JinCheng1Bean();
		bean17_1.setKey("NewAddWZ");
		bean17_1.setId("3");
		bean17_1.setType("2");
		bean17_1.setInfor("本年度向银行、亲友及其他渠道借取的现金。");
		bean17_1.setNum("B19");
		bean17_1.setIsanswer(false);
		bean17_1.setName("当年新增外债 ");
		bean17_1.setDanwei("元");
		arrayList_jj.add(bean17_1);

		// 帮扶
		// 是否列入当年脱贫计划
		JinCheng1Bean bean13 = new JinCheng1Bean();
		bean13.setKey("Tuopingjihua");
		bean13.setId("4");
		bean13.setType("1");
		bean13.setNum("B11");
		bean13.setInfor("被县级扶贫部门列入当年扶贫计划中。");
		bean13.setIsanswer(false);
		bean13.setName("列入当年脱贫计划");
		arrayList_bf.add(bean13);

		// 是否列入当年易地搬迁计划
		JinCheng1Bean bean14 = new JinCheng1Bean();
		bean14.setKey("Banqianjihua");
		bean14.setId("4");
		bean14.setType("1");
		bean14.setIsanswer(false);
		bean14.setNum("B12");
		bean14.setInfor("被县级生态移民部门列入当年易地扶贫搬迁计划中。");
		bean14.setName("列入当年易地扶贫搬迁计划");
		arrayList_bf.add(bean14);

		JinCheng1Bean bean19_1 = new JinCheng1Bean();
		bean19_1.setKey("GetHelp");
		bean19_1.setId("4");
		bean19_1.setType("2");
		bean19_1.setInfor("包括城乡最低生活保障和灾害、医疗、农村特困户救助、五保供养等内容。");
		bean19_1.setNum("B20");
		bean19_1.setIsanswer(false);
		bean19_1.setName("获得救助");
		bean19_1.setDanwei("元");
		arrayList_bf.add(bean19_1);

		JinCheng1Bean bean19_2 = new JinCheng1Bean();
		bean19_2.setKey("GetBuTie");
		bean19_2.setId("4");
		bean19_2.setType("2");
		bean19_2.setInfor("包括农机购置、粮食直补、良种补贴、农资综合补贴、油菜补贴、退耕还林、能繁母猪补贴、危房改造补贴等惠农性政策补贴。");
		bean19_2.setNum("B21");
		bean19_2.setIsanswer(false);
		bean19_2.setName("获得补贴");
		bean19_2.setDanwei("元");
		arrayList_bf.add(bean19_2);

		JinCheng1Bean bean25 = new JinCheng1Bean();
		bean25.setKey("Jiuzhushouru");
		bean25.setId("4");
		bean25.setType("2");
		bean25.setIsanswer(false);
		bean25.setInfor("获得无偿捐赠的物品折合资金和捐赠的现金。");
		bean25.setNum("B22");
		bean25.setName("获得捐赠物资");
		bean25.setDanwei("元");
		arrayList_bf.add(bean25);

		JinCheng1Bean bean26 = new JinCheng1Bean();
		bean26.setKey("Xiangmuzhiling");
		bean26.setId("4");
		bean26.setInfor("得到政府或社会扶持的用于产业发展的资金。");
		bean26.setNum("B23");
		bean26.setType("2");
		bean26.setIsanswer(false);
		bean26.setName("获得产业扶持资金");
		bean26.setDanwei("元");
		arrayList_bf.add(bean26);

		JinCheng1Bean bean19 = new JinCheng1Bean();
		bean19.setKey("Jiaoyufuchi");
		bean19.setId("4");
		bean19.setType("2");
		bean19.setInfor("家庭获得的政府、社会捐助的用于教育开支的费用，不含学校减免的费用。");
		bean19.setNum("B24");
		bean19.setIsanswer(false);
		bean19.setName("获得教育扶持资金");
		bean19.setDanwei("元");
		arrayList_bf.add(bean19);

		JinCheng1Bean bean19_3 = new JinCheng1Bean();
		bean19_3.setKey("XWGetWhat");
		bean19_3.setId("4");
		// The only type 1-3 bean. It must stay last, at index 7, because setduoxuananswer writes
		// the multi-choice answer at that fixed index.
		bean19_3.setType("1-3");
		bean19_3.setInfor("包括小康路、小康水、小康电、小康房、小康讯、小康寨6项行动。");
		bean19_3.setNum("B25");
		bean19_3.setIsanswer(false);
		bean19_3.setName("您希望得到哪些扶贫政策的支持（多选）");
		bean19_3.setDanwei("");
		arrayList_bf.add(bean19_3);
	}

	/**
	 * Handles submit and cache. Submit checks the location code, an ID number of at least 15
	 * characters and a non-empty answer for every housing, economic and assistance question,
	 * stopping at the first gap and naming its num. It then starts the photo chain through subimg
	 * unless the launch mode is 233.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			String dizhi = fupin_jincheng_dizhi.getEditableText().toString();
			String dizhicode = fupin_jincheng_dizhicode.getEditableText().toString();
			String hu_tel = fupin_jincheng_hu_tel.getEditableText().toString();
			String name1 = fupin_jincheng_name1.getEditableText().toString();
			System.out.println("name1===" + name1);
			String name1code = fupin_jincheng_name1code.getEditableText().toString();
			// The same identity checks run again in submit, which is reached only after every
			// pending picture has uploaded.
			if (dizhicode.trim().equals("")) {
				toastString("请填写户主所在地编码后再提交！");
			} else {
				if (name1code.trim().equals("")) {
					toastString("请填写户主身份证号后再提交！");
				} else {
					// Only the length is checked: 14 characters are refused, while 15 or 18 pass.
					if (name1code.trim().length() < 15) {
						toastString("请填写有效户主身份证号后再提交！");
					} else {

						for (int i = 0; i < arrayList.size(); i++) {
							// The first empty answer ends the handler with a message naming its
							// num, for example B05 for the running-water question.
							if (arrayList.get(i).getAnswer().trim().equals("")) {
								toastString("请填写" + arrayList.get(i).getNum() + "后再提交!");
								return;
							}
						}
						for (int i = 0; i < arrayList_jj.size(); i++) {
							if (arrayList_jj.get(i).getAnswer().trim().equals("")) {
								toastString("请填写" + arrayList_jj.get(i).getNum() + "后再提交!");
								return;
							}
						}
						for (int i = 0; i < arrayList_bf.size(); i++) {
							if (arrayList_bf.get(i).getAnswer().trim().equals("")) {
								toastString("请填写" + arrayList_bf.get(i).getNum() + "后再提交!");
								return;
							}
						}
						for (int i = 0; i < arrayList_bf.size(); i++) {
							if (arrayList_bf.get(i).getAnswer().trim().equals("")) {
								toastString("请填写" + arrayList_bf.get(i).getNum() + "后再提交!");
								return;
							}
						}
						// Disabled before the upload chain starts so a second tap cannot start a
						// parallel submission; the failure and rejection callbacks enable it
						// again.
						submit_btn.setClickable(false);
						// Mode 233 comes from the mytype extra; in it nothing is uploaded.
						if (mytype_abc.equals("233")) {
							toastString("当前模式不能上报数据！");
						} else {
							subimg();
						}
					}
				}
			}
			break;
		// Caching needs only the ID number. The launch type decides the stored record type and id:
		// 4 and 5 keep their type and the launch id, 2 is stored as type 4 with id -10, and 1 and
		// 3 are stored as type 3 with the launch id. Any other launch type caches nothing and
		// shows no message.
		case R.id.cache:
			System.out.println("typesub===" + typesub);
			System.out.println("getUid===" + typesub);
			String name1code11 = fupin_jincheng_name1code.getEditableText().toString();
			if (name1code11.trim().equals("")) {
				toastString("请填写户主身份证号后再缓存！");
			} else {

				if (typesub.equals("4")) {
					int dbid = Integer.parseInt(id);
					setcache(getUid, "4", dbid, true);
				}
				if (typesub.equals("5")) {
					int dbid = Integer.parseInt(id);
					setcache(getUid, "5", dbid, true);
				}

				if (typesub.equals("2")) {
					// The -10 id makes setcache leave the record id unset, as it also does for id
					// 0.
					setcache(getUid, "4", -10, true);
				}

				if (typesub.equals("3")) {
					int dbid = Integer.parseInt(id);
					setcache(getUid, "3", dbid, true);
				}

				if (typesub.equals("1")) {
					int dbid = Integer.parseInt(id);
					setcache(getUid, "3", dbid, true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads pictures one at a time. It finds the first filled, not yet uploaded slot in groups
	 * one to four, hands it to upImgToPc and returns; upImgToPc's success callback repeats the
	 * same scan, so the chain advances one picture per response and calls submit once nothing is
	 * left. With nothing pending, submit runs at once.
	 */
	private void subimg() {
		boolean ismy11 = true;
		boolean ismy22 = true;
		boolean ismy33 = true;
		boolean ismy44 = true;
		for (int i = 0; i < imglist1.size(); i++) {
			if (!imglist1.get(i).getIscamera() && !imglist1.get(i).getIsUP()) {
				ismy11 = false;
				upImgToPc(imglist1.get(i).getImgbitmap(), i, 1, imglist1.get(i).getImgpath());
				System.out.println("1-----" + i);
				return;
			}
		}
		// The ismy flags are cleared only right before a return, so every check is reached only
		// while they are still true.
		if (ismy11) {
			ismy11 = true;
			for (int i = 0; i < imglist2.size(); i++) {
				if (!imglist2.get(i).getIscamera() && !imglist2.get(i).getIsUP()) {
					ismy22 = false;
					System.out.println("2-----" + i);
					upImgToPc(imglist2.get(i).getImgbitmap(), i, 2, imglist2.get(i).getImgpath());
					return;
				}
			}
		}
		if (ismy22) {
			ismy22 = true;
			for (int i = 0; i < imglist3.size(); i++) {
				if (!imglist3.get(i).getIscamera() && !imglist3.get(i).getIsUP()) {
					ismy33 = false;
					System.out.println("3-----" + i);
					upImgToPc(imglist3.get(i).getImgbitmap(), i, 3, imglist3.get(i).getImgpath());
					return;
				}
			}
		}
		if (ismy33) {
			ismy33 = true;
			for (int i = 0; i < imglist4.size(); i++) {
				if (!imglist4.get(i).getIscamera() && !imglist4.get(i).getIsUP()) {
					ismy44 = false;
					upImgToPc(imglist4.get(i).getImgbitmap(), i, 4, imglist4.get(i).getImgpath());
					return;
				}
			}
		}
		if (ismy44) {
			submit();
		}
	}

	/**
	 * Posts the whole form once the pictures are uploaded. It repeats the identity checks, then
	 * adds the household fields, the signed-in user from the loginfp preferences, every answer
	 * under its bean key, the questionnaire answers, the uploaded image URLs, the location and the
	 * launch uid, and sends one POST.
	 */
	private void submit() {
		System.out.println("submit");
		String dizhi = fupin_jincheng_dizhi.getEditableText().toString();
		String dizhicode = fupin_jincheng_dizhicode.getEditableText().toString();
		String hu_tel = fupin_jincheng_hu_tel.getEditableText().toString();
		String name1 = fupin_jincheng_name1.getEditableText().toString();
		System.out.println("name1===" + name1);
		String name1code = fupin_jincheng_name1code.getEditableText().toString();

		if (dizhicode.trim().equals("")) {
			toastString("请填写户主所在地编码后再提交！");
		} else {
			if (name1code.trim().equals("")) {
				toastString("请填写户主身份证号后再提交！");
			} else {
				if (name1code.trim().length() < 15) {
					toastString("请填写有效户主身份证号后再提交！");
				} else {
					// An isFz of 0 sends the user id as Tianbiaoren with FzAdmin -1, and an isFz
					// of 1 swaps the two; any other value sends neither field.
					SharedPreferences sharedPreferences = getSharedPreferences("loginfp", Context.MODE_PRIVATE);
					String user_id = sharedPreferences.getString("id", "");
					String isFz = sharedPreferences.getString("isFz", "0");
					String name2 = user_id;
					HttpUtils utils = new HttpUtils();
					String url = "http://203.0.113.10:808/api/DiaoCha/AddJcDiaoCha";
					RequestParams params = new RequestParams();
					params.addBodyParameter("isok", Head.isOk());
					System.out.println("Head.isOk()===" + Head.isOk());
					params.addBodyParameter("Code", dizhicode);
					System.out.println("name1==" + name1);
					params.addBodyParameter("Name", name1);
					params.addBodyParameter("Sfz", name1code);
					params.addBodyParameter("SystemName", dizhi);
					params.addBodyParameter("Mobile", hu_tel);
					if (isFz.equals("0")) {
						params.addBodyParameter("Tianbiaoren", name2);
						params.addBodyParameter("FzAdmin", "-1");
					}
					if (isFz.equals("1")) {
						params.addBodyParameter("FzAdmin", name2);
						params.addBodyParameter("Tianbiaoren", "-1");
					}
					// Each answer is posted under its bean key; for example, a running-water
					// answer of 1 is sent as Zhilaishui=1. An empty answer stops the post with a
					// message.
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).getAnswer().trim().equals("")) {
							toastString("请填写" + arrayList.get(i).getNum() + "后再提交!");
							return;
						} else {
							params.addBodyParameter(arrayList.get(i).getKey(), arrayList.get(i).getAnswer());
						}
					}
					for (int i = 0; i < arrayList_jj.size(); i++) {
						if (arrayList_jj.get(i).getAnswer().trim().equals("")) {
							toastString("请填写" + arrayList_jj.get(i).getNum() + "后再提交!");
							return;
						} else {
							params.addBodyParameter(arrayList_jj.get(i).getKey(), arrayList_jj.get(i).getAnswer());
						}
					}

					for (int i = 0; i < arrayList_bf.size(); i++) {
						if (arrayList_bf.get(i).getAnswer().trim().equals("")) {
							toastString("请填写" + arrayList_bf.get(i).getNum() + "后再提交!");
							return;
						} else {
							params.addBodyParameter(arrayList_bf.get(i).getKey(), arrayList_bf.get(i).getAnswer());
						}
					}
					// Questionnaire answers are sent as a count plus ID0, ID1 and so on, each
					// joining the question key and option id with a dash; a key k9 answered 12
					// becomes ID0=k9-12. Every questionnaire question must be answered.
					params.addBodyParameter("QuestionCount", arrayList_wj.size() + "");
					System.out.println("QuestionCount===" + arrayList_wj.size());
					for (int i = 0; i < arrayList_wj.size(); i++) {
						if (arrayList_wj.get(i).getAnswer().trim().equals("")) {
							toastString("请填写" + arrayList_wj.get(i).getNum() + "后再提交!");
							return;
						} else {
							params.addBodyParameter("ID" + i, arrayList_wj.get(i).getKey() + "-" + arrayList_wj.get(i).getAnswer());
							System.out.println("ID" + i + "-----------" + arrayList_wj.get(i).getKey() + "-" + arrayList_wj.get(i).getAnswer());
						}
					}
					// Only slots with isUP, which upImgToPc marked with a server URL, are posted.
					// The groups map to Img1 and Img2, then Img3, Img4, Img5 and Img6 to Img9,
					// matching the columns setcache uses.
					for (int i = 0; i < imglist1.size(); i++) {
						if (imglist1.get(i).getIsUP()) {
							params.addBodyParameter("Img" + (i + 1), imglist1.get(i).getImgpath());
						}
					}
					for (int i = 0; i < imglist2.size(); i++) {
						if (imglist2.get(i).getIsUP()) {
							params.addBodyParameter("Img" + (i + 3), imglist2.get(i).getImgpath());
						}
					}
					for (int i = 0; i < imglist3.size(); i++) {
						if (imglist3.get(i).getIsUP()) {
							params.addBodyParameter("Img" + (i + 4), imglist3.get(i).getImgpath());
						}
					}
					for (int i = 0; i < imglist4.size(); i++) {
						if (imglist4.get(i).getIsUP()) {
							params.addBodyParameter("Img" + (i + 5), imglist4.get(i).getImgpath());
						}
					}
					for (int i = 0; i < imglist5.size(); i++) {
						if (imglist5.get(i).getIsUP()) {
							params.addBodyParameter("Img" + (i + 6), imglist5.get(i).getImgpath());
						}
					}
					params.addBodyParameter("Jwd", jwd);
					System.out.println("typesub===" + typesub);
					System.out.println("id====" + getUid);
					// The launch uid, not the database id, is sent as ID.
					params.addBodyParameter("ID", getUid);

					utils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

						// The dialog may still be up from the picture uploads, hence the check
						// before showing it.
						@Override
						public void onStart() {
							super.onStart();
							System.out.println("submit开始");
							if (!mDialog.isShowing()) {
								mDialog.show();
							}
						}

						// A failed post re-enables the button and silently caches the form as type
						// 3 under the launch id; the toast already tells the user.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("submit失败==" + arg1);
							Toast.makeText(FuPinJIinChengQuestion1Aty.this, "提交失败,已将数据加入缓存！", Toast.LENGTH_SHORT).show();
							submit_btn.setClickable(true);
							int dbid = Integer.parseInt(id);
							setcache(getUid, "3", dbid, false);
							mDialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							System.out.println("onSuccess==========" + arg0.result);
							mDialog.dismiss();
							JSONObject object;
							try {
								// Status 1 means success, 2 means the household was already
								// submitted, and anything else shows Msg. A body that is not JSON
								// only re-enables the button.
								object = new JSONObject(arg0.result);
								String Status = object.optString("Status", "");
								String Data = object.optString("ID", "");
								if (Status.equals("1")) {
									String Msg = object.optString("Msg", "提交成功");
									Toast.makeText(FuPinJIinChengQuestion1Aty.this, Msg, Toast.LENGTH_SHORT).show();
									int dbid = Integer.parseInt(id);
									// After success, the record is cached as type 7 and the list
									// screen reloads before this screen closes; this relies on
									// JinChengListAty.aty being set.
									setcache(getUid, "7", dbid, false);
									JinChengListAty.aty.getDBData(2);
									finish();
								} else if (Status.equals("2")) {
									submit_btn.setClickable(true);
									toastString("您已经提交过该贫困户信息，请勿重复提交！");
								} else {
									submit_btn.setClickable(true);
									String Msg = object.optString("Msg", "提交失败");
									Toast.makeText(FuPinJIinChengQuestion1Aty.this, Msg, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								submit_btn.setClickable(true);
								e.printStackTrace();
							}
						}
					});

				}
			}
		}
	}

	/**
	 * Starts the camera with an output file named mbp plus the current milliseconds, for example
	 * mbp1000.jpg in the photo folder, so each capture gets a new file. The code comes back in
	 * onActivityResult. Without mounted storage, the method only shows a message.
	 */
	public void mygetcamera(int CAPTURE_PIC) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			toastString("请先插入SD卡！");
		} else {
			long ctimel = System.currentTimeMillis();
			String string2 = "mbp" + ctimel;
			filePath = diskCachePath + "/" + string2 + ".jpg";
			System.out.println("filePath==" + filePath);
			Uri uri = Uri.fromFile(new File(filePath));

			Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The output extra tells the camera app to write the full picture to filePath instead
			// of returning it in the result.
			localIntent.putExtra("output", uri);
			startActivityForResult(localIntent, CAPTURE_PIC);
		}
	}

	/**
	 * Handles both capture and gallery results. Success is judged by the output file existing or
	 * data being present, not by resultCode. Both paths downsample the picture, shrink it further
	 * if it is still large, and hand it to upImg with isnew true so the grid refreshes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		System.out.println("requestCode===" + requestCode);
		System.out.println("data===" + data);
		if (requestCode == CAPTURE_PIC1 || requestCode == CAPTURE_PIC2 || requestCode == CAPTURE_PIC3 || requestCode == CAPTURE_PIC4 || requestCode == CAPTURE_PIC5) {
			System.out.println("return=====");
			System.out.println("filePath=====" + filePath);
			// A capture that wrote no file ends here.
			if (filePath == null || !new File(filePath).exists()) {
				return;
			}
			try {
				FileDescriptor fd = new FileInputStream(filePath).getFD();
				BitmapFactory.Options opts = null;
				opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd, null, opts);
				// The bounds pass reads only the size; the real decode then asks for a sample size
				// of 6, so the bitmap is a fraction of the camera resolution.
				opts.inSampleSize = 6;
				try {
					opts.inJustDecodeBounds = false;
					Bitmap bitmap2 = BitmapFactory.decodeFile(filePath, opts);
					bitmap = bitmap2;
					System.out.println("bitmap.getRowBytes() * bitmap.getHeight()===" + bitmap.getRowBytes() * bitmap.getHeight());
					if (bitmap != null) {
						// scale very large photos down before keeping them
						if (bitmap.getRowBytes() * bitmap.getHeight() > 14000000) {
							// When the decoded pixels still take more than 14,000,000 bytes, both
							// sides are divided by bytes / 7,000,000 + 1 using integer division;
							// 20,000,000 bytes gives 2 + 1 = 3, so width and height shrink to a
							// third.
							int w = bitmap.getWidth() / (bitmap.getRowBytes() * bitmap.getHeight() / 7000000 + 1);
							int h = bitmap.getHeight() / (bitmap.getRowBytes() * bitmap.getHeight() / 7000000 + 1);
							bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
						}
						upImg(bitmap, requestCode, filePath, false, true, true);
					}
				} catch (OutOfMemoryError e) {
					return;
				}
			} catch (Exception e) {
				return;
			}
		}
		// Gallery picks come back as a content Uri. The picture is decoded at sample size 4 from
		// the resolver stream, and the real file path is read from the MediaStore data column, so
		// the slot stores a file path just as a capture does.
		if (requestCode == IMG_PIC1 || requestCode == IMG_PIC2 || requestCode == IMG_PIC3 || requestCode == IMG_PIC4 || requestCode == IMG_PIC5) {
			String path = "";
			if (data == null) {
				return;
			}
			System.out.println("uri======" + data.getData());
			try {

				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				BitmapFactory.Options opts = null;
				opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				Bitmap bmp = null;
				opts.inSampleSize = 4;
				try {
					opts.inJustDecodeBounds = false;
					Bitmap bitmap2 = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
					bmp = bitmap2;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("bitmap.getByteCount()===" + bmp.getRowBytes() * bmp.getHeight());
				if (bmp != null) {
					// Applies the same size cap as the capture branch: above 14,000,000 bytes,
					// each side is divided by bytes / 7,000,000 + 1.
					if (bmp.getRowBytes() * bmp.getHeight() > 14000000) {
						int w = bmp.getWidth() / (bmp.getRowBytes() * bmp.getHeight() / 7000000 + 1);
						int h = bmp.getHeight() / (bmp.getRowBytes() * bmp.getHeight() / 7000000 + 1);
						bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
					}
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// 根据索引值获取图片路径
					path = cursor.getString(column_index);
					System.out.println("uri====" + path);
					// Any exception, including a Uri without a data column, is only printed, and
					// the picture is dropped.
					upImg(bmp, requestCode, path, false, true, true);
				}
			} catch (Exception e) {
				System.out.println("e=1=" + e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Puts a picture into the trailing slot of the group that the request code names, then appends
	 * a new placeholder while the group is under its limit. Traced for group one: [P] becomes [A,
	 * P], then [A, B], and a third picture overwrites B. Groups two to four go from [P] to [A],
	 * and later pictures overwrite A. Group five grows to [A, B, C, D], then overwrites D.
	 */
	private void upImg(Bitmap bitmap, int requestCode, String imgpath, boolean isUp, boolean islocality, boolean isnew) {
		System.out.println("code===" + requestCode);

		if (requestCode == CAPTURE_PIC1 || requestCode == IMG_PIC1) {
			System.out.println("code===" + requestCode);
			// For group one, sizes 1 and 2 pass this check, and a placeholder is appended only
			// while the size is below 2.
			if (imglist1.size() < 3) {
				imglist1.get(imglist1.size() - 1).setImgbitmap(bitmap);
				imglist1.get(imglist1.size() - 1).setImgpath(imgpath);
				imglist1.get(imglist1.size() - 1).setIscamera(false);
				imglist1.get(imglist1.size() - 1).setIsUP(isUp);
				imglist1.get(imglist1.size() - 1).setIslocality(islocality);
				if (imglist1.size() < 2) {
					ImgBean bean = new ImgBean();
					bean.setIscamera(true);
					imglist1.add(bean);
				}
			}
		}
		if (requestCode == CAPTURE_PIC2 || requestCode == IMG_PIC2) {
			System.out.println("code===" + requestCode);
			if (imglist2.size() < 2) {
				imglist2.get(imglist2.size() - 1).setImgbitmap(bitmap);
				imglist2.get(imglist2.size() - 1).setImgpath(imgpath);
				imglist2.get(imglist2.size() - 1).setIsUP(isUp);
				imglist2.get(imglist2.size() - 1).setIscamera(false);
				imglist2.get(imglist2.size() - 1).setIslocality(islocality);
				if (imglist2.size() < 1) {
					ImgBean bean = new ImgBean();
					bean.setIscamera(true);
					imglist2.add(bean);
				}
			}
		}
		if (requestCode == CAPTURE_PIC3 || requestCode == IMG_PIC3) {
			System.out.println("code===" + requestCode);
			if (imglist3.size() < 2) {
				imglist3.get(imglist3.size() - 1).setImgbitmap(bitmap);
				imglist3.get(imglist3.size() - 1).setImgpath(imgpath);
				imglist3.get(imglist3.size() - 1).setIscamera(false);
				imglist3.get(imglist3.size() - 1).setIsUP(isUp);
				imglist3.get(imglist3.size() - 1).setIslocality(islocality);
				if (imglist3.size() < 1) {
					ImgBean bean = new ImgBean();
					bean.setIscamera(true);
					imglist3.add(bean);
				}
			}
		}
		if (requestCode == CAPTURE_PIC4 || requestCode == IMG_PIC4) {
			System.out.println("code===" + requestCode);
			if (imglist4.size() < 2) {
				imglist4.get(imglist4.size() - 1).setImgbitmap(bitmap);
				imglist4.get(imglist4.size() - 1).setImgpath(imgpath);
				imglist4.get(imglist4.size() - 1).setIscamera(false);
				imglist4.get(imglist4.size() - 1).setIsUP(isUp);
				imglist4.get(imglist4.size() - 1).setIslocality(islocality);
				if (imglist4.size() < 1) {
					ImgBean bean = new ImgBean();
					bean.setIscamera(true);
					imglist4.add(bean);
				}
			}
		}
		if (requestCode == CAPTURE_PIC5 || requestCode == IMG_PIC5) {
			System.out.println("code===" + requestCode);
			// The fifth group passes up to size 4 and appends a placeholder while the size is
			// below 4.
			if (imglist5.size() < 5) {
				imglist5.get(imglist5.size() - 1).setImgbitmap(bitmap);
				imglist5.get(imglist5.size() - 1).setImgpath(imgpath);
				imglist5.get(imglist5.size() - 1).setIscamera(false);
				imglist5.get(imglist5.size() - 1).setIsUP(isUp);
				imglist5.get(imglist5.size() - 1).setIslocality(islocality);
				if (imglist5.size() < 4) {
					ImgBean bean = new ImgBean();
					bean.setIscamera(true);
					imglist5.add(bean);
				}
			}
		}

		// Only new pictures refresh the grid, and the adapter notified is the one last set by init
		// or setitem.
		if (isnew) {
			imgAdp.notifyDataSetChanged();
		}
	}

	/**
	 * Uploads one picture as Base64 in the file field to Api.M_UPIMG. The postion and type
	 * arguments name the slot to update when the reply arrives; postion here is the slot index,
	 * not the field of the same name.
	 */
	private void upImgToPc(final Bitmap bitmap11, final int postion, final int type, final String imgpath) {

		String url = Api.M_UPIMG;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("paramBitmap===" + bitmap11);
		// A slot restored from the cache may have no bitmap, in which case the picture is decoded
		// again from its local path.
		if (bitmap11 != null) {
			System.out.println("paramBitmap==t=");
			params.addBodyParameter("file", bitmapToBase64(bitmap11));
		} else {
			System.out.println("imgpath===" + imgpath);
			Bitmap bitmap = imgpathTOpcbitmap(imgpath);
			System.out.println("bitmap==t=" + bitmap);
			params.addBodyParameter("file", bitmapToBase64(bitmap));
		}

		utils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			// Any upload failure ends the chain. The dialog closes, the form is cached as type 3
			// so pictures already uploaded keep their server URLs, and the button is enabled for
			// another try, which resumes at the first slot still without isUP.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("paramAnonymousString==img==" + arg1);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				int dbid = Integer.parseInt(id);
				setcache(getUid, "3", dbid, false);
				submit_btn.setClickable(true);
				toastString("提交失败,已将数据加入缓存！");
			}

			// Each chained upload calls onStart again while the dialog is already up; successful
			// uploads never dismiss it, so it stays up until submit's callbacks or a failure close
			// it.
			@Override
			public void onStart() {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String imgurl = "";
				System.out.println("arg0===" + arg0.result);
				System.out.println("type===" + type);
				// A reply containing a slash counts as a stored path. A full URL is kept as it is;
				// otherwise the tilde and the quotes are stripped and Api.APInew is put in front,
				// so a quoted reply of ~/up/a.jpg becomes Api.APInew followed by /up/a.jpg.
				if (arg0.result.contains("/")) {
					if (arg0.result.contains("http://")) {
						imgurl = arg0.result;
					} else {
						imgurl = Api.APInew + arg0.result.replace("~", "").trim();
						imgurl = imgurl.replace("\"", "");
					}
				}
				if (type == 1) {
					if (arg0.result.contains("/")) {
						imglist1.get(postion).setImgpath(imgurl);
						imglist1.get(postion).setIsUP(true);
					}
				}
				if (type == 2) {
					if (arg0.result.contains("/")) {
						imglist2.get(postion).setImgpath(imgurl);
						imglist2.get(postion).setIsUP(true);
					}
				}
				if (type == 3) {
					if (arg0.result.contains("/")) {
						imglist3.get(postion).setImgpath(imgurl);
						imglist3.get(postion).setIsUP(true);
					}
				}
				if (type == 4) {
					if (arg0.result.contains("/")) {
						imglist4.get(postion).setImgpath(imgurl);
						imglist4.get(postion).setIsUP(true);
					}
				}
				if (type == 5) {
					if (arg0.result.contains("/")) {
						imglist5.get(postion).setImgpath(imgurl);
						imglist5.get(postion).setIsUP(true);
					}
				}
				// A reply without a slash is treated as a failure. It reuses onFailure with a null
				// exception, which caches the form and re-enables the button.
				if (!arg0.result.contains("/")) {
					onFailure(null, arg0.result);
					return;
				}
				// Continues the chain started by subimg with the same scan: the next pending slot
				// is uploaded, or submit runs when none is left.
				boolean ismy11 = true;
				boolean ismy22 = true;
				boolean ismy33 = true;
				boolean ismy44 = true;
				for (int i = 0; i < imglist1.size(); i++) {
					if (!imglist1.get(i).getIscamera() && !imglist1.get(i).getIsUP()) {
						ismy11 = false;
						upImgToPc(imglist1.get(i).getImgbitmap(), i, 1, imglist1.get(i).getImgpath());
						return;
					}
				}
				if (ismy11) {
					ismy11 = true;
					for (int i = 0; i < imglist2.size(); i++) {
						if (!imglist2.get(i).getIscamera() && !imglist2.get(i).getIsUP()) {
							ismy22 = false;
							upImgToPc(imglist2.get(i).getImgbitmap(), i, 2, imglist2.get(i).getImgpath());
							return;
						}
					}
				}
				if (ismy22) {
					ismy22 = true;
					for (int i = 0; i < imglist3.size(); i++) {
						if (!imglist3.get(i).getIscamera() && !imglist3.get(i).getIsUP()) {
							ismy33 = false;
							upImgToPc(imglist3.get(i).getImgbitmap(), i, 3, imglist3.get(i).getImgpath());
							return;
						}
					}
				}
				if (ismy33) {
					ismy33 = true;
					for (int i = 0; i < imglist4.size(); i++) {
						if (!imglist4.get(i).getIscamera() && !imglist4.get(i).getIsUP()) {
							ismy44 = false;
							upImgToPc(imglist4.get(i).getImgbitmap(), i, 4, imglist4.get(i).getImgpath());
							return;
						}
					}
				}
				if (ismy44) {
					submit();
				}
			}
		});

	}

	/**
	 * Encodes the picture as full-quality JPEG and returns it as Base64 with the default flags,
	 * which insert line breaks. A null bitmap yields null.
	 */
	@SuppressWarnings("unused")
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// written bytes; the second flush and close in finally do nothing either, for the
				// same reason.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Opens the image picker. The pick returns to onActivityResult with the given IMG_PIC code,
	 * which decides the photo group.
	 */
	public void mygetPictures(int IMG_CODE) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, IMG_CODE);
	}

	/**
	 * Saves the current form to the local database. Each questionnaire answer is written through
	 * MyDB.setHuQuestionDB, then one household record is built with the given type and uid and
	 * passed to MyDB.setHouseholdDB, and the list screen is reloaded. A toast appears only when
	 * isshow is true, which is false on the network failure paths.
	 */
	private void setcache(String getUid2, String string, int dbid, boolean isshow) {
		// A DbException on one questionnaire row is printed, and the remaining rows are still
		// written.
		for (int i = 0; i < arrayList_wj.size(); i++) {
			HuQuestionBean bean = new HuQuestionBean();
			String answer = arrayList_wj.get(i).getAnswer();
			bean.setAnswer(arrayList_wj.get(i).getAnswer());
			bean.setInfor(arrayList_wj.get(i).getInfor());
			bean.setNum(arrayList_wj.get(i).getNum());
			bean.setTitle(arrayList_wj.get(i).getName());
			bean.setType(arrayList_wj.get(i).getCheck1());
			bean.setUId(arrayList_wj.get(i).getKey());
			// Uses the getUid field rather than the getUid2 parameter; every caller here passes
			// the same value.
			bean.setUserId(getUid);
			try {
				MyDB.setHuQuestionDB(this, bean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		Householdnew1DBBean householdDBBean = new Householdnew1DBBean();
		System.out.println("setcache===");
		// An id is set only for a real database id; 0, the default for missing launch ids, and -10
		// both leave it unset.
		if (dbid != -10) {
			if (dbid != 0) {
				householdDBBean.setId(dbid);
			}
		}

		// Slots map to columns the same way setDBData reads them back: group one slots 0 and 1 go
		// to Img1 and Img2, groups two to four go to Img3 to Img5, and group five slots 0 to 3 go
		// to Img6 to Img9. Placeholder slots are skipped, and the stored path is a local file
		// before upload or a server URL after it.
		if (imglist1.size() != 0) {
			if (imglist1.get(0).getIscamera() == false) {
				householdDBBean.setImg1path(imglist1.get(0).getImgpath());
			}
		}
		if (imglist1.size() > 1) {
			if (imglist1.get(1).getIscamera() == false) {
				householdDBBean.setImg2path(imglist1.get(1).getImgpath());
			}
		}
		if (imglist2.size() != 0) {
			if (imglist2.get(0).getIscamera() == false) {
				householdDBBean.setImg3path(imglist2.get(0).getImgpath());
			}
		}
		if (imglist3.size() != 0) {
			if (imglist3.get(0).getIscamera() == false) {
				householdDBBean.setImg4path(imglist3.get(0).getImgpath());
			}
		}
		if (imglist4.size() != 0) {
			if (imglist4.get(0).getIscamera() == false) {
				householdDBBean.setImg5path(imglist4.get(0).getImgpath());
			}
		}
		if (imglist5.size() != 0) {
			if (imglist5.get(0).getIscamera() == false) {
				householdDBBean.setImg6path(imglist5.get(0).getImgpath());
			}
		}
		if (imglist5.size() > 1) {
			if (imglist5.get(1).getIscamera() == false) {
				householdDBBean.setImg7path(imglist5.get(1).getImgpath());
			}
		}
		if (imglist5.size() > 2) {
			if (imglist5.get(2).getIscamera() == false) {
				householdDBBean.setImg8path(imglist5.get(2).getImgpath());
			}
		}
		if (imglist5.size() > 3) {
			if (imglist5.get(3).getIscamera() == false) {
				householdDBBean.setImg9path(imglist5.get(3).getImgpath());
			}
		}
		// Saves the raw text of the identity fields together with both the coordinate and its
		// label, so onResume skips relocating when the record is reopened.
		householdDBBean.setCode(fupin_jincheng_dizhicode.getEditableText().toString());
		householdDBBean.setSystemName(fupin_jincheng_dizhi.getEditableText().toString());
		householdDBBean.setJwd(jwd);
		householdDBBean.setJwd_str(submit_addresss.getText().toString());
		householdDBBean.setName(fupin_jincheng_name1.getEditableText().toString());
		householdDBBean.setSfz(fupin_jincheng_name1code.getEditableText().toString());
		householdDBBean.setMobile(fupin_jincheng_hu_tel.getEditableText().toString());

		// Answers are read at the fixed indexes from init. They mirror the indexes setDBData
		// writes, so both methods must change together.
		String ZhufangJieGou;
		ZhufangJieGou = arrayList.get(0).getAnswer();
		householdDBBean.setZhufangJieGou(ZhufangJieGou);

		String Zhilaishui;
		Zhilaishui = arrayList.get(1).getAnswer();
		householdDBBean.setZhilaishui(Zhilaishui);

		String Tongdian;
		Tongdian = arrayList.get(2).getAnswer();
		householdDBBean.setTongdian(Tongdian);

		String Gonglu;
		Gonglu = arrayList.get(3).getAnswer();
		householdDBBean.setGonglu(Gonglu);
		String Ceshuo;

		Ceshuo = arrayList.get(4).getAnswer();
		householdDBBean.setCeshuo(Ceshuo);

		String IsDianShi;
		IsDianShi = arrayList.get(5).getAnswer();
		householdDBBean.setIsDianShi(IsDianShi);

		String Chanyehuazuzhi;
		Chanyehuazuzhi = arrayList_jj.get(0).getAnswer();
		householdDBBean.setChanyehuazuzhi(Chanyehuazuzhi);

		String ShenHuoLeiZC;
		ShenHuoLeiZC = arrayList_jj.get(1).getAnswer();
		householdDBBean.setShenHuoLeiZC(ShenHuoLeiZC);

		String ShenChanLeiZC;
		ShenChanLeiZC = arrayList_jj.get(2).getAnswer();
		householdDBBean.setShenChanLeiZC(ShenChanLeiZC);

		String YiLiaoZC;
		YiLiaoZC = arrayList_jj.get(3).getAnswer();
		householdDBBean.setYiLiaoZC(YiLiaoZC);

		String Yiliaozhichu;
		Yiliaozhichu = arrayList_jj.get(4).getAnswer();
		householdDBBean.setYiliaozhichu(Yiliaozhichu);

		String Jiaoyuzhichu;
		Jiaoyuzhichu = arrayList_jj.get(5).getAnswer();
		householdDBBean.setJiaoyuzhichu(Jiaoyuzhichu);

		String RenQingZC;
		RenQingZC = arrayList_jj.get(6).getAnswer();
		householdDBBean.setRenQingZC(RenQingZC);

		String NewAddWZ;
		NewAddWZ = arrayList_jj.get(7).getAnswer();
		householdDBBean.setNewAddWZ(NewAddWZ);

		String Tuopingjihua;
		Tuopingjihua = arrayList_bf.get(0).getAnswer();
		householdDBBean.setTuopingjihua(Tuopingjihua);

		String Banqianjihua;
		Banqianjihua = arrayList_bf.get(1).getAnswer();
		householdDBBean.setBanqianjihua(Banqianjihua);

		String GetHelp;
		GetHelp = arrayList_bf.get(2).getAnswer();
		householdDBBean.setGetHelp(GetHelp);

		String GetBuTie;
		GetBuTie = arrayList_bf.get(3).getAnswer();
		householdDBBean.setGetBuTie(GetBuTie);

		String Jiuzhushouru;
		Jiuzhushouru = arrayList_bf.get(4).getAnswer();
		householdDBBean.setJiuzhushouru(Jiuzhushouru);

		String Xiangmuzhiling;
		Xiangmuzhiling = arrayList_bf.get(5).getAnswer();
		householdDBBean.setXiangmuzhiling(Xiangmuzhiling);

		String Jiaoyufuchi;
		Jiaoyufuchi = arrayList_bf.get(6).getAnswer();
		householdDBBean.setJiaoyufuchi(Jiaoyufuchi);

		String XWGetWha;
		XWGetWha = arrayList_bf.get(7).getAnswer();
		householdDBBean.setXWGetWha(XWGetWha);

		householdDBBean.setTianbiaoren("");
		// The record type comes from the caller: the cache button passes 3, 4 or 5, failures pass
		// 3, and a successful post passes 7.
		householdDBBean.setType(string);
		householdDBBean.setUid(getUid2);
		MyDB.setHouseholdDB(this, householdDBBean, false);
		// Reloads the list screen through its static field; this relies on JinChengListAty.aty
		// being set whenever a cache is written.
		JinChengListAty.aty.getDBData(2);
		if (isshow) {
			toastString("数据缓存成功！");
		}
	}

	private Bitmap imgpathTObitmap(String path) {
		return null;
	}

	/**
	 * Decodes a local file at sample size 4 through the content resolver and applies the same
	 * 14,000,000-byte cap as onActivityResult; upImgToPc uses it for slots without a bitmap. A
	 * failure after decoding returns what was decoded so far, and a failure before it returns
	 * null.
	 */
	private Bitmap imgpathTOpcbitmap(String imgpath) {

		Bitmap bmp = null;
		try {
			File file = new File(imgpath);
			Uri uri = Uri.fromFile(file);

			ContentResolver cr = this.getContentResolver();
			BitmapFactory.Options opts = null;
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 4;
			try {
				opts.inJustDecodeBounds = false;
				Bitmap bitmap2 = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
				bmp = bitmap2;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			System.out.println("bitmap.getByteCount()===" + bmp.getRowBytes() * bmp.getHeight());
			if (bmp != null) {
				if (bmp.getRowBytes() * bmp.getHeight() > 14000000) {
					int w = bmp.getWidth() / (bmp.getRowBytes() * bmp.getHeight() / 7000000 + 1);
					int h = bmp.getHeight() / (bmp.getRowBytes() * bmp.getHeight() / 7000000 + 1);
					bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
				}
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				// 根据索引值获取图片路径
				String path = cursor.getString(column_index);
				System.out.println("uri====" + path);
			}

			return bmp;
		} catch (Exception e) {
			System.out.println("e=2=" + e);
		}
		return bmp;
	}

	/**
	 * Switches pages. btn_0 shows the basic-info page; every other button shows the question page,
	 * loads the chosen tab's beans into arrayListall, shows the first question's explanation and
	 * resets the left list highlight with setweizhi(0). The panels set here are only a starting
	 * state until setitem picks a question.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.btn_0) {
			hu_jiben_view.setVisibility(View.VISIBLE);
			hu_list_view.setVisibility(View.GONE);
		} else {
			hu_list_view.setVisibility(View.VISIBLE);
			hu_jiben_view.setVisibility(View.GONE);
			if (checkedId == R.id.btn_1) {
				// Clearing the list and re-adding the same bean objects keeps the adapter on one
				// list instance, so notifyDataSetChanged is enough to show the new tab.
				arrayListall.clear();
				for (int i = 0; i < arrayList.size(); i++) {
					arrayListall.add(arrayList.get(i));
				}
				hu_infor.setVisibility(View.VISIBLE);
				if (arrayList.size() != 0) {
					hu_question_infor.setText(arrayList.get(0).getInfor());
				}
				fp_hu_wjlist.setVisibility(View.GONE);
				hu_pic.setVisibility(View.GONE);
				hu_kuanxuan.setVisibility(View.VISIBLE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.GONE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				leftListAdp.setweizhi(0);
				leftListAdp.notifyDataSetChanged();
			}
			if (checkedId == R.id.btn_2) {
				arrayListall.clear();
				fp_hu_wjlist.setVisibility(View.GONE);
				hu_pic.setVisibility(View.GONE);
				hu_kuanxuan.setVisibility(View.GONE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.VISIBLE);
				hu_d_y_time.setVisibility(View.VISIBLE);
				hu_t.setVisibility(View.GONE);
				leftListAdp.setweizhi(0);
				leftListAdp.notifyDataSetChanged();
			}
			if (checkedId == R.id.btn_3) {
				arrayListall.clear();
				for (int i = 0; i < arrayList_jj.size(); i++) {
					arrayListall.add(arrayList_jj.get(i));
				}
				if (arrayList_jj.size() != 0) {
					hu_question_infor.setText(arrayList_jj.get(0).getInfor());
				}
				fp_hu_wjlist.setVisibility(View.GONE);
				hu_pic.setVisibility(View.GONE);
				hu_infor.setVisibility(View.VISIBLE);
				hu_kuanxuan.setVisibility(View.GONE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.VISIBLE);
				hu_d_y_time.setVisibility(View.VISIBLE);
				hu_t.setVisibility(View.GONE);
				leftListAdp.setweizhi(0);
				leftListAdp.notifyDataSetChanged();
			}
			if (checkedId == R.id.btn_4) {
				arrayListall.clear();
				for (int i = 0; i < arrayList_bf.size(); i++) {
					arrayListall.add(arrayList_bf.get(i));
				}
				if (arrayList_bf.size() != 0) {
					hu_question_infor.setText(arrayList_bf.get(0).getInfor());
				}
				fp_hu_wjlist.setVisibility(View.GONE);
				hu_pic.setVisibility(View.GONE);
				hu_infor.setVisibility(View.VISIBLE);
				hu_kuanxuan.setVisibility(View.GONE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.VISIBLE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				leftListAdp.setweizhi(0);
				leftListAdp.notifyDataSetChanged();
			}
			// The photo tab lists the four headings from init; picking one in setitem binds the
			// grid to its group.
			if (checkedId == R.id.btn_5) {
				fp_hu_wjlist.setVisibility(View.GONE);
				hu_pic.setVisibility(View.VISIBLE);
				hu_infor.setVisibility(View.GONE);
				hu_kuanxuan.setVisibility(View.GONE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.GONE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				arrayListall.clear();
				for (int i = 0; i < arrayList_pic.size(); i++) {
					arrayListall.add(arrayList_pic.get(i));
				}
				if (arrayList_pic.size() != 0) {
					hu_question_infor.setText(arrayList_pic.get(0).getInfor());
				}
				hu_infor.setVisibility(View.VISIBLE);
				leftListAdp.setweizhi(0);
				leftListAdp.notifyDataSetChanged();
			}
			// The questionnaire tab lists the beans built in getDBData; their options appear once
			// setitem is called for one of them.
			if (checkedId == R.id.btn_6) {
				fp_hu_wjlist.setVisibility(View.VISIBLE);
				hu_pic.setVisibility(View.GONE);
				hu_infor.setVisibility(View.GONE);
				hu_kuanxuan.setVisibility(View.GONE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.GONE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				arrayListall.clear();
				for (int i = 0; i < arrayList_wj.size(); i++) {
					arrayListall.add(arrayList_wj.get(i));
				}
				if (arrayList_wj.size() != 0) {
					hu_question_infor.setText(arrayList_wj.get(0).getInfor());
				}
				hu_infor.setVisibility(View.VISIBLE);
				leftListAdp.setweizhi(0);
				leftListAdp.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stores the option at the given row as the answer of the questionnaire question at postion;
	 * for example, row 2 of question 0 stores the id in wj_xx_list[0][2]. postion must come from
	 * setitem for a questionnaire item, because mainList rows are built from that same question.
	 */
	public void setlistanswer(int position) {
		postion2 = position;

		String answer = wj_xx_list.get(postion).get(position).get("id");
		arrayList_wj.get(postion).setAnswer(answer);
	}

	/**
	 * Makes a question current. It stores the question's type, section id and index for setanswer
	 * and the watchers, writes the title and explanation, and shows the panel that fits the bean,
	 * filled from its stored answer. Questionnaire items rebuild mainList, photo headings rebind
	 * the grid, and all others set the check boxes or text fields.
	 */
	public void setitem(JinCheng1Bean jinCheng1Bean, int postion1) {
		newtype = jinCheng1Bean.getType();
		newid = jinCheng1Bean.getId();
		postion = postion1;
		// A unit is appended in parentheses; a bean named 生活类支出 with the unit 元 is titled
		// 生活类支出(元).
		if (jinCheng1Bean.getDanwei().equals("")) {
			hu_question_name.setText(jinCheng1Bean.getName());
		} else {
			hu_question_name.setText(jinCheng1Bean.getName() + "(" + jinCheng1Bean.getDanwei().trim() + ")");
		}
		hu_question_infor.setText(jinCheng1Bean.getInfor());
		hu_infor.setVisibility(View.VISIBLE);
		String answer;
		System.out.println("arrayList_wj=bean.getId()==" + jinCheng1Bean.getId());
		if (jinCheng1Bean.getId().equals("6")) {
			mainList.clear();
			// Uses the same option marking as getDBData, but for the picked question, and shows
			// only the list panel.
			String answer_s = arrayList_wj.get(postion1).getAnswer();
			for (int k = 0; k < wj_xx_list.get(postion1).size(); k++) {
				if (answer_s.equals("")) {
					AnswerBean bean = new AnswerBean();
					bean.setName(wj_xx_list.get(postion1).get(k).get("name"));
					bean.setIsanswer(false);
					mainList.add(bean);
				} else {
					AnswerBean bean = new AnswerBean();
					bean.setName(wj_xx_list.get(postion1).get(k).get("name"));
					if (wj_xx_list.get(postion1).get(k).get("id").equals(answer_s)) {
						bean.setIsanswer(true);
					} else {
						bean.setIsanswer(false);
					}
					mainList.add(bean);
				}
			}
			lisadp.notifyDataSetChanged();
			fp_hu_wjlist.setVisibility(View.VISIBLE);
			hu_pic.setVisibility(View.GONE);
			hu_infor.setVisibility(View.GONE);
			hu_kuanxuan.setVisibility(View.GONE);
			hu_duxuan.setVisibility(View.GONE);
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.GONE);

		} else {
			fp_hu_wjlist.setVisibility(View.GONE);
			if (jinCheng1Bean.getId().equals("5")) {
				hu_kuanxuan.setVisibility(View.GONE);
				hu_duxuan.setVisibility(View.GONE);
				hu_d.setVisibility(View.GONE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				hu_pic.setVisibility(View.VISIBLE);
				// Each photo heading binds the grid to its own group with the matching CAPTURE_PIC
				// and IMG_PIC codes. Because imgAdp is replaced, later upImg and deleteImg
				// notifications reach this group's adapter.
				if (jinCheng1Bean.getType().equals("5-1")) {

					imgAdp = new SubmitImgAdp(imglist1, this, CAPTURE_PIC1, IMG_PIC1, 1);
					img1_listview.setAdapter(imgAdp);
				}
				if (jinCheng1Bean.getType().equals("5-2")) {
					imgAdp = new SubmitImgAdp(imglist2, this, CAPTURE_PIC2, IMG_PIC2, 1);
					img1_listview.setAdapter(imgAdp);
				}
				if (jinCheng1Bean.getType().equals("5-3")) {
					imgAdp = new SubmitImgAdp(imglist3, this, CAPTURE_PIC3, IMG_PIC3, 1);
					img1_listview.setAdapter(imgAdp);
				}
				if (jinCheng1Bean.getType().equals("5-4")) {
					imgAdp = new SubmitImgAdp(imglist4, this, CAPTURE_PIC4, IMG_PIC4, 1);
					img1_listview.setAdapter(imgAdp);
				}
			} else {
				hu_pic.setVisibility(View.GONE);
				if (jinCheng1Bean.getType().equals("1-1")) {
					hu_kuanxuan.setVisibility(View.VISIBLE);
					hu_duxuan.setVisibility(View.GONE);
					hu_d.setVisibility(View.GONE);
					hu_d_y_time.setVisibility(View.GONE);
					hu_t.setVisibility(View.GONE);
					answer = jinCheng1Bean.getAnswer();
					// Highlights the box whose code the stored answer holds.
					if (answer.equals("0")) {
						hu_img_kuanxuan1.setImageResource(R.drawable.check_box_hover);
						hu_img_kuanxuan2.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan3.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan4.setImageResource(R.drawable.check_box);
					} else if (answer.equals("1-1")) {
						hu_img_kuanxuan1.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan2.setImageResource(R.drawable.check_box_hover);
						hu_img_kuanxuan3.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan4.setImageResource(R.drawable.check_box);
					} else if (answer.equals("1-2")) {
						hu_img_kuanxuan1.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan2.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan3.setImageResource(R.drawable.check_box_hover);
						hu_img_kuanxuan4.setImageResource(R.drawable.check_box);
					} else if (answer.equals("1-3")) {
						hu_img_kuanxuan1.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan2.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan3.setImageResource(R.drawable.check_box);
						hu_img_kuanxuan4.setImageResource(R.drawable.check_box_hover);
					}
				}
				if (jinCheng1Bean.getType().equals("1-2")) {
					hu_kuanxuan.setVisibility(View.GONE);
					hu_duxuan.setVisibility(View.GONE);
					hu_d.setVisibility(View.VISIBLE);
					hu_d_y_time.setVisibility(View.GONE);
					hu_t.setVisibility(View.GONE);
					answer = jinCheng1Bean.getAnswer();

					// An answer of 0 selects no. An answer containing 1 selects yes and shows the
					// number field, filled with the text after the first dash, so 1-3 fills 3 and
					// a plain 1 fills nothing. Any other answer, such as an empty one, clears both
					// boxes.
					if (answer.equals("0")) {
						hu_img_d_y.setImageResource(R.drawable.check_box);
						hu_img_d_n.setImageResource(R.drawable.check_box_hover);
					} else if (answer.contains("1")) {
						hu_d_y_time.setVisibility(View.VISIBLE);
						hu_img_d_y.setImageResource(R.drawable.check_box_hover);
						hu_img_d_n.setImageResource(R.drawable.check_box);
						if (answer.contains("-")) {
							hu_d_y_time.setVisibility(View.VISIBLE);
							hu_d_y_time_num.setText(answer.substring(answer.indexOf("-") + 1, answer.length()));
						} else {
							hu_d_y_time_num.setText("");
						}
					} else {
						hu_d_y_time_num.setText("");
						hu_img_d_y.setImageResource(R.drawable.check_box);
						hu_img_d_n.setImageResource(R.drawable.check_box);
					}
				}
				// The multi-choice answer is split by setxiwdata to set the boxes.
				if (jinCheng1Bean.getType().equals("1-3")) {
					hu_kuanxuan.setVisibility(View.GONE);
					hu_duxuan.setVisibility(View.VISIBLE);
					hu_d.setVisibility(View.GONE);
					hu_d_y_time.setVisibility(View.GONE);
					hu_t.setVisibility(View.GONE);
					setxiwdata(jinCheng1Bean);
				}
				// For a plain yes-or-no question, only the exact answers 0 and 1 light a box.
				if (jinCheng1Bean.getType().equals("1")) {
					hu_kuanxuan.setVisibility(View.GONE);
					hu_duxuan.setVisibility(View.GONE);
					hu_d.setVisibility(View.VISIBLE);
					hu_d_y_time.setVisibility(View.GONE);
					hu_t.setVisibility(View.GONE);
					answer = jinCheng1Bean.getAnswer();
					if (answer.equals("0")) {
						hu_img_d_y.setImageResource(R.drawable.check_box);
						hu_img_d_n.setImageResource(R.drawable.check_box_hover);
					} else if (answer.equals("1")) {
						hu_img_d_y.setImageResource(R.drawable.check_box_hover);
						hu_img_d_n.setImageResource(R.drawable.check_box);
					} else {
						hu_img_d_y.setImageResource(R.drawable.check_box);
						hu_img_d_n.setImageResource(R.drawable.check_box);
					}
				}
				if (jinCheng1Bean.getType().equals("2")) {
					hu_kuanxuan.setVisibility(View.GONE);
					hu_duxuan.setVisibility(View.GONE);
					hu_d.setVisibility(View.GONE);
					hu_d_y_time.setVisibility(View.GONE);
					hu_t.setVisibility(View.VISIBLE);
					String s = jinCheng1Bean.getAnswer();
					// setText fires the text watcher, which writes the same text back through
					// setanswer; postion already points at this question.
					hu_t_text.setText(s);
				}
				// Forces the changed panels to redraw.
				hu_infor.invalidate();
				hu_kuanxuan.invalidate();
				hu_duxuan.invalidate();
				hu_d.invalidate();
				hu_d_y_time.invalidate();
				hu_t.invalidate();
				hu_pic.invalidate();
			}

		}
	}

	/**
	 * Splits a saved multi-choice answer on dashes and checks each listed box. 2-5-7 becomes 2, 5
	 * and 7, which sets flags 2, 5 and 7, so setduoxuananswer rebuilds the same string on the next
	 * toggle. An empty answer changes nothing.
	 */
	private void setxiwdata(JinCheng1Bean jinCheng1Bean) {
		String s = jinCheng1Bean.getAnswer();
		System.out.println("s===" + s);
		if (!s.equals("")) {
			String s_list[] = s.split("-");
			for (int i = 0; i < s_list.length; i++) {
				String s_str = s_list[i];
				System.out.println("s_str===" + s_str);
				if (s_str.equals("1")) {
					multiOption1Checked = true;
					hu_img_duoxuan1.setImageResource(R.drawable.check_box_hover);
				}
				if (s_str.equals("2")) {
					multiOption2Checked = true;
					hu_img_duoxuan2.setImageResource(R.drawable.check_box_hover);
				}
				if (s_str.equals("3")) {
					multiOption3Checked = true;
					hu_img_duoxuan3.setImageResource(R.drawable.check_box_hover);
				}
				if (s_str.equals("4")) {
					multiOption4Checked = true;
					hu_img_duoxuan4.setImageResource(R.drawable.check_box_hover);
				}
				if (s_str.equals("5")) {
					multiOption5Checked = true;
					hu_img_duoxuan5.setImageResource(R.drawable.check_box_hover);
				}
				if (s_str.equals("6")) {
					multiOption6Checked = true;
					hu_img_duoxuan6.setImageResource(R.drawable.check_box_hover);
				}
				if (s_str.equals("7")) {
					multiOption7Checked = true;
					hu_img_duoxuan7.setImageResource(R.drawable.check_box_hover);
				}
			}
		}
	}

	/**
	 * Removes the picture at the given slot of the group named by the code. When the group was
	 * full, with a picture in its last slot, a placeholder is appended so the add slot comes back:
	 * in group one, [A, B] minus A becomes [B, P], while [A, P] minus A becomes [P]. The position
	 * must be a valid slot, or remove throws.
	 */
	public void deleteImg(int postion, int code) {
		if (code == CAPTURE_PIC1 || code == IMG_PIC1) {
			if (imglist1.size() == 2) {
				if (imglist1.get(imglist1.size() - 1).getIscamera() == false) {
					imglist1.remove(postion);
					ImgBean imgBean = new ImgBean();
					imgBean.setIscamera(true);
					imglist1.add(imgBean);
				} else {
					imglist1.remove(postion);
				}
			} else {
				imglist1.remove(postion);
			}
		}
		if (code == CAPTURE_PIC2 || code == IMG_PIC2) {
			if (imglist2.size() == 1) {
				if (imglist2.get(imglist2.size() - 1).getIscamera() == false) {
					imglist2.remove(postion);
					ImgBean imgBean = new ImgBean();
					imgBean.setIscamera(true);
					imglist2.add(imgBean);
				} else {
					imglist2.remove(postion);
				}
			} else {
				imglist2.remove(postion);
			}
		}
		if (code == CAPTURE_PIC3 || code == IMG_PIC3) {
			System.out.println("code===" + code);
			if (imglist3.size() == 1) {
				if (imglist3.get(imglist3.size() - 1).getIscamera() == false) {
					imglist3.remove(postion);
					ImgBean imgBean = new ImgBean();
					imgBean.setIscamera(true);
					imglist3.add(imgBean);
				} else {
					imglist3.remove(postion);
				}
			} else {
				imglist3.remove(postion);
			}
		}
		if (code == CAPTURE_PIC4 || code == IMG_PIC4) {
			if (imglist4.size() == 1) {
				if (imglist4.get(imglist4.size() - 1).getIscamera() == false) {
					imglist4.remove(postion);
					ImgBean imgBean = new ImgBean();
					imgBean.setIscamera(true);
					imglist4.add(imgBean);
				} else {
					imglist4.remove(postion);
				}
			} else {
				imglist4.remove(postion);
			}
		}
		if (code == CAPTURE_PIC5 || code == IMG_PIC5) {
			System.out.println("code===" + code);
			if (imglist5.size() == 4) {
				if (imglist5.get(imglist5.size() - 1).getIscamera() == false) {
					imglist5.remove(postion);
					ImgBean imgBean = new ImgBean();
					imgBean.setIscamera(true);
					imglist5.add(imgBean);
				} else {
					imglist5.remove(postion);
				}
			} else {
				imglist5.remove(postion);
			}
		}
		// Notifies the adapter last bound, which matches the edited group only when the grid is
		// showing that group.
		imgAdp.notifyDataSetChanged();
	}
}

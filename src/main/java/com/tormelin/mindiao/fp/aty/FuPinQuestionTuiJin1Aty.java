/*
 * Drives a questionnaire screen for one record: it builds five fixed question groups plus a photo
 * group in memory and lets the user page through them by radio tab. Each question is answered with
 * a yes/no pair or a free-text box, and the answers are either cached locally or uploaded. Answers
 * live on TuijnBean objects held both in a per-group list and in arrayListall, the list the
 * left-hand adapter shows, so writing through either reference changes the same bean. On open, a
 * cached CunUnforBean and last-year values for the same uid are read back into those beans.
 * Submitting checks that every required answer is filled, uploads pending photos one request at a
 * time, and posts the form after the last one; an upload or post failure saves the form to the
 * local cache instead.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.LeftListcunAdp;
import com.tormelin.mindiao.fp.adp.SubmitImgAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.CunUnforBean;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiao.fp.bean.LastYearBean;
import com.tormelin.mindiao.fp.bean.TuijnBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own submit and cache buttons and to the group tabs; the two request codes below
 * are handed to the image adapter in init so camera and gallery results come back tagged.
 */
public class FuPinQuestionTuiJin1Aty extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Request code for a camera capture; matched in onActivityResult and accepted by upImg, and
	 * being public static it can be read without a reference to this activity.
	 */
	public static int CAPTURE_PIC1 = 999111;
	// 拍照1 获取图库 1
	public static int IMG_PIC1 = 888111;

	private RadioGroup rd_g;
	private ListView hu_num_list;
	private LeftListcunAdp leftListAdp;

	/**
	 * Rows currently shown in the left list, refilled from one group list on each tab change; it
	 * holds the same bean objects, not copies, so an index into it is also an index into that
	 * group.
	 */
	private ArrayList<TuijnBean> arrayListall;
	/**
	 * Yes/no questions of the first group: index 0 is a type "0" heading row with an empty key,
	 * and indexes 1 to 6 map one-to-one onto CunUnforBean fields in setDBData and setcache, so
	 * reordering rows here breaks both.
	 */
	private ArrayList<TuijnBean> arrayList_jb;
	/**
	 * The count groups (rk with 8 rows, ss 10, cy 9, qt 7) follow the same rule: their order is
	 * the index mapping used by setDBData and setcache, and each bean's key is the field name
	 * posted in submit and matched against last-year rows.
	 */
	private ArrayList<TuijnBean> arrayList_rk;
	private ArrayList<TuijnBean> arrayList_ss;
	private ArrayList<TuijnBean> arrayList_cy;
	private ArrayList<TuijnBean> arrayList_qt;
	/**
	 * Single row shown under the photo tab; its id "6" makes setitem show the picture grid instead
	 * of an answer editor.
	 */
	private ArrayList<TuijnBean> arrayList_pic;
	/**
	 * Last-year rows for this uid, loaded by getDBData and matched by key to fill each bean's
	 * shangnian and the hint shown in setitem.
	 */
	private ArrayList<LastYearBean> arrayList_last=new ArrayList<LastYearBean>();
	// 图片
	private GridView img1_listview;// 上传图片gridview
	private SubmitImgAdp adp;
	/**
	 * Photo slots for the grid, never more than two. An entry with iscamera true is the add-photo
	 * placeholder; the others hold a bitmap or a path plus an uploaded flag. upImg appends the
	 * placeholder after the first photo, and deleteImg restores it after removing one of two
	 * photos.
	 */
	private ArrayList<ImgBean> imglist1;

	private TextView hu_question_name, hu_question_infor;
	/**
	 * hu_d is the yes/no pair, hu_d_y_time the extra number field that type "1-2" rows show once
	 * yes is chosen, hu_t the free-text box and hu_pic the photo grid.
	 */
	private View hu_t, hu_d, hu_d_y_time, hu_pic;
	private View hu_d_y, hu_d_n;
	private ImageView hu_img_d_y, hu_img_d_n;
	private EditText hu_d_y_time_num;
	private EditText hu_t_text;
	// 主要
	private EditText addr;
	private EditText addr_code;
	/**
	 * jiben is shown for the type "0" heading row and xiangqing for every other row; hu_infor
	 * carries the help text of the current row.
	 */
	private View hu_infor, jiben, xiangqing;
	private TextView hu_t_text_ago;
	private TextView submit_btn,cache;

	/**
	 * Record id taken from the intent extra "uid"; it selects the cached record and last-year
	 * rows, is stored on every cache write and is posted as ID.
	 */
	private String getUid = "";

	private boolean imagesUploaded = false;

	/**
	 * Type and group id of the selected row. newid picks which group list setanswer writes to, and
	 * onCheckedChanged resets it to null so text events fired while no row is selected write
	 * nothing.
	 */
	private String newtype, newid;
	// 当前位置
	private int postion;

	/**
	 * mDialog covers the photo uploads and the form post; each onStart only shows it when hidden,
	 * so it stays up across the chained requests.
	 */
	private ProgressDialog mDialog,mDialog1;

	private String mytype_abc = "";	
	/**
	 * Static so the capture path is still there when onActivityResult runs; diskCachePath is fixed
	 * by file() and filePath is set per capture by mygetcamera.
	 */
	private static String diskCachePath, filePath;
	
	/**
	 * Latest created instance, set in onCreate, so other screens can reach this activity.
	 */
	public static FuPinQuestionTuiJin1Aty aty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupin_tuijin1);
		arrayListall = new ArrayList<TuijnBean>();
		leftListAdp = new LeftListcunAdp(arrayListall, this);
		aty=this;
		mDialog = new ProgressDialog(FuPinQuestionTuiJin1Aty.this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在提交数据...");
		mDialog1 = new ProgressDialog(FuPinQuestionTuiJin1Aty.this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("正在缓存数据...");
		// The launching intent must carry extras, or getExtras returns null here; a missing "uid"
		// leaves getUid null, which getDBData checks before comparing.
		getUid = getIntent().getExtras().getString("uid");	
		System.out.println("uid=="+getUid);
		// The order matters: the photo folder must exist before any capture, views must be found
		// before setonclick attaches listeners, and init must build the question lists before
		// getDBData writes cached answers into them.
		file();
		finID(mytype_abc);
		jiben.setVisibility(View.VISIBLE);
		xiangqing.setVisibility(View.GONE);
		setonclick();
		init();
		getDBData();
	}
	/**
	 * Wires the answer editors. Each one writes through setanswer into the selected row's bean, so
	 * nothing is stored until setitem has set newid and postion.
	 */
	private void setonclick(){
		hu_d_y.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hu_img_d_y.setImageResource(R.drawable.check_box_hover);
				hu_img_d_n.setImageResource(R.drawable.check_box);
				// Only type "1-2" rows have the follow-up number field, so a yes reveals it just
				// for them.
				if (newtype.equals("1-2")) {
					hu_d_y_time.setVisibility(View.VISIBLE);
				}
				setanswer("1");
			}
		});
		hu_d_n.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (newtype.equals("1-2")) {
					hu_d_y_time.setVisibility(View.GONE);
				}
				hu_img_d_y.setImageResource(R.drawable.check_box);
				hu_img_d_n.setImageResource(R.drawable.check_box_hover);
				setanswer("0");
			}
		});
		hu_d_y_time_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Clearing the number keeps a plain yes: the answer falls back to "1" only when
				// the stored answer contains "1", and otherwise an empty field writes nothing.
				// Typing 5 stores "1-5", which setitem later splits at the dash.
				if (arg0.toString().trim().equals("")) {
					if (arrayListall.get(postion).getAnswer().contains("1")) {
						setanswer("1");
					}
				}else{
					setanswer("1-"+arg0.toString());	
				}
			}
		});
		
		hu_t_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
					// Fires on every keystroke and also when setitem loads a row's answer into the
					// box; setitem sets newid and postion first, so that load writes the same text
					// back into the same bean.
					setanswer(arg0.toString());	
			}
		});		
	}
	
	/**
	 * Writes the answer into the selected bean through its group list and through arrayListall.
	 * While that group is on screen both indexes reach the same object, so the two calls store one
	 * value. Nothing is written when no row is selected (newid null) or for the photo group id
	 * "6".
	 */
	private void setanswer(String answer){
		if(newid==null){
			return;
		}
		if(newid.equals("1")){
			arrayList_jb.get(postion).setAnswer(answer);
			arrayListall.get(postion).setAnswer(answer);
		}
		if(newid.equals("2")){
			arrayList_rk.get(postion).setAnswer(answer);
			arrayListall.get(postion).setAnswer(answer);
		}
		if(newid.equals("3")){
			arrayList_ss.get(postion).setAnswer(answer);
			arrayListall.get(postion).setAnswer(answer);
		}
		if(newid.equals("4")){
			arrayList_cy.get(postion).setAnswer(answer);
			arrayListall.get(postion).setAnswer(answer);
		}
		if(newid.equals("5")){
			arrayList_qt.get(postion).setAnswer(answer);
			arrayListall.get(postion).setAnswer(answer);
		}
	}
	
	/**
	 * Reads the local database in two passes: the first cached CunUnforBean whose uid equals
	 * getUid fills the form, then every LastYearBean with that uid is gathered for the last-year
	 * hints. A uid that is null, empty or the text "null", on either side, is never matched. A
	 * DbException is only logged and leaves whatever was filled so far.
	 */
	private void getDBData(){
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);  
		daoConfig.setDbName(Api.DBNAME);
		daoConfig.setDbVersion(1);
		DbUtils db = DbUtils.create(daoConfig);	
		try {
			List<CunUnforBean> localList = db.findAll(CunUnforBean.class);
			if(localList!=null){
				for(int i=0;i<localList.size();i++){						
					CunUnforBean cununforbean = (CunUnforBean) localList.get(i);				
					if(getUid!=null&&cununforbean.getUid()!=null){
						if((!getUid.equals(""))&&!cununforbean.getUid().equals("")&&(!getUid.equals("null"))&&!cununforbean.getUid().equals("null")){
							if(getUid.equals(cununforbean.getUid())){							
								setDBData(cununforbean);
								// Stops at the first match, so with several cached rows for one
								// uid only the first one findAll returns is restored.
								break;
							}
						}
					}
				}
			}
			List<LastYearBean> localListlast = db.findAll(LastYearBean.class);
			if(localListlast!=null){
				for(int i=0;i<localListlast.size();i++){						
					LastYearBean last = (LastYearBean) localListlast.get(i);				
					if(getUid!=null&&last.getUid()!=null){
						if((!getUid.equals(""))&&!last.getUid().equals("")&&(!getUid.equals("null"))&&!last.getUid().equals("null")){
							if(getUid.equals(last.getUid())){							
								arrayList_last.add(last);
							}
						}
					}
				}
				// Runs once, after all matching rows are collected, and only when the query
				// returned a list.
				setDBlastData();
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies each last-year value into shangnian of every bean in the four count groups whose key
	 * equals its key; the yes/no group is not searched. A key present twice in arrayList_last ends
	 * with the later value, because later rows overwrite earlier ones.
	 */
	private void setDBlastData(){
		for(int i=0;i<arrayList_last.size();i++){
			for(int j=0;j<arrayList_rk.size();j++){
				if(arrayList_rk.get(j).getKey().equals(arrayList_last.get(i).getKey())){
					arrayList_rk.get(j).setShangnian(arrayList_last.get(i).getValue());
				}
			}
			for(int k=0;k<arrayList_ss.size();k++){
				if(arrayList_ss.get(k).getKey().equals(arrayList_last.get(i).getKey())){
					arrayList_ss.get(k).setShangnian(arrayList_last.get(i).getValue());
				}
			}
			for(int m=0;m<arrayList_cy.size();m++){
				if(arrayList_cy.get(m).getKey().equals(arrayList_last.get(i).getKey())){
					arrayList_cy.get(m).setShangnian(arrayList_last.get(i).getValue());
				}
			}
			for(int n=0;n<arrayList_qt.size();n++){
				if(arrayList_qt.get(n).getKey().equals(arrayList_last.get(i).getKey())){
					arrayList_qt.get(n).setShangnian(arrayList_last.get(i).getValue());
				}
			}
		}
	}

	
	/**
	 * Restores a cached record into the question beans by fixed index, the mirror of setcache; a
	 * null field leaves the empty default from init. Answers go straight into the beans, not into
	 * the editors, and appear when setitem shows a row.
	 */
	private void setDBData(CunUnforBean cununforbean){
		addr.setText(cununforbean.getSystemName());
		addr_code.setText(cununforbean.getCode());		
		if(cununforbean.getImg1()!=null){
			String imgpath=cununforbean.getImg1();
			if(!imgpath.equals("")){
				boolean isUP=false;
				boolean islocality=false;
				if(imgpath.contains("http://")){
					isUP=true;
				}else{
					islocality=true;
				}
				upImg(null, IMG_PIC1, imgpath,isUP,islocality,false);
			}
		}
		// Goes through upImg the same way: after the first image the placeholder sits in slot 1,
		// so this one lands there. If only Img2 is stored, it takes slot 0.
		if(cununforbean.getImg2()!=null){
			String imgpath=cununforbean.getImg2();
			if(!imgpath.equals("")){
				boolean isUP=false;
				boolean islocality=false;
				if(imgpath.contains("http://")){
					isUP=true;
				}else{
					islocality=true;
				}
				upImg(null, IMG_PIC1, imgpath,isUP,islocality,false);
			}
		}
		if(cununforbean.getShifoShaoShuMingZuPKCun()!=null){
			arrayList_jb.get(1).setAnswer(cununforbean.getShifoShaoShuMingZuPKCun());
		}
		if(cununforbean.getIsLianjieXiangZF()!=null){
			arrayList_jb.get(2).setAnswer(cununforbean.getIsLianjieXiangZF());
		}
		if(cununforbean.getShuIsJingHua()!=null){
			arrayList_jb.get(3).setAnswer(cununforbean.getShuIsJingHua());
		}
		if(cununforbean.getIsLaJiJiZCL()!=null){
			arrayList_jb.get(4).setAnswer(cununforbean.getIsLaJiJiZCL());
		}
		if(cununforbean.getIsWushuJiZCL()!=null){
			arrayList_jb.get(5).setAnswer(cununforbean.getIsWushuJiZCL());
		}
		if(cununforbean.getIsWushuGuanDCZ()!=null){
			arrayList_jb.get(6).setAnswer(cununforbean.getIsWushuGuanDCZ());
		}

		if(cununforbean.getAllHuCount()!=null){
			arrayList_rk.get(0).setAnswer(cununforbean.getAllHuCount());
		}
		if(cununforbean.getPkHuCount()!=null){
			arrayList_rk.get(1).setAnswer(cununforbean.getPkHuCount());
		}
		if(cununforbean.getAllPeopleCount()!=null){
			arrayList_rk.get(2).setAnswer(cununforbean.getAllPeopleCount());
		}
		if(cununforbean.getEthnicMinorityCount()!=null){
			arrayList_rk.get(3).setAnswer(cununforbean.getEthnicMinorityCount());
		}
		if(cununforbean.getPKPeopleCount()!=null){
			arrayList_rk.get(4).setAnswer(cununforbean.getPKPeopleCount());
		}
		if(cununforbean.getEthnicMinorityPKCount()!=null){
			arrayList_rk.get(5).setAnswer(cununforbean.getEthnicMinorityPKCount());
		}
		if(cununforbean.getTuopinghuCount()!=null){
			arrayList_rk.get(6).setAnswer(cununforbean.getTuopinghuCount());
		}
		if(cununforbean.getTuoPingCount()!=null){
			arrayList_rk.get(7).setAnswer(cununforbean.getTuoPingCount());
		}
		if(cununforbean.getZhilaishuiCount()!=null){
			arrayList_ss.get(0).setAnswer(cununforbean.getZhilaishuiCount());
		}
		if(cununforbean.getDianCount()!=null){
			arrayList_ss.get(1).setAnswer(cununforbean.getDianCount());
		}
		if(cununforbean.getGongluCount()!=null){
			arrayList_ss.get(2).setAnswer(cununforbean.getGongluCount());
		}
		if(cununforbean.getWangluoCount()!=null){
			arrayList_ss.get(3).setAnswer(cununforbean.getWangluoCount());
		}
		if(cununforbean.getNongjialeCount()!=null){
			arrayList_ss.get(4).setAnswer(cununforbean.getNongjialeCount());
		}
		if(cununforbean.getBianminCount()!=null){
			arrayList_ss.get(5).setAnswer(cununforbean.getBianminCount());
		}
		if(cununforbean.getChaoshiCount()!=null){
			arrayList_ss.get(6).setAnswer(cununforbean.getChaoshiCount());
		}
		if(cununforbean.getWeishenshiCount()!=null){
			arrayList_ss.get(7).setAnswer(cununforbean.getWeishenshiCount());
		}
		if(cununforbean.getZcWeishenshiCount()!=null){
			arrayList_ss.get(8).setAnswer(cununforbean.getZcWeishenshiCount());
		}
		if(cununforbean.getXiuXianChangShuCount()!=null){
			arrayList_ss.get(9).setAnswer(cununforbean.getXiuXianChangShuCount());
		}
		if(cununforbean.getDianShangCount()!=null){
			arrayList_cy.get(0).setAnswer(cununforbean.getDianShangCount());
		}
		if(cununforbean.getChanyeyuanquCount()!=null){
			arrayList_cy.get(1).setAnswer(cununforbean.getChanyeyuanquCount());
		}
		if(cununforbean.getChanyeyuanquPKPeopleCount()!=null){
			arrayList_cy.get(2).setAnswer(cununforbean.getChanyeyuanquPKPeopleCount());
		}
		if(cununforbean.getZuzhiCount()!=null){
			arrayList_cy.get(3).setAnswer(cununforbean.getZuzhiCount());
		}
		if(cununforbean.getZuzhiPkPeopleCount()!=null){
			arrayList_cy.get(4).setAnswer(cununforbean.getZuzhiPkPeopleCount());
		}
		if(cununforbean.getZyHuozuosheCount()!=null){
			arrayList_cy.get(5).setAnswer(cununforbean.getZyHuozuosheCount());
		}
		if(cununforbean.getYangZDFCount()!=null){
			arrayList_cy.get(6).setAnswer(cununforbean.getYangZDFCount());
		}
		if(cununforbean.getZhongZDFCount()!=null){
			arrayList_cy.get(7).setAnswer(cununforbean.getZhongZDFCount());
		}
		if(cununforbean.getZhiFNSCount()!=null){
			arrayList_cy.get(8).setAnswer(cununforbean.getZhiFNSCount());
		}

		if(cununforbean.getBanqianCount()!=null){
			arrayList_qt.get(0).setAnswer(cununforbean.getBanqianCount());
		}
		if(cununforbean.getTuiGHLCount()!=null){
			arrayList_qt.get(1).setAnswer(cununforbean.getTuiGHLCount());
		}
		if(cununforbean.getBaoYZJCount()!=null){
			arrayList_qt.get(2).setAnswer(cununforbean.getBaoYZJCount());
		}
		if(cununforbean.getLongCDBZJCount()!=null){
			arrayList_qt.get(3).setAnswer(cununforbean.getLongCDBZJCount());
		}
		if(cununforbean.getJiTiJinJiShouru()!=null){
			arrayList_qt.get(4).setAnswer(cununforbean.getJiTiJinJiShouru());
		}
		if(cununforbean.getBangfuzijin()!=null){
			arrayList_qt.get(5).setAnswer(cununforbean.getBangfuzijin());
		}
		if(cununforbean.getBangfuItem()!=null){
			arrayList_qt.get(6).setAnswer(cununforbean.getBangfuItem());
		}
	}
	
	
	/**
	 * Picks the photo folder: a subfolder of external storage when that is mounted, otherwise one
	 * under the app cache dir. mkdirs simply returns false when the folder already exists, and
	 * that result is not checked.
	 */
	private void file() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			diskCachePath = Environment.getExternalStorageDirectory().getPath()
					+ "/tongjiju/扶贫图片";
		} else {
			diskCachePath = getCacheDir().getAbsolutePath() + "/扶贫图片";
		}
		File outFile = new File(diskCachePath);
		outFile.mkdirs();
	}

	

	/**
	 * Looks up every view and registers this activity for the submit and cache buttons and the tab
	 * group; setonclick and init rely on these fields, so this runs first.
	 */
	private void finID(String mytype) {
		rd_g = (RadioGroup) findViewById(R.id.rd_g);
		hu_num_list = (ListView) findViewById(R.id.hu_num_list);
		img1_listview = (GridView) findViewById(R.id.img1_listview);

		hu_question_name = (TextView) findViewById(R.id.hu_question_name);
		hu_question_infor = (TextView) findViewById(R.id.hu_question_infor);
		
		cache=(TextView) findViewById(R.id.cache);

		hu_pic = findViewById(R.id.hu_pic);
		hu_d = findViewById(R.id.hu_d);
		hu_d_y_time = findViewById(R.id.hu_d_y_time);
		hu_t = findViewById(R.id.hu_t);

		hu_d_y = findViewById(R.id.hu_d_y);
		hu_d_n = findViewById(R.id.hu_d_n);

		hu_img_d_y = (ImageView) findViewById(R.id.hu_img_d_y);
		hu_img_d_n = (ImageView) findViewById(R.id.hu_img_d_n);

		hu_d_y_time_num = (EditText) findViewById(R.id.hu_d_y_time_num);
		hu_t_text = (EditText) findViewById(R.id.hu_t_text);

		addr = (EditText) findViewById(R.id.addr);
		addr_code = (EditText) findViewById(R.id.addr_code);

		hu_infor = findViewById(R.id.hu_infor);
		jiben = findViewById(R.id.jiben);
		xiangqing = findViewById(R.id.xiangqing);
		hu_t_text_ago = (TextView) findViewById(R.id.hu_t_text_ago);
		submit_btn = (TextView) findViewById(R.id.submit_btn);
		
		mytype.equals("233");
		submit_btn.setOnClickListener(this);
		cache.setOnClickListener(this);
		rd_g.setOnCheckedChangeListener(this);

	}

	/**
	 * Builds every question group with its keys, units and help texts, creates the photo grid with
	 * a single placeholder slot, then shows the first group. Every bean starts with an empty
	 * answer, which onClick treats as unanswered.
	 */
	private void init() {

		hu_num_list.setAdapter(leftListAdp);
		
		arrayList_pic = new ArrayList<TuijnBean>();
		TuijnBean beanpic1 = new TuijnBean();
		beanpic1.setInfor("可添加1~2张村全景图！");
		beanpic1.setName("住房图片");
		beanpic1.setNum("E1");
		beanpic1.setId("6");
		beanpic1.setType("5-1");
		arrayList_pic.add(beanpic1);		
		
		imglist1 = new ArrayList<ImgBean>();
		ImgBean bean = new ImgBean();
		bean.setIscamera(true);
		imglist1.add(bean);
		// The adapter receives both request codes and the number 2; upImg likewise keeps at most
		// two photos.
		adp = new SubmitImgAdp(imglist1, this, CAPTURE_PIC1,
				IMG_PIC1, 2);
		img1_listview.setAdapter(adp);
		// 基本信息的问题
		arrayList_jb = new ArrayList<TuijnBean>();

		// The type "0" heading row has an empty key and is never required: the submit check starts
		// at index 1.
		TuijnBean chexkbean000 = new TuijnBean();
		chexkbean000.setId("1");
		chexkbean000.setNum("a0");
		chexkbean000.setType("0");
		chexkbean000.setIsanswer(false);
		chexkbean000.setAnswer("");
		chexkbean000
				.setInfor("按照黔扶领办〔2016〕8号文件列出的全省4个少数民族特困地区、人口数量较少的1970个民族贫困村（指标由省局统一采集）。");
		chexkbean000.setKey("");
		chexkbean000.setName("是否属于少数民族特困地区贫困村");
		arrayList_jb.add(chexkbean000);

		TuijnBean chexkbean01 = new TuijnBean();
		chexkbean01.setId("1");
		chexkbean01.setNum("a1");
		chexkbean01.setType("1");
		chexkbean01.setIsanswer(false);
		chexkbean01.setAnswer("");
		chexkbean01
				.setInfor("按照黔扶领办〔2016〕8号文件列出的全省4个少数民族特困地区、人口数量较少的1970个民族贫困村（指标由省局统一采集）。");
		chexkbean01.setKey("ShifoShaoShuMingZuPKCun");
		chexkbean01.setName("是否属于少数民族特困地区贫困村");
		arrayList_jb.add(chexkbean01);

		TuijnBean chexkbean03 = new TuijnBean();
		chexkbean03.setId("1");
		chexkbean03.setNum("a2");
		chexkbean03.setIsanswer(false);
		chexkbean03.setAnswer("");
		chexkbean03.setType("1");
		chexkbean03
				.setInfor("村委会与乡级政府驻地的实际建设（道路或建筑物）连接，中间没有被耕地、园林、林地、草地、河流、湖泊、水库、沟渠、滩涂、山川、沼泽、荒漠、裸地等非建设用地隔开。");
		chexkbean03.setKey("IsLianjieXiangZF");
		chexkbean03.setName("是否与乡级政府驻地连接");
		arrayList_jb.add(chexkbean03);

		TuijnBean chexkbean02 = new TuijnBean();
		chexkbean02.setId("1");
		chexkbean02.setNum("a3");
		chexkbean02.setType("1");
		chexkbean02.setAnswer("");
		chexkbean02.setIsanswer(false);
		chexkbean02
				.setInfor("村委会驻地住户饮用通过自来水厂或集中净化设施进行净化和消毒、并符合国家饮用水标准的生活用水。");
		chexkbean02.setKey("ShuIsJingHua");
		chexkbean02.setName("饮用水是否经过集中净化处理");
		arrayList_jb.add(chexkbean02);


		TuijnBean chexkbean04 = new TuijnBean();
		chexkbean04.setId("1");
		chexkbean04.setType("1");
		chexkbean04.setIsanswer(false);
		chexkbean04.setNum("a4");
		chexkbean04.setAnswer("");
		chexkbean04
				.setInfor("本村行政区域内有垃圾处理设施进行垃圾集中处理，或者虽然没有垃圾处理设施，但是对垃圾实行统一集中清运管理。");
		chexkbean04.setKey("IsLaJiJiZCL");
		chexkbean04.setName("垃圾是否集中处理");
		arrayList_jb.add(chexkbean04);

		TuijnBean chexkbean05 = new TuijnBean();
		chexkbean05.setId("1");
		chexkbean05.setIsanswer(false);
		chexkbean05.setKey("IsWushuJiZCL");
		chexkbean05.setNum("a5");
		chexkbean05.setType("1");
		chexkbean05.setAnswer("");
		chexkbean05.setInfor("本村行政区域内有污水处理设施进行污水集中处理，或者虽然没有污水处理设施，但是对污水进行了净化处理。");
		chexkbean05.setName("污水是否集中处理");
		arrayList_jb.add(chexkbean05);

		TuijnBean chexkbean06 = new TuijnBean();
		chexkbean06.setId("1");
		chexkbean06.setNum("a6");
		chexkbean06.setIsanswer(false);
		chexkbean06.setAnswer("");
		chexkbean06.setType("1");
		chexkbean06.setKey("IsWushuGuanDCZ");
		chexkbean06.setName("是否有生活污水管道");
		chexkbean06.setInfor("本村行政区域内有为处理生活污水而铺设的管道。");		
		arrayList_jb.add(chexkbean06);

		// 人口的问题
		arrayList_rk = new ArrayList<TuijnBean>();

		// Count questions are type "2", so setitem edits them in the free-text box; shangnian
		// stays empty until a last-year row with the same key is loaded.
		TuijnBean bean01 = new TuijnBean();
		bean01.setId("2");
		bean01.setAnswer("");
		bean01.setIsanswer(false);
		bean01.setKey("AllHuCount");
		bean01.setName("总户数");
		bean01.setNum("A01");
		bean01.setInfor("长期（一年以上）居住在行政村内的农户，户口不在本地，但在本村居住一年以上的农户，计入总户数；举家外出一年以上的农户不计算在内。");
		bean01.setShangnian("");
		bean01.setDanwei("户");
		bean01.setType("2");
		arrayList_rk.add(bean01);

		TuijnBean bean011 = new TuijnBean();
		bean011.setId("2");
		bean011.setAnswer("");
		bean011.setIsanswer(false);
		bean011.setKey("PkHuCount");
		bean011.setName("贫困户数");
		bean011.setDanwei("户");
		bean011.setNum("A011");
		bean011.setInfor("行政村家庭年人均纯收入低于国家农村扶贫标准（或省级农村扶贫标准）的农户数。");
		bean011.setShangnian("");
		bean011.setType("2");
		arrayList_rk.add(bean011);

		TuijnBean bean02 = new TuijnBean();
		bean02.setId("2");
		bean02.setAnswer("");
		bean02.setIsanswer(false);
		bean02.setKey("AllPeopleCount");
		bean02.setName("总人数");
		bean02.setShangnian("");
		bean02.setNum("A02");
		bean02.setInfor("经常在家或居家6个月以上的人口，虽然在外居住6个月但收入带回家，且经济和生活与本户连为一体的人口。");
		bean02.setDanwei("人");
		bean02.setType("2");
		arrayList_rk.add(bean02);

		TuijnBean bean021 = new TuijnBean();
		bean021.setId("2");
		bean021.setAnswer("");
		bean021.setIsanswer(false);
		bean021.setKey("EthnicMinorityCount");
		bean021.setName("少数名族人口数");
		bean021.setShangnian("");
		bean021.setDanwei("人");
		bean021.setNum("A021");
		bean021.setInfor("依据身份证或户口簿标注的民族属性为少数民族的人口。");
		bean021.setType("2");
		arrayList_rk.add(bean021);

		TuijnBean bean022 = new TuijnBean();
		bean022.setId("2");
		bean022.setAnswer("");
		bean022.setIsanswer(false);
		bean022.setKey("PKPeopleCount");
		bean022.setName("贫困人口");
		bean022.setShangnian("");
		bean022.setNum("A022");
		bean022.setInfor("行政村家庭年人均纯收入低于国家农村扶贫标准（或省级农村扶贫标准）的农户人口数。");
		bean022.setType("2");
		bean022.setDanwei("人");
		arrayList_rk.add(bean022);
		
		TuijnBean bean023 = new TuijnBean();
		bean023.setId("2");
		bean023.setAnswer("");
		bean023.setIsanswer(false);
		bean023.setKey("EthnicMinorityPKCount");
		bean023.setName("少数民族贫困人口");
		bean023.setShangnian("");
		bean023.setDanwei("人");
		bean023.setNum("A0221");
		bean023.setInfor("户口或身份证为少数民族且家庭年人均纯收入低于国家农村扶贫标准（或省级农村扶贫标准）的农户人口数。");
		bean023.setType("2");
		arrayList_rk.add(bean023);

		TuijnBean bean03 = new TuijnBean();
		bean03.setId("2");
		bean03.setAnswer("");
		bean03.setIsanswer(false);
		bean03.setKey("TuopinghuCount");
		bean03.setDanwei("户");
		bean03.setName("脱贫户数");
		bean03.setNum("A03");
		bean03.setInfor("由县级扶贫部门认定的脱贫户数。");
		bean03.setShangnian("");
		bean03.setType("2");
		arrayList_rk.add(bean03);

		TuijnBean bean05 = new TuijnBean();
		bean05.setId("2");
		bean05.setAnswer("");
		bean05.setIsanswer(false);
		bean05.setKey("TuoPingCount");
		bean05.setName("脱贫人口数");
		bean05.setShangnian("");
		bean05.setDanwei("人");
		bean05.setNum("A04");
		bean05.setInfor("由县级扶贫部门认定的脱贫人口数。");
		bean05.setType("2");
		arrayList_rk.add(bean05);

		// 设施
		arrayList_ss = new ArrayList<TuijnBean>();

		TuijnBean bean06 = new TuijnBean();
		bean06.setId("3");
		bean06.setAnswer("");
		bean06.setIsanswer(false);
		bean06.setKey("ZhilaishuiCount");
		bean06.setName("通自来水户数");
		bean06.setShangnian("");
		bean06.setDanwei("户");
		bean06.setNum("A05");
		bean06.setInfor("接通自来水厂或集中净化设施进行净化和消毒、并符合国家饮用水标准的供人们生活的水的户数。");
		bean06.setType("2");
		arrayList_ss.add(bean06);

		TuijnBean bean07 = new TuijnBean();
		bean07.setId("3");
		bean07.setAnswer("");
		bean07.setIsanswer(false);
		bean07.setKey("DianCount");
		bean07.setName("通电户数");
		bean07.setShangnian("");
		bean07.setDanwei("户");
		bean07.setNum("A06");
		bean07.setInfor("够使用电力资源进行生产和生活（生活用电220V，生产用电380V）的户数。");
		bean07.setType("2");
		arrayList_ss.add(bean07);

		TuijnBean bean08 = new TuijnBean();
		bean08.setId("3");
		bean08.setAnswer("");
		bean08.setIsanswer(false);
		bean08.setKey("GongluCount");
		bean08.setName("通车公路户数");
		bean08.setShangnian("");
		bean08.setDanwei("户");
		bean08.setNum("A07");
		bean08.setInfor("距离自家房屋方圆500米内有机动车能够通行的沥青、水泥、沙石等硬化道路。");
		bean08.setType("2");
		arrayList_ss.add(bean08);

		TuijnBean bean09 = new TuijnBean();
		bean09.setId("3");
		bean09.setAnswer("");
		bean09.setIsanswer(false);
		bean09.setKey("WangluoCount");
		bean09.setName("通宽带网络户数");
		bean09.setShangnian("");
		bean09.setDanwei("户");
		bean09.setNum("A08");
		bean09.setInfor("能够通过宽带连接到互联网获得网络信息的户数。");
		bean09.setType("2");
		arrayList_ss.add(bean09);

		TuijnBean bean10 = new TuijnBean();
		bean10.setId("3");
		bean10.setAnswer("");
		bean10.setIsanswer(false);
		bean10.setKey("NongjialeCount");
		bean10.setName("农家乐经营户数");
		bean10.setShangnian("");
		bean10.setDanwei("户");
		bean10.setNum("A09");
		bean10.setInfor("指从事以农家休闲、住宿、餐饮为主，综合性新型经营活动的农户数。");
		bean10.setType("2");
		arrayList_ss.add(bean10);

		TuijnBean bean11 = new TuijnBean();
		bean11.setId("3");
		bean11.setAnswer("");
		bean11.setIsanswer(false);
		bean11.setKey("BianminCount");
		bean11.setName("便民服务中心");
		bean11.setShangnian("");
		bean11.setDanwei("个");
		bean11.setNum("A10");
		bean11.setInfor("行政村有固定为群众办理事务的服务窗口（不含村委会）。");
		bean11.setType("2");
		arrayList_ss.add(bean11);

		TuijnBean bean12 = new TuijnBean();
		bean12.setId("3");
		bean12.setAnswer("");
		bean12.setIsanswer(false);
		bean12.setKey("ChaoshiCount");
		bean12.setName("农村超市（小卖部）");
		bean12.setShangnian("");
		bean12.setDanwei("个");
		bean12.setNum("A11");
		bean12.setInfor("行政村有固定的便于群众购买日常生产生活用品的经营场所，小卖部或规模超市。");
		bean12.setType("2");
		arrayList_ss.add(bean12);

		TuijnBean bean13 = new TuijnBean();
		bean13.setId("3");
		bean13.setAnswer("");
		bean13.setIsanswer(false);
		bean13.setKey("WeishenshiCount");
		bean13.setName("村卫生室");
		bean13.setShangnian("");
		bean13.setDanwei("个");
		bean13.setNum("A12");
		bean13.setInfor("行政村有经县级卫生部门批准建立，达到规范标准并验收合格的卫生室。");
		bean13.setType("2");
		arrayList_ss.add(bean13);
		
		TuijnBean bean131 = new TuijnBean();
		bean131.setId("3");
		bean131.setAnswer("");
		bean131.setIsanswer(false);
		bean131.setKey("ZcWeishenshiCount");
		bean131.setName("正常运营村卫生室");
		bean131.setShangnian("");
		bean131.setDanwei("个");
		bean131.setNum("A121");
		bean131.setInfor("既有卫生诊疗场所，同时还具备定期坐诊医务人员。");
		bean131.setType("2");
		arrayList_ss.add(bean131);

		TuijnBean bean24 = new TuijnBean();
		bean24.setId("3");
		bean24.setAnswer("");
		bean24.setIsanswer(false);
		bean24.setKey("XiuXianChangShuCount");
		bean24.setName("建有休闲活动场所");
		bean24.setShangnian("");
		bean24.setDanwei("个");
		bean24.setNum("A13");
		bean24.setInfor("建有供村民运动、休闲的场所个数（例如：篮球场、健身器材集中安放、休闲空地等场所）。");
		bean24.setType("2");
		arrayList_ss.add(bean24);

		// 产业
		arrayList_cy = new ArrayList<TuijnBean>();

		TuijnBean bean14 = new TuijnBean();
		bean14.setId("4");
		bean14.setAnswer("");
		bean14.setIsanswer(false);
		bean14.setKey("DianShangCount");
		bean14.setName("从事电商销售户数");
		bean14.setShangnian("");
		bean14.setDanwei("户");
		bean14.setNum("A14");
		bean14.setInfor("是指通过互联网的方式，从事农产品经营活动的农户数。");
		bean14.setType("2");
		arrayList_cy.add(bean14);

		TuijnBean bean16 = new TuijnBean();
		bean16.setId("4");
		bean16.setAnswer("");
		bean16.setIsanswer(false);
		bean16.setKey("ChanyeyuanquCount");
		bean16.setName("各类产业园区");
		bean16.setShangnian("");
		bean16.setDanwei("个");
		bean16.setNum("A16");
		bean16.setInfor("包括农林牧渔业、工业、建筑业、服务业等各类产业园区，产业园区跨多个村居的允许重复计算。");
		bean16.setType("2");
		arrayList_cy.add(bean16);

		TuijnBean bean161 = new TuijnBean();
		bean161.setId("4");
		bean161.setAnswer("");
		bean161.setIsanswer(false);
		bean161.setKey("ChanyeyuanquPKPeopleCount");
		bean161.setName("产业园区贫困人口参与数");
		bean161.setShangnian("");
		bean161.setDanwei("人");
		bean161.setNum("A161");
		bean161.setInfor("包括农林牧渔业、工业、建筑业、服务业等各类产业园区，产业园区跨多个村居的允许重复计算。");
		bean161.setType("2");
		arrayList_cy.add(bean161);
		
		TuijnBean bean17 = new TuijnBean();
		bean17.setId("4");
		bean17.setAnswer("");
		bean17.setIsanswer(false);
		bean17.setKey("ZuzhiCount");
		bean17.setName("成立各类产业化组织");
		bean17.setShangnian("");
		bean17.setDanwei("户");
		bean17.setNum("A17");
		bean17.setInfor("包括合作社、龙头企业、协会及其他经济组织。");
		bean17.setType("2");
		arrayList_cy.add(bean17);

		TuijnBean bean171 = new TuijnBean();
		bean171.setId("4");
		bean171.setAnswer("");
		bean171.setIsanswer(false);
		bean171.setKey("ZuzhiPkPeopleCount");
		bean171.setName("产业化组织贫困人口参与数");
		bean171.setShangnian("");
		bean171.setDanwei("户");
		bean171.setNum("A171");
		bean171.setInfor("包括合作社、龙头企业、协会及其他经济组织。");
		bean171.setType("2");
		arrayList_cy.add(bean171);
		
		TuijnBean bean172 = new TuijnBean();
		bean172.setId("4");
		bean172.setAnswer("");
		bean172.setIsanswer(false);
		bean172.setKey("ZyHuozuosheCount");
		bean172.setName("产业化组织专业合作社");
		bean172.setShangnian("");
		bean172.setDanwei("户");
		bean172.setNum("A172");
		bean172.setInfor("包括合作社、龙头企业、协会及其他经济组织。");
		bean172.setType("2");
		arrayList_cy.add(bean172);

		TuijnBean bean001 = new TuijnBean();
		bean001.setId("4");
		bean001.setAnswer("");
		bean001.setIsanswer(false);
		bean001.setKey("YangZDFCount");
		bean001.setName("畜禽养殖大户数");
		bean001.setShangnian("");
		bean001.setDanwei("户");
		bean001.setNum("A18");
		bean001.setInfor("本村地域内的畜禽（猪、牛、羊、禽）养殖大户户数。禽包括鸡、鸭、鹅。生猪：年存出栏50头以上；肉牛：年存出栏10头以上；奶牛：存栏20头以上；羊：年存出栏30只以上；蛋鸡（鸭、鹅）：存出栏2000只以上；肉鸡（鸭、鹅）：存出栏10000只及以上。");
		bean001.setType("2");
		arrayList_cy.add(bean001);

		TuijnBean bean002 = new TuijnBean();
		bean002.setId("4");
		bean002.setAnswer("");
		bean002.setIsanswer(false);
		bean002.setKey("ZhongZDFCount");
		bean002.setName("种植大户数");
		bean002.setShangnian("");
		bean002.setDanwei("户");
		bean002.setNum("A19");
		bean002.setInfor("本辖区内种植农作物土地面积达到50亩及以上、设施种植业面积25亩及以上的农户数。");
		bean002.setType("2");
		arrayList_cy.add(bean002);

		TuijnBean bean003 = new TuijnBean();
		bean003.setId("4");
		bean003.setAnswer("");
		bean003.setIsanswer(false);
		bean003.setKey("ZhiFNSCount");
		bean003.setName("致富能手");
		bean003.setShangnian("");
		bean003.setDanwei("人");
		bean003.setNum("A20");
		bean003.setInfor("凭借个人经验技术、学术知识在农业发展中起带头作用，为村集体或个人带来经济效益的人。");
		bean003.setType("2");
		arrayList_cy.add(bean003);
		// 其他信息，扶贫情况
		arrayList_qt = new ArrayList<TuijnBean>();

		TuijnBean bean15 = new TuijnBean();
		bean15.setId("5");
		bean15.setAnswer("");
		bean15.setIsanswer(false);
		bean15.setKey("BanqianCount");
		bean15.setName("易地扶贫搬迁户数");
		bean15.setShangnian("");
		bean15.setDanwei("户");
		bean15.setNum("A15");
		bean15.setInfor("行政村年度易地扶贫搬出本村的户数。");
		bean15.setType("2");
		arrayList_qt.add(bean15);

		TuijnBean bean004 = new TuijnBean();
		bean004.setId("5");
		bean004.setAnswer("");
		bean004.setIsanswer(false);
		bean004.setKey("TuiGHLCount");
		bean004.setName("退耕还林");
		bean004.setShangnian("");
		bean004.setDanwei("亩");
		bean004.setNum("A21");
		bean004.setInfor("从保护和改善生态环境出发，将易造成水土流失的坡耕地有计划、有步骤地停止耕种，因地制宜地植树造林、恢复森林植被。");
		bean004.setType("2");
		arrayList_qt.add(bean004);

		TuijnBean bean005 = new TuijnBean();
		bean005.setId("5");
		bean005.setAnswer("");
		bean005.setIsanswer(false);
		bean005.setKey("BaoYZJCount");
		bean005.setName("五保供养资金");
		bean005.setShangnian("");
		bean005.setDanwei("万元");
		bean005.setNum("A22");
		bean005.setType("2");
		bean005.setInfor("由民政部门发放给老人、残疾或者未满18周岁的村民、无劳动能力、无生活来源又无法定赡养、抚养、扶养义务人，或者其法定赡养、抚养、扶养义务人无赡养、抚养、扶养能力的五保供养资金。");
		arrayList_qt.add(bean005);
		
		TuijnBean bean006 = new TuijnBean();
		bean006.setId("5");
		bean006.setAnswer("");
		bean006.setIsanswer(false);
		bean006.setKey("LongCDBZJCount");
		bean006.setName("发放农村低保资金");
		bean006.setShangnian("");
		bean006.setDanwei("万元");
		bean006.setNum("A23");
		bean006.setType("2");
		bean006.setInfor("家庭人均收入低于当地居民最低生活保障标准的村民获得政府最低生活保障的资金。");
		arrayList_qt.add(bean006);
		
		
		TuijnBean bean18 = new TuijnBean();
		bean18.setId("5");
		bean18.setAnswer("");
		bean18.setIsanswer(false);
		bean18.setKey("JiTiJinJiShouru");
		bean18.setName("村集体经济收入");
		bean18.setShangnian("");
		bean18.setDanwei("万元");
		bean18.setNum("A24");
		bean18.setType("2");
		bean18.setInfor("归本村全体村民所有的，村级集体经济活动所得的全部收入，不含转移性收入。");
		arrayList_qt.add(bean18);
		
		TuijnBean bean19 = new TuijnBean();
		bean19.setId("5");
		bean19.setAnswer("");
		bean19.setIsanswer(false);
		bean19.setKey("Bangfuzijin");
		bean19.setName("帮扶资金");
		bean19.setShangnian("");
		bean19.setDanwei("万元");
		bean19.setNum("A25");
		bean19.setType("2");
		bean19.setInfor("从政府、企业、社会各界获得的帮扶现金总额。");
		arrayList_qt.add(bean19);
		
		TuijnBean bean20 = new TuijnBean();
		bean20.setId("5");
		bean20.setAnswer("");
		bean20.setIsanswer(false);
		bean20.setKey("bangfuItem");
		bean20.setName("帮扶项目");
		bean20.setShangnian("");
		bean20.setType("2");
		bean20.setDanwei("个");
		bean20.setNum("A26");
		bean20.setInfor("从政府、企业、社会各界获得的帮扶项目个数合计。");	
		arrayList_qt.add(bean20);
		
		
		
		// 默认显示基本信息

		arrayListall.clear();
		// Shows the basic group first, as tab btn_0 does in onCheckedChanged, with every answer
		// panel hidden until a row is picked.
		for (int i = 0; i < arrayList_jb.size(); i++) {
			arrayListall.add(arrayList_jb.get(i));
		}
		hu_infor.setVisibility(View.VISIBLE);
		if (arrayList_jb.size() != 0) {
			hu_question_infor.setText(arrayList_jb.get(0).getInfor());
		}
		hu_pic.setVisibility(View.GONE);
		
		hu_d.setVisibility(View.GONE);
		hu_d_y_time.setVisibility(View.GONE);
		hu_t.setVisibility(View.GONE);

		leftListAdp.setweizhi(0);
		leftListAdp.notifyDataSetChanged();
		

	}

	// 选择问题 item
	public void setitem(TuijnBean bean, int postion1) {

		// Records the selection before touching any editor, because the setText calls below fire
		// the text watchers, which must write back into this same bean. The panel is then chosen
		// by the row: id "6" shows photos, type "1-2" and "1" the yes/no pair, type "2" the text
		// box.
		newtype=bean.getType();
		newid=bean.getId();
		postion=postion1;
		String last_data="";
		// Scans every last-year row, so the last one with a matching key wins; with no match the
		// hint shows the label followed by nothing.
		for(int i=0;i<arrayList_last.size();i++){
			if(arrayList_last.get(i).getKey().equals(bean.getKey())){
				last_data=arrayList_last.get(i).getValue();
			}
		}
		hu_t_text_ago.setText("上年同期:"+last_data);
		// Appends the trimmed unit in brackets, giving name(unit); an empty unit shows the name
		// alone.
		if(bean.getDanwei().equals("")){
			hu_question_name.setText(bean.getName());
		}else{
			hu_question_name.setText(bean.getName()+"("+bean.getDanwei().trim()+")");
		}
		hu_question_infor.setText(bean.getInfor());		
		hu_infor.setVisibility(View.VISIBLE);
		
		// Only the heading row of type "0" uses the jiben panel; every other type switches to
		// xiangqing.
		if(bean.getType().equals("0")){
			xiangqing.setVisibility(View.GONE);
			jiben.setVisibility(View.VISIBLE);
		}else{
			xiangqing.setVisibility(View.VISIBLE);
			jiben.setVisibility(View.GONE);
		}

		// The photo row hides every answer editor and refreshes the grid, so restored or newly
		// added photos appear.
		if(bean.getId().equals("6")){
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.GONE);
			hu_pic.setVisibility(View.VISIBLE);
			if(bean.getType().equals("5-1")){
				adp.notifyDataSetChanged();
			}
		}else{
			hu_pic.setVisibility(View.GONE);
			if (bean.getType().equals("1-2")) {
				hu_d.setVisibility(View.VISIBLE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				// Decodes a stored "1-2" answer. "0" checks no. Anything containing "1" checks
				// yes, and if it also has a dash the part after the first dash fills the number
				// field, so "1-12" shows 12. Any other value, such as the initial "", leaves both
				// boxes unchecked.
				String s = bean.getAnswer();
				if (s.equals("0")) {
					hu_img_d_y.setImageResource(R.drawable.check_box);
					hu_img_d_n.setImageResource(R.drawable.check_box_hover);
				} else if (s.contains("1")) {
					hu_d_y_time.setVisibility(View.VISIBLE);
					hu_img_d_y.setImageResource(R.drawable.check_box_hover);
					hu_img_d_n.setImageResource(R.drawable.check_box);
					if (s.contains("-")) {
						hu_d_y_time.setVisibility(View.VISIBLE);
						hu_d_y_time_num.setText(s.substring(s.indexOf("-") + 1, s.length()));
					} else {
						hu_d_y_time_num.setText("");
					}
				} else {
					hu_d_y_time_num.setText("");
					hu_img_d_y.setImageResource(R.drawable.check_box);
					hu_img_d_n.setImageResource(R.drawable.check_box);
				}
			}

			if (bean.getType().equals("1")) {
				hu_d.setVisibility(View.VISIBLE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.GONE);
				String s = bean.getAnswer();
				// Type "1" answers are exactly "0" or "1"; anything else, including the initial
				// "", shows both boxes unchecked.
				if (s.equals("0")) {
					hu_img_d_y.setImageResource(R.drawable.check_box);
					hu_img_d_n.setImageResource(R.drawable.check_box_hover);
				} else if (s.equals("1")) {
					hu_img_d_y.setImageResource(R.drawable.check_box_hover);
					hu_img_d_n.setImageResource(R.drawable.check_box);
				} else {
					hu_img_d_y.setImageResource(R.drawable.check_box);
					hu_img_d_n.setImageResource(R.drawable.check_box);
				}

			}

			if (bean.getType().equals("2")) {
				hu_d.setVisibility(View.GONE);
				hu_d_y_time.setVisibility(View.GONE);
				hu_t.setVisibility(View.VISIBLE);

				String s1 = bean.getAnswer();				
				// Fires hu_t_text's watcher, which stores the same text back into this bean.
				hu_t_text.setText(s1);				
			}
			hu_d.invalidate();
			hu_d_y_time.invalidate();
			hu_t.invalidate();
			hu_pic.invalidate();
		}

	}

	@Override
	public void onClick(View arg0) {

		// Submit checks every group in order and stops at the first blank answer, where whitespace
		// alone counts as blank, naming that row's number in a toast. Only then does it lock the
		// button and start the upload chain; the failure and rejection callbacks unlock it.
		int id = arg0.getId();
		if (id == R.id.submit_btn) {
			// Starts at 1 to skip the heading row, whose answer stays empty.
			for (int i = 1; i < arrayList_jb.size(); i++) {
				if (arrayList_jb.get(i).getAnswer().trim().equals("")) {
					toastString("请填写" + arrayList_jb.get(i).getNum() + "后再提交!");
					return;
				}
			}

			for (int i = 0; i < arrayList_rk.size(); i++) {
				if (arrayList_rk.get(i).getAnswer().trim().equals("")) {
					toastString("请填写" + arrayList_rk.get(i).getNum() + "后再提交!");
					return;

				}
			}

			for (int i = 0; i < arrayList_ss.size(); i++) {
				if (arrayList_ss.get(i).getAnswer().trim().equals("")) {
					toastString("请填写" + arrayList_ss.get(i).getNum() + "后再提交!");
					return;
				}
			}
			for (int i = 0; i < arrayList_cy.size(); i++) {
				if (arrayList_cy.get(i).getAnswer().trim().equals("")) {
					toastString("请填写" + arrayList_cy.get(i).getNum() + "后再提交!");
					return;
				}
			}
			for (int i = 0; i < arrayList_qt.size(); i++) {
				if (arrayList_qt.get(i).getAnswer().trim().equals("")) {
					toastString("请填写" + arrayList_qt.get(i).getNum() + "后再提交!");
					return;
				}
			}

			// Locked before any request goes out, so a second tap cannot start a parallel chain.
			submit_btn.setClickable(false);
			subimg();

		}
		
		if (id == R.id.cache) {
			// The cache button saves the form as type "3" without any checks; iscache true makes
			// setcache confirm with a toast.
			setcache(getUid, "3",0,true);
		}
	}

	/**
	 * Starts the upload chain with the first slot that holds a real photo not yet uploaded, and
	 * upImgToPc continues from there. With nothing to upload, either no photos or all already
	 * remote, the form is posted at once.
	 */
	private void subimg() {
		boolean b1 = true;
		for (int i = 0; i < imglist1.size(); i++) {
			if ((!imglist1.get(i).getIscamera()) && !imglist1.get(i).getIsUP()) {
				// 上传图片，全部成功后再提交数据
				upImgToPc(imglist1.get(i).getImgbitmap(), i, 1, imglist1.get(i).getImgpath());
				b1 = false;
				break;

			}

		}
		if (b1) {
			submit();
		}

	}

	// 提交数据
	private void submit() {
		// The logged-in user's id from the "loginfp" preferences, sent as Name; an empty string
		// when it is absent.
		SharedPreferences sp = getSharedPreferences("loginfp", MODE_PRIVATE);
		String user_id = sp.getString("id", "");
		HttpUtils httpUtils = new HttpUtils();
		String url = "http://203.0.113.10:808/api/DiaoCha/EditTjDiaoCha";
		RequestParams params = new RequestParams();
		
		// Name and code come from the two text fields, not from the question beans.
		String Code_s = addr_code.getEditableText().toString();
		String SystemName_s = addr.getEditableText().toString();
		
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("Code", Code_s);
		params.addBodyParameter("SystemName", SystemName_s);
		params.addBodyParameter("Name", user_id);
		params.addBodyParameter("ID", getUid);		
		// Every bean in the five groups becomes one body field mapping key to answer, so the keys
		// set in init are the field names the server receives.
		for (int i = 0; i < arrayList_jb.size(); i++) {
		params.addBodyParameter(arrayList_jb.get(i).getKey(), arrayList_jb.get(i).getAnswer());
		}

		for (int i = 0; i < arrayList_rk.size(); i++) {
		params.addBodyParameter(arrayList_rk.get(i).getKey(), arrayList_rk.get(i).getAnswer());
		}

		for (int i = 0; i < arrayList_ss.size(); i++) {
		params.addBodyParameter(arrayList_ss.get(i).getKey(), arrayList_ss.get(i).getAnswer());	
		}

		for (int i = 0; i < arrayList_cy.size(); i++) {
		params.addBodyParameter(arrayList_cy.get(i).getKey(), arrayList_cy.get(i).getAnswer());
		}
		for (int i = 0; i < arrayList_qt.size(); i++) {
		params.addBodyParameter(arrayList_qt.get(i).getKey(), arrayList_qt.get(i).getAnswer());
		}
		
		// Only uploaded photos are sent, as Img1 or Img2 by slot index, carrying the remote URL
		// that upImgToPc stored in imgpath.
		for (int i = 0; i < imglist1.size(); i++) {
			if(imglist1.get(i).getIsUP()){
				params.addBodyParameter("Img"+(i+1), imglist1.get(i).getImgpath());
			}
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						System.out.println("submit开始");
						// The dialog may already be up from the image uploads, so it is only shown
						// when hidden.
						if (!mDialog.isShowing()) {
							mDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println("submit失败=="+msg);
						Toast.makeText(FuPinQuestionTuiJin1Aty.this, "提交失败,已将数据加入缓存！", Toast.LENGTH_SHORT).show();
						submit_btn.setClickable(true);
						// A failed post keeps the answers by caching them as type "3", as the
						// cache button does, but without the toast.
						setcache(getUid, "3",0,false);
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("onSuccess=========="+arg0.result);
						mDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// 1-成功，2-已经提交过该户
							String Status = jsonObject.optString("Status", "");
							jsonObject.optString("ID", "");
							if (Status.equals("1")) {

								
								// Msg falls back to a fixed success text when the reply has none.
								String Msg = jsonObject.optString("Msg","提交成功");
								Toast.makeText(FuPinQuestionTuiJin1Aty.this, Msg, Toast.LENGTH_SHORT).show();
								// On success the record is saved again as type "7" and the list
								// screen reloads through its static instance before this screen
								// closes; the button stays locked because the screen is finishing.
								setcache(getUid, "7",0,false);
								
								CunListAty.aty.getDBData(1);
								finish();
								

							} else if (Status.equals("2")) {
								// Neither this branch nor the one below caches the form; both only
								// unlock the button so the user can retry.
								submit_btn.setClickable(true);
								toastString("您已经提交过该贫困户信息，请勿重复提交！");

							} else {
								submit_btn.setClickable(true);
								String Msg = jsonObject.optString("Msg","提交失败");
								Toast.makeText(FuPinQuestionTuiJin1Aty.this, Msg,Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A reply that is not JSON also unlocks the button, without caching.
							submit_btn.setClickable(true);
							e.printStackTrace();
						}

					}
				});
	}

	// *************************************camera拍照************
	/*
	 * 拍照
	 */
	public void mygetcamera(int CAPTURE_PIC) {
		// Needs mounted external storage because the camera writes into diskCachePath. The file is
		// named "mbp" plus the current time in milliseconds, and its path is kept in the static
		// filePath so onActivityResult can open it; CAPTURE_PIC tags the result.
		boolean sdMounted = android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!sdMounted) {
			toastString("请先插入SD卡！");
			return;
		}
		long l = System.currentTimeMillis();
		String imgpath = "mbp" + l;
		filePath = diskCachePath + "/" + imgpath + ".jpg";
		// 指定照片保存路径
		Uri imageUri = Uri.fromFile(new File(filePath));
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, CAPTURE_PIC);

	}

	// 设置获取图片回来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 获取照相机返回的图片到 ImgBean里面
		if (requestCode == CAPTURE_PIC1) {
			// resultCode is never consulted: a capture is accepted when a file exists at filePath.
			if (filePath == null) {
				return;
			}
			File f = null;
			f = new File(filePath);
			if (!f.exists()) {
				return;
			}

			try {
				FileDescriptor fd = new FileInputStream(filePath).getFD();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only decode reads the size without pixels. The real decode then uses
				// inSampleSize 6, which the decoder rounds down to a power of two, so width and
				// height shrink by 4.
				options.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd, null,
						options);
				options.inSampleSize = 6;
				try {
					options.inJustDecodeBounds = false;
					bmp = BitmapFactory.decodeFile(filePath, options);
					System.out.println("bitmap.getRowBytes() * bitmap.getHeight()===" + (bmp.getRowBytes() * bmp.getHeight()));
					if (bmp != null) {
						// A bitmap over 14,000,000 bytes is scaled again: each side is divided by
						// bytes/7,000,000 + 1 in integer maths. For 16,000,000 bytes that is 2 + 1
						// = 3, so both sides drop to a third and the bytes to about a ninth.
						if ((bmp.getRowBytes() * bmp.getHeight()) > 14000000) {
							int x = bmp.getWidth()
									/ ((bmp.getRowBytes() * bmp.getHeight())
											/ 7000000 + 1);
							int y = bmp.getHeight()
									/ ((bmp.getRowBytes() * bmp.getHeight())
											/ 7000000 + 1);
							bmp = Bitmap.createScaledBitmap(bmp, x, y, true);
						}
						// Camera photos enter as local and not uploaded, and they refresh the
						// grid.
						upImg(bmp, requestCode, filePath,false,true,true);
					}

				} catch (OutOfMemoryError ex) {
					// Running out of memory, or any other decode error, drops the photo with no
					// message.
					return;
				}

			} catch (Exception ex) {
				return;
			}

		}
		if (requestCode == IMG_PIC1) {
			// 添加图库选择的图片

			if (data == null) {
				// No data means the pick was cancelled.
				return;
			}
			try {
				Bitmap bitmap = null;
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// inSampleSize 4 quarters both sides; inJustDecodeBounds is cleared before the
				// only decode, so the full image is read.
				options.inSampleSize = 4;
				try {
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, options);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("bitmap.getByteCount()==="+ (bitmap.getRowBytes() * bitmap.getHeight()));
				if (bitmap != null) {
					if ((bitmap.getRowBytes() * bitmap.getHeight()) > 14000000) {
						// 对图片进行缩小		
						int x = bitmap.getWidth()
								/ ((bitmap.getRowBytes() * bitmap.getHeight())
										/ 7000000 + 1);
						int y = bitmap.getHeight()
								/ ((bitmap.getRowBytes() * bitmap.getHeight())
										/ 7000000 + 1);
						bitmap = Bitmap.createScaledBitmap(bitmap, x, y, true);
					}
					// Reads the file path from the MediaStore DATA column, so the slot stores a
					// path that imgpathTOpcbitmap and the cache can reopen later, while the
					// decoded bitmap is kept for the upload.
					String[] proj = { MediaStore.Images.Media.DATA };

					// 查询多媒体数据库
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// 获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String uifilePath = cursor.getString(column_index);
					System.out.println("uri====" + uifilePath);
					upImg(bitmap, requestCode, uifilePath,false,true,true);
				}

			} catch (Exception e) {
				// Any error, including a provider that lacks the DATA column, drops the pick with
				// only a log line.
				System.out.println("e=1=" + e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the last slot of imglist1, which is the placeholder while fewer than two photos are
	 * held, and appends a new placeholder after the first photo. Trace: [placeholder] → [photo,
	 * placeholder] → [photo, photo]; with two photos, a further call overwrites the second. isnew
	 * false, used on restore, skips the adapter refresh.
	 */
	private void upImg(Bitmap bmp, int code, String imgpath,boolean isUP,boolean islocality,boolean isnew) {
		System.out.println("code==="+code);
		if (code == CAPTURE_PIC1 || code == IMG_PIC1) {
			System.out.println("code==="+code);
			if (imglist1.size() < 3) {
				imglist1.get(imglist1.size() - 1).setImgbitmap(bmp);
				imglist1.get(imglist1.size() - 1).setImgpath(imgpath);
				imglist1.get(imglist1.size() - 1).setIscamera(false);
				imglist1.get(imglist1.size() - 1).setIsUP(isUP);
				imglist1.get(imglist1.size() - 1).setIslocality(islocality);
				if (imglist1.size() < 2) {
					ImgBean bean = new ImgBean();
					bean.setIscamera(true);
					imglist1.add(bean);
				}
			}
		}
		if(isnew){
			adp.notifyDataSetChanged();
		}
		
	}

	// 上传图片到服务器，成功后继续上传下一张，全部完成后提交数据
	private void upImgToPc(Bitmap image, final int postion, final int type, String imgpath) {
		// Uploads one photo as a Base64 JPEG in the field "file", using the kept bitmap when there
		// is one and otherwise the image reloaded from imgpath. Each success marks its slot, then
		// searches again from slot 0 for the next pending photo, so photos go one request at a
		// time and submit runs once none remain.
		final String url = Api.M_UPIMG;
		HttpUtils localHttpUtils = new HttpUtils();
		RequestParams localRequestParams = new RequestParams();
		System.out.println("paramBitmap===" + image);
		if (image != null) {
			System.out.println("paramBitmap==t=");
			localRequestParams.addBodyParameter("file", bitmapToBase64(image));
		} else {
			System.out.println("imgpath===" + imgpath);
			// Restored local photos carry only a path, so they are decoded here; if that decode
			// returns null, bitmapToBase64 returns null as well.
			Bitmap bitmap = imgpathTOpcbitmap(imgpath);
			System.out.println("bitmap==t=" + bitmap);
			localRequestParams.addBodyParameter("file", bitmapToBase64(bitmap));
		}

		localHttpUtils.send(HttpRequest.HttpMethod.POST, url, localRequestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// An upload failure ends the chain: the form is cached as type "3", and any slots
				// already uploaded are saved with their remote URL.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				
				setcache(getUid, "3",0,false);
				submit_btn.setClickable(true);		
				
				
				toastString("提交失败,已将数据加入缓存！");
			}

			@Override
			public void onStart() {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("arg0===" + arg0.result);
				System.out.println("type===" + type);
				String imgurl = "";
				// A result without "/" is not taken as a path, so that image stays not uploaded.
				// The chain then stops and the data is cached, as on a failure.
				if (!arg0.result.contains("/")) {
					onFailure(null, arg0.result);
					return;
				}
				// An absolute URL is kept as returned. A relative reply has "~" removed and is
				// trimmed, then is joined to Api.APInew, and all quote marks are stripped. For
				// example, a quoted "~/up/a.jpg" becomes APInew + "/up/a.jpg".
				if (arg0.result.contains("/")) {
					if (arg0.result.contains("http://")) {
						imgurl = arg0.result;
					} else {
						imgurl = Api.APInew + arg0.result.replace("~", "").trim();
						imgurl = imgurl.replace("\"", "");
					}
				}
				boolean b1 = true;
				// Both call sites pass type 1, so the slot at postion gets the remote URL and is
				// marked uploaded; that stops the loop below and later submits from sending it
				// again.
				if (type == 1) {
					if (arg0.result.contains("/")) {
						imglist1.get(postion).setImgpath(imgurl);
						imglist1.get(postion).setIsUP(true);
					}
				}
				// 通过后，继续上传图片
				for (int i = 0; i < imglist1.size(); i++) {
					if ((!imglist1.get(i).getIscamera()) && !imglist1.get(i).getIsUP()) {
						// 上传图片，全部成功后再提交数据
						upImgToPc(imglist1.get(i).getImgbitmap(), i, 1,
								imglist1.get(i).getImgpath());
						b1 = false;
						break;
					}

				}
				if (b1) {
					submit();
				}

			}
		});
	}

	// Bitmap转换BASE64编码
	public static String bitmapToBase64(Bitmap bitmap) {
		// Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which break the
		// output into lines; a null bitmap or an IOException yields null.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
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

	public void mygetPictures(int IMG_CODE) {

		// Opens the image picker; the chosen Uri comes back to onActivityResult under IMG_CODE.
		Intent openAlbumIntent = new Intent();
		openAlbumIntent.setAction(Intent.ACTION_PICK);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, IMG_CODE);
	}
	
	
	/**
	 * Snapshots the whole form into a new CunUnforBean using the same fixed indexes as setDBData,
	 * then stores it through MyDB and reloads the list screen. An id of 0, the only value passed
	 * in this class, or -10 leaves the bean's id unset. type is stored as given: callers pass "3"
	 * for caching and failures and "7" after a successful post.
	 */
	private void setcache(String uid,String type, int id,boolean iscache){
		CunUnforBean cununforbean=new CunUnforBean();		
		System.out.println("setcache===");
		if(id!=-10){
			if(id!=0){
				cununforbean.setId(id);
			}
		}
		
		if (imglist1.size() != 0) {
			if (!imglist1.get(0).getIscamera()) {
				cununforbean.setImg1(imglist1.get(0).getImgpath());
			}
		}
		if (imglist1.size() > 1) {
			if (!imglist1.get(1).getIscamera()) {
				cununforbean.setImg2(imglist1.get(1).getImgpath());
			}
		}
		String name=addr.getEditableText().toString();
		String code=addr_code.getEditableText().toString();
		cununforbean.setSystemName(name);
		cununforbean.setCode(code);
		
		cununforbean.setShifoShaoShuMingZuPKCun(arrayList_jb.get(1).getAnswer());
		cununforbean.setIsLianjieXiangZF(arrayList_jb.get(2).getAnswer());
		cununforbean.setShuIsJingHua(arrayList_jb.get(3).getAnswer());
		cununforbean.setIsLaJiJiZCL(arrayList_jb.get(4).getAnswer());
		cununforbean.setIsWushuJiZCL(arrayList_jb.get(5).getAnswer());
		cununforbean.setIsWushuGuanDCZ(arrayList_jb.get(6).getAnswer());
		
		cununforbean.setAllHuCount(arrayList_rk.get(0).getAnswer());
		cununforbean.setPkHuCount(arrayList_rk.get(1).getAnswer());
		cununforbean.setAllPeopleCount(arrayList_rk.get(2).getAnswer());
		cununforbean.setEthnicMinorityCount(arrayList_rk.get(3).getAnswer());
		cununforbean.setPKPeopleCount(arrayList_rk.get(4).getAnswer());
		cununforbean.setEthnicMinorityPKCount(arrayList_rk.get(5).getAnswer());
		cununforbean.setTuopinghuCount(arrayList_rk.get(6).getAnswer());
		cununforbean.setTuoPingCount(arrayList_rk.get(7).getAnswer());
		
		cununforbean.setZhilaishuiCount(arrayList_ss.get(0).getAnswer());
		cununforbean.setDianCount(arrayList_ss.get(1).getAnswer());
		cununforbean.setGongluCount(arrayList_ss.get(2).getAnswer());
		cununforbean.setWangluoCount(arrayList_ss.get(3).getAnswer());
		cununforbean.setNongjialeCount(arrayList_ss.get(4).getAnswer());
		cununforbean.setBianminCount(arrayList_ss.get(5).getAnswer());
		cununforbean.setChaoshiCount(arrayList_ss.get(6).getAnswer());
		cununforbean.setWeishenshiCount(arrayList_ss.get(7).getAnswer());
		cununforbean.setZcWeishenshiCount(arrayList_ss.get(8).getAnswer());
		cununforbean.setXiuXianChangShuCount(arrayList_ss.get(9).getAnswer());
				
		cununforbean.setDianShangCount(arrayList_cy.get(0).getAnswer());
		cununforbean.setChanyeyuanquCount(arrayList_cy.get(1).getAnswer());
		cununforbean.setChanyeyuanquPKPeopleCount(arrayList_cy.get(2).getAnswer());
		cununforbean.setZuzhiCount(arrayList_cy.get(3).getAnswer());
		cununforbean.setZuzhiPkPeopleCount(arrayList_cy.get(4).getAnswer());
		cununforbean.setZyHuozuosheCount(arrayList_cy.get(5).getAnswer());
		cununforbean.setYangZDFCount(arrayList_cy.get(6).getAnswer());
		cununforbean.setZhongZDFCount(arrayList_cy.get(7).getAnswer());
		cununforbean.setZhiFNSCount(arrayList_cy.get(8).getAnswer());
		
		
		cununforbean.setBanqianCount(arrayList_qt.get(0).getAnswer());
		cununforbean.setTuiGHLCount(arrayList_qt.get(1).getAnswer());
		cununforbean.setBaoYZJCount(arrayList_qt.get(2).getAnswer());
		cununforbean.setLongCDBZJCount(arrayList_qt.get(3).getAnswer());
		cununforbean.setJiTiJinJiShouru(arrayList_qt.get(4).getAnswer());
		cununforbean.setBangfuzijin(arrayList_qt.get(5).getAnswer());
		cununforbean.setBangfuItem(arrayList_qt.get(6).getAnswer());
		
		
		cununforbean.setUid(uid);
		cununforbean.setType(type);		
		try {
			MyDB.setCunDB(this, cununforbean);
			// The list screen reloads after every save; the success toast only appears for the
			// explicit cache button.
			CunListAty.aty.getDBData(2);
			if(iscache){
				toastString("数据缓存成功！");
			}
		} catch (DbException e) {
			e.printStackTrace();
			toastString("数据缓存失败！");
		}
	}

	/**
	 * Decodes a stored local path at a quarter of each side through a file Uri and applies the
	 * same rescale above 14,000,000 bytes as onActivityResult. The MediaStore lookup below only
	 * logs the path. If the file cannot be decoded, the byte count throws, the catch logs it and
	 * null is returned.
	 */
	private Bitmap imgpathTOpcbitmap(String imgpath) {
		Bitmap bm = null;
		try {
			File file = new File(imgpath);

			Uri imgUri = Uri.fromFile(file);
			ContentResolver cr = this.getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 4;
			try {
				options.inJustDecodeBounds = false;
				bm = BitmapFactory.decodeStream(cr.openInputStream(imgUri), null,
						options);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			System.out.println("bitmap.getByteCount()===" + (bm.getRowBytes() * bm.getHeight()));
			if (bm != null) {
				if ((bm.getRowBytes() * bm.getHeight()) > 14000000) {
					// 对图片进行缩小
					int x = bm.getWidth()
							/ ((bm.getRowBytes() * bm.getHeight()) / 7000000 + 1);
					int y = bm.getHeight()
							/ ((bm.getRowBytes() * bm.getHeight()) / 7000000 + 1);
					bm = Bitmap.createScaledBitmap(bm, x, y, true);
				}
				String[] proj = { MediaStore.Images.Media.DATA };

				// 查询多媒体数据库
				Cursor cursor = managedQuery(imgUri, proj, null, null, null);
				// 获得图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String uifilePath = cursor.getString(column_index);
				System.out.println("uri====" + uifilePath);
			}

		} catch (Exception e) {
			System.out.println("e=2=" + e);
		}
		return bm;

	}

	//选择分类
	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		// Clears the selection so edits are ignored until a row is picked, then loads the chosen
		// group into arrayListall, shows its first help text and resets the list position. Tabs
		// btn_1 to btn_4 show the text box panel straight away; btn_0 and btn_5 hide it.
		newid = null;
		if (id == R.id.btn_0) {
			arrayListall.clear();
			for (int i = 0; i < arrayList_jb.size(); i++) {
				arrayListall.add(arrayList_jb.get(i));
			}
			hu_infor.setVisibility(View.VISIBLE);
			if (arrayList_jb.size() != 0) {
				hu_question_infor.setText(arrayList_jb.get(0).getInfor());
			}
			hu_pic.setVisibility(View.GONE);
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.GONE);

			leftListAdp.setweizhi(0);
			leftListAdp.notifyDataSetChanged();
			return;
		}

		if (id == R.id.btn_1) {
			arrayListall.clear();
			for (int i = 0; i < arrayList_rk.size(); i++) {
				arrayListall.add(arrayList_rk.get(i));
			}
			hu_infor.setVisibility(View.VISIBLE);
			if (arrayList_rk.size() != 0) {
				hu_question_infor.setText(arrayList_rk.get(0).getInfor());
			}
			hu_pic.setVisibility(View.GONE);
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.VISIBLE);

			leftListAdp.setweizhi(0);
			leftListAdp.notifyDataSetChanged();
		}
		if (id == R.id.btn_2) {
			arrayListall.clear();
			for (int i = 0; i < arrayList_ss.size(); i++) {
				arrayListall.add(arrayList_ss.get(i));
			}
			hu_infor.setVisibility(View.VISIBLE);
			if (arrayList_ss.size() != 0) {
				hu_question_infor.setText(arrayList_ss.get(0).getInfor());
			}
			hu_pic.setVisibility(View.GONE);
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.VISIBLE);
			leftListAdp.setweizhi(0);
			leftListAdp.notifyDataSetChanged();
		}
		if (id == R.id.btn_3) {
			arrayListall.clear();
			for (int i = 0; i < arrayList_cy.size(); i++) {
				arrayListall.add(arrayList_cy.get(i));
			}
			if (arrayList_cy.size() != 0) {
				hu_question_infor.setText(arrayList_cy.get(0).getInfor());
			}
			hu_pic.setVisibility(View.GONE);
			hu_infor.setVisibility(View.VISIBLE);
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.VISIBLE);
			leftListAdp.setweizhi(0);
			leftListAdp.notifyDataSetChanged();
		}
		if (id == R.id.btn_4) {
			arrayListall.clear();
			for (int i = 0; i < arrayList_qt.size(); i++) {
				arrayListall.add(arrayList_qt.get(i));
			}
			if (arrayList_qt.size() != 0) {
				hu_question_infor.setText(arrayList_qt.get(0).getInfor());
			}
			hu_pic.setVisibility(View.GONE);
			// Unlike the other tabs this one hides the help panel; setitem shows it again when a
			// row is picked.
			hu_infor.setVisibility(View.GONE);
			hu_d.setVisibility(View.GONE);
			hu_d_y_time.setVisibility(View.GONE);
			hu_t.setVisibility(View.VISIBLE);
			leftListAdp.setweizhi(0);
			leftListAdp.notifyDataSetChanged();
		}
		
		if (id == R.id.btn_5) {
			// The photo tab shows the grid before any row is selected, and its single row carries
			// the help text shown below.
			hu_pic.setVisibility(View.VISIBLE);
			hu_infor.setVisibility(View.GONE);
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

	}
	public void deleteImg(int postion) {
		// Removes a photo slot. When two photos are held, the placeholder is appended again so
		// another photo can be added. Trace: [a, b] delete 0 → [b, placeholder]; [a, placeholder]
		// delete 0 → [placeholder].
		if ((imglist1.size() == 2)
				&& (!imglist1.get(imglist1.size() - 1).getIscamera())) {
			imglist1.remove(postion);

			ImgBean bean = new ImgBean();
			bean.setIscamera(true);
			imglist1.add(bean);
		} else {
			imglist1.remove(postion);
		}
		adp.notifyDataSetChanged();
	}
	
}

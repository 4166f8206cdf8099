/*
 * Shows the signed-in user's profile, which it reads from the "login" shared preferences. The
 * values first appear as read-only text views; one tap on the bottom button turns them into
 * editable fields that open pickers when touched. Birth date uses a date picker, and education,
 * job and sex use a single-choice list dialog. Residence uses a city/district dialog backed by a
 * SQLite file, which is copied once from the app assets into internal storage. The chosen sign
 * codes (Code, CitysCode) live in fields shared by all pickers, and a second tap posts every field
 * to the EditUser endpoint. A positive integer reply then saves the values back to preferences and
 * returns the screen to read-only mode.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.tormelin.mindiao.bean.AddressBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiao.view.DateTimePickDialogUtil;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class UserInforAty extends BaseActivity implements View.OnClickListener {
	private TextView submit;
	private TextView user_name;
	private EditText calendar;
	private EditText dwell;
	private EditText book;
	private EditText zhiye;
	private EditText sex;
	
	// 修改后分别显示
	private TextView calendar_text;
	private TextView dwell_text;
	private TextView book_text;
	private TextView zhiye_text;
	private TextView sex_text;
	//分别的值
	private String name_str;
	private String sex_str;
	private String calendar_str;
	private String dwell_str;
	private String pw_str;
	private String book_str;
	private String zhiye_str;
	private String user_id;
	/**
	 * District sign code sent as Code; getData replaces this initial value before any picker runs,
	 * and each district choice replaces it again.
	 */
	private String Code = "0";
	private String CitysCode = "0";
	/**
	 * Snapshots of Code and CitysCode taken when the residence picker opens, so that cancelling
	 * that dialog can put both back.
	 */
	private String oldCode = "0";
	private String oldCitysCode = "0";
	private SharedPreferences preferences;
	private ProgressDialog mDialog;
	
	private CustomDialog dialog;
	private CustomDialog dialog2;
	
	private EditText add_qy1 ;
	private TextView add_city;
	private TextView add_qy;
	
	
	/**
	 * City rows, loaded from the database on the first residence touch and reused by later
	 * openings and by the city list dialog.
	 */
	private ArrayList<AddressBean>city;
	private String city_id;  //市ID
	private String city_str;
	
	/**
	 * Option lists for the list dialog, each built once in onCreate.
	 */
	private ArrayList<String>book_list;
	private ArrayList<String>profession_list;
	private ArrayList<String>sex_list;
	
	/**
	 * False in read-only mode; the button's first tap sets it and switches to edit mode, the next
	 * tap submits.
	 */
	private boolean issubmit = false;
	
	private ArrayList<AddressBean> qy;
	private String qy_id ;//区域ID
	private String qy_str ;
	private String qy1_str ;
	
	/**
	 * Result list of the most recent getCitSet call; each call replaces it and returns that same
	 * list, so city and qy each keep their own reference.
	 */
	private ArrayList<AddressBean> address;
	private static String FILENAME = "test.db";
	/**
	 * Internal-storage copy of the asset database; getCitSet opens it for every query.
	 */
	private File file;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfor);
//		 读取数据库文件
		file = new File(getFilesDir() + "/test.db");
		if(!file.exists()){
			byte[] content = readFiles();
				writeFiles(content);
			file = new File(getFilesDir() + "/test.db");
		}
		
		// Same preferences file that writeUserInfor saves to, so the screen shows the values from
		// the last successful submit.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在提交个人信息...");
		// findID must run first because gonesubmit and setData use the views it looks up, and
		// getData must run before setData, which displays the strings it loads.
		findID();
		gonesubmit();
		getData();
		
		setData();
		
		 calendar.setFocusable(true);  
		 calendar.setFocusableInTouchMode(true);
		 calendar.requestFocus(); 
		 
		 
		 // The option lists are filled before any touch can open a list dialog that reads them.
		 setBookList();
		 setProfessionList();
		 setSex();
		 
		// 时间
		 calendar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
                  switch (arg1.getAction()) {  
                  case MotionEvent.ACTION_DOWN:  
                  DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							UserInforAty.this, "");
					dateTimePicKDialog.dateTimePicKDialog(calendar);
                  break;  
                  case MotionEvent.ACTION_UP:  
                  break;  
                  default:  
                  break;  
                  }  
			return false;}
		});

				// 住所
				dwell.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						switch (arg1.getAction()) {
						case MotionEvent.ACTION_DOWN:

							// Saves the current codes before the defaults below overwrite them,
							// for the cancel listener in showDwell.
							oldCode = Code;
							oldCitysCode = CitysCode;
							if (city == null) {
								city = new ArrayList<AddressBean>();
								// Reads the city table rows whose parent_key is "1".
								city = getCitSet("1", 2);
							}
							// Every opening resets the selection to the first city and that city's
							// first district, so Code and CitysCode hold those signs until the
							// user picks others.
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
							}
							showDwell();
							break;
						case MotionEvent.ACTION_UP:
							break;
						default:
							break;
						}
						return false;
					}
				});
				
				// 文化程度
				book.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
	                  switch (arg1.getAction()) {  
	                  case MotionEvent.ACTION_DOWN:  
	                	  // Type 1 makes the list dialog copy the tapped string straight into the
	                	  // given field.
	                	  showListWindow(1, book_list, "文化程度", book);
	                  break;  
	                  case MotionEvent.ACTION_UP:  
	                  break;  
	                  default:  
	                  break;  
	                  }  
					return false;}
				});
				
				// 职业
				zhiye.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
                  switch (arg1.getAction()) {  
                  case MotionEvent.ACTION_DOWN:  
                	  showListWindow(1, profession_list, "职业", zhiye);
                  break;  
                  case MotionEvent.ACTION_UP:  
                  break;  
                  default:  
                  break;  
                  }  
				return false;}
				});
				
				// 性别
				sex.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
                  switch (arg1.getAction()) {  
                  case MotionEvent.ACTION_DOWN:  
                	  showListWindow(1, sex_list, "选择性别", sex);
                  break;  
                  case MotionEvent.ACTION_UP:  
                  break;  
                  default:  
                  break;  
                  }  
				return false;}
				});
	}



	// 读取本地保存的用户信息
	private void getData(){
		// Missing keys default to an empty string, so all these fields are non-null afterwards.
		name_str = preferences.getString("name", "");
		user_id = preferences.getString("id", "");
		sex_str = preferences.getString("sex", "");
		Code = preferences.getString("code", "");
		String birth = preferences.getString("birth", "");
		// Keeps only the first seven characters, e.g. "1990-05-20" becomes "1990-05"; values of
		// seven characters or fewer are used unchanged.
		calendar_str = birth.length() > 7 ? birth.substring(0, 7) : birth;
		book_str = preferences.getString("education", "");
		zhiye_str = preferences.getString("job", "");
		
		CitysCode = preferences.getString("citysCode", "");
		dwell_str = preferences.getString("addr", "");
		pw_str = preferences.getString("pw", "");
		
	}
	
	// 显示数据
	private void setData(){
		user_name.setText(name_str);	
		calendar.setText(calendar_str);
		dwell.setText(dwell_str);
		book.setText(book_str);
		zhiye.setText(zhiye_str);
		
		calendar_text.setText(calendar_str);
		dwell_text.setText(dwell_str);
		book_text.setText(book_str);
		zhiye_text.setText(zhiye_str);
		// Sex is stored as a code: "9" shows 男 and any other value shows 女.
		if(sex_str.equals("9")){
			sex.setText("男");
			sex_text.setText("男");
		}else{
			sex_text.setText("女");
			sex.setText("女");
		}
	
	}
	// 查找ID
	private void findID(){
		submit = (TextView) findViewById(R.id.userinfor_ok);
		// The activity itself handles clicks on the submit button and on the city and district
		// labels, dispatching by view id in onClick.
		submit.setOnClickListener(this);
		user_name = (TextView) findViewById(R.id.register_name_edt);
		calendar = (EditText) findViewById(R.id.register_calendar_edt);
		dwell = (EditText) findViewById(R.id.register_dwell_edt);
		book = (EditText) findViewById(R.id.register_book_edt);
		zhiye = (EditText) findViewById(R.id.register_zhiye_edt);
		sex = (EditText) findViewById(R.id.register_sex_edt);
	
		calendar_text = (TextView) findViewById(R.id.register_calendar_text);
		dwell_text= (TextView) findViewById(R.id.register_dwell_text);
		book_text = (TextView) findViewById(R.id.register_book_text);
		zhiye_text= (TextView) findViewById(R.id.register_zhiye_text);
		sex_text = (TextView) findViewById(R.id.register_sex_text);
	}
	
	
	
	
	/**
	 * Reads the whole asset into memory in 1024-byte chunks and returns it, or null if opening or
	 * reading throws.
	 */
	private byte[] readFiles() {
		try {
			AssetManager am = getResources().getAssets();
			InputStream fis = am.open("test.db");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			byte[] content = baos.toByteArray();
			fis.close();
			baos.close();
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void writeFiles(byte[] content) {
		try {
			// Writes under the same name that onCreate looks for in getFilesDir, so the next
			// launch finds the copy.
			FileOutputStream fos = openFileOutput(FILENAME, MODE_PRIVATE);
			fos.write(content);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void setBookList(){
		book_list = new ArrayList<String>();
		book_list.add("初中及以下");
		book_list.add("高中（中专、职高）");
		book_list.add("大专");
		book_list.add("大学本科及以上");
	}
	private void setSex(){
		sex_list = new ArrayList<String>();
		sex_list.add("男");
		sex_list.add("女");
	}
	
	
	private void setProfessionList(){
		profession_list = new ArrayList<String>();
		profession_list.add("企业职员");
		profession_list.add("国家机关、事业单位人员");
		profession_list.add("务农");
		profession_list.add("自由职业者");
		profession_list.add("学生");
		profession_list.add("离退休人员");
		profession_list.add("无业");
	}
	
	/**
	 * Shows the strings in a custom dialog and applies the tapped row by type: 1 writes it into
	 * text, 2 selects that index of city, 3 selects that index of qy. The indices line up because
	 * onClick builds the strings from those same lists; text is only used for type 1.
	 */
	private void showListWindow(int type,ArrayList<String>list,String title,final EditText text){
		
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.windowlist, null);
		ListView listView = (ListView)contentView.findViewById(R.id.window_list);
		WindowListAdp adp = new WindowListAdp(list);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(type == 1){
					text.setText(list.get(arg2));
				}else{
					if (type == 2) {
						// Tapping the already selected city changes nothing; a new city reloads
						// its districts and preselects the first one when there is any.
						if(!city_id.equals(city.get(arg2).getId())){
						city_id = city.get(arg2).getId();
						city_str = city.get(arg2).getName();
						CitysCode = city.get(arg2).getSign();
						qy = new ArrayList<AddressBean>();
						qy = getCitSet(city_id, 3);
						if (qy.size() != 0) {
							qy_str = qy.get(0).getName();
							Code = qy.get(0).getSign();
							qy_id = qy.get(0).getId();
						}
						}
					}
					// 区域
					if (type == 3) {
						// Tapping the already selected district changes nothing; otherwise its
						// name, sign and id replace the current ones.
						if(!qy_id.equals(qy.get(arg2).getId())){
						qy_str = qy.get(arg2).getName();
						Code = qy.get(arg2).getSign();
						qy_id = qy.get(arg2).getId();
						}
					}
					// Refreshes the city and district labels in the residence dialog that is still
					// open underneath.
					setwindowstext();
				}
				// dialog2 is assigned just below, before show, so it is set by the time any row
				// can be tapped.
				dialog2.dismiss();
			}

		});
		dialog2 = new CustomDialog.Builder(this).setTitle(title)
				.setContentView(contentView).create();
		dialog2.show();
	}
	
	/**********************************
	 * 
	 * 所在地
	 * 
	 ***********************************/
	// 所在地选择窗口
	private void showDwell() {
		// The dialog's city and district labels open the list dialogs through onClick, and its
		// text field takes extra address detail.
		View view = LayoutInflater.from(this).inflate(R.layout.window, null);
		findwindowsid(view);
		setOnClick();
		setwindowstext();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("选择所在地");
		builder.setContentView(view);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String myqy = "";

				qy1_str = add_qy1.getEditableText().toString();
				// For district sign 529900 the district name is left out and CitysCode takes that
				// same sign; otherwise the result is city、district, plus 、detail when detail is
				// not blank, e.g. city A, district B, detail C gives "A、B、C".
				if (!Code.equals("529900")) {
					if (qy1_str.trim().equals("")) {
						myqy = qy_str.trim();
					} else {
						myqy = qy_str.trim() + "、" + qy1_str.trim();
					}
				} else {
					CitysCode = Code;
					if (qy1_str.trim().equals("")) {
						myqy = "";
					} else {
						myqy = qy1_str;
					}
				}

				dwell.setText(city_str.trim() + "、" + myqy);
				// Clearing the selection means the next opening starts again from the defaults
				// chosen in the touch listener.
				city_str = "";
				qy_str = "";
				qy1_str = "";
				city_id = null;
				qy_id = null;

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		dialog = builder.create();
		// Cancelling, for example through the 取消 button, restores the codes saved on touch;
		// confirming keeps the picked ones.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Code = oldCode;
				CitysCode = oldCitysCode;
			}
		});
		dialog.show();
	}

	// findID
	private void findwindowsid(View view) {
		add_city = (TextView) view.findViewById(R.id.add_cty);
		add_qy = (TextView) view.findViewById(R.id.add_qy);
		add_qy1 = (EditText) view.findViewById(R.id.add_qy_1);
	}

	// 设置text
	private void setwindowstext() {
		add_city.setText(city_str);
		add_qy.setText(qy_str);
	}

	// 设置点击事件
	private void setOnClick() {
		add_city.setOnClickListener(this);
		add_qy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_cty) {
			// Uses the city list loaded by the residence touch listener.
			showListWindow(2,setAddressBeanToString(city),"选择城市",null);
		}
		if (id == R.id.add_qy) {
			// Districts are queried again for the current city_id, so the list matches the shown
			// city.
			qy = new ArrayList<AddressBean>();
			qy = getCitSet(city_id, 3);
			showListWindow(3,setAddressBeanToString(qy),"选择区域",null);
		}
		if(id == R.id.userinfor_ok){
			// The first tap switches to edit mode and relabels the button; later taps submit until
			// a successful reply clears the flag.
			if(issubmit){
			submit();
			}else{
				issubmit = true;
				visibilitysubmit();
				submit.setText("提交");
			}
		}
	}
	
	
	// 提交修改
	private void submit() {
		HttpUtils utils = new HttpUtils();
		String url = Api.API + "/api/AppUser/EditUser?";
		// Maps the shown sex back to its stored code, 女 to "10" and anything else to "9", matching
		// the mapping in setData.
		if(sex.getEditableText().toString().equals("女")){
			sex_str = "10";
		}else{
			sex_str = "9";
		}
		calendar_str = calendar.getEditableText().toString();
		dwell_str = dwell.getEditableText().toString();
		book_str = book.getEditableText().toString();
		zhiye_str = zhiye.getEditableText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("ID", user_id);// 用户ID
		params.addBodyParameter("UserName", name_str);// 真实姓名
		params.addBodyParameter("Birth", calendar_str);// 出生日期
		params.addBodyParameter("Addr", dwell_str);// 居住地
		// The password is resent unchanged from preferences.
		params.addBodyParameter("Pwd", pw_str);//密码
		params.addBodyParameter("Education", book_str);// 文化程度
		params.addBodyParameter("Job", zhiye_str);// 职业
		params.addBodyParameter("Sex", sex_str);//性别
		params.addBodyParameter("Code", Code);//区域码
		params.addBodyParameter("CitysCode", CitysCode);//城市码
		params.addBodyParameter("isok", Head.isOk());
		System.out.println("Code==="+Code);
		System.out.println("CitysCode==="+CitysCode);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				Toast.makeText(UserInforAty.this, "修改信息失败！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				// Starts below zero so a reply that is not an integer counts as failure; only a
				// positive integer succeeds, e.g. "1" succeeds while "0" or text fails.
				int a = -99;
				try{
					a = Integer.parseInt(arg0.result);
				}catch (Exception e) {
					
				}
				if (a > 0) {
					Toast.makeText(UserInforAty.this, "修改信息成功！",Toast.LENGTH_SHORT).show();
					// Saves the submitted values, shows them in the read-only views, then restores
					// the button and read-only mode.
					writeUserInfor();
					setData();
					issubmit = false;
					submit.setText("编辑");
					gonesubmit();
				} else {
					Toast.makeText(UserInforAty.this, "修改信息失败！",Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	
	/**
	 * Keeps the names in list order, so a row index in the list dialog maps back to the same
	 * AddressBean.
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
	 * Opens the local database, reads every row of the table chosen by type (1 province, 2 city, 3
	 * county, 4 area), then closes the cursor and database. For types 2 to 4 only rows whose
	 * parent_key equals p_id are read. Each row's id comes from remark_key except for type 4, and
	 * its pid from parent_key except for type 1; either is left empty otherwise.
	 */
	public ArrayList<AddressBean> getCitSet(String p_id, int type) {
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

		Cursor cursor = db1.query(tavbname, null, // 查询所有的列
				selection, // 查询的条件
				null, // 查询条件的参数
				null, null, null);
		while (cursor.moveToNext()) {
			AddressBean addressBean = new AddressBean();
			String id = "";
			String name = "";
			String sign = "";
			String pid = "";

			if (type != 4) {
				id = cursor.getString(cursor.getColumnIndexOrThrow("remark_key"));
			}
			name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			sign = cursor.getString(cursor.getColumnIndexOrThrow("sign_key"));
			if (type != 1) {
				pid = cursor.getString(cursor.getColumnIndexOrThrow("parent_key"));
			}

			addressBean.setId(id);
			addressBean.setName(name);
			addressBean.setPid(pid);
			addressBean.setSign(sign);
			address.add(addressBean);
		}
		cursor.close();
		db1.close();
		return address;
	}
	
	//可输入时文本框
	private void visibilitysubmit(){
		// Edit mode hides the read-only labels and shows the matching fields; gonesubmit does the
		// exact reverse. The name view is toggled by neither method, so it stays read-only.
		calendar_text.setVisibility(View.GONE);
		dwell_text.setVisibility(View.GONE);
		sex_text.setVisibility(View.GONE);
		book_text.setVisibility(View.GONE);
		zhiye_text.setVisibility(View.GONE);
		calendar.setVisibility(View.VISIBLE);
		dwell.setVisibility(View.VISIBLE);
		sex.setVisibility(View.VISIBLE);
		book.setVisibility(View.VISIBLE);
		zhiye.setVisibility(View.VISIBLE);
	}
	//不可输入时文本框
	private void gonesubmit(){
		calendar_text.setVisibility(View.VISIBLE);
		dwell_text.setVisibility(View.VISIBLE);
		sex_text.setVisibility(View.VISIBLE);
		book_text.setVisibility(View.VISIBLE);
		zhiye_text.setVisibility(View.VISIBLE);
		calendar.setVisibility(View.GONE);
		dwell.setVisibility(View.GONE);
		sex.setVisibility(View.GONE);
		book.setVisibility(View.GONE);
		zhiye.setVisibility(View.GONE);
	}
	// 保存用户信息到本地
	private void writeUserInfor() {
		// Saves the same keys getData reads, except name and id, which this screen never changes.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sex", sex_str);
		editor.putString("code", Code);
		editor.putString("birth", calendar_str);
		editor.putString("education", book_str);
		editor.putString("job", zhiye_str);
		
		editor.putString("citysCode", CitysCode);
		editor.putString("addr", dwell_str);
		editor.putString("pw", pw_str);
		// commit writes synchronously, so the values are stored before the screen switches back to
		// read-only mode.
		editor.commit();
	}
	
	
}

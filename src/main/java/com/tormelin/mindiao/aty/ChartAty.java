/*
 * Runs a one-to-one chat screen between the signed-in user (id and sex read from the "login"
 * preferences) and the person named in the launching intent. The first onResume loads the stored
 * history for that pair into arrayList behind a ChartAdp. After that, rows are appended from three
 * sources: local broadcasts carrying incoming JSON, text the user sends, and images picked or
 * photographed and then uploaded. Sending goes through WebsocketService and is recorded with MyDB.
 * Each path appends to the shared arrayList, notifies adp and scrolls to the last row, so adp must
 * already exist from getdata before any of them runs.
 */
package com.tormelin.mindiao.aty;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.MyService.WebsocketService;
import com.tormelin.mindiao.adp.ChartAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.ChartConstant;
import com.tormelin.mindiao.bean.ChartBean;
import com.tormelin.mindiao.bean.ChartInforBean;
import com.tormelin.mindiao.bean.ChartListABean;
import com.tormelin.mindiao.util.ChartMsg;
import com.tormelin.mindiao.util.MyDB;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartAty extends BaseActivity implements View.OnClickListener {
	public static final String CHART_ACTION = "com.tormelin.mindiao.action.CHART_ACTION";
	private String youID;
	private String phone;
	private TextView chart_name, submit;
	private ImageView add_pic;
	private EditText comment_edt;
	private ListView chart_list;
	private String youSex;
	private String mySex;
	private static String diskCachePath;
	private boolean isgetdata;
	private ChartAdp adp;
	private String miId;
	/**
	 * Holds the most recently created instance; onCreate assigns it and nothing here clears it.
	 */
	public static ChartAty aty;

	private SharedPreferences preferences;

	public SeekBarReceiver sbr;
	private PopupWindow window_pic;
	/**
	 * Request codes for startActivityForResult. onActivityResult compares the gallery result
	 * against the literal 9999, which equals IMAGE_CODE.
	 */
	private final int CAPTURE_PIC = 8888;
	private final int IMAGE_CODE = 9999;
	/**
	 * Static directory for camera output, set in onCreate; mygetcamera builds diskCachePath from
	 * it.
	 */
	private static String filePath;
	private boolean isupimg;
	private int weizhi;
	private View chart;

	/**
	 * Encodes the bitmap as a quality-100 JPEG, then Base64 with DEFAULT flags, which breaks lines
	 * in the output. Returns null for a null bitmap or an IOException. Closing a
	 * ByteArrayOutputStream has no effect, so toByteArray still works after the first close.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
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

	/**
	 * Returns whatever BitmapFactory yields for the decoded bytes, which is null when they are not
	 * an image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private void findID() {
		chart_list = (ListView) findViewById(R.id.chart_listview);
		submit = (TextView) findViewById(R.id.chart_submit);
		chart_name = (TextView) findViewById(R.id.chart_name);
		add_pic = (ImageView) findViewById(R.id.chart_pic);
		comment_edt = (EditText) findViewById(R.id.chart_edt);

		chart = (View) findViewById(R.id.chat_view);
	}

	private ArrayList<ChartBean> arrayList = new ArrayList<ChartBean>();

	/**
	 * 从本地数据库中获取和某个人的聊天记录
	 */
	private void getdata() {
		// The flag makes only the first onResume load history; without it every return to this
		// screen would append the whole conversation again.
		if (isgetdata == false) {
			isgetdata = true;

			// The adapter is attached before the query, so adp is non-null even when the query
			// throws or returns null; the receiver and sendMsg both rely on that.
			adp = new ChartAdp(arrayList, ChartAty.this, youSex, mySex);
			chart_list.setAdapter(adp);
			DbUtils.DaoConfig config = new DbUtils.DaoConfig(ChartAty.this);
			config.setDbName(Api.DBNAME);
			config.setDbVersion(1);
			DbUtils db = DbUtils.create(config);
			try {
				List<ChartInforBean> list = db.findAll(Selector.from(ChartInforBean.class)
						.where("YourID", "==", youID).and(WhereBuilder.b("myID", "==", miId)));
				if (list != null) {
					Syste.out().println("list.size()===" + list.size());
					for (int i = 0; i < list.size(); i++) {
						ChartInforBean cb = list.get(i);
						ChartBean chart_bean = new ChartBean();
						chart_bean.setText(cb.getMsg());
						chart_bean.setInfortype(cb.getMsgtype());
						chart_bean.setTime(cb.getTime());
						chart_bean.setType(cb.getForype());
						// Each record overwrites youSex, so the last stored record decides it. The
						// adapter is rebuilt afterwards because ChartAdp receives the sex only
						// through its constructor.
						youSex = cb.getSex();
						arrayList.add(chart_bean);
					}
					adp = new ChartAdp(arrayList, ChartAty.this, youSex, mySex);
					chart_list.setAdapter(adp);

					chart_list.setSelection(chart_list.getCount() - 1);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	private void picPwd(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.fupin_jincheng1, null);

		// The popup is half the screen width minus 3 px. It is measured with unspecified specs so
		// its natural height is known before placement.
		window_pic = new PopupWindow(contentView, getWindowManager().getDefaultDisplay().getWidth() / 2 - 3,
				LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0);
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		window_pic.setBackgroundDrawable(cd);
		contentView.measure(0, 0);
		int width = contentView.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		// Gravity 0 means absolute coordinates; subtracting the popup height puts its bottom edge
		// at the anchor's top, so it opens above the anchor view.
		window_pic.showAtLocation(view, 0, location[0], location[1] - height);
		window_pic.setOutsideTouchable(true);
		window_pic.setFocusable(true);
		window_pic.update();

		TextView tab_pic1 = (TextView) contentView.findViewById(R.id.popu_text1);
		tab_pic1.setText("图库");
		TextView tab_pic2 = (TextView) contentView.findViewById(R.id.popu_text2);
		tab_pic2.setText("拍照");

		tab_pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mygetPictures();
				if (window_pic.isShowing()) {
					window_pic.dismiss();
				}
			}
		});
		tab_pic2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mygetcamera();
				if (window_pic.isShowing()) {
					window_pic.dismiss();
				}
			}
		});
	}

	private void setOnClick() {
		submit.setOnClickListener(this);
		add_pic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chart_submit) {
			String neirong = comment_edt.getEditableText().toString();
			// Whitespace-only input is rejected, but the untrimmed text is what gets sent, as
			// message type "1".
			if (neirong.trim().equals("")) {
				toastString("请输入聊天内容！");
			} else {
				sendMsg(neirong, "1", ZiXunAty.fuwutype);
				comment_edt.setText("");
			}
		}
		if (id == R.id.chart_pic) {
			// While an upload is pending the picker stays closed, because weizhi can track only
			// one placeholder row.
			if (!isupimg) {
				picPwd(chart);
			}

		}
	}

	private void upImg(Bitmap btm) {
		// The placeholder's index is the list size before it is added; with 5 rows shown it lands
		// at index 5, and both upload callbacks update that index.
		weizhi = arrayList.size();
		isupimg = true;
		final ChartBean cbean = new ChartBean();
		cbean.setText("");
		cbean.setInfortype("2");
		cbean.setTime(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss     ").format(new Date(System
				.currentTimeMillis())));
		cbean.setUptype("1");
		cbean.setType("1");
		cbean.setBitmap(btm);
		cbean.setImg("");
		arrayList.add(cbean);

		adp.notifyDataSetChanged();
		chart_list.setSelection(chart_list.getCount() - 1);

		String urlimg = Api.API + "/api/Picture/UploadImg";

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The image travels as a Base64 JPEG string in the "file" form field.
		params.addBodyParameter("file", bitmapToBase64(btm));
		http.send(HttpRequest.HttpMethod.POST, urlimg, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Syste.out().println("onFailure====" + arg1);

				isupimg = false;

				arrayList.get(weizhi).setUptype("2"); // 1表示上传中，2表示上传失败，3表示上传成功

				adp.notifyDataSetChanged();
				chart_list.setSelection(chart_list.getCount() - 1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Syste.out().println("onSuccess====" + arg0.result);
				isupimg = false;
				Syste.out().println("arrayList====" + arrayList.size());
				// Strips every '~' and double quote from the response; a body of "~/a.jpg" wrapped
				// in quotes becomes /a.jpg, and that text is stored on the row and sent.
				String img_info = arg0.result.replace("~", "").replace("\"", "");

				arrayList.get(weizhi).setUptype("3"); // 1表示上传中，2表示上传失败，3表示上传成功
				arrayList.get(weizhi).setText(img_info);
				adp.notifyDataSetChanged();
				chart_list.setSelection(chart_list.getCount() - 1);

				// With type "2", sendMsg only records the message and adds no row, since the
				// placeholder already shows the image.
				sendMsg(img_info, "2", ZiXunAty.fuwutype);
			}
		});

	}

	public void mygetPictures() {// 打开本地相册
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, IMAGE_CODE);
	}

	public void mygetcamera() {
		long mytime = System.currentTimeMillis();
		// The file name is "tongjifabu" plus the current milliseconds. EXTRA_OUTPUT makes the
		// camera write to that path, so the result reads the file at diskCachePath rather than the
		// returned intent.
		String timestr = "tongjifabu" + mytime;
		diskCachePath = filePath + "/" + timestr + ".jpg";
		Uri mOutPutFileUri = Uri.fromFile(new File(diskCachePath));// 创建一个路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, CAPTURE_PIC);// 启动拍照，并将结果返回

	}

	/**
	 * Scrolls the list to its last row.
	 */
	public void nitifyListUi() {
		chart_list.setSelection(chart_list.getCount() - 1);
	}

	class SeekBarReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Parses the broadcast's "msg" extra as JSON with empty-string defaults. The row is
			// marked as received with type "2", and the payload's type fills both uptype and
			// infortype. Invalid JSON is printed and dropped.
			String chart = intent.getStringExtra("msg");
			Syste.out().println("msg===" + chart);
			try {
				JSONObject jo = new JSONObject(chart);
				String phone = jo.optString("phone", "");
				String sex = jo.optString("sex", "");
				String time = jo.optString("time", "");
				String type = jo.optString("type", "");
				String msg = jo.optString("msg", "");
				String userid = jo.optString("userid", "");
				youSex = sex;

				final ChartBean cbean = new ChartBean();
				cbean.setBitmap(null);
				cbean.setUptype(type);
				cbean.setType("2");
				cbean.setInfortype(type);
				cbean.setImg("");
				cbean.setText(msg);
				cbean.setTime(time);
				arrayList.add(cbean);
				adp.notifyDataSetChanged();
				chart_list.setSelection(chart_list.getCount() - 1);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path first, so a photo taken while the activity was
		// recreated can still be found.
		if (savedInstanceState != null) {
			diskCachePath = savedInstanceState.getString("diskCachePath");
		}
		setContentView(R.layout.chart);
		isgetdata = false;
		isupimg = false;
		aty = ChartAty.this;

		youID = getIntent().getStringExtra("id");
		phone = getIntent().getStringExtra("phone");
		youSex = getIntent().getStringExtra("sex");
		// Records the open conversation's user in ChartConstant; onDestroy resets it to "-999".
		ChartConstant.newIntent().setChart_user(youID);

		preferences = getSharedPreferences("login", MODE_PRIVATE);
		miId = preferences.getString("id", "");
		mySex = preferences.getString("sex", "");
		sbr = new SeekBarReceiver();
		IntentFilter sif = new IntentFilter();
		sif.addAction(CHART_ACTION);
		// Incoming messages arrive only through LocalBroadcastManager with CHART_ACTION; onDestroy
		// unregisters the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(sbr, sif);
		findID();
		setOnClick();
		// The launching intent must supply "phone", since it is trimmed without a null check and
		// shown as the title.
		String namestr = phone.trim();
		chart_name.setText(namestr);

		// 拍照图片的存放目录
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().getPath() + "/tongjiju/pic";
		} else {
			filePath = this.getCacheDir().getAbsolutePath() + "/pic";
		}
		File outFile = new File(filePath);

		outFile.mkdirs();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode===" + requestCode);
		System.out.println("resultCode===" + resultCode);

		// resultCode is not checked. A cancelled pick leaves data null, the exception lands in the
		// outer catch and is printed, and nothing is uploaded.
		if (requestCode == 9999) {
			try {
				Bitmap bitmap = null;
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inSampleSize = 6;

				try {
					// inJustDecodeBounds is reset before the only decode, so the bitmap is fully
					// decoded with the sample size of 6.
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);// 压缩图片
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("bitmap.getByteCount()===" + bitmap.getRowBytes() * bitmap.getHeight());
				if (bitmap != null) {
					// Bitmaps over 14,000,000 bytes have each side divided by bytes/7,000,000 + 1.
					// For example, 48,000,000 bytes gives 6 + 1 = 7, so 4000x3000 becomes 571x428.
					if (bitmap.getRowBytes() * bitmap.getHeight() > 14 * 1000 * 1000) {
						int bWidth = bitmap.getWidth()
								/ (bitmap.getRowBytes() * bitmap.getHeight() / (7 * 1000 * 1000) + 1);
						int bHeight = bitmap.getHeight()
								/ (bitmap.getRowBytes() * bitmap.getHeight() / (7 * 1000 * 1000) + 1);
						bitmap = Bitmap.createScaledBitmap(bitmap, bWidth, bHeight, true);// 再次压缩图片
					}
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.managedQuery(uri, filePathColumn, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String picturePath = cursor.getString(column_index);
					System.out.println("uri====" + picturePath);
					upImg(bitmap);

				}
			} catch (Exception e) {
				System.out.println("e==" + e);
			}
		}

		if (requestCode == CAPTURE_PIC) {
			// A missing file, such as after a cancelled capture, returns at once without
			// uploading.
			File audioFile = new File(diskCachePath);
			if (!audioFile.exists()) {
				return;
			} else {
				// 得到拍的照片，给拍的照片一个路径就OK了
				try {
					FileInputStream fs = new FileInputStream(diskCachePath);

					FileDescriptor fd = fs.getFD();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// This bounds-only pass fills options but returns no pixels; the real decode
					// below reads the file by path.
					Bitmap bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
					options.inSampleSize = 6;

					try {
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeFile(diskCachePath, options);// 得到图片的数据，现在是作为bitmap
						System.out.println("bitmap.getRowBytes() * bitmap.getHeight()===" + bitmap.getRowBytes()
								* bitmap.getHeight());
						if (bitmap != null) {
							if (bitmap.getRowBytes() * bitmap.getHeight() > 14 * 1000 * 1000) {
								int bWidth = bitmap.getWidth()
										/ (bitmap.getRowBytes() * bitmap.getHeight() / (7 * 1000 * 1000) + 1);
								int bHeight = bitmap.getHeight()
										/ (bitmap.getRowBytes() * bitmap.getHeight() / (7 * 1000 * 1000) + 1);
								bitmap = Bitmap.createScaledBitmap(bitmap, bWidth, bHeight, true);// 再次压缩图片
							}
							upImg(bitmap);
						}
					} catch (OutOfMemoryError e) {
						return;
					}
				} catch (Exception e) {
					return;
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target path, which onCreate restores.
		outState.putString("diskCachePath", diskCachePath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks that no chat is open, using "-999" as the empty user id.
		ChartConstant.newIntent().setIschart(false);
		ChartConstant.newIntent().setChart_user("-999");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sbr);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The chat flag is set before loading and is cleared only in onDestroy, not in onPause.
		ChartConstant.newIntent().setIschart(true);
		getdata();
		super.onResume();
	}

	public void sendMsg(String msg, String infortype, String ftype) {
		// ChartMsg builds the outgoing payload from both ids, the message type, the content and
		// the service type. It is sent through the static WebsocketService.service, which must be
		// running.
		String sb = ChartMsg.getChartMsg(miId, youID, infortype, msg, ftype);
		Syste.out().println("sendmsg=====" + sb);
		// The same padded format as upImg, so local timestamps look alike.
		String time = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss     ").format(new Date(System
				.currentTimeMillis()));
		// The local user's own sex is stored with the outgoing record.
		String sex = preferences.getString("sex", "");
		WebsocketService.service.sendMsg(sb);
		// Only text ("1") gets a new row here; other types already have a row from upImg. Both
		// branches store the message with direction "1" and update the conversation-list entry
		// with num "0".
		if (infortype.equals("1")) {
			final ChartBean cbean = new ChartBean();
			cbean.setBitmap(null);
			cbean.setUptype(infortype);
			cbean.setType("1");
			cbean.setText(msg);
			cbean.setInfortype(infortype);
			cbean.setImg("");
			cbean.setTime(time);
			MyDB.setMsgDB(ChartAty.this, miId, youID, phone, time, sex, msg, infortype, "1");
			arrayList.add(cbean);
			adp.notifyDataSetChanged();
			chart_list.setSelection(chart_list.getCount() - 1);

			ChartListABean clb = new ChartListABean();
			clb.setNum("0");
			clb.setSex(sex);
			clb.setPhone(phone);
			clb.setTime(time);
			clb.setUserid(youID);
			MyDB.setMsgListDB(ChartAty.this, clb, "2");

		} else {
			MyDB.setMsgDB(ChartAty.this, miId, youID, phone, time, sex, msg, infortype, "1");

			ChartListABean clb = new ChartListABean();
			clb.setNum("0");
			clb.setSex(sex);
			clb.setPhone(phone);
			clb.setTime(time);
			clb.setUserid(youID);
			MyDB.setMsgListDB(ChartAty.this, clb, "2");

		}
	}

}

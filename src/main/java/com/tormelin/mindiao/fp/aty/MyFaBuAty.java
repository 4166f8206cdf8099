/*
 * Lets a user compose a post with title, content, two extra text fields, a type code and up to
 * nine images, then sends it to a server. Camera or gallery images are downscaled into imglist1,
 * whose last entry is a placeholder add-slot while fewer than nine images are held. On submit with
 * images, they are uploaded one at a time as Base64 JPEG, each reply starting the next upload, and
 * only after the last does submit post the form with the returned paths. file() must run before
 * mygetcamera, which relies on diskCachePath, and the static filePath carries the capture target
 * into onActivityResult.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.FbImgGridAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布 activity
 * 
 */
public class MyFaBuAty extends BaseActivity {

	private EditText fb_title;
	private EditText fb_content;
	private EditText fb_sf;
	private EditText fb_addr;
	private TextView fb_addr_title;
	private Button submit_btn;
	/**
	 * Location prefix read from preferences at startup; it is shown in fb_addr_title and prepended
	 * to the typed address when posting.
	 */
	private String Addr;
	private GridView fb_img;
	private FbImgGridAdp adp;
	/**
	 * Image slots in display order; an entry flagged as camera is the add-image placeholder, and
	 * at most nine entries exist because upImg appends a placeholder only below nine.
	 */
	private ArrayList<ImgBean> imglist1;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	public static int CAPTURE_PIC1 = 999111;// 拍照
	public static int IMG_PIC1 = 888111;// 图片
	/**
	 * Directory for captured photos, set by file() during onCreate.
	 */
	private static String diskCachePath;
	/**
	 * Static so the capture path chosen in mygetcamera is still available when onActivityResult
	 * reads it.
	 */
	private static String filePath;
	private TextView fb_type;
	private PopupWindow time_pwd;

	/**
	 * Type code sent as the Type field; onCreate and the popup options set it together with the
	 * label in fb_type.
	 */
	private String up_type = "";
	/**
	 * Exposes the current instance through a static field, assigned in onCreate.
	 */
	public static MyFaBuAty aty;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu);

		fb_title = (EditText) findViewById(R.id.fb_title);
		fb_content = (EditText) findViewById(R.id.fb_content);
		fb_sf = (EditText) findViewById(R.id.fb_sf);
		fb_addr = (EditText) findViewById(R.id.fb_addr);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		fb_img = (GridView) findViewById(R.id.fb_img);
		fb_addr_title = (TextView) findViewById(R.id.fb_addr_title);
		fb_type = (TextView) findViewById(R.id.fb_type);
		// Matches the first popup option, so the default code and the label set below agree.
		up_type = "42";
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
		aty = MyFaBuAty.this;
		// The list starts with a single placeholder, so the grid first shows only the add slot.
		imglist1 = new ArrayList<ImgBean>();
		ImgBean img = new ImgBean();
		img.setIscamera(true);
		imglist1.add(img);
		SharedPreferences sp = getSharedPreferences("loginfp", MODE_PRIVATE);
		Addr = sp.getString("Addr", "");
		fb_addr_title.setText(Addr);
		adp = new FbImgGridAdp(imglist1, this);
		fb_img.setAdapter(adp);
		// Prepares the photo directory before any capture can use diskCachePath.
		file();
		/**
		 * 提交发布
		 */
		submit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = fb_title.getEditableText().toString();
				String content = fb_content.getEditableText().toString();
				if (title.trim().equals("")) {
					toastString("请先添加标题，再提交！");
				} else if (content.trim().equals("")) {
					toastString("请先添加发布，再提交！");
				} else if (!imglist1.get(0).getIscamera()) {
					upImgToPc(title, content, imglist1.get(0).getImgbitmap(),
							0);
				} else {
					submit(title, content);
				}
			}
		});
		// 发布类型 start
		fb_type.setText("爱心通道");
		fb_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initTimePwd(fb_type);
			}
		});
		// 发布类型 end
	}

	/**
	 * 提交信息
	 * 
	 * @param title
	 * @param content
	 */
	private void submit(String title, String content) {
		// Posts the form; images are included only for entries already marked uploaded by
		// upImgToPc.
		HttpUtils httpUtils = new HttpUtils();
		SharedPreferences sp = getSharedPreferences("loginfp", MODE_PRIVATE);
		String user_id = sp.getString("id", "");
		String url = Api.APInew + "/api/FpArticle/Add";
		String addr_title = fb_addr.getEditableText().toString();
		String sf_title = fb_sf.getEditableText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", user_id);
		params.addBodyParameter("Title", title);
		params.addBodyParameter("Des", content);
		params.addBodyParameter("Addr", Addr + addr_title);
		params.addBodyParameter("SF", sf_title);
		params.addBodyParameter("Type", up_type);
		for (int i = 0; i < imglist1.size(); i++) {
			if (imglist1.get(i).getIsUP()) {
				// Index 0 is sent as Img and index i as Img plus i+1, so the third slot (i = 2)
				// becomes Img3 and no Img1 field is sent.
				if (i == 0) {
					params.addBodyParameter("Img", imglist1.get(0).getImgpath());
				} else {
					params.addBodyParameter("Img" + (i + 1), imglist1.get(i)
							.getImgpath());
				}
			}
		}

		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The upload chain may already have shown the dialog, so it is reused
						// instead of shown again.
						if (!mDialog.isShowing()) {
							mDialog.setMessage("正在发布数据...");
							mDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException err, String msg) {
						// The form and image slots are kept, so the user can tap submit again.
						mDialog.dismiss();
						submit_btn.setClickable(true);
						toastString("发布失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						submit_btn.setClickable(true);
						mDialog.dismiss();
						System.out.println("arg0==" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String status = jsonObject.optString("Status", "");
							// Only a Status of 1 counts as success and clears title and content;
							// any other status leaves the form and images untouched with no
							// message, while unparsable JSON shows the failure toast.
							if (status != null && status.equals("1")) {
								toastString("发布成功！");
								fb_title.setText("");
								fb_content.setText("");
							}
						} catch (JSONException e) {
							toastString("发布失败！");
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Uses external storage when mounted, otherwise the app cache; mkdirs ignores whether the
	 * directory already exists or could not be made.
	 */
	private void file() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			diskCachePath = Environment.getExternalStorageDirectory().getPath()
					+ "/tongjiju/扶贫图片";
		} else {
			diskCachePath = getCacheDir().getAbsolutePath() + "/大扶贫图片";
		}
		File file = new File(diskCachePath);
		file.mkdirs();
	}

	// 打开相册
	public void mygetPictures() {
		Intent pickIntent = new Intent();
		pickIntent.setAction(Intent.ACTION_PICK);
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, IMG_PIC1);
	}

	// 获取照相机的图片
	public void mygetcamera() {
		// Without mounted external storage diskCachePath points into the app cache, which the
		// camera app is not given, so the method stops here with a toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
		} else {
			toastString("请先插入SD卡！");
			return;
		}
		// The current time in milliseconds makes each capture file name distinct, so earlier
		// photos are not overwritten.
		long i = System.currentTimeMillis();
		String corp_id = "mbp" + i;
		filePath = diskCachePath + "/" + corp_id + ".jpg";
		final Uri interUri = Uri.fromFile(new File(filePath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full-size photo to filePath rather than returning it in the
		// result Intent, so onActivityResult reads that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, interUri);
		startActivityForResult(intent, CAPTURE_PIC1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == CAPTURE_PIC1) {// 拍照
			// resultCode is not checked; a capture is recognised by the file at filePath existing.
			if (filePath == null) {
				return;
			}
			File f = new File(filePath);
			if (!f.exists()) {
				return;
			}
			try {
				FileInputStream fs = new FileInputStream(filePath);
				FileDescriptor fd = fs.getFD();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, options);
				int w = 6;
				// The decoder rounds the sample size down to a power of two, so 6 acts as 4: a
				// 4000x3000 photo decodes to 1000x750.
				options.inSampleSize = w;
				try {
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
					System.out.println("bitmap.getRowBytes() * bitmap.getHeight()==="+bitmap.getRowBytes() * bitmap.getHeight());
					if (bitmap != null) {
						// Above 14,000,000 bytes both sides are divided by bytes/7,000,000 + 1;
						// for 20,000,000 bytes that is 2 + 1 = 3, so a 4000x1250 bitmap becomes
						// 1333x416, about a ninth of the memory.
						if ((bitmap.getRowBytes() * bitmap.getHeight())>14000000) {
							int newWidth=bitmap.getWidth()/(bitmap.getRowBytes() * bitmap.getHeight()/7000000+1);
							int newHeight=bitmap.getHeight()/(bitmap.getRowBytes() * bitmap.getHeight()/7000000+1);
							bitmap=Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
						}
						upImg(bitmap);
					}
				} catch (java.lang.OutOfMemoryError e) {
					return;
				}

			} catch (Exception ex) {
				return;
			}
		}

		if (requestCode == IMG_PIC1) {// 相册
			// A cancelled pick returns no Intent, so nothing is added.
			if (data == null) {
				return;
			}
			try {
				Bitmap originalBitmap = null;
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Options bmpFactoryOptions = new Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				// Decodes at a quarter of each dimension, one sixteenth of the pixels.
				bmpFactoryOptions.inSampleSize = 4;
				try {
					bmpFactoryOptions.inJustDecodeBounds = false;
					originalBitmap = BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, bmpFactoryOptions);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("bitmap.getByteCount()==="+originalBitmap.getRowBytes() * originalBitmap.getHeight());
				if (originalBitmap != null) {
					if ((originalBitmap.getRowBytes() * originalBitmap.getHeight())>14000000) {
						int newWidth=originalBitmap.getWidth()/(originalBitmap.getRowBytes() * originalBitmap.getHeight()/7000000+1);
						int newHeight=originalBitmap.getHeight()/(originalBitmap.getRowBytes() * originalBitmap.getHeight()/7000000+1);
						originalBitmap=Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
					}
					upImg(originalBitmap);
					// The file path looked up in the media store is only printed.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = MyFaBuAty.this.managedQuery(uri, proj,
							null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String localUri = cursor.getString(column_index);
					System.out.println("uri====" + localUri);
				}
			} catch (Exception e) {
				System.out.println("e=1=" + e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the current last slot, the placeholder while the list is not full, with the new bitmap
	 * marked local and not yet uploaded, then appends a fresh placeholder while fewer than nine
	 * entries exist.
	 */
	private void upImg(Bitmap originalBitmap) {
		if (imglist1.size() < 10) {
			imglist1.get(imglist1.size() - 1).setImgbitmap(originalBitmap);
			imglist1.get(imglist1.size() - 1).setImgpath("");
			imglist1.get(imglist1.size() - 1).setIscamera(false);
			imglist1.get(imglist1.size() - 1).setIsUP(false);
			imglist1.get(imglist1.size() - 1).setIslocality(true);
			if (imglist1.size() < 9) {
				ImgBean img = new ImgBean();
				img.setIscamera(true);
				imglist1.add(img);
			}
		}
		adp.notifyDataSetChanged();
	}

	/**
	 * 上传图片
	 */
	private void upImgToPc(final String title, final String content,
			 Bitmap bitmap, final int postion) {
		// Each call uploads one bitmap; postion identifies the slot whose path and uploaded flag
		// are set when the reply arrives.
		String url = Api.M_UPIMG;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", bitmapToBase64(bitmap));
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException err, String msg) {
						// On failure the chain stops with no message; slots already marked
						// uploaded keep their paths, and the next tap restarts at index 0, then
						// skips the other marked slots.
						if (mDialog.isShowing()){
							mDialog.dismiss();
						}
						submit_btn.setClickable(true);
					}

					@Override
					public void onStart() {
						// Disabling the button blocks a second submit while the chain runs;
						// submit's callbacks re-enable it.
						submit_btn.setClickable(false);
						if (!mDialog.isShowing()) {
							mDialog.setMessage("正在发布数据...");
							mDialog.show();
						}
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("arg0===" + arg0.result);
						String imgurl = "";
						// A reply containing a slash is taken as the stored image path; otherwise
						// the slot gets an empty path but is still marked uploaded, so the chain
						// moves on.
						if (arg0.result.contains("/")) {
							imgurl = arg0.result;
						}
						imglist1.get(postion).setImgpath(imgurl);
						imglist1.get(postion).setIsUP(true);
						boolean issub = true;

						// 还有未上传的图片则继续上传，全部上传后再提交
						for (int i = 0; i < imglist1.size(); i++) {
							if (imglist1.get(i).getIscamera() == false
									&& imglist1.get(i).getIsUP() == false) {
								issub = false;
								upImgToPc(title, content, imglist1.get(i)
										.getImgbitmap(), i);
								return;
							}
						}
						if (issub) {
							submit(title, content);
						}
					}
				});

	}
	/**
	 * Encodes the bitmap as JPEG at quality 100 and then Base64 with the default flags, which
	 * insert line breaks; a null bitmap yields null.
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
  
                // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable
                // after close.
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
	 * 删除一张图片
	 */
	public void deleteImg(int postion) {
		System.out.println("postion==deleteImg==" + postion);
		if (imglist1.size() == 9
				&& imglist1.get(imglist1.size() - 1).getIscamera() == false) {
			imglist1.remove(postion);
			ImgBean img = new ImgBean();
			img.setIscamera(true);
			imglist1.add(img);
		} else {
			imglist1.remove(postion);
		}

		adp.notifyDataSetChanged();
	}

	// 发布类型 start
	private void initTimePwd(View view) {
		// Builds a popup of four type options below the given view, half the screen width less 3
		// pixels wide.
		View timeSet = LayoutInflater.from(this).inflate(R.layout.fp_type, null);
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		time_pwd = new PopupWindow(timeSet, width / 2 - 3,
				LayoutParams.WRAP_CONTENT);
		// A transparent background drawable is set so touches outside the popup can dismiss it.
		ColorDrawable cd = new ColorDrawable(0);
		time_pwd.setBackgroundDrawable(cd);
		time_pwd.showAsDropDown(view);
		time_pwd.setOutsideTouchable(true);
		time_pwd.setFocusable(true);
		time_pwd.update();
		timeSet.findViewById(R.id.fp_ppwind).setBackgroundResource(
				R.drawable.fp_type);
		TextView fp_type1 = (TextView) timeSet.findViewById(R.id.fp_type1);
		TextView fp_type2 = (TextView) timeSet.findViewById(R.id.fp_type2);
		TextView fp_type3 = (TextView) timeSet.findViewById(R.id.fp_type3);
		TextView fp_type4 = (TextView) timeSet.findViewById(R.id.fp_type4);

		fp_type1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option stores its type code for submit and shows its label in fb_type
				// before closing the popup.
				up_type = "42";
				fb_type.setText("爱心通道");
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
				}
			}
		});
		fp_type2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				up_type = "43";
				fb_type.setText("基础设施");
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}
			}
		});
		fp_type3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				up_type = "44";
				fb_type.setText("产品销售");
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}
			}
		});
		fp_type4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				up_type = "45";
				fb_type.setText("其他");
				if (time_pwd.isShowing()) {
					time_pwd.dismiss();
					time_pwd.dismiss();
				}
			}
		});

	}
	// 发布类型 end

}

/*
 * Lets the user capture or pick images, rename them, queue them, and upload them one at a time as
 * multipart POSTs; it also shows a grid of earlier uploads kept in SharedPreferences. Camera or
 * gallery results are downscaled and shown in a rename dialog. The dialog adds each image to the
 * queue through upImg. The send button starts a chain: submit sends the queue head through
 * uploadFile, and each successful response runs deleList and then submit again, until only a
 * placeholder is left. The placeholder has an empty path and isUP set to true, and it stands for
 * an empty queue.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.FPUpGridAdp;
import com.tormelin.mindiao.fp.adp.FPUpLSAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.ImgBean;
import com.tormelin.mindiao.fp.bean.LiShiBean;
import com.tormelin.mindiao.fp.util.GetPathFromUri4kitkat;
import com.tormelin.mindiao.fp.view.TakePhotoPopWin;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangbaoAty extends BaseActivity implements View.OnClickListener {

    private SharedPreferences preferences_fp;
    private Dialog dialog;
    private TakePhotoPopWin takePhotoPopWin;
    private ArrayList<LiShiBean> LiShi = new ArrayList<LiShiBean>();
    private TextView fp_new_up_title, fp_new_up_btn;
    private ImageView fp_new_up_img;
    /**
     * 待上传照片列表
     */
    private GridView fp_new_up_grd;
    private FPUpGridAdp adp;
    /**
     * Upload queue; index 0 is always the next file sent. When empty it holds one placeholder with
     * isUP true, so it never has zero entries between calls.
     */
    private ArrayList<ImgBean> list = new ArrayList<ImgBean>();
    /**
     * Uploaded images shown in the history grid, loaded from preferences in setcatch and extended
     * by deleList.
     */
    private ArrayList<ImgBean> listcatch = new ArrayList<ImgBean>();
    private GridView fp_biao_list;
    private FPUpLSAdp lsadp;
    /**
     * Name of the SharedPreferences file holding this item's upload history. For ItemName "A",
     * TableID "5" and ItemID "12" it is "A_5_12".
     */
    private String sp_name = "";

    /**
     * Camera output path, written by mygetcamera and read in onActivityResult. It is static and
     * also saved in onSaveInstanceState, so it outlives a recreation of the activity while the
     * camera app is in front.
     */
    private static String filePath;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    public static int CAPTURE_PIC1 = 9999111;
    public static int IMG_PIC1 = 8888111;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static ShangbaoAty Aty;

    /**
     * Intent extras read in onCreate; all except ItemName and TableNameC go into the upload URL's
     * query string.
     */
    private String ItemID, ItemName, TableID, DepartmentID, UserID, TableName, TableNameC;

    // 相片路径
    private static String diskCachePath;
    /**
     * Stays visible across a whole chain of uploads, and is dismissed only on failure or when
     * submit reaches the placeholder.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path only if the static value was lost, as after the process is
        // recreated.
        if (filePath == null && savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
        }
        setContentView(R.layout.fp_new_up);
        Aty = this;
        ItemID = getIntent().getStringExtra("ID");
        ItemName = getIntent().getStringExtra("ItemName");
        TableID = getIntent().getStringExtra("TableID");
        DepartmentID = getIntent().getStringExtra("DepartmentID");
        UserID = getIntent().getStringExtra("UserID");
        TableName = getIntent().getStringExtra("TableName");
        TableNameC = getIntent().getStringExtra("TableNameC");
        LiShi = (ArrayList<LiShiBean>) getIntent().getSerializableExtra("list");
        sp_name = ItemName + "_" + TableID + "_" + ItemID;

        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage("数据加载中...");

        // Preferences must be open before setcatch reads the history and before deleList writes to
        // it.
        preferences_fp = getSharedPreferences(sp_name, MODE_PRIVATE);
        // finID runs before init and setcatch because they attach adapters to the grids it finds,
        // and it needs TableNameC and ItemName already read.
        finID();
        file();
        init();
        setcatch();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
    }

    private void init() {
        /**
         * 初始化待上传的照片列表
         */
        list = new ArrayList<ImgBean>();
        ImgBean imgBean = new ImgBean();
        imgBean.setImgpath("");
        imgBean.setIsUP(true);
        list.add(imgBean);
        adp = new FPUpGridAdp(list, this);
        fp_new_up_grd.setAdapter(adp);

    }

    private void finID() {
        fp_new_up_title = (TextView) findViewById(R.id.fp_new_up_title);
        fp_new_up_btn = (TextView) findViewById(R.id.fp_new_up_btn);
        fp_new_up_img = (ImageView) findViewById(R.id.fp_new_up_img);
        fp_new_up_grd = (GridView) findViewById(R.id.fp_new_up_grd);
        fp_biao_list = (GridView) findViewById(R.id.fp_biao_list);
        fp_new_up_title.setText(TableNameC + "-" + ItemName);
        fp_new_up_img.setOnClickListener(this);
        fp_new_up_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp_new_up_img:
                // The picker opens only while the queue has fewer than 3 entries. The placeholder
                // is replaced by the first image, so at most 3 real images can be queued.
                if (list.size() < 3) {
                    takePhotoPopWin = new TakePhotoPopWin(this, onClickListener);
                    takePhotoPopWin.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.fp_new_up_btn:
                // Uploads when there are two or more entries, or when the single entry is a real
                // image and not the placeholder.
                if (list.size() > 1) {
                    submit(0);
                } else {
                    if (!list.get(0).getIsUP()) {
                        submit(0);
                    } else {
                        toastString("请先添加图片！");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submit(int i) {
        // A placeholder at index 0 means the chain has drained the queue. Every image was sent, so
        // the dialog is closed.
        if (list.get(0).getIsUP()) {
            toastString("上传完成！！！");
            mDialog.dismiss();
        } else {
            String myip = Api.NewIntent().getLink();
            // Falls back to a fixed base address when Api returns an empty link.
            if (myip.equals("")) {
                myip = com.tormelin.mindiao.api.Api.API3;
            }
            String url = myip + "/UploadFile.ashx?ItemID=" + ItemID + "&TableID=" + TableID + "&DepartmentID=" + DepartmentID + "&UserID=" + UserID + "&TableName=" + TableName;
            String path = list.get(0).getImgpath();
            System.out.println("path===" + path);
            System.out.println("url===" + path);
            File file = null;
            // Builds a File from the head's path; a null path throws here and ends with the
            // failure toast.
            try {
                file = new File(path);
            } catch (Exception e) {
                toastString("上传失败！！！");
                return;
            }
            // i is carried along so the next submit gets i + 1, but the file sent is always list
            // element 0.
            uploadFile(file, url, i);
        }
    }

    private void file() {
        // Photos go to external storage when it is mounted, and otherwise to the app cache folder.
        // mkdirs does nothing harmful when the folder already exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            diskCachePath = Environment.getExternalStorageDirectory().getPath() + "/tongjiju/扶贫图片";
        } else {
            diskCachePath = getCacheDir().getAbsolutePath() + "/大扶贫图片";
        }
        File outFile = new File(diskCachePath);
        outFile.mkdirs();
    }

    /**
     * Handles the two buttons of the take-photo popup. Each starts its activity and then closes
     * the popup; the null check guards against a popup that was never shown.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (takePhotoPopWin != null) {
                        mygetcamera();
                        takePhotoPopWin.dismiss();

                    }
                    break;
                case R.id.btn_pick_photo:
                    if (takePhotoPopWin != null) {
                        mygetPictures();
                        takePhotoPopWin.dismiss();

                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Opens the gallery for any image type; the choice comes back in onActivityResult under
     * IMG_PIC1.
     */
    public void mygetPictures() {

        final Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, IMG_PIC1);
    }

    public void mygetcamera() {

        // The camera writes straight to diskCachePath, so capture needs mounted external storage
        // even though file() has a cache-folder fallback.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            toastString("请先插入SD卡！");
        } else {
            long date = System.currentTimeMillis();
            String fileName = "mbp" + date;
            // The name is built from the current time in milliseconds, for example diskCachePath +
            // "/mbp1700000000000.jpg", so each capture gets a new file.
            filePath = diskCachePath + "/" + fileName + ".jpg";
            Uri uri = Uri.fromFile(new File(filePath));
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAPTURE_PIC1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked; a capture counts as taken only if the output file exists.
        if (requestCode == CAPTURE_PIC1) {
            File pathFile = new File(filePath);
            if (!pathFile.exists()) {
                return;
            }
            try {
                FileDescriptor fileDescriptor = new FileInputStream(filePath).getFD();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                // The camera photo is decoded at a fixed inSampleSize of 6, keeping about one
                // pixel in six along each side, whatever the bounds pass found.
                options.inSampleSize = 6;
                int wi, he;
                Bitmap bm = null;
                try {
                    // 设置为false代表着允许生成真实的bitmap，让系统分配内存,要不打不开里面的图片
                    options.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeFile(filePath, options);
                    if (bm != null) {
                        // 对图片进行严格的控制
                        // 若太过大则压缩图片的大小
                        if (bm.getRowBytes() * bm.getHeight() > 14000000) {
                            wi = bm.getWidth() / (bm.getRowBytes() * bm.getHeight() / 7000000 + 1);
                            he = bm.getHeight() / (bm.getRowBytes() * bm.getHeight() / 7000000 + 1);
                            bm = Bitmap.createScaledBitmap(bm, wi, he, true);
                        }
                        // Type "1" marks a new image; the file name is offered in the rename
                        // dialog as the default name.
                        showImgDialogAgain(bm, filePath, "1", new File(filePath).getName(), 0);
                    }
                } catch (OutOfMemoryError e) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

        }

        if (requestCode == IMG_PIC1) {
            // A cancelled pick returns null data, so nothing happens.
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds pass reads the size first, and the sample size is doubled until the
                // decoded image fits the byte limit used below.
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                Bitmap bm = null;
                try {
                    // The stream is opened twice because the bounds pass uses up the first one.
                    // For a 4000x3000 image, 4000*3000*4 = 48000000 is too large; at sample size
                    // 2, 2000*1500*4 = 12000000 fits, so decoding uses 2.
                    BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
                    // The cast makes the product long before the multiplication, so large images
                    // do not overflow int.
                    while ((long) (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) * 4 > 14000000) {
                        options.inSampleSize *= 2;
                    }
                    // 设置为false代表着允许生成真实的bitmap，让系统分配内存,要不打不开里面的图片
                    options.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                if (bm != null) {
                    // 对图片进行严格的控制
                    // 若太过大则压缩图片的大小
                    if (bm.getRowBytes() * bm.getHeight() > 14000000) {
                        int wi = bm.getWidth() / (bm.getRowBytes() * bm.getHeight() / 7000000 + 1);
                        int he = bm.getHeight() / (bm.getRowBytes() * bm.getHeight() / 7000000 + 1);
                        bm = Bitmap.createScaledBitmap(bm, wi, he, true);
                    }

                    // Turns the content URI into a file path, because the upload later reads the
                    // image as a File.
                    String path = GetPathFromUri4kitkat.getPath(this, uri);
                    showImgDialogAgain(bm, path, "1", new File(path).getName(), 0);
                }
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upImg(Bitmap bm, String path, String infor, String type, int i) {
        System.out.println("path===" + path);
        // Type "1" adds a new entry. If the queue holds only the placeholder it is removed first,
        // so the new image becomes index 0.
        if (type.equals("1")) {

            if (list.size() == 1) {
                if (!list.get(0).getIsUP()) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setImgbitmap(bm);
                    imgBean.setImgpath(path);
                    imgBean.setInfor(infor);
                    imgBean.setIsUP(false);
                    list.add(imgBean);
                } else {
                    list.remove(0);
                    ImgBean imgBean = new ImgBean();
                    imgBean.setImgbitmap(bm);
                    imgBean.setImgpath(path);
                    imgBean.setInfor(infor);
                    imgBean.setIsUP(false);
                    list.add(imgBean);
                }
            } else {
                ImgBean imgBean = new ImgBean();
                imgBean.setImgbitmap(bm);
                imgBean.setImgpath(path);
                imgBean.setInfor(infor);
                imgBean.setIsUP(false);
                list.add(imgBean);
            }

        } else if (type.equals("2")) {
            list.get(i).setInfor(infor);
        }
        adp.notifyDataSetChanged();
    }

    /**
     * android上传文件到服务器
     *
     * @param file   需要上传的文件
     * @param urlStr 请求的url
     * @param i      当前上传的序号
     */
    private void uploadFile(final File file, final String urlStr, final int i) {
        // Shown only if not already visible, since each step of the chain calls this again.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                try {
                    String end = "\r\n";
                    String twoHyphens = "--";
                    // The same boundary string must open the part and, with trailing hyphens,
                    // close the body.
                    String boundary = "***********";
                    URL url = new URL(urlStr);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "keep-Alive");
                    con.setRequestProperty("Charset", "utf-8");
                    con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    // The file name sent is the queue head's edited name, URL-encoded, while the
                    // bytes come from the passed file.
                    String newName = list.get(0).getInfor();
                    System.out.println("newName=111=====" + URLEncoder.encode(newName, "UTF-8"));
                    System.out.println("newName======" + newName);
                    ds.writeBytes(twoHyphens + boundary + end);
                    // Sends a single form part named MyHeadPicture, with no per-part content type.
                    ds.writeBytes("Content-Disposition: form-data; " + "name=\"MyHeadPicture\";filename=" + "\"" + URLEncoder.encode(newName, "UTF-8") + "\"" + end);
                    ds.writeBytes(end);
                    FileInputStream fStream = new FileInputStream(file);
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    // Copies the file into the request body in chunks of up to 1024 bytes.
                    while ((length = fStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    fStream.close();

                    ds.flush();
                    // Sends the request and waits for the status. For an error status,
                    // getInputStream throws IOException, so the method returns null.
                    int code = con.getResponseCode();

                    System.out.println("code ===" + code);
                    InputStream is = con.getInputStream();
                    int ch;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while ((ch = is.read()) != -1) {
                        baos.write(ch);
                    }
                    // Decodes the response with the platform default charset.
                    String msg = baos.toString();
                    System.out.println("返回响应内容:" + msg);
                    ds.close();
                    return msg;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null tells onPostExecute that the request or the response failed.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                System.out.println("result===" + result);
                if (result == null) {
                    mDialog.dismiss();
                    toastString("上传失败！");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    String Status = json.optString("Status", "");
                    json.optString("Msg", "");
                    // Only Status "1" counts as success. For a queue [a, b], a is sent and moved
                    // to history, b is sent by submit(1), and then submit(2) finds the placeholder
                    // and reports completion.
                    if (Status.equals("1")) {
                        deleList();
                        submit(i + 1);
                    } else {
                        mDialog.dismiss();
                        toastString("上传失败！");
                    }
                } catch (JSONException e) {
                    mDialog.dismiss();
                    toastString("上传失败！");
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }

        }.execute("");
    }

    /**
     * 移到文件缓存里面
     */
    private void deleList() {
        // Must read the head before list.remove(0) below, because the history entry and the
        // preference keys come from it.
        listcatch.add(list.get(0));
        int total = preferences_fp.getInt("total", 0);
        String path = list.get(0).getImgpath();
        String infor = list.get(0).getInfor();
        System.out.println("catchpath==" + path);
        System.out.println("catchname==" + infor);
        // Keys are numbered from 1. With total 2, this upload writes path_3 and name_3 and sets
        // total to 3, matching the loop in setcatch.
        ++total;
        SharedPreferences.Editor editor = preferences_fp.edit();
        editor.putInt("total", total);
        editor.putString("path_" + (total), path);
        editor.putString("name_" + (total), infor);
        System.out.println("catchname==path_" + (total));
        System.out.println("catchname==name_" + (total));
        // commit writes at once, so the history survives even if the activity closes during the
        // next upload.
        editor.commit();
        list.remove(0);
        // Puts the placeholder back when the last image is removed, so list.get(0) stays valid for
        // submit.
        if (list.size() == 0) {
            ImgBean imgBean = new ImgBean();
            imgBean.setImgpath("");
            imgBean.setIsUP(true);
            list.add(imgBean);
        }
        lsadp.notifyDataSetChanged();
        adp.notifyDataSetChanged();
    }

    /**
     * 对上传图片进行修改名字
     */
    public void showImgDialogAgain(final Bitmap bm, final String path, final String type, final String infor, final int i) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.img_name_dialog, null);
        final EditText editText = (EditText) layout.findViewById(R.id.img_name_edt);
        final ImageView img_name_img = (ImageView) layout.findViewById(R.id.img_name_img);

        // Splits the name at its last dot; for "mbp123.jpg" this gives prefix "jpg" and editable
        // text "mbp123". The name must contain a dot, because otherwise substring(0, -1) throws.
        final String prefix = infor.substring(infor.lastIndexOf(".") + 1);// 后缀
        String noname = infor.substring(0, infor.lastIndexOf("."));
        img_name_img.setImageBitmap(bm);
        editText.setText(noname);

        customBuilder.setContentView(layout);
        customBuilder.setTitle("修改图片名");
        customBuilder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String newname = editText.getEditableText().toString();// 取得编辑框内容
                // Adds the original extension back to the edited name before it is queued or
                // stored.
                upImg(bm, path, newname + "." + prefix, type, i);
            }
        });
        customBuilder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel still queues a new image (type "1") under its original name, but leaves a
                // rename (type "2") unchanged.
                if (type.equals("1")) {
                    upImg(bm, path, infor, type, i);
                }
            }
        });
        dialog = customBuilder.create();
        // Not cancelable, so the dialog closes only through its two buttons, each of which calls
        // upImg as described above.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 初始化缓存列表
     */
    private void setcatch() {
        int total = preferences_fp.getInt("total", 0);
        // Rebuilds the history from keys path_1 to path_total. If an image cannot be decoded, the
        // entry is still added with its name and a null bitmap.
        for (int i = 0; i < total; i++) {
            ImgBean bean = new ImgBean();
            String path = preferences_fp.getString("path_" + (i + 1), "");
            String name = preferences_fp.getString("name_" + (i + 1), "");
            System.out.println("path==i=" + i);
            System.out.println("path===path_" + (i + 1) + "====" + path);
            Bitmap bitmap = null;
            try {
                bitmap = setPathToBitmap(path);
            } catch (Exception e) {
                System.out.println("bitmap==e==" + e);
                e.printStackTrace();
            }
            System.out.println("bitmap====" + bitmap);
            // Entries are flagged isUP because they were already uploaded.
            bean.setIsUP(true);
            bean.setImgbitmap(bitmap);
            bean.setInfor(name);
            listcatch.add(bean);
        }
        lsadp = new FPUpLSAdp(listcatch, this);
        fp_biao_list.setAdapter(lsadp);
    }

    private Bitmap setPathToBitmap(String path) throws Exception {
        // Throws if the file is missing, including the empty default path, and setcatch catches
        // that.
        FileDescriptor fileDescriptor = new FileInputStream(path).getFD();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        // History thumbnails use the same fixed sample size of 6 as camera photos.
        options.inSampleSize = 6;
        Bitmap bm = null;
        // 设置为false代表着允许生成真实的bitmap，让系统分配内存,要不打不开里面的图片
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(path, options);
        return bm;
    }

}

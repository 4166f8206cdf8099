/*
 * Runs the registration screen: it shows the phone number passed in the launching intent and
 * collects a password, birthday, residence, education, job and sex through touch-opened pickers,
 * then posts the registration. Residence choices come from a bundled SQLite address database,
 * which is copied from assets into private storage on first launch and queried by getCitSet. The
 * residence touch handler, showDwell's dialog, showListWindow and onClick all share the current
 * city and county selection through the fields city_id, qy_id, city_str, qy_str, Code and
 * CitysCode. Submission checks the password length before submitRegister sends the request.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

/** 注册
 *
 */
public class RegisterAty extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the phone number taken from the "phoneNum" extra; submitRegister sends it as UserName.
     */
    private TextView user_name;

    private EditText calendar;// 生日

    private EditText dwell;// 居住地

    private EditText pw;// 密码

    private EditText pw_again;// 再次输入密码

    private Button submit;// 提交

    private EditText book;// 文化程度

    private EditText zhiye;// 职业

    private EditText sex;// 性别

    private ArrayList<String> book_list;// 文化程度列表

    private ArrayList<String> profession_list;// 职业列表

    private ArrayList<String> sex_list;// 性别列表

    /**
     * Residence dialog built by showDwell; its confirm handler dismisses it.
     */
    private CustomDialog dialog;

    /**
     * 密码值
     */
    private String pw_str;

    /**
     * 再次输入密码值
     */
    private String pw_again_str;

    /**
     * 生日值
     */
    private String calendar_str;

    /**
     * 居住地值
     */
    private String dwell_str;

    /**
     * 文化程度值
     */
    private String book_str;

    /**
     * 职业值
     */
    private String zhiye_str;

    /**
     * 性别值
     */
    private String sex_str;

    /**
     * Non-cancelable progress dialog, shown in onStart of the register request and dismissed in
     * both result callbacks.
     */
    private ProgressDialog mDialog;

    /**
     * Path of the copied address database; getCitSet opens it directly, so it must exist before
     * any picker runs.
     */
    private File file;

    private static String FILENAME = "test.db";

    private TextView add_city;

    private TextView add_qy;

    private EditText add_qy1;

    /**
     * Most recent list dialog from showListWindow; an item click dismisses it.
     */
    private CustomDialog dialog2;

    private String city_str;

    private String qy_str;

    private String qy1_str;

    /**
     * Sign of the selected county, compared in the residence confirm handler and reset to "0"
     * after a successful registration.
     */
    private String Code = "0";

    /**
     * Sign of the selected city; the confirm handler overwrites it with Code when Code equals the
     * value checked there.
     */
    private String CitysCode = "0";

    /**
     * remark_key of the selected city, used as the parent key when loading counties; the confirm
     * handler clears it to null.
     */
    private String city_id;

    private String qy_id;

    /**
     * Cities are loaded once, on the first touch of the residence field; qy is reloaded whenever
     * the city changes.
     */
    private ArrayList<AddressBean> city;

    private ArrayList<AddressBean> qy;

    /**
     * Each getCitSet call replaces this with a new list, so a list returned by an earlier call is
     * not changed by a later one.
     */
    private ArrayList<AddressBean> address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register);
        // getFilesDir() is the same directory openFileOutput writes to, so this path points at the
        // file writeFiles creates under FILENAME.
        file = new File(getFilesDir() + "/test.db");
        if (!file.exists()) {
            // SQLiteDatabase opens a file path and cannot read an asset directly, so the asset is
            // copied out once and reused on later launches.
            byte[] bytes = readFiles();

            writeFiles(bytes);

            file = new File(getFilesDir() + "/test.db");

        }
        mDialog = new ProgressDialog(RegisterAty.this);
        mDialog.setCancelable(false);
        mDialog.setMessage("正在注册中");
        submit = (Button) findViewById(R.id.register_btn);
        submit.setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.register_name_edt);
        calendar = (EditText) this.findViewById(R.id.register_calendar_edt);
        dwell = (EditText) this.findViewById(R.id.register_dwell_edt);
        pw = (EditText) this.findViewById(R.id.register_pw_edt);
        pw_again = (EditText) this.findViewById(R.id.register_pw_edt_again);
        book = (EditText) this.findViewById(R.id.register_book_edt);
        zhiye = (EditText) this.findViewById(R.id.register_zhiye_edt);
        sex = (EditText) this.findViewById(R.id.register_sex_edt);
        // Defaults to 男, so submitRegister sends "9" unless the user picks 女.
        sex.setText("男");

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null when there are none.
        user_name.setText(bundle.getString("phoneNum"));
        calendar.setFocusable(true);
        calendar.setFocusableInTouchMode(true);
        calendar.requestFocus();
        // 初始化选项列表
        setBookList();
        setProfessionList();
        setSex();

        // 日期选择
        calendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens on ACTION_DOWN, and returning false leaves the touch to the
                // EditText's own handling.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                            RegisterAty.this, "");
                    dateTimePicKDialog.dateTimePicKDialog(calendar);
                }
                return false;
            }
        });

        // 居住地选择
        dwell.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Cities come from the city table with parent key "1" (type 2), and the loaded
                    // list is reused on every later touch.
                    if (city == null) {
                        city = new ArrayList<AddressBean>();
                        city = getCitSet("1", 2);
                    }
                    // Every touch resets the selection to the first city and its first county, so
                    // the dialog always opens on those defaults.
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
                }
                return false;
            }
        });

        book.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    showListWindow(1, book_list, "文化程度", book);
                }
                return false;
            }
        });

        zhiye.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {

                    showListWindow(1, profession_list, "职业", zhiye);
                }
                return false;
            }
        });

        sex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    showListWindow(1, sex_list, "选择性别", sex);
                }
                return false;
            }
        });

    }

    /**
     * Reads the whole asset into memory in 1024-byte chunks; on any exception it prints the stack
     * trace and returns null.
     */
    private byte[] readFiles() {
        byte[] buffer = null;
        try {
            InputStream fis = this.getResources().getAssets().open("test.db");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
            fis.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Writes the bytes to the private file FILENAME, replacing any earlier content; a failure,
     * including a null array, is only printed.
     */
    private void writeFiles(byte[] bytes) {
        FileOutputStream fos;
        try {
            fos = openFileOutput(FILENAME, MODE_PRIVATE);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文化程度列表
     */
    private void setBookList() {
        book_list = new ArrayList<String>();
        book_list.add("初中及以下");
        book_list.add("高中（中专、职高）");
        book_list.add("大专");
        book_list.add("大学本科及以上");
    }

    /**
     * 设置性别
     */
    private void setSex() {
        sex_list = new ArrayList<String>();
        sex_list.add("男");
        sex_list.add("女");
    }

    /**
     * 设置职业列表
     */
    private void setProfessionList() {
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
     * 开启列表框
     */
    private void showListWindow(final int type, final ArrayList<String> list, String title, final EditText text) {
        View view = LayoutInflater.from(this).inflate(R.layout.windowlist, null);

        ListView listview = (ListView) view.findViewById(R.id.window_list);
        WindowListAdp adp = new WindowListAdp(list);
        listview.setAdapter(adp);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {
                    text.setText(list.get(position));
                } else {
                    if (type == 2) {
                        // Choosing a different city reloads its counties and moves the county to
                        // the first one; choosing the same city keeps the current county.
                        if (!city_id.equals(city.get(position).getId())) {
                            city_id = city.get(position).getId();
                            city_str = city.get(position).getName();
                            CitysCode = city.get(position).getSign();
                            qy = new ArrayList<AddressBean>();
                            qy = getCitSet(city_id, 3);
                            if (qy.size() != 0) {
                                qy_str = qy.get(0).getName();
                                Code = qy.get(0).getSign();
                                qy_id = qy.get(0).getId();
                            }
                        }
                    }
                    if (type == 3) {
                        // Only a different county updates the county name, Code and qy_id.
                        if (!qy_id.equals(qy.get(position).getId())) {
                            qy_str = qy.get(position).getName();
                            Code = qy.get(position).getSign();
                            qy_id = qy.get(position).getId();
                        }
                    }

                    // Refreshes the residence dialog labels; add_city and add_qy must already be
                    // bound by findwindowsid in showDwell.
                    setwindowstext();
                }
                dialog2.dismiss();
            }
        });
        dialog2 = new CustomDialog.Builder(RegisterAty.this).setTitle(title).setContentView(view).create();
        dialog2.show();
    }

    /**
     * 居住地流程
     */
    private void showDwell() {

        // findwindowsid has to run first, because setOnClick and setwindowstext use the views it
        // binds.
        View view = LayoutInflater.from(this).inflate(R.layout.window, null);
        findwindowsid(view);
        setOnClick();
        setwindowstext();
        // 定义一个CustomDialog.Builder对象，通过他设计一个对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("选择所在地");
        builder.setContentView(view);
        // 设置确定按钮的值，以及对点击事件的监听处理
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // 设置文本框中显示选择的值

                qy1_str = add_qy1.getEditableText().toString();
                String myqy;

                // 区域编码为529900时只使用手动输入的区域
                if (Code.equals("529900")) {
                    CitysCode = Code;
                    if (qy1_str.trim().equals("")) {
                        myqy = "";
                    } else {
                        myqy = qy1_str;
                    }
                } else {
                    if (qy1_str.trim().equals("")) {
                        myqy = qy_str.trim();
                    } else {
                        myqy = qy_str.trim() + "、" + qy1_str.trim();
                    }
                }

                dwell.setText(city_str.trim() + "、" + myqy);

                // Clearing the selection is harmless because the next touch on the residence field
                // selects the first city and county again.
                city_str = "";
                qy_str = "";
                qy1_str = "";
                city_id = null;
                qy_id = null;
                dialog.dismiss();
            }
        });
        // 设置取消按钮和其对点击事件的监听处理
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialog = builder.create(); // 根据以上的设置，生成一个Dialog对象
        dialog.show(); // 显示这个Dialog对话框
    }

    private void findwindowsid(View view) {
        add_city = (TextView) view.findViewById(R.id.add_cty);
        add_qy = (TextView) view.findViewById(R.id.add_qy);
        add_qy1 = (EditText) view.findViewById(R.id.add_qy_1);
    }

    private void setwindowstext() {
        add_city.setText(city_str);
        add_qy.setText(qy_str);
    }

    private void setOnClick() {
        add_city.setOnClickListener(this);
        add_qy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity listens for the submit button and for both residence dialog labels, so it
        // branches on the view id.
        int id = v.getId();

        if (id == R.id.add_cty) {

            showListWindow(2, setAddressBeanToString(city), "选择城市", null);

        } else if (id == R.id.add_qy) {

            // Counties are reloaded from the current city_id so the list matches the city shown in
            // the dialog.
            qy = new ArrayList<AddressBean>();
            qy = getCitSet(city_id, 3);
            showListWindow(3, setAddressBeanToString(qy), "选择区域", null);

        } else if (id == R.id.register_btn) {
            /**提交*/
            pw_str = pw.getEditableText().toString();
            pw_again_str = pw_again.getEditableText().toString();
            calendar_str = calendar.getEditableText().toString();
            dwell_str = dwell.getEditableText().toString();
            book_str = book.getEditableText().toString();
            zhiye_str = zhiye.getEditableText().toString();
            sex_str = sex.getEditableText().toString();
            // Empty input is rejected first; otherwise the length without spaces must be 6–32. For
            // example, "ab cd e" counts as 5 and is rejected, while the password is still sent
            // with its spaces.
            if (pw_str.equals("")) {
                Toast.makeText(RegisterAty.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                if (pw_str.replace(" ", "").length() > 32 || (pw_str.replace(" ", "").length() < 6)) {
                    Toast.makeText(RegisterAty.this, "密码必需为6~32位！", Toast.LENGTH_SHORT).show();
                } else {
                    submitRegister();
                }
            }
        }

    }

    /**
     * Keeps the bean order, so a position clicked in the list dialog indexes the same bean in city
     * or qy.
     */
    private ArrayList<String> setAddressBeanToString(ArrayList<AddressBean> listbean) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < listbean.size(); i++) {
            list.add(listbean.get(i).getName());
        }
        return list;
    }

    /**
     * The type selects the table: 1 is province with no filter, and 2, 3 and 4 are city, county
     * and area filtered by parent_key = p_id. The database is opened and closed on each call. Type
     * 4 leaves the id empty and type 1 leaves pid empty.
     */
    public ArrayList<AddressBean> getCitSet(String p_id, int type) {
        address = new ArrayList<AddressBean>();
        address.clear();
        // 打开地址数据库
        SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        String tavbname = "";
        String clear = null;
        if (type == 1) {
            tavbname = "province";
        }
        if (type == 2) {
            tavbname = "city";
            clear = "parent_key=" + p_id;
        }
        if (type == 3) {
            tavbname = "county";
            clear = "parent_key=" + p_id;
        }
        if (type == 4) {
            tavbname = "area";
            clear = "parent_key=" + p_id;
        }

        Cursor cursor = db1.query(tavbname, null, clear, null, null, null, null);
        while (cursor.moveToNext()) {
            AddressBean addressBean = new AddressBean();
            String id = "";
            if (type != 4) {
                id = cursor.getString(cursor.getColumnIndexOrThrow("remark_key"));
            }
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String sign = cursor.getString(cursor.getColumnIndexOrThrow("sign_key"));
            String pid = "";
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

    /**
     * 提交注册
     */
    private void submitRegister() {
        // Only UserName, isok, Sex and Pwd carry values; Birth, Addr, Education, Job, Code and
        // CitysCode are sent as empty strings.
        String url = Api.API + "/api/AppUser/Regiest";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("UserName", user_name.getText().toString().trim());
        String sex_num;
        // 男 maps to "9", and any other value maps to "10".
        if (sex_str.equals("男")) {
            sex_num = "9";
        } else {
            sex_num = "10";
        }

        params1.addBodyParameter("isok", Head.isOk());
        params1.addBodyParameter("Sex", sex_num);
        params1.addBodyParameter("Birth", "");
        params1.addBodyParameter("Addr", "");
        params1.addBodyParameter("Pwd", pw_str);
        params1.addBodyParameter("Education", "");
        params1.addBodyParameter("Job", "");
        params1.addBodyParameter("Code", "");
        params1.addBodyParameter("CitysCode", "");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params1, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                mDialog.show();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mDialog.dismiss();
                Toast.makeText(RegisterAty.this, "注册失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                System.out.println("arg0--==" + arg0.result);
                mDialog.dismiss();
                // A non-numeric body leaves -99. The server codes mean: -1 the user name exists, 0
                // failure, a positive value success (the screen closes), and any other negative
                // value failure.
                int response = -99;
                try {
                    response = Integer.parseInt(arg0.result);
                } catch (Exception e) {
                }
                if (response == -1) {
                    Toast.makeText(RegisterAty.this, "用户名已存在！", Toast.LENGTH_SHORT).show();
                } else {
                    if (response == 0) {
                        Toast.makeText(RegisterAty.this, "注册失败！", Toast.LENGTH_SHORT).show();

                    } else {
                        if (response > 0) {
                            Code = "0";
                            Toast.makeText(RegisterAty.this, "注册成功！", Toast.LENGTH_SHORT).show();
                            RegisterAty.this.finish();
                        } else {
                            Toast.makeText(RegisterAty.this, "注册失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

}

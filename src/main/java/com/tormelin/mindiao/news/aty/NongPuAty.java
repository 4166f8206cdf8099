/*
 * Reads the ClientUID from the same request-log XML and, when one is found, fetches the user's
 * profile and shows the name, region code and device code. Profile data from a successful request
 * is kept in fields and written to the IMEI shared preferences, and every failure path blanks the
 * stored regionCode instead. Tiles start NPUpFileAty, NPDownloadAty and NPFaBuAty directly, and
 * NPDiCeAty only once a region code has loaded.
 */
package com.tormelin.mindiao.news.aty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NongPuAty extends BaseActivity implements View.OnClickListener{

	private View nongpu_shangchuan;
	private View nongpu_xiazai;
	private View nongpu_fabu;
	private View nongpu_dice;
	private TextView np_myinfor;
	private TextView np_up_loading;
	private TextView np_up_err;
	private TextView np_no_myinfor;
	private View np_main_content;
	/**
	 * Filled by listNodes in onCreate. When it stays empty, no profile request is made and the
	 * info text shows blank values.
	 */
	private String cuid = "";
	private String Username_str = "";
	/**
	 * Set only by a successful getData; while it is empty, NPDiCeAty cannot be opened.
	 */
	private String RegionCode_str = "";
	private String userID_str = "";
	private String deviceImei_str = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nongpu_main);
		nongpu_shangchuan = findViewById(R.id.nongpu_shangchuan);
		nongpu_xiazai = findViewById(R.id.nongpu_xiazai);
		nongpu_fabu = findViewById(R.id.nongpu_fabu);
		nongpu_dice = findViewById(R.id.nongpu_dice);
		np_myinfor = (TextView)findViewById(R.id.np_myinfor);
		np_up_loading = (TextView)findViewById(R.id.np_up_loading);
		np_up_err = (TextView)findViewById(R.id.np_up_err);
		np_no_myinfor = (TextView)findViewById(R.id.np_no_myinfor);
		np_main_content = findViewById(R.id.np_main_content);
		np_up_err.setVisibility(View.GONE);
		np_up_loading.setVisibility(View.GONE);
		np_no_myinfor.setVisibility(View.GONE);
		nongpu_shangchuan.setOnClickListener(this);
		nongpu_xiazai.setOnClickListener(this);
		nongpu_fabu.setOnClickListener(this);
		nongpu_dice.setOnClickListener(this);
		np_up_err.setOnClickListener(this);
		//获取CUID
		try {
			String xmlpath = Environment.getExternalStorageDirectory().getPath()+"/NQ/RequestLog.xml";
			String xml_s = readString2(xmlpath);
			if(xml_s.equals("")){
				cuid = "";
			}else{
				// Same regex split as in NPUpFileAty: '<?' is an optional '<', so the text is cut
				// at 'xml version' and the prefix is put back.
				String[] s =  xml_s.split("<?xml version");
				if(s.length>1){
					xml_s = "<?xml version"+s[1];
				}
				SAXReader reader = new SAXReader();  
				// external entities are not loaded
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputStream in = new ByteArrayInputStream(xml_s.getBytes());
				Document document= reader.read(in);
				Element node = document.getRootElement();
				listNodes(node);
			}
		} catch (Exception e) {
			cuid = "";
			e.printStackTrace();
		} 
		if(!cuid.equals("")){
			getData();
		}
		// Runs before any response, so the labels show empty values until getData succeeds.
		setdata();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.nongpu_shangchuan){
			//上传
			Intent intent = new Intent(this,NPUpFileAty.class);
			startActivity(intent);
		}
		if(id == R.id.nongpu_xiazai){
			//下载
			Intent intent = new Intent(this,NPDownloadAty.class);
			startActivity(intent);
		}
		if(id == R.id.nongpu_fabu){
			//发布
			Intent intent = new Intent(this,NPFaBuAty.class);
			startActivity(intent);
		}
		if(id == R.id.nongpu_dice){
			//地测
			if(!RegionCode_str.equals("")){
				Intent intent = new Intent(this,NPDiCeAty.class);
				String regionCode_intent = RegionCode_str;
				// The region code is cut to its first 12 characters: a 15-character code keeps 12,
				// and codes of 12 characters or fewer pass unchanged.
				if(regionCode_intent.length()>11){
					regionCode_intent = regionCode_intent.substring(0, 12);
				}
				intent.putExtra("regionCode", regionCode_intent);
				startActivity(intent);
			}
		}
		// The retry calls getData even when cuid is empty.
		if(id == R.id.np_up_err){
			getData();
		}
	}
	//获取数据
	private void getData(){
		// A GET with empty params; nothing from cuid or the device goes into the request.
		String url = "http://203.0.113.10:17021/api/v1/rinfo/API_KEY_PLACEHOLDER";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            	np_up_err.setVisibility(View.GONE);
            	np_up_loading.setVisibility(View.VISIBLE);
                super.onStart();
            }
            @Override
            public void onFailure(HttpException exception, String message) {
            	np_up_err.setVisibility(View.VISIBLE);
            	np_up_loading.setVisibility(View.GONE);
            	// Clearing regionCode leaves the preferences without a value from an earlier
            	// success.
            	SharedPreferences preferencestab_imei = getSharedPreferences("IMEI", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferencestab_imei.edit(); 
				editor.putString("regionCode", ""); 
				editor.commit();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getJSONObject throws when result is missing, which takes the catch path. The
					// flag is result.result and defaults to false.
					JSONObject jsonResult = jsonObject.getJSONObject("result");
					boolean Status = jsonResult.optBoolean("result", false);
					if(Status){
						//正常json
						JSONObject jsonData = jsonObject.getJSONObject("result").getJSONObject("data");
						// getString throws on any missing field, so partial profile data is never
						// stored.
						String userName = jsonData.getString("userName");
						String regionCode = jsonData.getString("regionCode");
						String userID = jsonData.getString("userID");
						String deviceImei = jsonData.getString("deviceImei");
						Username_str = userName;
						RegionCode_str = regionCode;
						userID_str = userID;
						deviceImei_str = deviceImei;
						SharedPreferences preferencestab_imei = getSharedPreferences("IMEI", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferencestab_imei.edit(); 
						editor.putString("userName", userName);
						editor.putString("regionCode", regionCode);
						editor.putString("userID", userID);
						editor.putString("deviceImei", deviceImei);
						// commit writes synchronously before setdata refreshes the text.
						editor.commit();
						setdata();
						np_up_err.setVisibility(View.GONE);
						np_up_loading.setVisibility(View.GONE);
					}else{
						SharedPreferences preferencestab_imei = getSharedPreferences("IMEI", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferencestab_imei.edit(); 
						editor.putString("regionCode", ""); 
						editor.commit();
						np_up_err.setVisibility(View.VISIBLE);
						// When the flag is false, the no-info notice is shown along with the retry
						// text.
						np_no_myinfor.setVisibility(View.VISIBLE);
						np_up_loading.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					SharedPreferences preferencestab_imei = getSharedPreferences("IMEI", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferencestab_imei.edit(); 
					editor.putString("regionCode", ""); 
					editor.commit();
					np_up_err.setVisibility(View.VISIBLE);
					np_up_loading.setVisibility(View.GONE);
					e.printStackTrace();
				}
            }
        });
	
	}
	/**
	 * Same reader as in NPUpFileAty: default charset, errors only logged, and a missing file
	 * yields an empty string.
	 */
	private static String readString2(String file_path) {
		StringBuffer content = new StringBuffer("");
		File file = new File(file_path);
		try {
			FileReader reader = new FileReader(file);
			int ch = 0;
			while (true) {
				ch = reader.read();
				if (ch == -1) {
					break;
				} else {
					content.append((char) ch);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content.toString();

	}
	/**
	 * Depth-first walk in which the last ClientUID element with non-blank text sets cuid, stored
	 * untrimmed.
	 */
	public void listNodes(Element node){
        List<Attribute> list = node.attributes();
        for (Attribute attribute : list) {
           
        }
        if(!node.getTextTrim().equals("")) {
            if("ClientUID".equals(node.getName())) {
            	cuid = node.getText();
            }
        }
        Iterator<Element> it = node.elementIterator();
        while(it.hasNext()){
            Element e = it.next();
            listNodes(e);
        }
    }
	/**
	 * Builds the three-line info text from the fields; userID_str is not shown.
	 */
	private void setdata() {
		String s = "普查员姓名:"+Username_str+
				"\n普查区代码:"+RegionCode_str+
				"\n设备识别码:"+deviceImei_str;
		np_myinfor.setText(s);
	}
}

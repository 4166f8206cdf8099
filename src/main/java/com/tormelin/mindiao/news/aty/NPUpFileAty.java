/*
 * Lets a user who has a ClientUID upload the newest file from a fixed external-storage backup
 * folder to a remote file store, and lists the files already stored there. onCreate reads the UID
 * from a request-log XML on external storage. A non-empty cuid sets iscanup, shows the upload
 * button and fetches the stored list with getLSData(1). An upload runs through onClick,
 * showDialogAgain, getNewFilePath and up, and a successful upload calls getLSData(2) to refresh
 * the list. Both network calls build the same scrambled device token from the IMEI and an MD5
 * string, and their asynchronous xUtils callbacks update the views.
 */
package com.tormelin.mindiao.news.aty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.news.adp.NPFileAdp;
import com.tormelin.mindiao.util.DeviceInfo;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Md5Util;
import com.tormelin.mindiao.view.CustomDialog;
import com.tormelin.mindiaohuaxi.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NPUpFileAty extends BaseActivity implements View.OnClickListener{

	private Button np_up_btn;
	private Button np_up_no_btn;
	private Button np_up_btn1;
	private TextView np_up_ts;
	private ProgressDialog mDialog;
	private String diskCachePath;
	private Dialog dialog;
	/**
	 * Set only by listNodes during onCreate. It stays empty when the log file is missing, cannot
	 * be parsed or has no ClientUID element with non-blank text, and it prefixes every uploaded
	 * file name.
	 */
	private String cuid = "";
	private ListView np_up_list;
	/**
	 * True only when cuid is non-empty; both upload buttons check it.
	 */
	private boolean iscanup = false;
	/**
	 * Display names and full server names are kept index-aligned and are cleared and rebuilt
	 * together on every successful list fetch.
	 */
	private ArrayList<String> filename = new ArrayList<String>();
	private ArrayList<String> filenamecuid = new ArrayList<String>();
	private NPFileAdp fileAdp;
	private TextView np_up_loading;
	private TextView np_up_err;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_up_file);
		np_up_btn = (Button)findViewById(R.id.np_up_btn);
		np_up_no_btn = (Button)findViewById(R.id.np_up_no_btn);
		np_up_btn1 = (Button)findViewById(R.id.np_up_btn1);
		np_up_ts = (TextView)findViewById(R.id.np_up_ts);
		np_up_list = (ListView)findViewById(R.id.np_up_list);
		np_up_loading = (TextView)findViewById(R.id.np_up_loading);
		np_up_err = (TextView)findViewById(R.id.np_up_err);
		// The fixed folder that getNewFilePath scans; it is also shown to the user in the hint
		// text.
		diskCachePath = Environment.getExternalStorageDirectory().getPath()+"/tjmdm/snp_00GJ/thtf_output/thtf3ac_huifu";
		np_up_err.setVisibility(View.GONE);
		np_up_loading.setVisibility(View.GONE);
		//初始化进度条对话框
		mDialog = new ProgressDialog(this);
		// Not cancellable, so the user waits for the upload callback, which dismisses it on both
		// success and failure.
		mDialog.setCancelable(false);
		mDialog.setMessage("数据上传中...");
		try {
			String xmlpath = Environment.getExternalStorageDirectory().getPath()+"/NQ/RequestLog.xml";
			// readString2 returns an empty string when the file is missing, so that case takes the
			// empty branch instead of reaching the parser.
			String xml_s = readString2(xmlpath);
			if(xml_s.equals("")){
				cuid = "";
			}else{
				// split takes a regex in which '<?' means an optional '<', so the real match is
				// 'xml version'. s[1] is the text after the first declaration, up to any second
				// one, and putting the literal prefix back rebuilds a document that starts at that
				// declaration.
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
				// Bytes use the platform default charset, and any parse error falls to the catch
				// below and leaves cuid empty.
				Document document= reader.read(in);
				Element node = document.getRootElement();
				listNodes(node);
			}
		} catch (Exception e) {
			cuid = "";
			e.printStackTrace();
		} 
		String s = "提示：上传将把（"+diskCachePath+
				")路径下的最新数据文件上传至云端服务器。";
		np_up_ts.setText(s);
		// Without a UID the stored list is never fetched and only np_up_no_btn is shown, which
		// gets no click listener here.
		if(!cuid.equals("")){
			iscanup = true;
		}
		if(iscanup){
			// Type 1 shows the loading text while the list is fetched.
			getLSData(1);
			np_up_no_btn.setVisibility(View.GONE);
			np_up_btn.setVisibility(View.VISIBLE);
		}else{
			np_up_no_btn.setVisibility(View.VISIBLE);
			np_up_btn.setVisibility(View.GONE);
		}
		np_up_btn.setOnClickListener(this);
		np_up_err.setOnClickListener(this);
		np_up_btn1.setOnClickListener(this);
	}
	/**
	 * Returns the path of the most recently modified entry, or an empty string when the folder is
	 * missing, is not a directory or is empty. Entries can include subfolders. The strict before()
	 * means that on equal times the earlier entry in listing order wins, so for times 5, 9, 9 the
	 * second entry is returned.
	 */
	private String getNewFilePath(String path) {
		File file = new File(path);
		File tempList[] = file.listFiles(); 
		String result = "";
		if (tempList == null) {
			result = "";
		}else if (tempList.length > 1) {
			Date date = new Date(tempList[0].lastModified());
			result = tempList[0].getPath();
			for (int i = 0; i < tempList.length; i++) {
				File new_file = tempList[i];
				Date new_date = new Date(new_file.lastModified());
				if (date.before(new_date)) {
					date = new_date;
					result = new_file.getPath();
				}
			}
		}else if(tempList.length == 1){
			result = tempList[0].getPath();
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.np_up_btn){
			// The button is visible only when iscanup is true, but the click still checks it.
			if(iscanup){
				showDialogAgain();
			}
		}
		// Tapping the error text retries the list fetch and shows the loading text.
		if(id == R.id.np_up_err){
			getLSData(1);
		}
		if(id == R.id.np_up_btn1){
			if(iscanup){
				toastString("正在开发中...");
			}
		}
	}
	/**
	 * Posts the file together with a cuid-prefixed name and the device token; file_name stays
	 * empty when the file no longer exists.
	 */
	private void up(String file_path){
		String url = "http://203.0.113.10:17023/filestore/v1/upload/file";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		File file = new File(file_path);
		Date  date = new  Date(file.lastModified());
		//加密
		DeviceInfo deviceInfo = DeviceInfo.newInstance(this);
		String imei = deviceInfo.getImei();
		int length = imei.length();
		// x lies in 0..length-1 (it is 0 for an empty IMEI) and marks where the MD5 string is
		// spliced in. For a 15-character IMEI and a random value of 0.4, x is 6: the first six
		// characters, then the hash, then the last nine. x is sent as myid, so the split point
		// goes with the token.
		int x=(int) (Math.random()*length);  
		String str1 = imei.substring(0, x);  
		String str2 = imei.substring(x);  
		String time = Md5Util.md5(Head.isOk(), false);
		String imei_time = str1+time+str2;
		String file_name = "";
		if(file.exists()){
			try {
				// URL-decoding turns '+' into a space and %xx sequences into characters, so cuid
				// 'U1' and file 'a+b.db' give 'U1_a b.db'.
				file_name =  URLDecoder.decode(cuid+"_"+file.getName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				file_name = cuid+"_"+file.getName();
				e.printStackTrace();
			}
		}
		//上传所需参数
		params.addBodyParameter("key", file);
        params.addBodyParameter("myid", x+""); //接口中的myid验证 
        params.addBodyParameter("filecontent", imei_time); //接口中filecontent
        params.addBodyParameter("fileName", file_name);
        //发送请求
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

            @Override
            public void onStart() {
                mDialog.show();
                super.onStart();
            }
            @Override
            public void onFailure(HttpException exception, String message) {
            	mDialog.dismiss();
            	toastString("数据上传失败！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	mDialog.dismiss();
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String msg = jsonObject.optString("message", "");
					// Only status "0" refreshes the list, quietly with type 2; the server message
					// is toasted either way, even when it is empty.
					if(jsonObject.optString("status", "").equals("0")){
						getLSData(2);
					}
					toastString(msg);
					
				} catch (JSONException e) {
					toastString("数据上传失败！");
					e.printStackTrace();
				}
            }
        });
	
	}
	/**
	 * The newest file is chosen only when the user confirms, so a file written while the dialog is
	 * open is still picked up.
	 */
	private void showDialogAgain() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = (View) LayoutInflater.from(this).inflate(R.layout.np_up_dialog, null);
		builder.setContentView(view);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	String filepath = getNewFilePath(diskCachePath);
				if(filepath.equals("")){
					toastString(diskCachePath+"目录下没有文件，请您先备份数据。");
					dialog.dismiss();
				}else{
					up(filepath);
					dialog.dismiss();
				}
            }
        });
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
            }  
        });
		dialog = builder.create();
		// Not cancellable, so it closes only through its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Walks the tree depth-first and copies the text of every ClientUID element with non-blank
	 * text into cuid, so the last such element in document order wins. Blankness is tested on
	 * trimmed text, but the stored value is untrimmed.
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
	 * Reads char by char with the platform default charset. Any IOException, including a missing
	 * file, is only logged and the text read so far is returned, so a missing file gives an empty
	 * string.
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
			System.out.println("File reader出错");
		}
		return content.toString();

	}
	/**
	 * Fetches the names of files already stored and fills the list. Type 1 shows the loading text
	 * on start, while type 2, used after an upload, refreshes without it. Any failure shows
	 * np_up_err, which retries when tapped.
	 */
	private void getLSData(final int type){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		//加密
		DeviceInfo deviceInfo = DeviceInfo.newInstance(this);
		String imei = deviceInfo.getImei();
		int length = imei.length();
		// Same splice as in up, with a fresh random split point on each call, sent as myid.
		int x=(int) (Math.random()*length);  
		String str1 = imei.substring(0, x);  
		String str2 = imei.substring(x);  
		String time = Md5Util.md5(Head.isOk(), false);
		String imei_time = str1+time+str2;
		
		params.addBodyParameter("myid", x+""); //接口中的myid验证 
        params.addBodyParameter("filecontent", imei_time); //接口中filecontent
		String url = "http://203.0.113.10:17023/filestore/v1/upload/get";
		httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            	if(type == 1){
            		np_up_err.setVisibility(View.GONE);
            		np_up_loading.setVisibility(View.VISIBLE);
            		np_up_loading.setText("数据加载中...");
            	}
                super.onStart();
            }
            @Override
            public void onFailure(HttpException exception, String message) {
            	np_up_err.setVisibility(View.VISIBLE);
            	np_up_loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.optString("status", "");
					// Status "0" carries a data array of stored names. "-101" is handled like an
					// empty list, and any other status shows the retry text.
					if(status.equals("0")){
						//正常
						filename.clear();
						filenamecuid.clear();
						JSONArray array = jsonObject.getJSONArray("data");
						for(int i = 0;i<array.length();i++){
							String s_filename_cuid = array.getString(i);
							String s_filename = array.getString(i);
							// The display name is everything after the first underscore, so
							// 'U1_a.db' gives 'a.db'. With no underscore indexOf gives -1, fen
							// becomes 0 and the whole name is kept.
							int fen = s_filename.indexOf("_")+1;
							try {
								s_filename = s_filename.substring(fen, s_filename.length());
							} catch (Exception e) {
							}
							filename.add(s_filename);
							filenamecuid.add(s_filename_cuid);
							// A new adapter over the shared lists is set on each pass, so after
							// the loop the list holds every entry; cuid is passed along with the
							// names.
							fileAdp = new NPFileAdp(filename,filenamecuid,NPUpFileAty.this,cuid);
							np_up_list.setAdapter(fileAdp);
							
						}
						if(filename.size()==0){
							np_up_loading.setVisibility(View.VISIBLE);
		            		np_up_loading.setText("您暂无云备份文件！");
		            		np_up_err.setVisibility(View.GONE);
						}else{
							np_up_loading.setVisibility(View.GONE);
		            		np_up_err.setVisibility(View.GONE);
						}
					}else{
						if(status.equals("-101")){
							np_up_loading.setVisibility(View.VISIBLE);
		            		np_up_loading.setText("您暂无云备份文件！");
		            		np_up_err.setVisibility(View.GONE);
						}else{
							np_up_err.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					np_up_loading.setVisibility(View.GONE);
            		np_up_err.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
            }
        });
	
	}
}

/*
 * Shows one expert's profile: the name and photo come straight from the intent extras "name" and
 * "img", while the descriptive text is fetched by id from the server. onCreate fills the header,
 * builds the dialog, then calls getdata. getdata's POST callback writes the "Remark" of the
 * returned "Data" object into zb_zj_infor, after turning escaped line breaks and tabs into real
 * ones.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboZhuanjiaAty extends BaseActivity {
    
    private ImageView zb_zj_head;
    private TextView zb_zj_infor;
    private TextView zb_zj_name;
    private String id;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zb_zhuanjia_infor);
        
        zb_zj_head=(ImageView) findViewById(R.id.zb_zj_head);
        zb_zj_infor=(TextView) findViewById(R.id.zb_zj_infor);
        zb_zj_name=(TextView) findViewById(R.id.zb_zj_name);
        
        // "img" is loaded as a complete URL, without the Api.API prefix.
        String url=getIntent().getExtras().getString("img");
        id=getIntent().getExtras().getString("id");
        
        String name=getIntent().getExtras().getString("name");
        
       zb_zj_name.setText(name);
        
        
        Picasso.with(this).load(url).placeholder(R.drawable.loading_c).error(R.drawable.loading_e_c).into(zb_zj_head);
        
        
        // Must be built before getdata runs, because the request's onStart shows it.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage("数据加载中...");
        
        getdata();
        
    }
    
    private void getdata() {
        String url=Api.API+"/api/TLive/GetTLiveExpertModel";
        System.out.println("url==="+url);
        HttpUtils utils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("isok", Head.isOk());
        // The expert id from the intent is the only key sent besides isok.
        params.addBodyParameter("ID", id);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
                super.onStart();
                mDialog.show();
                
            }
            
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                System.out.println("arg0==onFailure="+arg0);
                Toast.makeText(ZhiboZhuanjiaAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                mDialog.dismiss();
                System.out.println("arg0=="+arg0.result);
                try {
                    JSONObject obj=new JSONObject(arg0.result);
                    String status=obj.optString("Status", "");
                    // A status other than "1" leaves the text empty and shows no toast.
                    if(status.equals("1")){
                        // getJSONObject throws if "Data" is missing, which lands in the catch and
                        // shows the failure toast.
                        JSONObject mj=obj.getJSONObject("Data");
                        String jianjie=mj.optString("Remark", "");
                        // The server escapes backslashes as "&#92;". For example, "a&#92;nb" is
                        // shown as "a", a line break, then "b".
                        zb_zj_infor.setText(jianjie.replace("&#92;n", "\n").replace("&#92;t", "\t"));
                    }
                } catch (JSONException e) {
                    Toast.makeText(ZhiboZhuanjiaAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}

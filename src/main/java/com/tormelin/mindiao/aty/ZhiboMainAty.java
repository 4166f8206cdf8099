/*
 * Shows one live session: a banner image, three tabbed pages in a ViewPager, and a box for posting
 * a speech. onCreate reads title, id, Status, Remark and RelativePath from the launching intent,
 * sizes and loads the banner, then builds the pager with fragments that receive the id, Remark
 * and, for two of them, Status. Tab taps and page swipes both go through changeTextColor, which
 * keeps the tab backgrounds in step with the pager. Submitting checks the status, the saved login
 * name and the text, then POSTs the speech; on a "1" reply it builds a ZhiBoinforBean with a
 * masked phone number and passes it to ZhiboFayanAty.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.FragAdapter;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiBoinforBean;
import com.tormelin.mindiao.fragment.ZhiboFayanAty;
import com.tormelin.mindiao.fragment.ZhiboInforAty;
import com.tormelin.mindiao.fragment.ZhiboJianjieAty;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboMainAty extends FragmentActivity implements View.OnClickListener{
 
    private ViewPager vp;
    private FragAdapter adapter;
    private TextView zb_jianjie;
    private TextView zb_neirong;
    private TextView zb_tiwen;
    private ImageView zb_title;
    private String title;
    private String zb_id;
    private String zb_Status;
    private String RelativePath;
    private String Remark;
    private TextView zb_fy_submit;
    private EditText zb_fy_edt;
    /**
     * Non-cancelable dialog that is shown only while a speech submission is in flight.
     */
    private ProgressDialog mDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibomain);
        
        vp=(ViewPager) findViewById(R.id.zb_vp);
        zb_jianjie=(TextView) findViewById(R.id.zb_jianjie);
        zb_neirong=(TextView) findViewById(R.id.zb_neirong);
        zb_tiwen=(TextView) findViewById(R.id.zb_fayan);
        zb_title=(ImageView) findViewById(R.id.zb_title);
        
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage("正在提交发言...");
        
        zb_fy_submit=(TextView) findViewById(R.id.zb_fy_submit);
        zb_fy_edt=(EditText) findViewById(R.id.zb_fy_edt);
        
        zb_fy_submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                System.out.println("zb_Status==="+zb_Status);
                // zb_Status comes from the intent extra "Status" and equals is called on it, so
                // that extra must be present. A value of "--27" stops here with a toast, before
                // the login and text checks.
                if(zb_Status.equals("--27")){
                    Toast.makeText(ZhiboMainAty.this, "直播还未开始，请您耐心等待！", Toast.LENGTH_SHORT).show();
                }else{
                    // Login is judged by the "name" key in the "login" preferences; an empty or
                    // missing value opens LoginAty and nothing is posted.
                    SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
                    String name=sp.getString("name", "");
                    if(name.equals("")){
                        Toast.makeText(ZhiboMainAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
                        Intent in=new Intent(ZhiboMainAty.this,LoginAty.class);
                        startActivity(in);
                    }else{
                        String content_str=zb_fy_edt.getEditableText().toString();
                        // Whitespace-only input is rejected, but the untrimmed text is what gets
                        // sent.
                        if(content_str.trim().equals("")){
                            Toast.makeText(ZhiboMainAty.this, "请先输入发言内容！", Toast.LENGTH_SHORT).show();
                        }else{
                            submit(content_str,name);
                        }
                    }
                }
            }
        });
        
        zb_neirong.setOnClickListener(this);
        zb_jianjie.setOnClickListener(this);
        zb_tiwen.setOnClickListener(this);
        
        // getExtras() must be non-null here; each missing key leaves its field null.
        title=getIntent().getExtras().getString("title");
        zb_id=getIntent().getExtras().getString("id");
        zb_Status=getIntent().getExtras().getString("Status");
        Remark=getIntent().getExtras().getString("Remark");
        RelativePath=getIntent().getExtras().getString("RelativePath");
        
        DisplayMetrics metric = new DisplayMetrics();   
                getWindowManager().getDefaultDisplay().getMetrics(metric);     
                int width = metric.widthPixels;  // 屏幕宽度（像素） 
                
                ViewGroup.LayoutParams params = zb_title.getLayoutParams();   
                // The banner height is two fifths of the screen width; for example, 1080 px wide
                // gives 432 px.
                params.height = width*2/5; 
                zb_title.setLayoutParams(params);
        
        // Removes "~", double quotes and spaces from the path before appending it to Api.API; for
        // example, "~/img/a b.jpg" becomes "/img/ab.jpg". RelativePath must be non-null because
        // replace is called on it.
        Picasso.with(this).load(Api.API+RelativePath.replace("~", "").replace("\"", "").replace(" ", "")).placeholder(R.drawable.loading_c).error(R.drawable.loading_e_c).into(zb_title);
        
        initViewPage();
        
    }
    
    private void initViewPage() {
        
        List<Fragment> fragments = new ArrayList<Fragment>();    
        // The order of this list fixes the page indexes 0, 1 and 2 that onClick and
        // changeTextColor rely on.
        fragments.add(ZhiboJianjieAty.newInstance(zb_id, Remark));
        fragments.add(ZhiboInforAty.newInstance(zb_id, Remark, zb_Status));
        fragments.add(ZhiboFayanAty.newInstance(zb_id, Remark, zb_Status));
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        
        // With three pages, a limit of 2 keeps all fragments alive, so switching tabs does not
        // recreate them.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        // Called directly because the page listener is attached only afterwards, so selecting item
        // 0 triggers no callback.
        changeTextColor(0);
        
        vp.setOnPageChangeListener(new MyVPageChangeListener());
    }

    /**
     * Only onPageSelected acts, so the tab backgrounds follow swipes as well as taps.
     */
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener
    {
        public void onPageScrollStateChanged(int arg0)
        {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        public void onPageSelected(int location)
        {  
            changeTextColor(location);
        }
    }
    
    
    @Override
    public void onClick(View v) {
       int id=v.getId();
       
       // Tab index 0 is the intro page, 1 the content page and 2 the speeches page.
       switch(id){
       case R.id.zb_jianjie:
           vp.setCurrentItem(0);
           break;
       case R.id.zb_neirong:
           vp.setCurrentItem(1);
           break;
       case R.id.zb_fayan:
           vp.setCurrentItem(2);
           break;
       }
       
    }
    
    public void onBack(View view){
        finish();
    }
    
    /**
     * Sets the three tab backgrounds for a page index; any index outside 0 to 2 leaves them
     * unchanged.
     */
    private void changeTextColor(int location)
    {
        switch (location)
        {
        case 0:
            zb_jianjie.setBackgroundResource(R.drawable.rd_ok);
            zb_neirong.setBackgroundResource(R.drawable.rd_no);
            zb_tiwen.setBackgroundResource(R.drawable.rd_no);
            break;
        case 1:
            zb_jianjie.setBackgroundResource(R.drawable.rd_no);
            zb_neirong.setBackgroundResource(R.drawable.rd_ok);
            zb_tiwen.setBackgroundResource(R.drawable.rd_no);
            break;
        case 2:
            zb_jianjie.setBackgroundResource(R.drawable.rd_no);
            zb_neirong.setBackgroundResource(R.drawable.rd_no);
            zb_tiwen.setBackgroundResource(R.drawable.rd_no);
            break;
        }
    }
    
    
    private void submit(String content_str,String name) {
        // The body carries the session id as ParentID, the raw text as Content and the login name
        // as Phone.
        String url=Api.API+"/api/TLive/AddTLiveSpeak";
        HttpUtils utils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("isok", Head.isOk());
        params.addBodyParameter("ParentID", zb_id);
        params.addBodyParameter("Content", content_str);
        params.addBodyParameter("Phone", name);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
                super.onStart();
                mDialog.show();
            }
            
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(ZhiboMainAty.this, "发言失败！", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Dismissed before parsing, so the dialog closes even when the body is not JSON.
                mDialog.dismiss();
                try {
                    JSONObject obj=new JSONObject(arg0.result);
                    String status=obj.optString("Status", "");
                    // Any status other than "1" gives no toast and keeps the typed text.
                    if(status.equals("1")){
                        Toast.makeText(ZhiboMainAty.this, "发言成功！", Toast.LENGTH_SHORT).show();
                        
                        String ID=obj.optString("ID", "");
                        String Content=obj.optString("Content", "");
                        String Time=obj.optString("Time", "");
                        // Spaces are removed before the digit check, so "138 1234 5678" still
                        // qualifies.
                        String phoene=obj.optString("Phone", "").replace(" ", "");
                        
                        // 手机号中间四位打码显示
                        if(phoene.matches("[0-9]+")&&phoene.length()>10){
                            String name_t=phoene.substring(0, 3);
                            String name_b=phoene.substring(7, phoene.length());
                            phoene=name_t+"****"+name_b;
                         }
                        
                        ZhiBoinforBean bean=new ZhiBoinforBean();
                        bean.setID(ID);
                        bean.setSystemCreateDate(Time);
                        bean.setContent(Content);
                        // The masked phone number is stored in the bean's RelativePath field.
                        bean.setRelativePath(phoene);
                        // The bean goes through ZhiboFayanAty's no-argument newInstance, not
                        // through the fragments list built in initViewPage.
                        ZhiboFayanAty.newInstance().setlistbean(bean);
                        
                        // The input is cleared only after the server confirms the post.
                        zb_fy_edt.setText("");
                    }
                } catch (JSONException e) {
                    Toast.makeText(ZhiboMainAty.this, "发言失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Loads a list of live-session themes from the server with one POST and shows them in a ListView
 * wrapped by a pull-to-refresh scroll view. onCreate builds the dialog and list, fires the first
 * load in mode 1, then wires the pull listener, so every later pull calls getdata in mode 2. Each
 * successful response clears the shared mainList, refills it from the "Data" array and installs a
 * fresh adapter, so a refresh replaces the shown rows rather than appending to them. The mode only
 * decides whether the progress dialog and failure toast appear.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.ZhiboListAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboListAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    
    private ListView zb_list;
    private ArrayList<ZhiboListBean> mainList;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Non-cancelable, so the user cannot dismiss it while a first load is running.
     */
    private ProgressDialog mDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zb_list);
        
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage("数据加载中...");
        mainList=new ArrayList<ZhiboListBean>();
        zb_list = (ListView) findViewById(R.id.zb_list);
        
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.main_scrollview);
        
        // Runs after mDialog, mainList, zb_list and pullToRefreshScrollView are assigned, because
        // the request callbacks use all four.
        getdata(1);
        
        setScrollView();

    }

    
    private void setScrollView() {
        // 设置拉动模式
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //修改底部下拉刷新显示文字
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
        
        // Routes both pull directions to this activity's onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefreshScrollView.setOnRefreshListener(this);
    }
    
    // gettype 1 为首次加载（显示进度框和失败提示），2 为下拉刷新
    private void getdata(final int gettype) {
        String url=Api.API+"/api/TLive/GetTLiveThemeList";
        System.out.println("url==="+url);
        HttpUtils utils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("isok", Head.isOk());
        // Page size and index are fixed, so every load, refreshes included, asks for the same
        // first 20 items.
        params.addBodyParameter("PageSize", "20");
        params.addBodyParameter("PageIndex", "1");
        params.addBodyParameter("Type", "0");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
                super.onStart();
                if(gettype==1){
                   mDialog.show(); 
                }
            }
            
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                System.out.println("arg0==onFailure="+arg0);
                if(gettype==1){
                    toastString("获取数据失败！"); 
                 }
                // Both calls run on every failure whatever the mode, so a pull's refreshing
                // indicator also stops when the request fails.
                mDialog.dismiss();
                pullToRefreshScrollView.onRefreshComplete();
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                mDialog.dismiss();
                pullToRefreshScrollView.onRefreshComplete();
                System.out.println("arg0=="+arg0.result);
                try {
                    // A body that is not JSON, or has no "Data" array, throws JSONException before
                    // the clear, so the old list and adapter stay on screen.
                    JSONArray array=new JSONObject(arg0.result).getJSONArray("Data");
                    // Clearing first makes the list match the server page exactly; for example, 3
                    // old rows and a 2-element array leave 2 rows.
                    mainList.clear();
                    for(int i=0;i<array.length();i++){
                        JSONObject mj=array.getJSONObject(i);
                        ZhiboListBean bean=new ZhiboListBean();
                        // optString with "" turns a missing field into an empty string instead of
                        // failing the whole parse; the image path is taken from "RelativePath".
                        bean.setID(mj.optString("ID", ""));
                        bean.setRemark(mj.optString("Remark", ""));
                        bean.setStatus(mj.optString("Status", ""));
                        bean.setSystemName(mj.optString("SystemName", ""));
                        bean.setImgpath(mj.optString("RelativePath", ""));
                        
                        mainList.add(bean);
                        System.out.println("jianjie========"+mj.optString("Remark", ""));
                    }
                    // A new adapter over the same mainList instance is set on each success.
                    ZhiboListAdp adp=new ZhiboListAdp(mainList, ZhiboListAty.this);
                    zb_list.setAdapter(adp);
                } catch (JSONException e) {
                    if(gettype==1){
                        toastString("获取数据失败！"); 
                     }
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull reloads in mode 2, with no dialog and no failure toast.
        getdata(2);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getdata(2);
    }
}

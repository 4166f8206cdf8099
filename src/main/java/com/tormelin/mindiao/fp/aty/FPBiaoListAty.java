/*
 * Loads a list of table entries by POST for the phone stored in the "login" preferences and shows
 * them in fp_biao_list. There is no paging: every reply with Status "1" clears mainList, refills
 * it and sets a new FPBiaoAdp carrying the DepartmentID and UserID from that reply. Only pull-down
 * refresh is enabled. The first load (gettype 1) shows a progress dialog and toasts on failure,
 * while refreshes stay silent apart from server messages.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.fp.adp.FPBiaoAdp;
import com.tormelin.mindiao.fp.bean.FPNewTabBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//报表列表
public class FPBiaoListAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

	//实例化控件
	private ListView fp_biao_list;
	private ProgressDialog mDialog;
	//主要的数据集合和适配器
		private ArrayList<FPNewTabBean> mainList = new ArrayList<FPNewTabBean>();
		/**
		 * DepartmentID and UserID come from the last successful reply and are passed to the
		 * adapter, not read from preferences.
		 */
		private String DepartmentID;
		private String UserID;
		// 加载刷新相关
		private PullToRefreshScrollView pullToRefreshScrollView;
	
        @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.fp_new_biaolist);
    		fp_biao_list = (ListView) findViewById(R.id.fp_biao_list);
    		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.main_scrollview);
             
    		mDialog = new ProgressDialog(this);
    		mDialog.setCancelable(false);
    		mDialog.setMessage("数据加载中...");
    		// The pull-to-refresh listener is set up before the first request is sent.
    		setScrollView();
    		setdata(1);
       }
        /**
         * 获取数据 type=1初次请求 2其他请求
         * @param gettype
         */
        private void setdata(final int gettype){
     	   final SharedPreferences loginp = getSharedPreferences("login", MODE_PRIVATE);
     	   final String Phone = loginp.getString("name", "");
     	   // This Api is com.tormelin.mindiao.api.Api, which is a different class from the fp.api
     	   // Api used for the link below.
     	   String url = Api.API3+"/api/FpArticle/GetTableList";
     	   HttpUtils utils = new HttpUtils();
     	  RequestParams rp = new RequestParams();
     	  rp.addBodyParameter("isok", Head.isOk());
     	  rp.addBodyParameter("Phone",Phone);
     	  utils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					if(gettype==1){
						mDialog.show();
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if(gettype==1){
						Toast.makeText(FPBiaoListAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					}
					// The dialog and the refresh indicator are both closed whatever gettype is, so
					// one callback serves both kinds of request.
					mDialog.dismiss();
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					mDialog.dismiss();
					System.out.println("arg0.result==="+arg0.result);
					pullToRefreshScrollView.onRefreshComplete();
					try {
						JSONObject obj = new JSONObject(arg0.result);
						String Status = obj.optString("Status", "");
						String Msg = obj.optString("Msg", "");
						String Link = obj.optString("Link", "");
						// The Link value is stored before the status check, so it is recorded even
						// when Status is not "1".
						com.tormelin.mindiao.fp.api.Api.NewIntent().setLink(Link);
						// Status is trimmed before the comparison, so surrounding whitespace in
						// the reply is tolerated.
						if(Status.trim().equals("1")){
							DepartmentID = obj.optString("DepartmentID","");
							
							UserID = obj.optString("UserID", "");
							JSONArray array = obj.getJSONArray("Data");
							// Clearing before refilling makes each refresh replace the list rather
							// than extend it.
							mainList.clear();
							for(int i = 0;i < array.length();i++){
								JSONObject item = array.getJSONObject(i);
								FPNewTabBean nt = new FPNewTabBean();
								nt.setID(item.optString("ID", ""));
								nt.setDisplayName(item.optString("DisplayName", ""));
								nt.setTableName(item.optString("TableName", ""));
								mainList.add(nt);
							}
							//填充适配器
							FPBiaoAdp fad = new FPBiaoAdp(mainList, FPBiaoListAty.this, DepartmentID, UserID);
							fp_biao_list.setAdapter(fad);
						}else{
							// The server's Msg is shown for any non-"1" status, on refreshes as
							// well as on the first load.
							toastString(Msg);
						}
						
					} catch (JSONException e) {
						// A malformed reply is reported only on the first load; a failed refresh
						// just logs the exception.
						if(gettype==1){
							Toast.makeText(FPBiaoListAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
						}
						e.printStackTrace();
					} 
				}
			});
        }
        
        private void setScrollView() {

    		// With PULL_FROM_START only pull-down is offered, so onPullDownToRefresh is the
    		// refresh path in use.
    		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
    				.setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
    		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
    				.setRefreshingLabel(
    						getString(R.string.pull_to_refresh_footer_refreshing_label));
    		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
    				.setReleaseLabel(
    						getString(R.string.pull_to_refresh_footer_release_label));

    		pullToRefreshScrollView.setOnRefreshListener(this);

    	}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Refreshes pass 2, so no dialog is shown and only the pull indicator marks the
			// request.
			setdata(2);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			setdata(2);
		}
}

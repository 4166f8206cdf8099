/*
 * Shows a live feed as a pull-to-refresh list for the parent ID passed through newInstance. A
 * daemon timer calls getdata every 2 seconds. getdata posts the highest entry ID seen so far and
 * replaces mainList1 with the returned batch. It then tracks the highest and lowest IDs, calls
 * getdataLS and merges the lists through setlistview. getdataLS posts the lowest ID to the history
 * endpoint and appends its results to both mainListall and mainList2. mainListall backs the
 * adapter. The polling and loadingLS flags stop a second request of either kind from starting
 * while one is still running.
 */
package com.tormelin.mindiao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.ZhiboInforAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiBoinforBean;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboInforAty extends Fragment implements   PullToRefreshBase.OnRefreshListener2<ListView>  {
 	private String id;
	private String infor;
	private String zb_Status;
	private PullToRefreshListView zb_infor_list;
	private  ZhiboInforAdp	adp ;
	private ArrayList<ZhiBoinforBean> mainList1;
	private ArrayList<ZhiBoinforBean> mainList2;
	private ArrayList<ZhiBoinforBean>  mainListall ;
 	private  static ZhiboInforAty f = null;
 	/**
 	 * Highest entry ID received so far, kept as a decimal string and sent as the ID parameter of
 	 * each poll; "0" is the start value.
 	 */
 	private	String zb_infor_id;
	/**
	 * Lowest entry ID loaded so far and the ID sent with each history request; "0" means no entry
	 * has been seen yet, and the min loops test for it.
	 */
	private	String zb_infor_id_min;
	/**
	 * 1 until the first successful poll or history response, then 2; while it is 1, a poll also
	 * takes its batch into account for the lowest ID.
	 */
	private int new_type;
	private Timer timer;
	/**
	 * Volatile because the timer thread reads it in getdata while the request callbacks clear it;
	 * it keeps a slow request from overlapping the next 2-second tick.
	 */
	private volatile boolean polling;
	/**
	 * Guards getdataLS the same way, since the poll callback, pull gestures and the first load can
	 * all start a history request.
	 */
	private boolean loadingLS;
	 public static ZhiboInforAty newInstance(String ID,String infor,String zb_Status) {
	        	f = new ZhiboInforAty();
	            Bundle args = new Bundle();
	            args.putString("ID", ID);
	            args.putString("infor", infor);
	             args.putString("zb_Status", zb_Status);
	            f.setArguments(args);
	        return f;
	    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.zb_infor, container, false);
		// Cursors and the first-load flag are reset each time the view is created, so a recreated
		// view starts again from ID "0".
		new_type=1;
		zb_infor_id_min="0";
		zb_infor_id="0";
		id=getArguments()!=null?getArguments().getString("ID"):null;
		infor=getArguments()!=null?getArguments().getString("infor"):null;
		zb_Status=getArguments()!=null?getArguments().getString("zb_Status"):null;
		zb_infor_list=(PullToRefreshListView) view.findViewById(R.id.zb_infor_list);
		/**为PullToRefreshListView设置刷新与加载*/
		setScrollView();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
 		super.onActivityCreated(savedInstanceState);
 		mainListall=new ArrayList<ZhiBoinforBean>() ;
 		mainList1=new ArrayList<ZhiBoinforBean>() ;
 		mainList2=new ArrayList<ZhiBoinforBean>() ;
 		// The adapter holds mainListall itself, so every change to that list must be followed by
 		// notifyDataSetChanged to reach the screen.
 		adp=new ZhiboInforAdp(mainListall,getActivity());
 		zb_infor_list.setAdapter(adp);
 		/**定时器获取数据*/
		TimerTask	task =new TimerTask(){
			public void run() {
				getdata();
			}
		};
		// Cancels a timer left from an earlier onActivityCreated so that two timers never poll at
		// once.
		if (timer!=null) {
			timer.cancel();
		}
		timer=new Timer(true);
		// The first run fires after 1 ms and then every 2000 ms on the timer's daemon thread.
		timer.schedule(task, 1,2000);
	}
	
	@Override
	public void onDestroy() {
		// Stops the periodic getdata calls once the fragment is destroyed.
		timer.cancel();
		super.onDestroy();
	}
	/**获取最新的数据*/
	private	void getdata() {
		if (polling) {
			return;
		}
		// Set before the request is sent and cleared in both onFailure and onSuccess, so every
		// response frees the next tick.
		polling=true;
		String url=Api.API+"/api/TLive/GetTLiveContent";
 		HttpUtils	utils =new HttpUtils();
 		RequestParams	params =new RequestParams();
		params.addBodyParameter("parentID", id);
		params.addBodyParameter("ID", zb_infor_id);

		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			};

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				polling=false;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				polling=false;
 				try {
 						JSONObject object=new JSONObject(arg0.result);
				         // Only a Status of "1" is handled; mainList1 is cleared so that it holds
				         // just the newest batch.
				         if (object.optString("Status", "").equals("1")) {
				        	mainList1.clear();
				        	JSONArray  array= object.getJSONArray("Data");
 	 				        for (int i = 0 ; i < array.length(); i++) {
 		 		   		    	JSONObject  object2=array.getJSONObject(i);
 		 	 		   		    	ZhiBoinforBean 	bean =new ZhiBoinforBean ();
 		 	 		   		    	bean.setID(object2.optString("ID", ""));
  		 	 		   		    bean.setSystemCreateDate(object2.optString("SystemCreateDate", ""));
  		 	 		   		    bean.setContent(object2.optString("Content", ""));
  		 	 		   		    bean.setRelativePath(object2.optString("RelativePath", ""));
 		 	 		   		    mainList1.add(bean);
 		 	 		   		
 		 				}
 		 				/*得到最新的最新的最大param*/
 		 				String id_s=zb_infor_id;
 		 				// Each ID must parse as an integer. Example: cursor "0" with IDs 12, 15
 		 				// and 9 ends as "15", and the next poll sends 15.
 		 				for (int i = 0; i < mainList1.size(); i++) {
							int id_i =Integer.parseInt(id_s);
							int id_new=Integer.parseInt(mainList1.get(i).getID());
							if (id_new>id_i) {
 								id_s=id_new+"";
 							} 
 						}
 		 				zb_infor_id=id_s;
 		 				/* 得到最新的最小的param*/
 		 				if (new_type==1) {
 		 					
 		 				// The "0" value is replaced by the first ID, and after that only smaller
 		 				// IDs are taken. IDs 12, 15 and 9 give "12", then stay, then "9".
 		 				for (int i = 0; i < mainList1.size(); i++) {
							int id_i =Integer.parseInt(zb_infor_id_min);
							int id_new=Integer.parseInt(mainList1.get(i).getID());
							if (id_i ==0) {
								zb_infor_id_min=id_new+"";
								
							}else {
							if (id_new<id_i) {
								zb_infor_id_min=id_new+"";
							}
							}
 						}
 		 				}
 		 				new_type=2;
  		 				// getdataLS only sends a request here, so setlistview runs first with the
  		 				// current lists, and the history rows are appended when their response
  		 				// comes back.
  		 				getdataLS();
  		 				setlistview();
 						  
		  		  }
				         // new_type is still 1 here only when the status was not "1", so the
				         // history is still loaded on the first poll even without new data.
				         if (new_type==1) {
						           getdataLS();
				         }
 				} catch (JSONException e) {
				             e.printStackTrace();
				}
 			}

		});
	}
	
	/**获取历史数据*/
	private	void getdataLS() {
		if (loadingLS) {
			return;
		}
		loadingLS=true;
		String url=Api.API+"/api/TLive/GetTLiveHGContent";
 		HttpUtils	utils =new HttpUtils();
 		RequestParams	params =new RequestParams();
		params.addBodyParameter("parentID", id);
		// Asks for history relative to the lowest ID already loaded.
		params.addBodyParameter("ID", zb_infor_id_min);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			};

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingLS=false;
				// Ends the pull-to-refresh indicator on failure as well, or the footer would keep
				// spinning.
				zb_infor_list.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingLS=false;
				zb_infor_list.onRefreshComplete();
				System.out.println("arg0=zb_infor_id_min=====onSuccess=="+arg0.result);
				try {
					JSONObject object=new JSONObject(arg0.result);
			        if (object.optString("Status", "").equals("1")) {
 				      JSONArray array= object.getJSONArray("Data");
 	 				  for (int i = 0 ; i < array.length(); i++) {
 		 		   		JSONObject  object2=array.getJSONObject(i);
 		 		   		ZhiBoinforBean bean =new ZhiBoinforBean ();
 		 		   		bean.setID(object2.optString("ID", ""));
 		 		   		bean.setSystemCreateDate(object2.optString("SystemCreateDate", ""));
 		 		   		bean.setContent(object2.optString("Content", ""));
 		 		   		bean.setRelativePath(object2.optString("RelativePath", ""));
 		 		   		if (object2.optString("ID", "").equals("26")) {
 		 		 		      CacheUtils.cacheDataToDisk(getActivity(), arg0.result, "123456");
 		 					}
 		 		 		   		
 		 		 		   		// Rows are added to the displayed list and to mainList2, so the
 		 		 		   		// next setlistview still includes them.
 		 		 		   		mainListall.add(bean);
 		 		 		   		mainList2.add(bean);
 		 	 		   		
  		 				}
 	 				/* 得到最新的最小的param*/
 	 				for (int i = 0; i < mainList2.size(); i++) {
						int id_i =Integer.parseInt(zb_infor_id_min);
						int id_new=Integer.parseInt(mainList2.get(i).getID());
						if (id_i ==0) {
							zb_infor_id_min=id_new+"";
							
						}else {
						if (id_new<id_i) {
							zb_infor_id_min=id_new+"";
						}
						}
						}
 	 				new_type=2;
 	 				adp.notifyDataSetChanged();
  		 		
			  		  }
				} catch (JSONException e) {
				  e.printStackTrace();
				}
 			}

		});
	}
	
	/**添加适配器数据*/
	private	void setlistview() {
		// Rebuilds the display list as the newest batch followed by mainList2, and then makes
		// mainList2 a copy of the whole displayed list.
		mainListall.clear();
		for (int i = 0; i <mainList1.size(); i++) {
			mainListall.add(mainList1.get(i));
		}
		for (int i = 0; i <  mainList2.size(); i++) {
			mainListall.add( mainList2.get(i));
		}
		mainList2.clear();
		for (int i = 0; i <   mainListall.size(); i++) {
			  mainList2.add(mainListall.get(i));
		}
		adp.notifyDataSetChanged();
	}
	/**为PullToRefreshListView设置刷新与加载*/
		private void setScrollView() {

			// PULL_FROM_END enables only the footer gesture, so the footer labels are set on the
			// end loading layout.
			zb_infor_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			zb_infor_list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
			zb_infor_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(	getString(R.string.pull_to_refresh_footer_refreshing_label));
			zb_infor_list.getLoadingLayoutProxy(false, true).setReleaseLabel(	getString(R.string.pull_to_refresh_footer_release_label));
			/**设置刷新监听事件*/
			zb_infor_list.setOnRefreshListener(this);
		}

		/**OnRefreshListener2 下拉刷新，上拉加载*/
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pulling either way loads more history; the loadingLS guard drops the request if one
			// is already running.
			getdataLS();
		}


		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getdataLS();
		}
}

/*
 * Lists the questions asked in a live session whose parent ID arrives through newInstance. When
 * the activity is created, getdata posts that ID once to the question-list endpoint. It then
 * parses each entry into a ZhibotiwenBean and binds the list to a new ZhibowentiAdp along with the
 * ID. Nothing refreshes the list afterwards.
 */
package com.tormelin.mindiao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.ZhibowentiAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhibotiwenBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboTiwenAty extends Fragment {

	private String id;
	private String infor;
	private ListView zb_infor_list;
 	private  ArrayList<ZhibotiwenBean> mainList;
	/**
	 * Assigned by each newInstance call, so it refers to the most recently created instance.
	 */
	private  static ZhiboTiwenAty f = null;
	 public static ZhiboTiwenAty newInstance(String ID,String infor) {
	        // Each call creates a new instance carrying the given ID and infor values.
	            f = new ZhiboTiwenAty();
	            Bundle args = new Bundle();
	              System.out.println("id=ZhiboTiwenAty=="+ID);
	               System.out.println("infor=ZhiboTiwenAty=="+infor);
	            args.putString("ID", ID);
	            args.putString("infor", infor);
	            f.setArguments(args);
	        return f;
	    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.zb_fayan, container, false);
		 
		zb_infor_list=(ListView) view.findViewById(R.id.zb_infor_list);
		// Arguments are read here, before onActivityCreated, so getdata already has the parent ID
		// when it builds its request.
		id=getArguments()!=null?getArguments().getString("ID"):null;
		infor=getArguments()!=null?getArguments().getString("infor"):null;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getdata only sends the request; the list is filled later in the callback, so calling it
		// before super.onActivityCreated does not affect the view.
		getdata();
 		super.onActivityCreated(savedInstanceState);
	}
	private	void getdata() {
		String url=Api.API+"/api/TLive/GetTLiveAskList";
		System.out.println("url==="+url);
 		HttpUtils	utils =new HttpUtils();
 		RequestParams	params =new RequestParams();
 		params.addBodyParameter("isok", Head.isOk()); 
		params.addBodyParameter("parentID",id);
 		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			};

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request is only printed; the list stays without an adapter.
				System.out.println("arg0==ZhiboTiwenAty="+arg0);
			}
			
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("arg0=ZhiboTiwenAty=="+arg0.result);

 				// Rebuilt on each response so entries from an earlier load are not kept.
 				mainList=new ArrayList<ZhibotiwenBean>() ;
  				try {
 					JSONObject object=new JSONObject(arg0.result);
			        // Entries are added only when Status is "1"; otherwise the adapter below is
			        // still set, with an empty list.
			        if (object.optString("Status", "").equals("1")) {

 				      JSONArray  array= object.getJSONArray("Data");
 	 				    for (int i = 0 ; i < array.length(); i++) {/*提问表*/
 	 		   		    	JSONObject  object2=array.getJSONObject(i);
 	 		   		    	ZhibotiwenBean bean =new ZhibotiwenBean ();
 	 		   		    	bean.setID(object2.optString("ID", ""));
 	 		   		        bean.setHits(object2.optString("Hits", ""));
 	 		   		        bean.setContent(object2.optString("Content", ""));
 	 		   		      bean.setSystemName(object2.optString("SystemName", ""));
 	 		   		      bean.setSystemCreateDate(object2.optString("SystemCreateDate", ""));
  	 		   		       mainList.add(bean);
  	 				}
 					
 	 				
 			  }
			        // The adapter receives the parent ID as well as the entries.
			        ZhibowentiAdp  adp=new ZhibowentiAdp(mainList, getActivity() ,id);
			        zb_infor_list.setAdapter(adp);
				} catch (JSONException e) {
 				// A malformed response leaves the earlier adapter, if any, in place, because
 				// setAdapter is skipped when the exception is thrown.
 				e.printStackTrace();
 				}
			}
		});
	}
}

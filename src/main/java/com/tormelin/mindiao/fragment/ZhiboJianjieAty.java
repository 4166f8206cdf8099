/*
 * Shows the intro of a live session and a grid of experts. The intro text comes from the infor
 * argument, its escaped newlines and tabs are restored, and its size is scaled by adjustFontSize
 * to the screen width and density. getdata posts the ID argument as Type to the expert-list
 * endpoint while a modal progress dialog is shown. It then binds the parsed entries to a new
 * ZhibogridAdp.
 */
package com.tormelin.mindiao.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.ZhibogridAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboJianjieAty extends Fragment{
	private String id;
	private String infor;
	private  ArrayList<ZhiboListBean> mainList;
	private GridView zb_zj_gridview;
	private TextView zb_jianjie_infor;
	private ScrollView zb_jianjie_scroll;
	private ProgressDialog mDialog;
   private  static ZhiboJianjieAty f = null;
 	/**直播简介*/
	 public static ZhiboJianjieAty newInstance(String ID,String infor) {
            f = new ZhiboJianjieAty();
            Bundle args = new Bundle();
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
	 
		View view = inflater.inflate(R.layout.zb_jianjie, container, false);
		zb_jianjie_infor=(TextView) view.findViewById(R.id.zb_jianjie_infor);
		zb_zj_gridview=(GridView) view.findViewById(R.id.zb_zj_gridview);
		zb_jianjie_scroll=(ScrollView) view.findViewById(R.id.zb_jianjie_scroll);
		mDialog=new ProgressDialog(getActivity());
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		id=getArguments()!=null?getArguments().getString("ID"):null;
		infor=getArguments()!=null?getArguments().getString("infor"):null;
		// Without an infor argument the text view keeps its layout defaults.
		if (infor!=null) {
 			
	          DisplayMetrics metric = new DisplayMetrics();
	          getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
	          int width = metric.widthPixels;  // 宽度（PX）
	          // adjustFontSize reads only the width and density, so this second argument has no
	          // effect on the result.
	          int window_size=metric.widthPixels;
	          float density  = metric.density;
			// Example: a width of 1080 px at density 3 falls in the last branch, giving 4.2 × 1080
			// / 320 = 14.175, then × 1.1 ≈ 15.6. setTextSize(float) treats this value as sp.
			float size=(float)(adjustFontSize(width,window_size,density)*1.1);
			zb_jianjie_infor.setTextSize(size);
			// Turns the escaped "&#92;n" and "&#92;t" sequences in the text into real newline and
			// tab characters.
			String remark=infor.replace("&#92;n", "\n");
			remark=remark.replace("&#92;t", "\t");
			zb_jianjie_infor.setText(remark);
		}
 		return view;
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        
 		super.onActivityCreated(savedInstanceState);
 		// The request runs in the background while scrolling to the top and focusing the text, so
 		// the page opens at the intro rather than at the grid.
 		getdata();
 		zb_jianjie_scroll.smoothScrollTo(0, 0);
 		zb_jianjie_infor.setFocusable(true);
 		zb_jianjie_infor.setFocusableInTouchMode(true);
 		zb_jianjie_infor.requestFocus();
	}
	/**获取数据*/
	private	void getdata() {
		String url=Api.API+ "/api/TLive/GetTLiveExpertList";
 		HttpUtils	utils =new HttpUtils();
 		RequestParams	params =new RequestParams();
 		params.addBodyParameter("isok", Head.isOk()); 
		// Only the first page of up to 100 experts is asked for; no further pages are loaded.
		params.addBodyParameter("PageSize", "100");
		params.addBodyParameter("PageIndex", "1");
		params.addBodyParameter("Type",id);
 		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				 // The dialog cannot be cancelled, so it has to be dismissed in both onFailure and
				 // onSuccess.
				 mDialog.show();
			};
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
				 mDialog.dismiss();
			}
 			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				 mDialog.dismiss();
				 // A fresh list on each response, so a repeated call never mixes old and new
				 // entries.
				 mainList=new ArrayList<ZhiboListBean>() ;
 				try {
 					// No Status check is made; a response without a "Data" array throws
 					// JSONException and ends in the failure toast.
 					JSONObject object= new JSONObject(arg0.result);  
					JSONArray  array= object.getJSONArray("Data");
 	 				    for (int i = 0 ; i < array.length(); i++) {
 	 		   		    	JSONObject  object2=array.getJSONObject(i);
 	 		   		    	ZhiboListBean bean =new ZhiboListBean();
 	 		   		    	bean.setID(object2.optString("ID", ""));
 	 		   		    	// The RelativePath field is stored through setRemark, which is where
 	 		   		    	// the grid adapter finds it.
 	 		   		    	bean.setRemark(object2.optString("RelativePath", ""));
 	 		   		        bean.setSystemName(object2.optString("SystemName", ""));
  	 		   		       mainList.add(bean);
  	 				}
 	 				ZhibogridAdp  adp=new  ZhibogridAdp(mainList, getActivity() ,getActivity());
 	 				Toast.makeText(getActivity(), "获取数据成功！", Toast.LENGTH_SHORT).show();
 	 				zb_zj_gridview.setAdapter(adp);
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
 			}
		});
	}
	         /**
	         * adjustFontSize:字体适配方法 
	         * @param screenWidth
	         * @param screenHeight
	         * @param density
	         * @return float
*/
	public float adjustFontSize(int screenWidth, int screenHeight,float density) {
	    float rate;
	   // Density bands: up to 1 uses 9 per 320 px of width, above 1 and below 2 uses 7, from 2 up
	   // to but not including 3 uses 5.2, and 3 or more uses 4.2. For example, 720 px at density 2
	   // gives 5.2 × 720 / 320 = 11.7.
	   if (density<=(float)1){
	          rate=(float)9*(float)screenWidth /(float)320;

 	      }else if(density>=(float)2&&density<(float)3){
	 	   rate=(float)(5.2*(float)screenWidth /320.0);
 	    }else if(density<(float)2&&density>(float)1){
	   rate=(float)7*(float)screenWidth /(float)320;
	   }else{
		   rate=(float)(4.2*(float)screenWidth /320.0);
 	   }
	   return rate;
	}
}

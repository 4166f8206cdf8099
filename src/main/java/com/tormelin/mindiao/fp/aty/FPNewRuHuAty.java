/*
 * Lists household records (RHBean) with a fixed "new" entry, loaded from a local xUtils database
 * and kept ordered by type 0, 2, 1, 3. notifalist merges an added or edited record into the list,
 * re-sorts it in place, refreshes the adapter and saves the record through MyDB. The static aty
 * field gives other screens the live instance so they can call notifalist. The button downloads a
 * questionnaire template and keeps it in the Data application object and in a disk cache.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.fp.adp.FPRuHuAdp;
import com.tormelin.mindiao.fp.api.Data;
import com.tormelin.mindiao.fp.bean.RHBean;
import com.tormelin.mindiao.fp.util.MyDB;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扶贫
 */
public class FPNewRuHuAty extends BaseActivity implements View.OnClickListener{
	/**
	 * Backing list for the adapter, which holds this same reference, so re-sorting it in place
	 * followed by notifyDataSetChanged updates the view.
	 */
	private ArrayList<RHBean> mainList=new ArrayList<RHBean>();
	
	/**
	 * Scratch buffer used only while notifalist rebuilds mainList in type order.
	 */
	private ArrayList<RHBean> mainListcache=new ArrayList<RHBean>();
	
	private ListView fp_biao_list;

	private FPRuHuAdp adp;

	/**
	 * Set in onCreate to the current instance so code outside this class can reach notifalist.
	 */
	public static FPNewRuHuAty aty;
	
	private Data app;
	
	private TextView fp_question_new;
	
	private ProgressDialog mDialog;
	
	/**
	 * Disk cache key under which the downloaded questionnaire JSON is stored.
	 */
	private String MAINATY_SORT = "fp_question_infor_Json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fp_new_ruhu);
		aty=this;
		fp_biao_list=(ListView) findViewById(R.id.fp_biao_list);
		fp_question_new=(TextView) findViewById(R.id.fp_question_new);
		fp_question_new.setOnClickListener(this);
		getSharedPreferences("login",
				Context.MODE_PRIVATE);
		mDialog=new ProgressDialog(this);
		mDialog.setMessage("数据更新中...");
		mDialog.setCancelable(false);
		// The cast requires the app's Application class to be Data.
		app=(Data) getApplication();
		setdata();
	}
	
	/**
	 * The placeholder with MyID "-1" and type "0" is added first, and the stored rows follow. The
	 * sort-only call runs before the adapter exists, so the first display is already ordered.
	 */
	private void setdata(){
		//新增一条数据
		RHBean rhBeannew=new RHBean();
		rhBeannew.setAddr("身份证号");
		rhBeannew.setPhone("新建");
		rhBeannew.setType("0");
		rhBeannew.setMyID("-1");
		mainList.add(rhBeannew);
		
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);// 创建数据库
		config.setDbName(Api.RHDBNAME);// 设置数据库名
		config.setDbVersion(1);
		DbUtils db = DbUtils.create(config);
		try {
			//查询数据
			List<RHBean> localList = db.findAll(RHBean.class);
			// findAll can return null for an empty table, hence the guard.
			if(localList!=null){
				for (int i = 0; i < localList.size(); i++) {
					RHBean rhBean=localList.get(i);
					mainList.add(rhBean);
				}
			}
			
			RHBean rhBean111=new RHBean();
			rhBean111.setType("-1");
			System.out.println("mainList==="+mainList.size());
			// A bean of type "-1" asks notifalist only to sort; it is neither added nor saved.
			notifalist(rhBean111);
			adp=new FPRuHuAdp(mainList, this);
			fp_biao_list.setAdapter(adp);

		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	

	
	
	/**
	 * Entries with a matching MyID are updated in place, and if none matches, or id is null, the
	 * bean is appended. Every entry in mainList needs a non-null MyID and type, because equals is
	 * called on them.
	 */
	public void notifalist(RHBean rhBean){
		String type=rhBean.getType();
		System.out.println("type==="+type);
		String id=rhBean.getMyID();
		System.out.println("id==="+id);
		boolean hasbean=false;
		if(!rhBean.getType().equals("-1")){
			if(id!=null){
				for (int i = 0; i < mainList.size(); i++) {
					if(mainList.get(i).getMyID().equals(id)){
						mainList.get(i).setType(type);
						mainList.get(i).setPhone(rhBean.getPhone());
						mainList.get(i).setAddr(rhBean.getAddr());
						mainList.get(i).setDepartmentID(rhBean.getDepartmentID());
						hasbean=true;
					}
				}
			}
			if(!hasbean){
				mainList.add(rhBean);
			}
		}
		// The sort is stable, in order 0, 2, 1, 3, and entries of any other type are left out. For
		// example, types [1,0,5,2,0] become [0,0,2,1].
		mainListcache.clear();
		//0的排在最前面
		for (int i = 0; i < mainList.size(); i++) {
			if(mainList.get(i).getType().equals("0")){
				mainListcache.add(mainList.get(i));
			}
		}
		//2的排在第二
		for (int i = 0; i < mainList.size(); i++) {
			if(mainList.get(i).getType().equals("2")){
				mainListcache.add(mainList.get(i));
			}
		}
		//1的排在第三
		
		for (int i = 0; i < mainList.size(); i++) {
			if(mainList.get(i).getType().equals("1")){
				mainListcache.add(mainList.get(i));
			}
		}
		for (int i = 0; i < mainList.size(); i++) {
			if(mainList.get(i).getType().equals("3")){
				mainListcache.add(mainList.get(i));
			}
		}
		
		
		mainList.clear();
		for (int i = 0; i < mainListcache.size(); i++) {
			mainList.add(mainListcache.get(i));
		}
		// adp is still null during the first call from setdata.
		if(adp!=null){
			System.out.println("刷新");
			adp.notifyDataSetChanged();
		}
		
		try {
			// Only real records are saved; a DbException is printed and the list stays changed.
			if(!rhBean.getType().equals("-1")){
				MyDB.setRHDB(this, rhBean);
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		if(arg0.getId()==R.id.fp_question_new){
			setwjData();
		}
	}
	
	private void setwjData(){
		String url=Api.API+"/api/Questionnaire/GetModelRh/145";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						Toast.makeText(FPNewRuHuAty.this, "数据更新失败！", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// getString throws when "ID" is missing, so that reply takes the catch
							// path; an ID of "-10" is reported as a failed update.
							String inforID = jsonObject.getString("ID");
							if(inforID.equals("-10")){
								Toast.makeText(FPNewRuHuAty.this, "数据更新失败！", Toast.LENGTH_SHORT).show();
								mDialog.dismiss();
								return;
							}
							Object object_t = arg0.result;
							//存内存
							app.setInfor_json(arg0.result);
							//存硬盘
							Toast.makeText(FPNewRuHuAty.this, "数据更新成功！", Toast.LENGTH_SHORT).show();
							CacheUtils.cacheDataToDisk(FPNewRuHuAty.this,object_t,MAINATY_SORT);
						} catch (JSONException e) {
							Toast.makeText(FPNewRuHuAty.this, "数据更新失败！", Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
							e.printStackTrace();
						}
						
						// Covers the success and exception paths; the "-10" path has already
						// dismissed and returned.
						mDialog.dismiss();
					}

				});
	}

	

}

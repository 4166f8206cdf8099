/*
 * Lists the ChartListABean messages stored locally for the logged-in user and keeps that list
 * current. getlist opens the xUtils database named Api.DBNAME and reads the user id from the
 * "login" preferences. It then binds rows whose num is not "0" ahead of rows whose num is "0"
 * through a fresh ZiXunXiaoXiAdp. It runs on every onResume and whenever a local XIAOXI_ACTION
 * broadcast reaches the receiver registered in onCreate. onResume and onPause also set the shared
 * ChartConstant ischartUI flag to true and false, so other code can tell whether this screen is in
 * the foreground.
 */
package com.tormelin.mindiao.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.tormelin.mindiao.adp.ZiXunXiaoXiAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.ChartConstant;
import com.tormelin.mindiao.bean.ChartListABean;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

public class ZiXunXiaoXiAty extends BaseActivity {

	private ListView listView;
	private ZiXunXiaoXiAdp adp;
	private TextView zixun_title;
	private ArrayList<ChartListABean> arrayList;
	
	/**
	 * Other components send this action through LocalBroadcastManager to make the screen reload.
	 * Broadcasts sent any other way never reach this receiver.
	 */
	public static final String XIAOXI_ACTION = "com.tormelin.mindiao.action.XIAOXI_ACTION";
	
	/** Each instance's own receiver, which its onDestroy unregisters. */
	public SeekBarReceiver sbr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_list);
		
		listView = (ListView) findViewById(R.id.chart_list);
		zixun_title = (TextView) findViewById(R.id.zixun_title);
		zixun_title.setText("消息");
		
		sbr = new SeekBarReceiver();
        IntentFilter filter=new IntentFilter();
        
        filter.addAction(XIAOXI_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(sbr,filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sbr);
	}
	
	/**
	 * Ignores the intent's contents: any XIAOXI_ACTION broadcast triggers a full reload from the
	 * database.
	 */
	class SeekBarReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			getlist();
		}
	}
	
	@Override
	protected void onPause() {
		
		ChartConstant.newIntent().setIschartUI(false);
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		// Paired with onPause, so the flag is true only while this screen is between resume and
		// pause.
		ChartConstant.newIntent().setIschartUI(true);
		getlist();
		super.onResume();
	}
	
	private void getlist() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(ZiXunXiaoXiAty.this);
		config.setDbName(Api.DBNAME);
		config.setDbVersion(1);
		DbUtils db = DbUtils.create(config);
		SharedPreferences siFile = ZiXunXiaoXiAty.this.getSharedPreferences("login", Context.MODE_PRIVATE);
		String userID = siFile.getString("id", "");
		try {
			// The unfiltered result is used only as a null check that guards the binding below.
			List<ChartListABean> list = db.findAll(ChartListABean.class);
			// Both filtered queries also match on myID, so other users' rows in the same table are
			// left out. Appending list1 and then list23 puts num != "0" rows first.
			List<ChartListABean> list1 = db.findAll(Selector.from(ChartListABean.class).where("num", "!=", "0").and(WhereBuilder.b("myID", "==", userID)));
			List<ChartListABean> list23 = db.findAll(Selector.from(ChartListABean.class).where("num", "==", "0").and(WhereBuilder.b("myID", "==", userID)));
			arrayList = new ArrayList<ChartListABean>();
			Syste.out().println("list===" + list);
			Syste.out().println("list1===" + list1);
			Syste.out().println("list23===" + list23);
			
			if(list != null){
				if(list1 != null){
					for (int i = 0; i < list1.size(); i++) {
						arrayList.add(list1.get(i));
					}
				}
				if(list23 != null){
					for (int i = 0; i < list23.size(); i++) {
						arrayList.add(list23.get(i));
					}
				}
				// Each reload replaces the previous list and adapter with new ones instead of
				// updating them.
				adp = new ZiXunXiaoXiAdp(arrayList, ZiXunXiaoXiAty.this);
				listView.setAdapter(adp);
			}
		} catch (DbException e) {
			// On a database error the adapter bound earlier stays in place.
			e.printStackTrace();
		}
	}

}

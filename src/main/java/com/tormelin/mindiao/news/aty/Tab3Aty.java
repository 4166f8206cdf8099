/*
 * Tab screen showing a grid of column entries. It holds one entry, of type "1", and tapping that
 * entry opens DaXueTangAty. A menu icon asks the tab host activity to show its menu.
 */
package com.tormelin.mindiao.news.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.news.adp.GridViewTab3MainAdp;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;
import java.util.List;

public class Tab3Aty extends Activity implements View.OnClickListener {
	private ProgressDialog mDialog;
	private GridView tab3_gd;
	private ImageView main_menu;
	/**
	 * The grid's data and the lookup for item clicks. The clicked position arg2 indexes this list
	 * directly to get the entry's type.
	 */
	private List<ColumnBean> list2=new ArrayList<ColumnBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tab3);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		// finId must run before initView and setOnClick, since both use the view fields it fills.
		finId();
		initView();
		setOnClick();
	}
	private void finId(){
		main_menu=(ImageView) findViewById(R.id.new_main_menu);
		tab3_gd=(GridView) findViewById(R.id.tab3_gd);
	}
	private void setOnClick(){
		main_menu.setOnClickListener(this);
		tab3_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				setdianji(list2.get(arg2).getType());
			}
			
		});
	}
	private void initView() {
		ColumnBean bean09 = new ColumnBean();
		// Resolves the drawable by name at runtime. The result, 0 if no such drawable exists, is
		// stored as a string in the bean's id.
		int id01 = getResources().getIdentifier("dajiangtang","drawable", getPackageName());
		bean09.setId(id01+"");
		bean09.setTitle("黔统大学堂");
		bean09.setType("1");
		list2.add(bean09);
		GridViewTab3MainAdp adapter = new GridViewTab3MainAdp(this,list2,this);
		tab3_gd.setAdapter(adapter);
	}
	private void setdianji(String type){
		// Only type "1" is handled. Taps on entries of any other type do nothing.
		if(type.equals("1")){
			//黔统大学堂
			dajiangtang();
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_main_menu) {
			// Reaches the hosting tab activity through the static TabhostAty.aty reference to open
			// its menu.
			TabhostAty.aty.setshowMenu();
		}
	}

	private void dajiangtang() {
		Intent intent = new Intent(this, DaXueTangAty.class);
		startActivity(intent);
	}
	
}

/*
 * Menu screen with four entries, each starting another screen. The two material entries both open
 * LiangHuiAty, with "type" set to "2016" or "2017". One entry opens LiangHuiQuestionAty, and the
 * last opens ZiXunAty with "type" "20" and "type1" "1".
 */
package com.tormelin.mindiao.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormelin.mindiaohuaxi.R;

public class LiangHuiListAty extends BaseActivity implements View.OnClickListener{
	private View ziliao;
	private View ziliao_2017;
	private View wenjuan;
	private View zixun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianghui_list);
		ziliao=findViewById(R.id.lianghui_ziliao_2016);
		ziliao_2017=findViewById(R.id.lianghui_ziliao_2017);
		wenjuan=findViewById(R.id.lianghui_wenjuan);
		zixun=findViewById(R.id.lianghui_zixun);
		ziliao.setOnClickListener(this);
		ziliao_2017.setOnClickListener(this);
		wenjuan.setOnClickListener(this);
		zixun.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs; each view id matches at most one of them, so each tap
		// starts at most one screen.
		int id = v.getId();
		if(id==R.id.lianghui_ziliao_2016){
			Intent intent=new Intent(LiangHuiListAty.this,LiangHuiAty.class);
			intent.putExtra("type","2016");
			startActivity(intent);
		}
		if(id==R.id.lianghui_ziliao_2017){
			Intent intent=new Intent(LiangHuiListAty.this,LiangHuiAty.class);
			intent.putExtra("type","2017");
			startActivity(intent);
		}
		if(id==R.id.lianghui_wenjuan){
			Intent intent=new Intent(LiangHuiListAty.this,LiangHuiQuestionAty.class);
			startActivity(intent);
		}
		if(id==R.id.lianghui_zixun){
			Intent intent=new Intent(LiangHuiListAty.this,ZiXunAty.class);
			intent.putExtra("type","20");
			intent.putExtra("type1","1");
			startActivity(intent);
		}
		
	}

}

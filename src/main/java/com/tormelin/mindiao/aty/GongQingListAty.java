/*
 * Menu screen whose header uses the gq_bg background and which offers two entries: the data entry
 * opens GongQingAty and the questionnaire entry opens GongQingQuestionAty. onCreate registers this
 * activity as the click listener of both views, and onClick dispatches on the clicked view id.
 */
package com.tormelin.mindiao.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormelin.mindiaohuaxi.R;

public class GongQingListAty extends BaseActivity implements View.OnClickListener {
private View wenjuan,ziliao,head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongqing_list);
		ziliao=findViewById(R.id.lianghui_ziliao);
		wenjuan=findViewById(R.id.lianghui_wenjuan);
		head=findViewById(R.id.head);
		head.setBackgroundResource(R.drawable.gq_bg);
		ziliao.setOnClickListener(this);
		wenjuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lianghui_ziliao:
			Intent gq=new Intent(this,GongQingAty.class);
			startActivity(gq);
			
			break;
		case R.id.lianghui_wenjuan:
			Intent wj=new Intent(this,GongQingQuestionAty.class);
			startActivity(wj);
			break;
		default:
			break;
		}
	}

}

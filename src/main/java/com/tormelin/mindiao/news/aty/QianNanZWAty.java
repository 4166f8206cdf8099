/*
 * Shows four text entries, and tapping one opens QianNanWebAty with a fixed title and page address
 * chosen by the tapped view's id. The ids are looked up first and click listeners are attached
 * after that. A single onClick method handles all four entries.
 */
package com.tormelin.mindiao.news.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiaohuaxi.R;

/**
 * Implementing the click listener lets the activity register itself on each entry, so one onClick
 * method serves all of them.
 */
public class QianNanZWAty extends BaseActivity implements View.OnClickListener
{
	private TextView xzbj, bjjl, zwfw, fwjl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiannanzw);
		// finID must run before setListion, because setListion dereferences the four fields and
		// would throw a NullPointerException if they were still null.
		finID();
		setListion();
	}

	private void finID()
	{
		xzbj = (TextView) findViewById(R.id.xzbj);
		bjjl = (TextView) findViewById(R.id.bjjl);
		zwfw = (TextView) findViewById(R.id.zwfw);
		fwjl = (TextView) findViewById(R.id.fwjl);
	}

	private void setListion()
	{
		xzbj.setOnClickListener(this);
		bjjl.setOnClickListener(this);
		zwfw.setOnClickListener(this);
		fwjl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Each click builds a fresh Intent. Only the branch whose id matches adds the "title" and
		// "url" extras and starts the activity. A view with any other id starts nothing.
		Intent intent = new Intent(this, QianNanWebAty.class);
		if (id == R.id.xzbj)
		{
			intent.putExtra("title", "新增报警");
			intent.putExtra("url", "http://203.0.113.10:3310/wxWorkorderAdd.html");
			startActivity(intent);
		}
		if (id == R.id.bjjl)
		{
			intent.putExtra("title", "报警记录");
			intent.putExtra("url", "http://203.0.113.10:3310/wxWorkorderList.html");
			startActivity(intent);
		}
		if (id == R.id.zwfw)
		{
			intent.putExtra("title", "新增政务服务");
			intent.putExtra("url", "http://203.0.113.10:3310/wxAppealAdd.html");
			startActivity(intent);
		}
		if (id == R.id.fwjl)
		{
			intent.putExtra("title", "政务服务记录");
			intent.putExtra("url", "http://203.0.113.10:3310/wxAppealList.html");
			startActivity(intent);
		}

	}
}

/*
 * Shows full-screen the image whose server-relative path arrives in the "url" extra, loading it
 * with Picasso from Api.API plus that path; tapping the image closes the screen.
 */
package com.tormelin.mindiao.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiaohuaxi.R;
import com.squareup.picasso.Picasso;

public class ImgAty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgeview);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		ImageView imv = (ImageView) findViewById(R.id.imgeview);
		// The extra is appended directly to the base, so it must begin with the path separator the
		// server expects.
		Picasso.with(this).load(Api.API+url).into(imv);
		imv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

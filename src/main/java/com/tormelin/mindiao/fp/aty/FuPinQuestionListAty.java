/*
 * Menu of four tiles, each opening another screen; finID wires the click handlers and then sizes
 * each tile's contents. Sizing uses the same density-banded rate as FuPinAty, but with a per-tile
 * font multiplier and an image divisor passed in as type, so the two larger tiles get bigger text
 * and images than the two smaller ones.
 */
package com.tormelin.mindiao.fp.aty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiaohuaxi.R;

/**
 * 扶贫信息tinaocharu
 */
public class FuPinQuestionListAty extends BaseActivity {
	
	private View tuijin, jinchen,fupin_myfabu,fupin_lianxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupin_question_list);
		finID();
	}

	/**
	 * Reads the "loginfp" store written by FuPinAty's login before finding and wiring the four
	 * tiles.
	 */
	private void finID() {
		SharedPreferences preferences_fp = getSharedPreferences("loginfp", Context.MODE_PRIVATE);
		preferences_fp.getString("id", "");
		String isFz=preferences_fp.getString("isFz", "0");

		tuijin = findViewById(R.id.fupin_tuijin);
		jinchen = findViewById(R.id.fupin_jinchen);
		fupin_myfabu = findViewById(R.id.fupin_myfabu);
		fupin_lianxi = findViewById(R.id.fupin_lianxi);

		tuijin.setVisibility(View.VISIBLE);
		if(isFz.equals("1")){
			
		}else if(isFz.equals("0")){
			
		}
		tuijin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FuPinQuestionListAty.this, CunListAty.class);// 选择村
				startActivity(intent);
			}
		});
		jinchen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FuPinQuestionListAty.this, JinChengListAty.class);
				intent.putExtra("type", "666");
				startActivity(intent);
			}
		});
		fupin_myfabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FuPinQuestionListAty.this, MyFaBuAty.class);
				startActivity(intent);
			}
		});
		fupin_lianxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FuPinQuestionListAty.this, FupinLianxiAty.class);
				startActivity(intent);
			}
		});
		
		
		// The casts below require each tile root to be a ViewGroup in the layout; otherwise a
		// ClassCastException is thrown.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		int screenHeight = metric.widthPixels;
		float density = metric.density;
		// The contact and my-posts tiles use multiplier 1.3 with divisor 7, while progress and
		// recommend use 1.8 with divisor 5. At width 720 and density 2.0 that is 14.6 sp text with
		// 102 px images versus 20.25 sp text with 144 px images.
		float font = (float) 1.3;
		changeViewSize((ViewGroup) fupin_lianxi, screenWidth, screenHeight, density, 7, font);
		changeViewSize((ViewGroup) fupin_myfabu, screenWidth, screenHeight, density, 7, font);
		float font2= (float) 1.8;
		changeViewSize((ViewGroup) jinchen, screenWidth, screenHeight, density, 5, font2);
		changeViewSize((ViewGroup) tuijin, screenWidth, screenHeight, density, 5, font2);
	}
	/**
	 * 安装屏幕尺寸和分辨率来适配字体大小 screenWidth 当前设备的分辨率宽度(绝对宽度,例如640*480中的640) screenHeight
	 * 当前设备的分辨率高度(绝对高度,例如640*480中的480) density 当前设备的屏幕密度
	 */
	public float adjustFontSize(int screenWidth, int screenHeight, float density) {
		float rate = 0;
		if (density <= 1) {
			rate = 9.0F * screenWidth / 320.0F;
		} else if (density >= 2 && density < 3) {
			rate = 5.0F * screenWidth / 320.0F;
		} else if (density < 2 && density > 1) {
			rate = (float) (7.2 * (float) screenWidth / 320.0);
		} else {
			rate = 4.0F * screenWidth / 320.0F;
		}
		return rate;
	}
	
	/**
	 * type is the image divisor. screenWidth / type is integer division, so 720 / 7 truncates to
	 * 102, and a type of 0 would throw ArithmeticException.
	 */
	public void changeViewSize(ViewGroup viewGroup, int screenWidth, int screenHeight, float density, int type, float font) {
		float screenRate = font * adjustFontSize(screenWidth, screenHeight, density);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				// Nested groups receive the same font and type, so every level gets the same text
				// size and image size.
				changeViewSize((ViewGroup) v, screenWidth, screenHeight, density, type,font);
			} else if (v instanceof TextView) {
				((TextView) v).setTextSize(screenRate);
			} else if (v instanceof ImageView) {
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				layoutParams.height = (int) (1 * screenWidth / type);
				layoutParams.width = (int) (1 * screenWidth / type);
				v.setLayoutParams(layoutParams);

			}
		}
	}

}

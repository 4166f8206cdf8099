/*
 * A three-page ViewPager kept in step with a three-button RadioGroup. TYPES and BTNS are parallel
 * arrays, so index i is both the page for category TYPES[i] and the button BTNS[i]. Each page is a
 * KeShiHua16Fragment built from its type and the intent's classid. Checking a button moves the
 * pager, and selecting a page checks its button.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tormelin.mindiao.news.fragment.KeShiHua16Fragment;
import com.tormelin.mindiaohuaxi.R;

/**
 * 2016、2017 可视化大赛：三个作品类别的标签页
 */
public class KeShiHua16Aty extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/**
	 * TYPES must stay the same length as BTNS, because getCount uses TYPES and onPageSelected
	 * indexes BTNS by page position.
	 */
	private static final String[] TYPES = { "31", "32", "33" };
	private static final int[] BTNS = { R.id.btn1, R.id.btn2, R.id.btn3 };
	private ViewPager vp;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_keshihua16);
		final String classid = getIntent().getStringExtra("classid");
		group = (RadioGroup) findViewById(R.id.tab_group_container);
		vp = (ViewPager) findViewById(R.id.id_vp);
		vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return KeShiHua16Fragment.newInstance(TYPES[position], classid);
			}

			@Override
			public int getCount() {
				return TYPES.length;
			}
		});
		vp.setOnPageChangeListener(this);
		group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < BTNS.length; i++) {
			if (BTNS[i] == checkedId) {
				// The two listeners call each other. Selecting the page already shown, or checking
				// a button that is already checked, fires no further callback, so the exchange
				// stops after one round.
				vp.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) findViewById(BTNS[position])).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

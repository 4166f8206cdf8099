/*
 * Walks the consultation path from the 两会 menu through ZiXunAty and its staff-list tab to a chat
 * with one staff member. It also checks that the enlarged image screen closes when tapped.
 */
package com.tormelin.mindiao.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tormelin.mindiao.aty.ChartAty;
import com.tormelin.mindiao.aty.ImgAty;
import com.tormelin.mindiao.aty.LiangHuiListAty;
import com.tormelin.mindiao.aty.ZiXunAty;
import com.tormelin.mindiao.aty.ZiXunListAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Consultation staff (两会 咨询) and the enlarged chat image. */
public class ConsultTest extends ReadingTestCase {

	@Test
	public void staffListOpensChat() {
		// UserID becomes the chat's id extra, and TypeID ends up in the static ZiXunAty.fuwutype,
		// which keeps its value after the test.
		Store.add("ServerUser", "UserID", "15", "TypeID", "20", "Sex", "9", "SystemName", "13900000000");
		LiangHuiListAty menu = Robolectric.buildActivity(LiangHuiListAty.class).setup().get();
		menu.findViewById(R.id.lianghui_zixun).performClick();
		ZiXunAty aty = follow(menu, ZiXunAty.class);
		// The tab's own intent (the test's TabHost does not start tab activities itself).
		Intent tab = shadowOf(shadowOf(aty.getTabHost()).getSpecByTag("ZIXUNLIST")).getContentAsIntent();
		ZiXunListAty list = Robolectric.buildActivity(ZiXunListAty.class, tab).setup().get();
		View listView = list.findViewById(R.id.chart_list);
		waitForRows(listView, 1);
		row(listView, 0).performClick();
		// The chat is started through the application, not the list activity, so the next started
		// activity is read there.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChartAty.class.getName(), chat.getComponent().getClassName());
		assertEquals("15", chat.getStringExtra("id"));
		assertEquals("20", ZiXunAty.fuwutype);
	}

	@Test
	public void enlargedImageClosesOnTap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgAty.class).putExtra("url", "/upload/p.jpg");
		ImgAty aty = Robolectric.buildActivity(ImgAty.class, intent).setup().get();
		aty.findViewById(R.id.imgeview).performClick();
		// Tapping the image finishes the activity.
		assertTrue(aty.isFinishing());
	}
}

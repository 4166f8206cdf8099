/*
 * Drives the side-statistics hub and the live-broadcast screens under Robolectric against a stub
 * server whose tables are seeded through Store. Each hub test stores a login in the "login" shared
 * preferences, builds the hub over a matching AppUser row, taps an entry and answers the password
 * dialog through enter. Assertions then read the latest toast, the stub's stored rows and request
 * log, and the intents and services the hub started. Live tests go through openLive, which seeds
 * theme 3, taps its row in the list and builds the main live screen from the intent that row
 * started. Feed and speech checks find their list pages inside the pager.
 */
package com.tormelin.mindiao.questions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.MyService.WebsocketService;
import com.tormelin.mindiao.aty.GongQingQuestionAty;
import com.tormelin.mindiao.aty.LiangHuiListAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.SideStatisticsAty;
import com.tormelin.mindiao.aty.ZhiboListAty;
import com.tormelin.mindiao.aty.ZhiboMainAty;
import com.tormelin.mindiao.aty.ZhiboZhuanjiaAty;
import com.tormelin.mindiao.fragment.ZhiboFayanAty;
import com.tormelin.mindiao.fragment.ZhiboInforAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The side-statistics hub's password gates, and the live broadcasts. */
public class SideAndLiveTest extends AppTestCase {

	/**
	 * Writes id, name and the IsSafe flag. With "0" the lianghui gate asks for a new safe password
	 * after the first check passes. With "1" it opens straight away.
	 */
	private static void login(String isSafe) {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("id", "1").putString("name", "13800000001").putString("IsSafe", isSafe).commit();
	}

	/**
	 * Fills whichever password dialog was shown last, so it must follow the click or success that
	 * opens that dialog. A second call reaches a follow-up dialog only because that dialog is now
	 * the latest.
	 */
	private static void enter(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pw_dialog_edt)).setText(password);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	private static SideStatisticsAty hub() {
		// Seeds the user whose SafePwd guards the lianghui entry and whose QwPwd and QwCode guard
		// new4. The ID matches the one login stores.
		Store.add("AppUser", "ID", "1", "UserName", "13800000001", "SafePwd", "888888", "QwPwd", "qw123", "QwCode", "A01");
		return Robolectric.buildActivity(SideStatisticsAty.class).setup().get();
	}

	@Test
	public void lianghuiFirstUseForcesNewSafePasswordThenOpensListAndChat() throws Exception {
		login("0");
		SideStatisticsAty hub = hub();
		hub.findViewById(R.id.lianghui).performClick();
		enter("888888");
		// The first entry is checked against the stored SafePwd. Waiting for its success toast
		// makes sure the new-password dialog is the latest before the second enter.
		waitFor(() -> "密码验证成功！".equals(ShadowToast.getTextOfLatestToast()));
		enter("newpass1");
		waitFor(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The new password reaches the stub's AppUser row, and only then does the hub start both
		// the list activity and the websocket service.
		assertEquals("newpass1", Store.find("AppUser", "ID", "1").getString("SafePwd"));
		assertEquals(LiangHuiListAty.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		assertEquals(WebsocketService.class.getName(), shadowOf(hub).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void gongqingPasswordAndCodeOpenItsQuestionnaires() {
		login("1");
		SideStatisticsAty hub = hub();
		hub.findViewById(R.id.new4).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pw)).setText("A01");
		enter("qw123");
		waitFor(() -> "密码验证成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(GongQingQuestionAty.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordsAndEmptyOnesAreRefused() {
		login("1");
		SideStatisticsAty hub = hub();
		hub.findViewById(R.id.lianghui).performClick();
		// An empty entry is refused without a server call, so its toast is there at once and no
		// wait is needed. A wrong password toasts only after the reply.
		enter("");
		assertEquals("请先输入密码", ShadowToast.getTextOfLatestToast());
		enter("123456");
		waitFor(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		hub.findViewById(R.id.new4).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pw)).setText("B02");
		enter("qw123");
		// The wrong code B02 with the right password still makes one qingweiLogin request. The
		// lianghui failure already left the same error toast, so the request count is what shows
		// this second check ran.
		waitFor(() -> Store.requests("/api/AppUser/qingweiLogin").size() == 1);
		waitFor(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void hubNeedsLogin() {
		// Nothing is stored under "login" here, so the tap shows a login prompt toast and starts
		// LoginAty instead of a password dialog.
		SideStatisticsAty hub = Robolectric.buildActivity(SideStatisticsAty.class).setup().get();
		hub.findViewById(R.id.lianghui).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginAty.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	private static ZhiboMainAty openLive() {
		// Theme ID 3 is the ParentID that the seeded TLiveContent rows point at, so the feed finds
		// them.
		Store.add("TLiveTheme", "ID", "3", "SystemName", "两会直播", "Remark", "大会介绍", "Status", "1", "RelativePath",
				"~/up/a.jpg");
		ZhiboListAty list = Robolectric.buildActivity(ZhiboListAty.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.zb_list);
		// Rows load asynchronously; waiting for exactly one row makes position 0 the seeded theme.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).performClick();
		// The main screen is built from the intent the row click started, so the extras that row
		// put on it reach ZhiboMainAty.
		return Robolectric.buildActivity(ZhiboMainAty.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Unwraps a HeaderViewListAdapter so getCount counts entries only. With one entry and a
	 * header, for example, the wrapped count is 1 while the outer count is 2.
	 */
	private static ListAdapter feed(View page) {
		ListAdapter a = ((PullToRefreshListView) page.findViewById(R.id.zb_infor_list)).getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	@Test
	public void liveListIntroExpertsFeedAndSpeech() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("name", "13800000001").commit();
		Store.add("TLiveExpert", "ID", "8", "Type", "3", "SystemName", "张专家", "RelativePath", "~/up/e.jpg", "Remark",
				"统计学教授");
		Store.add("TLiveContent", "ID", "5", "ParentID", "3", "Content", "会议开始", "SystemCreateDate", "09:00",
				"RelativePath", "");
		ZhiboMainAty live = openLive();
		ViewPager pager = (ViewPager) live.findViewById(R.id.zb_vp);
		// Three pages; tapping the speech button later selects index 2.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("大会介绍", ((TextView) live.findViewById(R.id.zb_jianjie_infor)).getText().toString());
		GridView experts = (GridView) live.findViewById(R.id.zb_zj_gridview);
		waitFor(() -> experts.getAdapter() != null && experts.getAdapter().getCount() == 1);
		// speeches is excluded from the search below and is later read for the posted speech, so
		// the page that matches is the other list page holding the one seeded entry.
		View speeches = ZhiboFayanAty.newInstance().getView();
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page != speeches && page.findViewById(R.id.zb_infor_list) != null && feed(page) != null
						&& feed(page).getCount() == 1) {
					return true;
				}
			}
			return false;
		});

		live.findViewById(R.id.zb_fayan).performClick();
		assertEquals(2, pager.getCurrentItem());
		((EditText) live.findViewById(R.id.zb_fy_edt)).setText("支持！");
		live.findViewById(R.id.zb_fy_submit).performClick();
		waitFor(() -> "发言成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The posted speech shows in the speech page's list. Its name column masks the stored
		// login name, keeping the first three and last four digits behind a fixed prefix.
		waitFor(() -> feed(speeches).getCount() == 1);
		ListView list = ((PullToRefreshListView) speeches.findViewById(R.id.zb_infor_list)).getRefreshableView();
		View row = feed(speeches).getView(0, null, list);
		assertEquals("支持！", ((TextView) row.findViewById(R.id.zb_infor_text)).getText().toString());
		assertEquals("网友138****0001", ((TextView) row.findViewById(R.id.zb_infor_name)).getText().toString());

		// Tapping the single expert starts the expert screen. Built from that intent, it shows the
		// expert's Remark once loaded.
		experts.getAdapter().getView(0, null, experts).performClick();
		ZhiboZhuanjiaAty expert = Robolectric.buildActivity(ZhiboZhuanjiaAty.class,
				shadowOf(live).getNextStartedActivity()).setup().get();
		waitFor(() -> "统计学教授".equals(((TextView) expert.findViewById(R.id.zb_zj_infor)).getText().toString()));
	}

	@Test
	public void feedRepliesSlowerThanAPollShowEachEntryOnce() throws Exception {
		Store.add("TLiveContent", "ID", "5", "ParentID", "3", "Content", "会议开始", "SystemCreateDate", "09:00",
				"RelativePath", "");
		ZhiboMainAty live = openLive();
		// Entry 6 is added only after the live screen has opened. The 4.5 s sleep leaves time for
		// later feed loads to pick it up.
		Store.add("TLiveContent", "ID", "6", "ParentID", "3", "Content", "代表发言", "SystemCreateDate", "09:05",
				"RelativePath", "");
		Thread.sleep(4500);
		// A one-element array lets the lambda hand the found fragment out.
		Fragment[] feed = new Fragment[1];
		waitFor(() -> {
			for (Fragment f : live.getSupportFragmentManager().getFragments()) {
				if (f instanceof ZhiboInforAty) {
					feed[0] = f;
				}
			}
			// Waits for at least two entries and then demands exactly two. An entry shown twice
			// would make the count 3 and fail.
			return feed[0] != null && feed(feed[0].getView()).getCount() >= 2;
		});
		assertEquals(2, feed(feed[0].getView()).getCount());
	}

	@Test
	public void speechNeedsTextAndLogin() {
		ZhiboMainAty live = openLive();
		// With no login name stored, submit is refused before the empty text is even checked.
		// After the name is stored it is refused for the empty text, and neither attempt posts
		// AddTLiveSpeak.
		live.findViewById(R.id.zb_fy_submit).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("name", "13800000001").commit();
		live.findViewById(R.id.zb_fy_submit).performClick();
		assertEquals("请先输入发言内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.requests("/api/TLive/AddTLiveSpeak").size());
	}
}

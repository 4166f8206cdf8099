/*
 * Tests of the side-menu screens. loggedInMenu seeds an AppUser row and the matching login
 * preferences, then opens TabhostAty. The tests cover editing and saving the profile, keeping the
 * residence codes when a pick is cancelled, sending feedback and validating its phone, and the
 * settings screen's department and cache actions. The last test checks that logout clears both the
 * menu and the stored login.
 */
package com.tormelin.mindiao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.tormelin.mindiao.api.ConstantSMS;
import com.tormelin.mindiao.aty.AdviceAty;
import com.tormelin.mindiao.aty.SettingAty;
import com.tormelin.mindiao.aty.UserInforAty;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Jobs 5, 6, 10, 11 from the side menu: profile, feedback, settings, logout. */
public class ProfileTest extends AccountTestCase {

	/**
	 * The id 7 in the preferences must match the AppUser row, because saving the profile updates
	 * it by ID.
	 */
	private TabhostAty loggedInMenu() {
		Store.add("AppUser", "ID", "7", "UserName", PHONE);
		prefs("login").edit().putString("name", PHONE).putString("id", "7").putString("sex", "9")
				.putString("job", "学生").putString("birth", "1990-05-01").commit();
		return start(TabhostAty.class, null);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileIsShownEditedAndSaved() {
		TabhostAty tab = loggedInMenu();
		tab.findViewById(R.id.setting_user_image).performClick();
		UserInforAty aty = start(UserInforAty.class, next(tab));
		assertEquals("学生", text(aty, R.id.register_zhiye_text));
		// The stored birth 1990-05-01 is shown to month precision, 1990-05.
		assertEquals("1990-05", text(aty, R.id.register_calendar_text));

		// The first click on userinfor_ok switches to editing; the second one saves.
		aty.findViewById(R.id.userinfor_ok).performClick();
		touch(aty.findViewById(R.id.register_zhiye_edt));
		// Row 0 of the job list is 企业职员.
		pick(0);
		aty.findViewById(R.id.userinfor_ok).performClick();
		waitForToast("修改信息成功！");
		assertEquals("企业职员", Store.find("AppUser", "ID", "7").optString("Job"));
		assertEquals("企业职员", prefs("login").getString("job", ""));
		assertEquals("企业职员", text(aty, R.id.register_zhiye_text));
		// After saving, the button goes back to 编辑 and the new job is in the Store, the
		// preferences and the view.
		assertEquals("编辑", text(aty, R.id.userinfor_ok));
	}

	@Test
	public void cancelledResidencePickKeepsTheCodesSent() {
		Store.add("AppUser", "ID", "7", "UserName", PHONE);
		// Only the preferences hold the address and codes here; the test checks that they reach
		// the server unchanged.
		prefs("login").edit().putString("name", PHONE).putString("id", "7").putString("addr", "贵阳市、花溪区")
				.putString("code", "520111").putString("citysCode", "520100").commit();
		UserInforAty aty = start(UserInforAty.class, null);
		aty.findViewById(R.id.userinfor_ok).performClick();
		touch(aty.findViewById(R.id.register_dwell_edt));
		// The first pick is closed with the negative button, and the second with back; both must
		// leave the earlier codes in place.
		dialog().findViewById(R.id.negativeButton).performClick();
		// The looper is idled so dismiss callbacks run before the next touch.
		shadowOf(Looper.getMainLooper()).idle();
		touch(aty.findViewById(R.id.register_dwell_edt));
		dialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		aty.findViewById(R.id.userinfor_ok).performClick();
		waitForToast("修改信息成功！");
		// The sent address and codes are those from the preferences, not values left over by the
		// cancelled picks.
		assertEquals("贵阳市、花溪区", Store.find("AppUser", "ID", "7").optString("Addr"));
		assertEquals("520111", Store.find("AppUser", "ID", "7").optString("Code"));
		assertEquals("520100", Store.find("AppUser", "ID", "7").optString("CitysCode"));
	}

	@Test
	public void feedbackIsSent() {
		TabhostAty tab = loggedInMenu();
		tab.findViewById(R.id.advice).performClick();
		AdviceAty aty = start(AdviceAty.class, next(tab));
		// The phone field starts with the logged-in name.
		assertEquals(PHONE, text(aty, R.id.advice_tel));
		type(aty, R.id.advice_content, "路灯坏了");
		aty.findViewById(R.id.advice_ok).performClick();
		waitForToast("意见反馈成功！");
		assertEquals("路灯坏了", Store.table("GuestBook").get(0).optString("Content"));
		assertEquals(PHONE, Store.table("GuestBook").get(0).optString("Phone"));
		// The content field is cleared after a successful send.
		assertEquals("", text(aty, R.id.advice_content));
	}

	@Test
	public void feedbackRefusesEmptyContentAndBadPhone() {
		AdviceAty aty = start(AdviceAty.class, null);
		aty.findViewById(R.id.advice_ok).performClick();
		assertEquals("请填写反馈意见后在提交！", ShadowToast.getTextOfLatestToast());
		type(aty, R.id.advice_content, "路灯坏了");
		// A ten-digit number fails the phone check, and nothing is sent.
		type(aty, R.id.advice_tel, "1398501234");
		aty.findViewById(R.id.advice_ok).performClick();
		assertEquals("请填写正确手机号！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.requests("/api/GuestBook/AddGuestBook").size());
	}

	@Test
	public void feedbackTakesA17xNumber() {
		AdviceAty aty = start(AdviceAty.class, null);
		type(aty, R.id.advice_content, "路灯坏了");
		// An eleven-digit number starting 177 passes the phone check.
		type(aty, R.id.advice_tel, "17785012345");
		aty.findViewById(R.id.advice_ok).performClick();
		waitForToast("意见反馈成功！");
		assertEquals("17785012345", Store.table("GuestBook").get(0).optString("Phone"));
	}

	@Test
	public void settingsPickDepartmentAndClearCache() {
		CacheUtils.cacheDataToDisk(RuntimeEnvironment.getApplication(),
				"[{\"text\":\"贵州省统计局\",\"id\":\"1\",\"children\":[{\"text\":\"遵义市统计局\",\"id\":\"12\"}]}]",
				"releaseaty_part_json");
		// The department list comes from the cache written above, so no request is needed to show
		// it.
		SettingAty aty = start(SettingAty.class, null); // the menu entry is opened in MainAtyTest
		aty.findViewById(R.id.part).performClick();
		// Row 1 is department 12, which is written to the part preferences as its id.
		pick(1);
		assertEquals("12", prefs("part").getString("id", ""));
		assertEquals("遵义市统计局", text(aty, R.id.part_name));
		// Picking a department also sets the ConstantSMS code to 1.
		assertEquals(1, ConstantSMS.newIntent().getCode());

		aty.findViewById(R.id.clean).performClick();
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		// Clearing shows 0.00M and deletes the cached department list.
		assertEquals("0.00M", text(aty, R.id.clean_num));
		assertNull(CacheUtils.readCacheDataFromDisk(aty, "releaseaty_part_json"));
	}

	@Test
	public void logoutClearsTheUser() {
		TabhostAty tab = loggedInMenu();
		assertEquals(PHONE, text(tab, R.id.user_name));
		tab.findViewById(R.id.exit).performClick();
		assertEquals("退出登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab, R.id.user_name));
		// Logout leaves name and id as empty strings rather than removing them, so the default x
		// is not returned.
		assertEquals("", prefs("login").getString("name", "x"));
		assertEquals("", prefs("login").getString("id", "x"));
	}
}

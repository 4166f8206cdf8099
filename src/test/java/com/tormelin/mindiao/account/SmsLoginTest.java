/*
 * Drives the SMS login screens through Robolectric against a server whose users, sent codes and
 * received requests live in Store, then checks toasts, recorded requests and the "login" and
 * "loginphone" SharedPreferences. Each test seeds Store, opens a screen with helpers from
 * AccountTestCase, types into fields, clicks, and waits for asynchronous results before asserting.
 */
package com.tormelin.mindiao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.tormelin.mindiao.aty.CheckSMSAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.SendSMSAty;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 1: the SMS login from the side menu, and its checks. */
public class SmsLoginTest extends AccountTestCase {

	@Test
	public void menuAvatarLogsInBySms() throws Exception {
		// Sex "10" is what later makes the login prefs hold "10" and the avatar show the girl
		// drawable.
		Store.add("AppUser", "UserName", PHONE, "Sex", "10", "Birth", "1990-05-01", "IsSafe", "1");
		TabhostAty tab = start(TabhostAty.class, null);
		tab.findViewById(R.id.setting_user_image).performClick();
		// The intent the avatar click started is used to build the login screen, so the test
		// follows the app's own navigation.
		LoginAty login = start(LoginAty.class, next(tab));
		// Passes null as the code, while the refusal tests pass "0000" to enter a wrong one.
		CheckSMSAty check = sms(next(login), PHONE, null);
		waitForToast("信息验证成功！");
		assertTrue(check.isFinishing());
		assertEquals(PHONE, Store.requests("/api/AppUser/Login").get(0).get("UserName"));
		assertEquals(PHONE, prefs("login").getString("name", ""));
		assertEquals("10", prefs("login").getString("sex", ""));
		// A fresh tab screen reads the stored prefs, so its avatar reflects the sex saved by the
		// login.
		ImageView avatar = start(TabhostAty.class, null).findViewById(R.id.setting_user_image);
		assertEquals(R.drawable.girl, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals("1", prefs("login").getString("IsSafe", ""));
		// The first phone used on the device goes into slot phone0.
		assertEquals(PHONE, prefs("loginphone").getString("phone0", ""));
	}

	@Test
	public void fpLoginGoesOnToFuPin() throws Exception {
		Store.add("AppUser", "UserName", PHONE);
		// The "t_id" extra makes a successful check start another activity instead of only
		// finishing.
		CheckSMSAty check = sms(sendIntent("1").putExtra("t_id", "fp_id"), PHONE, null);
		// The start happens after an asynchronous reply, so the test polls before reading it.
		waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
		assertEquals("com.tormelin.mindiao.fp.aty.FuPinAty", next(check).getComponent().getClassName());
	}

	@Test
	public void wrongCodeAndUnknownUserAreRefused() throws Exception {
		// The first wrong code leaves two tries, and no login request is sent.
		CheckSMSAty check = sms(sendIntent("1"), PHONE, "0000");
		assertEquals("验证错误，您还可以验证2次！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.requests("/api/AppUser/Login").size());

		// The Sms table holds the code actually sent. It passes the check, but with no AppUser row
		// the login fails and no name is stored.
		type(check, R.id.et_put_identify, Store.table("Sms").get(0).getString("Code"));
		check.findViewById(R.id.btn_submit).performClick();
		waitForToast("验证信息出错，请重试！");
		assertEquals("", prefs("login").getString("name", ""));
	}

	@Test
	public void rightCodeOnTheLastOfferedTryLogsIn() throws Exception {
		Store.add("AppUser", "UserName", PHONE);
		// A second wrong code leaves one try, and the right code on that third try still logs in.
		CheckSMSAty check = sms(sendIntent("1"), PHONE, "0000");
		check.findViewById(R.id.btn_submit).performClick();
		assertEquals("验证错误，您还可以验证1次！", ShadowToast.getTextOfLatestToast());
		type(check, R.id.et_put_identify, Store.table("Sms").get(0).getString("Code"));
		check.findViewById(R.id.btn_submit).performClick();
		waitForToast("信息验证成功！");
	}

	@Test
	public void badPhoneAndTooFrequentRequestsAreRefused() {
		SendSMSAty send = start(SendSMSAty.class, sendIntent("1"));
		// A seven-digit number is refused on the device, since the final count shows no request
		// for it.
		type(send, R.id.et_write_phone, "1398501");
		send.findViewById(R.id.btn_next).performClick();
		assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());

		type(send, R.id.et_write_phone, PHONE);
		send.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
		// A different number right after a send is refused too, so the throttle is not tied to the
		// number.
		type(send, R.id.et_write_phone, "13985012346");
		send.findViewById(R.id.btn_next).performClick();
		assertEquals("您发送信息过于频繁，请一分钟后再次发送！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.requests("/api/AppUser/SendMessage").size());
	}

	@Test
	public void atMostThreePhonesPerDevice() throws Exception {
		// a phone that logs in again keeps its one slot
		Store.add("AppUser", "UserName", PHONE);
		// Seeds one stored phone, equal to the one that logs in.
		prefs("loginphone").edit().putInt("all", 1).putString("phone0", PHONE).commit();
		sms(sendIntent("1"), PHONE, null);
		waitForToast("信息验证成功！");
		// The count stays 1 and slot phone1 stays empty, so a known phone does not take a new
		// slot.
		assertEquals(1, prefs("loginphone").getInt("all", 0));
		assertEquals("", prefs("loginphone").getString("phone1", ""));

		// with three phones stored a fourth is refused
		prefs("loginphone").edit().putInt("all", 3).putString("phone1", "13985012346").putString("phone2", "13985012347").commit();
		// With "all" at 3 and slots 0 to 2 filled, a new number is refused before any SMS request.
		// The count of 1 is the request from the first half.
		SendSMSAty send = start(SendSMSAty.class, sendIntent("1"));
		type(send, R.id.et_write_phone, "13985012348");
		send.findViewById(R.id.btn_next).performClick();
		assertEquals("您手机登录账号过多！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.requests("/api/AppUser/SendMessage").size());
	}
}

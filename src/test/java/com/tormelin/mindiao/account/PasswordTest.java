/*
 * Tests of registration, the forgotten password and the safe password against the Store. The
 * registration tests fill the date, residence and education pickers and check the stored user, the
 * validation toasts, and that nothing is sent for invalid input. The password tests go through the
 * SMS steps first and then check the mismatch and wrong-phone refusals before the saved value.
 */
package com.tormelin.mindiao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.tormelin.mindiao.aty.CheckSMSAty;
import com.tormelin.mindiao.aty.LHResetPasswordActivity;
import com.tormelin.mindiao.aty.RegisterAty;
import com.tormelin.mindiao.aty.ResetPasswordActivity;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Request;
import stubserver.Store;

/** Jobs 2-4: registration with its pickers, the forgotten password, the safe-module password. */
public class PasswordTest extends AccountTestCase {

	/**
	 * RegisterAty reads the phone from the phoneNum extra, as CheckSMSAty would pass it.
	 */
	private RegisterAty register() {
		return start(RegisterAty.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterAty.class).putExtra("phoneNum", PHONE));
	}

	@Test
	public void registerWithPickers() {
		RegisterAty aty = register();
		// Touching the birth field opens an AlertDialog holding a DatePicker.
		touch(aty.findViewById(R.id.register_calendar_edt));
		AlertDialog date = (AlertDialog) dialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1990, 4, 1);
		// DatePicker months count from zero, so month 4 is shown as 05 in the 1990-05-01 checked
		// below.
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		touch(aty.findViewById(R.id.register_dwell_edt)); // residence from assets/test.db
		android.app.Dialog dwell = dialog();
		assertEquals("贵阳市", ((TextView) dwell.findViewById(R.id.add_cty)).getText().toString());
		dwell.findViewById(R.id.add_qy).performClick();
		// add_qy opens the district list, and row 2 is the district shown as 花溪区 below.
		pick(2);
		dwell.findViewById(R.id.positiveButton).performClick();

		touch(aty.findViewById(R.id.register_book_edt));
		// Row 2 of the education list is 大专.
		pick(2);
		type(aty, R.id.register_pw_edt, "secret66");
		type(aty, R.id.register_pw_edt_again, "secret66");
		aty.findViewById(R.id.register_btn).performClick();
		waitForToast("注册成功！");

		assertEquals("1990-05-01", ((TextView) aty.findViewById(R.id.register_calendar_edt)).getText().toString());
		assertEquals("贵阳市、花溪区", ((TextView) aty.findViewById(R.id.register_dwell_edt)).getText().toString());
		assertEquals("大专", ((TextView) aty.findViewById(R.id.register_book_edt)).getText().toString());
		assertEquals("secret66", Store.find("AppUser", "UserName", PHONE).optString("Pwd"));
		// Sex is stored as 9 even though no sex was chosen in this test.
		assertEquals("9", Store.find("AppUser", "UserName", PHONE).optString("Sex"));
		assertTrue(aty.isFinishing());
	}

	@Test
	public void registerRefusesEmptyOrShortPasswordAndTakenName() {
		Store.add("AppUser", "UserName", PHONE);
		RegisterAty aty = register();
		// The empty check runs first; then a five-character password fails the 6 to 32 length
		// rule.
		aty.findViewById(R.id.register_btn).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(aty, R.id.register_pw_edt, "12345");
		aty.findViewById(R.id.register_btn).performClick();
		assertEquals("密码必需为6~32位！", ShadowToast.getTextOfLatestToast());
		// Both refusals happen before any request, so Regiest is never called.
		assertEquals(0, Store.requests("/api/AppUser/Regiest").size());
		type(aty, R.id.register_pw_edt, "123456");
		aty.findViewById(R.id.register_btn).performClick();
		// A valid password passes the local checks, and the Store row added above makes the server
		// refuse the name.
		waitForToast("用户名已存在！");
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		Store.add("AppUser", "UserName", PHONE, "Pwd", "old666");
		// Type 2 sends the code for a forgotten password; the code the server saved is typed back.
		CheckSMSAty check = sms(sendIntent("2"), PHONE, null);
		ResetPasswordActivity reset = start(ResetPasswordActivity.class, next(check));
		type(reset, R.id.reset_pwd_pw, "new666");
		type(reset, R.id.reset_pwd_again, "new667");
		reset.findViewById(R.id.reset_pwd_btn).performClick();
		// The mismatch is caught before any request, so the stored password is still old666 at
		// this point.
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.reset_pwd_again, "new666");
		reset.findViewById(R.id.reset_pwd_btn).performClick();
		waitForToast("密码修改成功！");
		assertEquals("new666", Store.find("AppUser", "UserName", PHONE).optString("Pwd"));
	}

	@Test
	public void safePasswordIsResetOnlyForTheLoggedInPhone() throws Exception {
		Store.add("AppUser", "UserName", PHONE);
		// The logged-in name differs from the phone that got the code.
		prefs("login").edit().putString("name", "13985012346").commit();
		CheckSMSAty check = sms(sendIntent("3"), PHONE, null);
		LHResetPasswordActivity reset = start(LHResetPasswordActivity.class, next(check));
		type(reset, R.id.reset_pwd_pw, "safe666");
		type(reset, R.id.reset_pwd_again, "safe666");
		reset.findViewById(R.id.reset_pwd_btn).performClick();
		// The refusal comes from comparing with the login preference, so no ReSafePwd request is
		// needed for it.
		assertEquals("当前用户并非" + PHONE + "，请核实后再修改密码！", ShadowToast.getTextOfLatestToast());

		prefs("login").edit().putString("name", PHONE).commit();
		// The same screen is reused; the button reads the login name again at each click.
		reset.findViewById(R.id.reset_pwd_btn).performClick();
		waitForToast("密码修改成功！");
		// The request must carry the new password as Pwd, and the server stores it as SafePwd.
		Request sent = Store.requests("/api/AppUser/ReSafePwd").get(0);
		assertEquals("safe666", sent.get("Pwd"));
		assertEquals("safe666", Store.find("AppUser", "UserName", PHONE).optString("SafePwd"));
	}
}

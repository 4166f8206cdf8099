/*
 * Shared helpers for the account tests, layered on AppTestCase. They start activities, read the
 * next started intent, type into fields, send touches that open pickers, and choose rows from the
 * latest list dialog. sms drives SendSMSAty and then CheckSMSAty, taking the code from the Store
 * when the test passes none.
 */
package com.tormelin.mindiao.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.api.ConstantSMS;
import com.tormelin.mindiao.aty.CheckSMSAty;
import com.tormelin.mindiao.aty.SendSMSAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Helpers of the account tests: the SMS steps, pickers, stored preferences. */
public abstract class AccountTestCase extends AppTestCase {

	static final String PHONE = "13985012345";

	@Before
	public void resetSmsTime() {
		ConstantSMS.newIntent().setTime(0L); // the singleton outlives a test
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE; the tests read and write the same files the app uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume, so views and listeners are
		// ready when it returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void touch(View v) {
		// A single ACTION_DOWN at (0, 0) is enough for fields that open their picker on touch
		// rather than on click.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Picks a row of the latest list dialog (layout windowlist). */
	static void pick(int position) {
		((ListView) dialog().findViewById(R.id.window_list)).performItemClick(null, position, position);
	}

	static void waitForToast(String text) {
		// Toasts come from response callbacks, so the check has to poll rather than read the toast
		// once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent sendIntent(String type) {
		return new Intent(RuntimeEnvironment.getApplication(), SendSMSAty.class).putExtra("type", type);
	}

	/** SendSMSAty: asks a code for the phone; CheckSMSAty: enters code (null: the one the stand-in sent) and submits. */
	static CheckSMSAty sms(Intent toSend, String phone, String code) throws Exception {
		SendSMSAty send = start(SendSMSAty.class, toSend);
		type(send, R.id.et_write_phone, phone);
		send.findViewById(R.id.btn_next).performClick();
		// The send request is answered asynchronously; the code is stored and the next screen
		// started only when its response arrives.
		waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
		CheckSMSAty check = start(CheckSMSAty.class, next(send));
		List<org.json.JSONObject> sent = Store.table("Sms");
		// When code is null, the newest row in the Sms table is used, so at least one code must
		// have been sent.
		type(check, R.id.et_put_identify, code != null ? code : sent.get(sent.size() - 1).getString("Code"));
		check.findViewById(R.id.btn_submit).performClick();
		return check;
	}
}

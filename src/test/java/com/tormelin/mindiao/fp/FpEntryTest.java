/*
 * Tests the way into the fp survey section. A phone in the "login" preferences is looked up among
 * FpUser rows, the user's id is saved in "loginfp", and FPNewJCListAty opens. That screen's tiles
 * are gated by the Rh and Qt fields. The helpers loggedIn and click are reused by the other fp
 * tests.
 */
package com.tormelin.mindiao.fp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.fp.aty.FPBiaoListAty;
import com.tormelin.mindiao.fp.aty.FPNewJCListAty;
import com.tormelin.mindiao.fp.aty.FPNewRuHuAty;
import com.tormelin.mindiao.fp.aty.FuPinAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 1: FuPinAty → M_LOGIN → FPNewJCListAty, whose tiles follow the Rh and Qt rights. */
public class FpEntryTest extends AppTestCase {

	/**
	 * Only the phone under "name" is written, which is what the fp entry uses to find the FpUser
	 * row.
	 */
	static void loggedIn(String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("name", phone).commit();
	}

	/**
	 * Returns the intent the click started, or null when it started nothing.
	 */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void rightsOpenTheSurveyHome() {
		loggedIn("13900000001");
		// Rh and Qt are both "1", so both tiles below open their screens.
		Store.add("FpUser", "UserName", "13900000001", "Userid", "7", "Rh", "1", "Qt", "1", "DepartmentID", "52");
		FuPinAty fp = Robolectric.buildActivity(FuPinAty.class).setup().get();
		fp.findViewById(R.id.lianghui_wenjuan).performClick();
		waitFor(() -> shadowOf(fp).peekNextStartedActivity() != null);
		Intent home = shadowOf(fp).getNextStartedActivity();
		assertEquals(FPNewJCListAty.class.getName(), home.getComponent().getClassName());
		// The FpUser Userid becomes the "loginfp" id during entry.
		assertEquals("7", fp.getSharedPreferences("loginfp", 0).getString("id", ""));

		FPNewJCListAty tiles = Robolectric.buildActivity(FPNewJCListAty.class, home).setup().get();
		assertEquals(FPBiaoListAty.class.getName(), click(tiles, R.id.fp_new_up).getComponent().getClassName());
		assertEquals(FPNewRuHuAty.class.getName(), click(tiles, R.id.fp_new_rh).getComponent().getClassName());
	}

	@Test
	public void noRightIsRefused() {
		loggedIn("13900000002");
		Store.add("FpUser", "UserName", "13900000002", "Userid", "8", "Rh", "0", "Qt", "0");
		// Built without an intent; the tile still learns the user's rights and refuses with a
		// toast and no started activity.
		FPNewJCListAty tiles = Robolectric.buildActivity(FPNewJCListAty.class).setup().get();
		tiles.findViewById(R.id.fp_new_rh).performClick();
		waitFor(() -> "您还未获得该模块权限！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(tiles).getNextStartedActivity());

		FuPinAty fp = Robolectric.buildActivity(FuPinAty.class).setup().get();
		// The phone is changed after FuPinAty exists, so the lookup happens on the click; an
		// unknown phone is refused.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("name", "13900000009").commit();
		fp.findViewById(R.id.lianghui_wenjuan).performClick();
		waitFor(() -> "对不起，您没有进入该模块的权限！".equals(ShadowToast.getTextOfLatestToast()));
	}
}

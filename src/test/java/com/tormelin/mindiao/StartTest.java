/*
 * Tests of the start-up path. One test checks that pressing the skip button on WelcomeAty starts
 * TabhostAty and finishes the welcome screen. The other checks that leaving the splash with back
 * opens nothing afterwards.
 */
package com.tormelin.mindiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormelin.mindiao.aty.WelcomeAty;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: WelcomeAty, then 跳过, then TabhostAty. Also the README's start command. */
public class StartTest extends AppTestCase {

	@Test
	public void skipOpensTabhost() {
		ActivityController<WelcomeAty> welcome = Robolectric.buildActivity(WelcomeAty.class).setup();
		// tiaoguo is the skip button; clicking it must start the next activity at once, without
		// waiting for the splash timer.
		welcome.get().findViewById(R.id.tiaoguo).performClick();
		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertEquals(TabhostAty.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.get().isFinishing());

		TabhostAty tabhost = Robolectric.buildActivity(TabhostAty.class, next).setup().get();
		// TabhostAty keeps a static reference to its live instance, and setup must set it to this
		// activity.
		assertEquals(tabhost, TabhostAty.aty);
		System.out.println("Shown: " + tabhost.getClass().getSimpleName());
	}

	@Test
	public void backDuringSplashOpensNothingLater() {
		ActivityController<WelcomeAty> welcome = Robolectric.buildActivity(WelcomeAty.class).setup();
		welcome.get().onBackPressed();
		// The activity is taken through pause, stop and destroy, as a real back press would do.
		welcome.pause().stop().destroy();
		// Three seconds of looper time lets any delayed start from the splash run, so a null
		// result means none was scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(welcome.get()).getNextStartedActivity());
	}
}

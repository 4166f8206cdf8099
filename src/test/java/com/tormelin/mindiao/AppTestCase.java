/*
 * A base class for Robolectric tests. It starts the StubServer once per class and clears its Store
 * before each test. waitFor drives the main looper until a condition holds, because responses
 * arrive on other threads and are delivered through that looper. offline runs steps while HTTP
 * goes to a closed proxy port, and draw lays out an activity at a fixed screen size.
 */
package com.tormelin.mindiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Runs under Robolectric against the backend stand-in, whose store starts empty for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void clearStore() {
		Store.clear();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads), at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock time, because the server answers in real time rather than on
		// Robolectric's clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper delivers callbacks that other threads have posted since the
			// last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// The short sleep gives background threads time to answer before the looper is
				// idled again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the steps with the stand-in out of reach (the HTTP proxy points at a closed port) and returns their result. */
	public static <T> T offline(Callable<T> steps) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 1 has nothing listening, so every request through the proxy fails.
		System.setProperty("http.proxyPort", "1");
		try {
			return steps.call();
		} finally {
			// The earlier port is restored in finally, even when the steps throw.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Measures and lays out the activity's window as on a 720×1280 screen. */
	public static void draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// EXACTLY on both axes gives the decor view a fixed 720 by 1280 size, no matter what its
		// content asks for.
		decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
	}
}

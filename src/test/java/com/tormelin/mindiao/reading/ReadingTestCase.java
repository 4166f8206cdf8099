package com.tormelin.mindiao.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import com.tormelin.mindiao.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the reading tests: a logged-in user and following the app's own intents. */
public abstract class ReadingTestCase extends AppTestCase {

	/** Stands for a logged-in user with the given id and login type. */
	static void login(String id, String type) {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("name", "13800001111").putString("id", id).putString("type", type).commit();
	}

	/** Starts the activity the given one started last, checking its class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The adapter the app set on a list or grid (or on a pull-to-refresh one), null before it is set. */
	static ListAdapter adapter(View view) {
		if (view instanceof PullToRefreshAdapterViewBase) {
			view = ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
		}
		ListAdapter a = (ListAdapter) ((AdapterView<?>) view).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits until the list or grid shows count rows. */
	static void waitForRows(View view, int count) {
		waitFor(() -> adapter(view) != null && adapter(view).getCount() == count);
	}

	/** The view of a row, as the adapter makes it. */
	static View row(View view, int position) {
		View parent = view instanceof PullToRefreshAdapterViewBase
				? ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView() : view;
		return adapter(view).getView(position, null, (android.view.ViewGroup) parent);
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}

/*
 * Exercises tab 2 of the tab host: the module grid and its badge for unanswered questionnaires,
 * the management popup that removes and restores modules, the 黔南政务 pages, paged 专栏文章 articles, and
 * notifications raised by PushReceiver. Tab 2's activity is built from the intent its tab spec
 * holds, because Robolectric does not run TabHost children. Started activities are read from the
 * application shadow. Pushes are handed straight to onReceive and judged by the
 * NotificationManager shadow and the counter kept in the "shortcut" preferences.
 */
package com.tormelin.mindiao.modules;

import static com.tormelin.mindiao.modules.DaJiangTangTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.aty.QuestionAty;
import com.tormelin.mindiao.aty.QuestionInforAty;
import com.tormelin.mindiao.news.aty.NongPuAty;
import com.tormelin.mindiao.news.aty.QianNanWebAty;
import com.tormelin.mindiao.news.aty.QianNanZWAty;
import com.tormelin.mindiao.news.aty.Tab2Aty;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiao.news.aty.zhuanlanwenzhangAty;
import com.tormelin.mindiao.receiver.PushReceiver;
import com.tormelin.mindiao.view.BadgeView;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

/** Tab 2 (modules grid and its management panel), 黔南政务, 专栏文章 and push notifications. */
public class ModulesTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	private Tab2Aty tab2() {
		// Builds a fresh tab host and switches it to tab 2.
		return tab2(Robolectric.buildActivity(TabhostAty.class).setup().get());
	}

	private Tab2Aty tab2(TabhostAty host) {
		// Clicking the radio button must make tab2 the current tab before its spec intent is
		// started.
		host.findViewById(R.id.tab2_rb).performClick();
		assertEquals("tab2", host.getTabHost().getCurrentTabTag());
		Intent tab2 = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab2")).getContentAsIntent();
		return Robolectric.buildActivity(Tab2Aty.class, tab2).setup().get();
	}

	private Intent open(GridView grid, int position) {
		// Clicks a freshly built cell and returns the next activity the application started, or
		// null.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void gridOpensModulesAndClearsTheUnansweredQuestionnaireBadge() {
		login("7", "1");
		for (int i = 1; i <= 3; i++) {
			// Three open questionnaires, of which user 7 has answered only number 2, so 2 stay
			// unanswered.
			Store.add("Questionnaire", "ID", String.valueOf(i), "SystemName", "问卷" + i, "ClassID", "0");
		}
		Store.add("Ask", "QuestionnaireID", "2", "UserID", "7");
		TabhostAty host = Robolectric.buildActivity(TabhostAty.class).setup().get();
		TextView tab2Num = host.findViewById(R.id.tab2_num);
		// The count appears on the host's tab label once the questionnaire request has answered.
		waitFor(() -> tab2Num.isShown());
		assertEquals("2", tab2Num.getText().toString());
		GridView grid = tab2(host).findViewById(R.id.tab2_gd);
		// The grid holds nine modules, and position 6 opens the 农普 home.
		assertEquals(9, grid.getCount());
		assertEquals(NongPuAty.class.getName(), open(grid, 6).getComponent().getClassName());

		View cell = grid.getChildAt(0);
		// The badge is the second child of the container that holds the bt view in cell 0.
		BadgeView badge = (BadgeView) ((ViewGroup) cell.findViewById(R.id.bt).getParent()).getChildAt(1);
		assertEquals("2", badge.getText().toString());
		// Opening the questionnaire module hides both badges and empties TabhostAty.num.
		grid.performItemClick(cell, 0, 0);
		assertEquals(QuestionAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.GONE, tab2Num.getVisibility());
		assertEquals("", TabhostAty.num);
	}

	@Test
	public void panelRemovesAndRestoresModulesButNotTheFirstTwo() {
		Tab2Aty tab2 = tab2();
		tab2.findViewById(R.id.new_tab2_guanlli).performClick();
		View panel = shadowOf(app).getLatestPopupWindow().getContentView();
		GridView wd = panel.findViewById(R.id.gridview);
		ListView more = panel.findViewById(R.id.wd_listview);
		// paixutext puts the panel in edit mode; the first two cells show no remove button.
		panel.findViewById(R.id.s_w_paixutext).performClick();
		assertEquals(View.GONE, wd.getAdapter().getView(1, null, wd).findViewById(R.id.grid_item_remove).getVisibility());
		// Removing the cell at position 2 leaves 8 modules and moves 进度查询 into the more list.
		wd.getAdapter().getView(2, null, wd).findViewById(R.id.grid_item_remove).performClick();
		assertEquals(8, wd.getCount());
		assertEquals("进度查询", more.getAdapter().getItem(0));

		// Tapping it in the more list restores it and empties that list; closing the panel applies
		// the change, and the module returns at the end, position 8.
		more.performItemClick(null, 0, 0);
		assertEquals(0, more.getCount());
		panel.findViewById(R.id.s_w_shousuo).performClick();
		GridView grid = tab2.findViewById(R.id.tab2_gd);
		assertEquals("进度查询", ((TextView) grid.getAdapter().getView(8, null, grid).findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void qianNanEntriesOpenTheirPages() {
		GridView grid = tab2().findViewById(R.id.tab2_gd);
		// Position 8 opens 黔南政务, whose 报警记录 entry opens a web page titled the same that loads a
		// fixed URL.
		QianNanZWAty zw = Robolectric.buildActivity(QianNanZWAty.class, open(grid, 8)).setup().get();
		zw.findViewById(R.id.bjjl).performClick();
		QianNanWebAty web = Robolectric.buildActivity(QianNanWebAty.class, shadowOf(zw).getNextStartedActivity()).setup().get();
		assertEquals("报警记录", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://203.0.113.10:3310/wxWorkorderList.html",
				shadowOf((WebView) web.findViewById(R.id.article_content)).getLastLoadedUrl());
	}

	@Test
	public void columnArticlesLoadMoreOnPullUp() {
		// 16 articles in class 14 fill one 15-row page, with one left over.
		for (int i = 1; i <= 16; i++) {
			Store.add("Article", "ID", 100 + i, "DepartmentID", "1", "ClassID", "14", "SystemName", "专栏" + i,
					"RelativePath", "", "SystemCreateDate", String.format("2017-01-%02d", i), "Remark", "", "Hits", "0", "Zambia", "0", "Url", "");
		}
		zhuanlanwenzhangAty zl = Robolectric.buildActivity(zhuanlanwenzhangAty.class).setup().get();
		ListView list = zl.findViewById(R.id.main_list);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 15);
		// Pulling up loads page 2, so 15 + 1 = 16 rows; pulling down reloads from page 1 and goes
		// back to 15.
		zl.onPullUpToRefresh(null);
		waitFor(() -> list.getCount() == 16);
		zl.onPullDownToRefresh(null);
		waitFor(() -> list.getCount() == 15);
	}

	private void push(String json) {
		// Builds the extras the receiver reads, with the JSON carried as bytes, and calls
		// onReceive directly, with no broadcast.
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		extras.putByteArray("payload", json.getBytes());
		new PushReceiver().onReceive(app, new Intent().putExtras(extras));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void questionPushOpensAGeneralQuestion() throws Exception {
		login("7", "1");
		// UserIDs includes 7, the logged-in user, so one notification is posted.
		push(new JSONObject().put("IsArticle", "0").put("IsAll", "0").put("Title", "新问卷").put("ResultIsOpen", "1")
				.put("id", "12").put("head", "统计民调").put("UserIDs", "3,7").toString());
		assertEquals(1, notifications().size());
		// The notification's pending intent opens the question details with type "0" and the
		// pushed id.
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(QuestionInforAty.class.getName(), open.getComponent().getClassName());
		assertEquals("0", open.getStringExtra("type"));
		assertEquals("12", open.getStringExtra("id"));
		// Each push in these tests raises shortcut_num by one, whether or not it is shown.
		assertEquals(1, app.getSharedPreferences("shortcut", 0).getInt("shortcut_num", 0));
	}

	@Test
	public void pushesAreFilteredByUserLoginAndDepartment() throws Exception {
		JSONObject q = new JSONObject().put("IsArticle", "0").put("IsAll", "0").put("Title", "问卷").put("ResultIsOpen", "1")
				.put("id", "12").put("head", "h").put("UserIDs", "3,7");
		// Five pushes: with nobody logged in, none is shown; user 8 is not in "3,7", so none;
		// IsAll "1" is shown; an article for department 2 is not shown; department 1 is shown. put
		// changes q and a in place, so each later push keeps the earlier changes.
		push(q.toString());
		login("8", "1");
		push(q.toString());
		push(q.put("IsAll", "1").put("id", "13").toString());
		JSONObject a = new JSONObject().put("IsArticle", "1").put("IsAll", "0").put("Title", "文章").put("ResultIsOpen", "0")
				.put("id", "20").put("head", "h").put("Departmentid", "2");
		push(a.toString());
		push(a.put("Departmentid", "1").put("id", "21").toString());
		// Two notifications, the last one opening ArticleAty, while shortcut_num counts all five
		// pushes.
		assertEquals(2, notifications().size());
		assertTrue(notifications().get(1).contentIntent != null);
		assertEquals(ArticleAty.class.getName(),
				shadowOf(notifications().get(1).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(5, app.getSharedPreferences("shortcut", 0).getInt("shortcut_num", 0));
	}
}

/*
 * Drives the 大讲堂 screens end to end against the Store tables that the stub server answers from.
 * Each test seeds rows, logs in by writing the "login" preferences, reaches the event list through
 * the tab host and the tab 3 grid, and then follows each started intent into the next activity.
 * The static helpers login, row and follow are shared with the other module tests. Server answers
 * arrive later, so each step uses waitFor on an adapter, a toast or a Store row before it checks
 * what the screen shows and what the server stored.
 */
package com.tormelin.mindiao.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.news.aty.DaJiangTangACTAty;
import com.tormelin.mindiao.news.aty.DaJiangTangATClistAty;
import com.tormelin.mindiao.news.aty.DaJiangTangAty;
import com.tormelin.mindiao.news.aty.DaJiangTangGLAty;
import com.tormelin.mindiao.news.aty.DaXueTangAty;
import com.tormelin.mindiao.news.aty.Tab3Aty;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Tab 3 → 黔统大学堂 (DaXueTangAty) → 大讲堂 events: vote, score, sub-list, results. */
public class DaJiangTangTest extends AppTestCase {

	/**
	 * Writes name, id and role type with commit, so the values are stored before the next activity
	 * reads them; a later call overwrites the earlier user.
	 */
	static void login(String id, String type) {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("name", "u" + id).putString("id", id).putString("type", type).commit();
	}

	/**
	 * Builds a fresh row from the adapter instead of reading a laid-out child, so it works on
	 * lists that were never measured; the adapter's click listeners come with the row.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Pops the intent the activity started last, fails unless it targets cls, and runs cls through
	 * setup with that intent so its extras carry over.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private ListView events() {
		TabhostAty host = Robolectric.buildActivity(TabhostAty.class).setup().get();
		// Robolectric does not start a TabHost's child activities, so tab 3's content intent is
		// taken from its spec and started by hand.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab3")).getContentAsIntent();
		Tab3Aty tab3 = Robolectric.buildActivity(Tab3Aty.class, intent).setup().get();
		// The tab 3 menu button acts on the host, which shows by the host's main_collect view
		// becoming visible.
		tab3.findViewById(R.id.new_main_menu).performClick();
		assertTrue(host.findViewById(R.id.main_collect).isShown());
		GridView grid = tab3.findViewById(R.id.tab3_gd);
		View cell = grid.getAdapter().getView(0, null, grid);
		// the 黔统大学堂 icon is found in this app's package
		assertNotEquals(null, ((ImageView) cell.findViewById(R.id.img)).getDrawable());
		// Grid cell 0 opens the event list in DaXueTangAty.
		grid.performItemClick(cell, 0, 0);
		DaXueTangAty list = follow(tab3, DaXueTangAty.class);
		ListView lv = list.findViewById(R.id.djt_list);
		// The adapter is set only after the event request answers.
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void eventsOpenByTypeAndEndedOneSaysSo() {
		login("7", "1");
		Store.add("DjtEvent", "ID", 20, "SystemName", "课件", "Type", "-1");
		Store.add("DjtEvent", "ID", 21, "SystemName", "演讲比赛", "Type", "26");
		Store.add("DjtEvent", "ID", 22, "SystemName", "往届比赛", "Type", "28");
		Store.add("Article", "ID", 40, "DepartmentID", "1", "ClassID", "20", "SystemName", "第一讲", "Content", "<p>第一讲课件</p>");
		ListView lv = events();
		// Each seeded event gives one row, in the order the rows were added.
		assertEquals(3, lv.getCount());
		Activity host = (Activity) lv.getContext();

		// The event of type -1 opens an article list; its first row opens DaJiangTangACTAty, which
		// loads the article HTML through loadDataWithBaseURL.
		row(lv, 0).performClick();
		ListView atc = follow(host, DaJiangTangATClistAty.class).findViewById(R.id.djt_act_list);
		waitFor(() -> atc.getAdapter() != null);
		row(atc, 0).performClick();
		DaJiangTangACTAty act = follow((Activity) atc.getContext(), DaJiangTangACTAty.class);
		WebView page = act.findViewById(R.id.article_content);
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("第一讲课件"));
		// The event of type 26 opens the voting screen titled with the event name, and with login
		// role "1" the intent carries type "1".
		row(lv, 1).performClick();
		DaJiangTangAty vote = follow(host, DaJiangTangAty.class);
		assertEquals("演讲比赛", ((TextView) vote.findViewById(R.id.title)).getText().toString());
		assertEquals("1", vote.getIntent().getStringExtra("type"));
		// The event of type 28 only toasts that it has ended and starts nothing.
		row(lv, 2).performClick();
		assertEquals("活动已经结束！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	/**
	 * Two entrants of event 21, ids 31 and 32, neither of them voted for yet.
	 */
	private static void entrants() {
		Store.add("VoteEntrant", "ID", 31, "ParentID", "21", "SystemName", "张三", "Work", "统计与民生", "RelativePath", "~/Upload/1.jpg", "VoteIs", "0");
		Store.add("VoteEntrant", "ID", 32, "ParentID", "21", "SystemName", "李四", "Work", "数据", "RelativePath", "~/Upload/2.jpg", "VoteIs", "0");
	}

	/** The admin (role 3) opens the event's results. */
	private DaJiangTangGLAty results() {
		// Role 3 makes the event row open DaJiangTangGLAty instead of the voting screen; both the
		// score list and the vote list must have adapters before it returns.
		login("1", "3");
		Store.add("DjtEvent", "ID", 21, "SystemName", "演讲比赛", "Type", "26");
		ListView lv = events();
		row(lv, 0).performClick();
		DaJiangTangGLAty gl = follow((Activity) lv.getContext(), DaJiangTangGLAty.class);
		ListView df = gl.findViewById(R.id.djt_df_list), tp = gl.findViewById(R.id.djt_tp_list);
		waitFor(() -> df.getAdapter() != null && tp.getAdapter() != null);
		return gl;
	}

	/** Rank, name and count or score of a result row. */
	private static String result(ListView list, int i) {
		// Puts a space before each of the three texts and then drops the first one, giving for
		// example "1 李四 85".
		View r = row(list, i);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.djt_item_mc, R.id.djt_item_name, R.id.djt_item_num }) {
			s.append(' ').append(((TextView) r.findViewById(id)).getText());
		}
		return s.substring(1);
	}

	@Test
	public void adminSeesJudgesAverageScoresRanked() {
		entrants();
		// A Score holds entrant@five marks joined by "-", with entrants separated by "|". Averages
		// over the two judges: 李四 (70 + 100) / 2 = 85 and 张三 (87 + 70) / 2 = 78.5, so 李四 ranks
		// first.
		Store.add("VoteScore", "ParentID", "21", "Score", "31@25-18-9-8-27|32@20-15-8-7-20", "UserID", "8");
		Store.add("VoteScore", "ParentID", "21", "Score", "31@20-15-8-7-20|32@30-20-10-10-30", "UserID", "9");
		ListView df = results().findViewById(R.id.djt_df_list);
		assertEquals("1 李四 85", result(df, 0));
		assertEquals("2 张三 78.5", result(df, 1));
	}

	@Test
	public void resultsCountTheVotesOfTwoUsers() {
		entrants();
		// User 7 votes for row 1, 李四; waiting for the Vote row makes sure it is stored before the
		// login switches to user 8.
		login("7", "1");
		DaJiangTangAty first = open("1");
		row((ListView) first.findViewById(R.id.djt_main_list), 1).performClick();
		first.findViewById(R.id.submit).performClick();
		confirm();
		waitFor(() -> Store.table("Vote").size() == 1);
		login("8", "1");
		// User 8 picks both rows in a single submission.
		DaJiangTangAty second = open("1");
		row((ListView) second.findViewById(R.id.djt_main_list), 0).performClick();
		row((ListView) second.findViewById(R.id.djt_main_list), 1).performClick();
		second.findViewById(R.id.submit).performClick();
		confirm();
		waitFor(() -> Store.table("Vote").size() == 2);

		// Tally: 李四 gets one vote from each user, 2, and 张三 only user 8's, 1. Clicking djt_tp
		// makes the vote list visible.
		DaJiangTangGLAty gl = results();
		gl.findViewById(R.id.djt_tp).performClick();
		ListView tp = gl.findViewById(R.id.djt_tp_list);
		assertEquals(View.VISIBLE, tp.getVisibility());
		assertEquals("1 李四 2", result(tp, 0));
		assertEquals("2 张三 1", result(tp, 1));
	}

	private DaJiangTangAty open(String type) {
		// Builds the intent the event list would send: type "1" gives voting and "2" scoring, id
		// is the event and name is the title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaJiangTangAty.class)
				.putExtra("type", type).putExtra("id", "21").putExtra("name", "演讲比赛");
		DaJiangTangAty aty = Robolectric.buildActivity(DaJiangTangAty.class, intent).setup().get();
		ListView lv = aty.findViewById(R.id.djt_main_list);
		waitFor(() -> lv.getAdapter() != null);
		return aty;
	}

	private static void confirm() {
		// Every submit first shows a confirmation dialog; this presses its positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void voteNeedsAPickThenSendsThePicked() {
		login("7", "1");
		entrants();
		DaJiangTangAty aty = open("1");
		// Submitting with nothing picked only toasts and sends nothing.
		aty.findViewById(R.id.submit).performClick();
		assertEquals("请选择投票选手后再提交！", ShadowToast.getTextOfLatestToast());

		ListView lv = aty.findViewById(R.id.djt_main_list);
		row(lv, 1).performClick();
		aty.findViewById(R.id.submit).performClick();
		confirm();
		waitFor(() -> "投票成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The stored vote links event 21, the picked entrant 32 and the logged-in user 7.
		assertEquals("32", Store.find("Vote", "ParentID", "21").optString("VoteID"));
		assertEquals("7", Store.find("Vote", "ParentID", "21").optString("UserID"));
	}

	@Test
	public void scoresAreCappedSavedAndSentOnlyWhenComplete() {
		// Role "2" with a type "2" intent gives the scoring form; the empty Score means no marks
		// are filled in.
		login("8", "2");
		Store.add("VoteEntrant", "ID", 31, "ParentID", "21", "SystemName", "张三", "Work", "统计与民生", "RelativePath", "~/Upload/1.jpg", "Score", "");
		DaJiangTangAty aty = open("2");
		View r = row((ListView) aty.findViewById(R.id.djt_main_list), 0);
		EditText first = r.findViewById(R.id.ztdf_num);
		// 31 is above what this first field accepts, so the field is cleared; 25 is kept.
		first.setText("31");
		assertEquals("", first.getText().toString());
		first.setText("25");
		((EditText) r.findViewById(R.id.yydf_num)).setText("18");
		// The total follows the fields as they change: 25 + 18 = 43.
		assertEquals("43", ((TextView) r.findViewById(R.id.djt_all_fs)).getText().toString());
		r.findViewById(R.id.djt_toupiao_bc).performClick();
		// Save stores the marks under the key event-entrant, "21-31", as five fields joined by
		// "-", with the three unset fields left blank.
		assertEquals("25-18---", aty.getSharedPreferences("dajiangtang", 0).getString("21-31", null));

		// Submit is refused while any entrant still has an empty field.
		aty.findViewById(R.id.submit).performClick();
		assertEquals("请为所有选手打完分后再提交！", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.xxdf_num)).setText("9");
		((EditText) r.findViewById(R.id.jqdf_num)).setText("8");
		((EditText) r.findViewById(R.id.zhengtdf_num)).setText("27");
		aty.findViewById(R.id.submit).performClick();
		confirm();
		waitFor(() -> "打分成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The sent score is the entrant id, "@", and then the five marks.
		assertEquals("31@25-18-9-8-27", Store.find("VoteScore", "ParentID", "21").optString("Score"));
	}
}

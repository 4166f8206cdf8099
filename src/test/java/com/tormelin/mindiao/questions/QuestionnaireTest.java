/*
 * Checks the questionnaire screens against rows seeded into the in-memory Store: lists, both
 * answering screens and the results pages. seed() stores questionnaire 5 with a one-choice
 * question 11 (options 101 and 102) and a text question 12, plus any extra fields. attend() opens
 * the list, taps the single row's attend button and builds whatever screen that tap starts,
 * keeping the list in rows for later checks. answer() picks question 11's first option and types
 * into question 12. Submissions land in the Ask table, and the tests read it to check how each
 * answer is encoded.
 */
package com.tormelin.mindiao.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.aty.GongQingQuestionAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.QuestionAty;
import com.tormelin.mindiao.aty.QuestionChartAty;
import com.tormelin.mindiao.aty.QuestionInforAty;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.news.aty.QuestionAnswerAty;
import com.tormelin.mindiao.news.aty.QuestionDZAty;
import com.tormelin.mindiao.question.aty.QuestionInforNewAty;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Questionnaire lists, answering (both screens) and results, against the stand-in. */
public class QuestionnaireTest extends AppTestCase {

	private static void login() {
		// The screens read the user id, phone and sex from these preferences; without them the
		// list only asks for login.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("id", "1").putString("name", "13800000001").putString("sex", "9").commit();
	}

	/** A questionnaire with a single-choice and a text question; extra key/value pairs are added. */
	private static JSONObject seed(Object... extra) throws Exception {
		// Options and questions are nested JSON so one Questionnaire row holds the whole form that
		// the screens load.
		JSONArray options = new JSONArray().put(Store.row("Oid", "101", "SystemName", "满意"))
				.put(Store.row("Oid", "102", "SystemName", "不满意"));
		JSONArray questions = new JSONArray()
				.put(Store.row("Qid", "11", "SystemName", "您对社区服务满意吗", "TypeID", "6", "MaxSelect", "1", "Options", options))
				.put(Store.row("Qid", "12", "SystemName", "您的建议", "TypeID", "8"));
		// ResultIsOpen and IsRemark are stored as strings, while Limit (seeded elsewhere) is an
		// int, which shows the Store keeps values with their given types.
		JSONObject q = Store.add("Questionnaire", "ID", "5", "ClassID", "0", "SystemName", "社区服务调查", "SystemCreateDate",
				"2026-12-01", "ResultIsOpen", "true", "IsRemark", "1", "Remark", "本问卷匿名", "StarTime",
				"2026-12-01T00:00:00", "EndTime", "2026-12-31T00:00:00", "Questions", questions);
		// The pairs are applied after the defaults, so a key such as "ID" overrides them. An odd
		// count throws ArrayIndexOutOfBoundsException, and a non-String key throws
		// ClassCastException.
		for (int i = 0; i < extra.length; i += 2) {
			q.put((String) extra[i], extra[i + 1]);
		}
		return q;
	}

	private static Intent intent(Class<?> c, String type) {
		// Defaults to questionnaire 5, the id seed() uses.
		return intent(c, type, "5");
	}

	private static Intent intent(Class<?> c, String type, String id) {
		// These fixed extras stand in for what a list row would pass. IsRemark is "0" here even
		// though seed() stores "1".
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id).putExtra("type", type)
				.putExtra("position", -99).putExtra("resultIsOpen", "true").putExtra("IsRemark", "0");
	}

	private static ExpandableListView questions(android.app.Activity a) {
		return (ExpandableListView) a.findViewById(R.id.question_expandablelistview);
	}

	private static View child(ExpandableListView list, int group, int child) {
		// Questions load asynchronously, so the adapter is awaited first. A new child view is
		// inflated on every call, so callers re-fetch rather than reuse an old view.
		waitFor(() -> list.getExpandableListAdapter() != null);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	/**
	 * attend() sets this, and a test reads it again after the answering screen finishes to see the
	 * updated row.
	 */
	private ListView rows;

	/** Taps 参与 on the list's one questionnaire and starts the screen it opens. */
	private <T extends Activity> T attend(Class<T> cls) {
		QuestionAty list = Robolectric.buildActivity(QuestionAty.class).setup().get();
		rows = (ListView) list.findViewById(R.id.question_list);
		// Exactly one seeded questionnaire is expected on the list.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.question_list_attend).performClick();
		// The caller must name the class the tap really starts; the started intent's extras come
		// from the list, not from intent().
		return Robolectric.buildActivity(cls, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static void answer(ExpandableListView list, String text) {
		// Clicking child 0 of group 0 selects option 101 of question 11.
		child(list, 0, 0).performClick();
		((EditText) child(list, 1, 0).findViewById(R.id.edt_question)).setText(text);
	}

	@Test
	public void listOpensQuestionnaireAnswerAndRowShowsAnswered() throws Exception {
		login();
		seed("IsSex", "1", "SexTitle", "您的性别");
		QuestionInforAty infor = attend(QuestionInforAty.class);
		TextView brief = (TextView) infor.findViewById(R.id.question_infor_brief);
		// The Remark text loading into the brief shows the questionnaire has arrived.
		waitFor(() -> "本问卷匿名".equals(brief.getText().toString()));
		Dialog intro = ShadowDialog.getLatestDialog();
		// The intro dialog is expected on open and is dismissed before answering.
		assertTrue(intro.isShowing());
		intro.findViewById(R.id.positiveButton).performClick();

		answer(questions(infor), "多建公园");
		infor.findViewById(R.id.question_submit).performClick();
		waitFor(() -> "问卷提交成功，谢谢您的参与！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject ask = Store.table("Ask").get(0);
		// Each answer is sent as Qid-TypeID-value: the option id for the choice question
		// (11-6-101) and the typed text for the text question.
		assertEquals("11-6-101", ask.getString("Title1"));
		assertEquals("12-8-多建公园", ask.getString("Title2"));
		// Sex comes from the login preferences ("9") because the form was seeded with IsSex.
		assertEquals("9", ask.getString("Sex"));
		assertTrue(infor.isFinishing());
		// The row object is updated in place to IsAsk "9999" after submitting, without reloading
		// the list.
		assertEquals("9999", ((QuestionBean) rows.getAdapter().getItem(0)).getIsAsk());
	}

	@Test
	public void residencePickedFromTheStreetsIsSent() throws Exception {
		login();
		seed("IsAddr", "4", "AddrTitle", "您的居住地");
		QuestionInforAty infor = attend(QuestionInforAty.class);
		answer(questions(infor), "无");
		// The dialog is dismissed only after answering in this test; the residence list still has
		// to be filled.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		ExpandableListView addr = (ExpandableListView) infor.findViewById(R.id.question_expandablelistview2_2);
		child(addr, 0, 0).findViewById(R.id.text_question).performClick();
		Dialog dwell = ShadowDialog.getLatestDialog();
		dwell.findViewById(R.id.add_qy_1).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.window_list)).performItemClick(null, 1, 1);
		dwell.findViewById(R.id.positiveButton).performClick();
		TextView picked = (TextView) child(addr, 0, 0).findViewById(R.id.text_question);
		assertEquals("花溪区-溪北街道", picked.getText().toString());
		infor.findViewById(R.id.question_submit).performClick();
		waitFor(() -> Store.table("Ask").size() == 1);
		// The residence is sent in the Addr1 field.
		assertEquals("花溪区-溪北街道", Store.table("Ask").get(0).getString("Addr1"));
	}

	@Test
	public void submitRefusedUntilEveryQuestionIsAnswered() throws Exception {
		login();
		seed();
		QuestionInforAty infor = Robolectric.buildActivity(QuestionInforAty.class, intent(QuestionInforAty.class, "0"))
				.setup().get();
		// Only question 11 is answered, so question 12 blocks the submit.
		child(questions(infor), 0, 0).performClick();
		infor.findViewById(R.id.question_submit).performClick();
		assertEquals("请回答完所有问题再提交！", ShadowToast.getTextOfLatestToast());
		// No AddAsk request was recorded, so the refusal happens before any network call.
		assertEquals(0, Store.requests("/api/Questionnaire/AddAsk").size());
	}

	@Test
	public void submitAfterTheQuestionnaireFailedToLoadIsIgnored() throws Exception {
		login();
		offline(() -> {
			for (Class<? extends Activity> c : java.util.Arrays.asList(QuestionInforAty.class, QuestionInforNewAty.class)) {
				// The toast is reset for each screen so the wait cannot match the previous
				// screen's failure toast.
				ShadowToast.reset();
				Activity infor = Robolectric.buildActivity(c, intent(c, "0")).setup().get();
				waitFor(() -> "数据加载失败！".equals(ShadowToast.getTextOfLatestToast()));
				// Submitting after a failed load must simply do nothing on both screens; the test
				// passes if nothing throws.
				infor.findViewById(R.id.question_submit).performClick();
			}
			return null;
		});
	}

	@Test
	public void serverRefusesAlreadyAnsweredAndFullQuota() throws Exception {
		login();
		// Limit 1 means a single stored answer fills the quota.
		seed("Limit", 1);
		QuestionInforAty infor = Robolectric.buildActivity(QuestionInforAty.class, intent(QuestionInforAty.class, "0"))
				.setup().get();
		answer(questions(infor), "无");
		// The Ask row is added after the screen loaded, so the refusal can only come from the
		// server at submit time.
		Store.add("Ask", "QuestionnaireID", "5", "UserID", "1");
		infor.findViewById(R.id.question_submit).performClick();
		waitFor(() -> "您已经答过该问卷！".equals(ShadowToast.getTextOfLatestToast()));
		// Moving the answer to user 2 leaves user 1 unanswered but the quota still full, which
		// triggers the second refusal.
		Store.table("Ask").get(0).put("UserID", "2");
		infor.findViewById(R.id.question_submit).performClick();
		waitFor(() -> "该问卷已经被抢答完，感谢您的积极参与！".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refused submit added a row.
		assertEquals(1, Store.table("Ask").size());
	}

	@Test
	public void survey158ShowsTheAnswersGiven() throws Exception {
		login();
		// Overriding the ID to 158 makes a successful submit open the answers screen as well.
		seed("ID", "158");
		QuestionInforAty infor = Robolectric.buildActivity(QuestionInforAty.class,
				intent(QuestionInforAty.class, "0", "158")).setup().get();
		answer(questions(infor), "无");
		infor.findViewById(R.id.question_submit).performClick();
		waitFor(() -> Store.table("Ask").size() == 1);
		// The answers screen starts only after the submit reply, so the test polls for it.
		waitFor(() -> shadowOf(infor).peekNextStartedActivity() != null);
		QuestionAnswerAty answers = Robolectric.buildActivity(QuestionAnswerAty.class,
				shadowOf(infor).getNextStartedActivity()).setup().get();
		ExpandableListView list = questions(answers);
		assertEquals("0", ((QuestionBean) list.getExpandableListAdapter().getChild(0, 0)).getChecked());
	}

	/** Logs in and seeds eleven 共青 questionnaires, one more than a page. */
	private static void seedGongqing() {
		login();
		for (int i = 1; i <= 11; i++) {
			// Ids run 101 to 111 under ClassID 2, with results closed.
			Store.add("Questionnaire", "ID", "" + (100 + i), "ClassID", "2", "SystemName", "共青问卷" + i,
					"SystemCreateDate", "2026-12-01", "ResultIsOpen", "false");
		}
	}

	private static void pullUp(GongQingQuestionAty list) {
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) list.findViewById(R.id.question_scrollview);
		// The listener is read from the view's private field and called directly, because no drag
		// gesture is simulated.
		PullToRefreshBase.OnRefreshListener2<ScrollView> pull = ReflectionHelpers.getField(scroll, "mOnRefreshListener2");
		pull.onPullUpToRefresh(scroll);
	}

	@Test
	public void gongqingListPagesAndClosedResultsOnlyThank() throws Exception {
		seedGongqing();
		// User 1 has already answered 101, the first row.
		Store.add("Ask", "QuestionnaireID", "101", "UserID", "1");
		GongQingQuestionAty list = Robolectric.buildActivity(GongQingQuestionAty.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.question_list);
		// The first load shows a page of 10; the pull-up adds the 11th.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
		pullUp(list);
		waitFor(() -> rows.getAdapter().getCount() == 11);
		// An answered row whose results are closed only shows the thank-you toast.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.question_list_attend).performClick();
		assertEquals("谢谢您的参与！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gongqingPullUpAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
		seedGongqing();
		// offline() returns what the block returns, here the screen whose first load failed.
		GongQingQuestionAty list = offline(() -> {
			GongQingQuestionAty failed = Robolectric.buildActivity(GongQingQuestionAty.class).setup().get();
			waitFor(() -> "数据加载失败！".equals(ShadowToast.getTextOfLatestToast()));
			return failed;
		});
		// Pulling up after a failed first load must fetch page one, so the list shows 10 rows
		// starting with 共青问卷1 rather than the second page.
		pullUp(list);
		ListView rows = (ListView) list.findViewById(R.id.question_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
		assertEquals("共青问卷1", ((QuestionBean) rows.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void loginNeededForTheList() {
		// Without login() the list shows the prompt and starts LoginAty.
		QuestionAty list = Robolectric.buildActivity(QuestionAty.class).setup().get();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginAty.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newScreenResidencePickedCountsAsAnsweredThenChartShowsShares() throws Exception {
		login();
		seed("IsAddr", "4", "AddrTitle", "您的居住地");
		QuestionInforNewAty infor = Robolectric.buildActivity(QuestionInforNewAty.class,
				intent(QuestionInforNewAty.class, "0")).setup().get();
		ExpandableListView list = questions(infor);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adp = list.getExpandableListAdapter();
		// The residence question becomes a third group after the two seeded questions.
		assertEquals(3, adp.getGroupCount());
		answer(list, "多建公园");
		child(list, 2, 0).findViewById(R.id.text_question).performClick();
		// Confirming at once keeps the dialog's preset choice, which becomes group 2's answer and
		// counts as answered.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("贵阳市-南明区", ((QuestionBean) adp.getChild(2, 0)).getAnswer());
		infor.findViewById(R.id.question_submit).performClick();
		waitFor(() -> "问卷提交成功，谢谢您的参与！".equals(ShadowToast.getTextOfLatestToast()));

		Intent chart = new Intent(RuntimeEnvironment.getApplication(), QuestionChartAty.class).putExtra("id", "5");
		QuestionChartAty results = Robolectric.buildActivity(QuestionChartAty.class, chart).setup().get();
		ExpandableListView shares = (ExpandableListView) results.findViewById(R.id.question_chart_list);
		waitFor(() -> shares.getExpandableListAdapter() != null);
		View first = shares.getExpandableListAdapter().getChildView(0, 0, false, null, shares);
		// The only submission chose option 101, so its share is 1 of 1, shown as "100.0%".
		assertEquals("100.0%", ((TextView) first.findViewById(R.id.question_chart_num)).getText().toString());
	}

	@Test
	public void answeredRowWithOpenResultsShowsResultsPage() throws Exception {
		login();
		seed();
		// An earlier answer combined with ResultIsOpen "true" makes attend open the results page
		// instead of the form.
		Store.add("Ask", "QuestionnaireID", "5", "UserID", "1");
		QuestionDZAty page = attend(QuestionDZAty.class);
		WebView web = (WebView) page.findViewById(R.id.article_content);
		// The page URL carries questionid=5 from the seeded questionnaire.
		assertEquals("http://203.0.113.10/Web/Default/QuestionCode?questionid=5", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void listShowsEveryQuestionnaireOnOneScrollingPage() {
		login();
		// Fifteen rows, more than the 10 that a GongQing page holds, check that this list does not
		// page.
		for (int i = 1; i <= 15; i++) {
			Store.add("Questionnaire", "ID", "" + i, "ClassID", "0", "SystemName", "问卷" + i, "SystemCreateDate",
					"2026-12-01");
		}
		QuestionAty list = Robolectric.buildActivity(QuestionAty.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.question_list);
		waitFor(() -> rows.getAdapter().getCount() == 15);
		draw(list);
		// Every row has a child view after layout, and the list is taller than its scroll view, so
		// the list is expanded in full inside the scroll.
		assertEquals(15, rows.getChildCount());
		assertTrue(rows.getHeight() > list.findViewById(R.id.question_scrollview).getHeight());
	}

	@Test
	public void answeringShowsEveryQuestionAndItsOptions() throws Exception {
		login();
		JSONArray options = new JSONArray().put(Store.row("Oid", "131", "SystemName", "公园"))
				.put(Store.row("Oid", "132", "SystemName", "图书馆"));
		seed("IsSex", "1", "SexTitle", "您的性别").getJSONArray("Questions")
				.put(Store.row("Qid", "13", "SystemName", "您常去哪里", "TypeID", "7", "MaxSelect", "2", "Options", options));
		QuestionInforAty infor = Robolectric.buildActivity(QuestionInforAty.class, intent(QuestionInforAty.class, "0"))
				.setup().get();
		ExpandableListView list = questions(infor);
		ExpandableListView sex = (ExpandableListView) infor.findViewById(R.id.question_expandablelistview2_1);
		waitFor(() -> list.getExpandableListAdapter() != null && sex.getExpandableListAdapter() != null);
		draw(infor);
		// Eight views: three question headers plus two, one and two answer rows for questions 11,
		// 12 and 13.
		assertEquals(8, list.getChildCount());
		assertEquals(3, sex.getChildCount());
	}
}

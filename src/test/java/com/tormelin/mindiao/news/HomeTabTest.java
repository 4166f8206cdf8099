/*
 * Tests the home tab, MainActivity started with tab 1's intent. It covers the bar of column tabs;
 * the management popup that reorders, removes and re-adds tabs and adds department tabs; and the
 * page behind each tab. The tab order is stored and read back on the next open, and the department
 * tree is cached on disk under releaseaty_part_json. Tests that reopen the tab or go offline
 * therefore wait for the first open to finish both. Column pages are VpSimpleFragment instances
 * found through the support fragment manager and load 15 rows per request. Robolectric shadows
 * give access to the WebView, popups, toasts and started intents.
 */
package com.tormelin.mindiao.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.SearchAty;
import com.tormelin.mindiao.aty.ZhiboMainAty;
import com.tormelin.mindiao.news.aty.MainActivity;
import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiao.news.aty.YueBaoWebAty;
import com.tormelin.mindiao.news.fragment.ShuJuChaXunFragment;
import com.tormelin.mindiao.news.fragment.VpSimpleFragment;
import com.tormelin.mindiao.news.fragment.YueBaoAty;
import com.tormelin.mindiao.news.fragment.ZhiboListNewAty;
import com.tormelin.mindiao.news.widget.WheelView;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The home tab: news.aty.MainActivity, started as TabhostAty's first tab, and its category tabs. */
public class HomeTabTest extends AppTestCase {

	/**
	 * Built-in tab titles, in order, as shown when the server adds no column.
	 */
	private static final String DEFAULT_TABS = "[数据发布, 数据解读, 直播, 统计月报, 统计要闻, 数据查询]";
	/**
	 * Kept so a test can pause the open MainActivity before it opens another one, as the reopen
	 * checks do.
	 */
	private ActivityController<MainActivity> controller;

	/** Robolectric does not run a TabHost's activities, so the tab's own intent is started. */
	private MainActivity open() {
		TabhostAty tabhost = Robolectric.buildActivity(TabhostAty.class).setup().get();
		Intent tab1 = shadowOf(shadowOf(tabhost.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
		controller = Robolectric.buildActivity(MainActivity.class, tab1).setup();
		return controller.get();
	}

	private static List<String> tabs(MainActivity main) {
		// Reads the titles of the indicator's children in order; every child is cast to TextView.
		LinearLayout indicator = (LinearLayout) main.findViewById(R.id.id_indicator);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			list.add(((TextView) indicator.getChildAt(i)).getText().toString());
		}
		return list;
	}

	private static ViewPager pager(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.id_vp);
	}

	private static <T> T fragment(MainActivity main, Class<T> type) {
		// Returns the first attached fragment of the given type, or fails the test.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static View popup() {
		// Content of the latest popup on the application: either the management panel or the
		// department picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void click(ListView list, int position) {
		// Clicks a freshly built row, so the list's item listener receives the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Long-presses the cell at from, then moves the finger onto the cell at to. */
	private static void drag(GridView grid, int from, int to) {
		// Runs pending work so the grid has child views to touch.
		shadowOf(Looper.getMainLooper()).idle();
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		// Presses two pixels inside the source cell. One second of looper time lets the long press
		// fire, and then the move and the lift drop the cell on the target.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.getLeft() + 2, a.getTop() + 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b.getLeft() + 2, b.getTop() + 2, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.getLeft() + 2, b.getTop() + 2, 0));
	}

	private static void seedDepartments() throws Exception {
		// Tree: 贵州省 holds 毕节市统计局, which holds 七星关区统计局, and 遵义市统计局.
		Store.add("Department", "id", "1", "text", "贵州省", "children", new JSONArray(
				"[{id:'15',text:'毕节市统计局',children:[{id:'16',text:'七星关区统计局'}]},{id:'17',text:'遵义市统计局'}]"));
	}

	private static JSONObject seedArticle(String id, String date, String zambia) {
		// Every seeded article is in department 15 and class 3, with a URL built from its id.
		return Store.add("Article", "ID", id, "DepartmentID", "15", "ClassID", "3", "SystemName", "文章" + id,
				"RelativePath", "", "SystemCreateDate", date, "Remark", "", "Hits", "5", "Zambia", zambia, "Url",
				"http://203.0.113.10/a/" + id + ".html");
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void openShowsDefaultTabsAndServerColumns() {
		// Class 3 matches the built-in 数据发布 while 20 is new, so only 专题 is added, before 数据查询,
		// giving 7 tabs and 7 pages.
		Store.add("ArticleClass", "ID", "3", "SystemName", "数据发布");
		Store.add("ArticleClass", "ID", "20", "SystemName", "专题");
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 7);
		assertEquals("[数据发布, 数据解读, 直播, 统计月报, 统计要闻, 专题, 数据查询]", tabs(main).toString());
		assertEquals(7, pager(main).getAdapter().getCount());
	}

	@Test
	public void manageTabsRemoveReaddPickDepartmentAndKeepOrder() throws Exception {
		seedDepartments();
		MainActivity main = open();
		// Also waits for the department cache, which the picker reads.
		waitFor(() -> tabs(main).size() == 6 && CacheUtils.readCacheDataFromDisk(main, "releaseaty_part_json") != null);
		main.findViewById(R.id.id_rotat_imageView).performClick();
		View panel = popup();
		GridView grid = (GridView) panel.findViewById(R.id.gridview);
		ListView more = (ListView) panel.findViewById(R.id.wd_listview);

		// Edit mode, in which the first tab cannot be removed.
		panel.findViewById(R.id.s_w_paixutext).performClick();
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.GONE, first.findViewById(R.id.grid_item_remove).getVisibility());
		// Dragging 统计要闻 from 4 onto 2 gives [数据发布, 数据解读, 统计要闻, 直播, 统计月报, 数据查询]. Removing the cell
		// now at 4 drops 统计月报, and leaving edit mode applies the order.
		drag(grid, 4, 2);
		grid.getAdapter().getView(4, null, grid).findViewById(R.id.grid_item_remove).performClick();
		panel.findViewById(R.id.s_w_paixutext).performClick();
		assertEquals("[数据发布, 数据解读, 统计要闻, 直播, 数据查询]", tabs(main).toString());

		// Row 1 of the more list is the removed 统计月报, which is re-added at the end; the pager
		// follows the tab count.
		click(more, 1);
		assertEquals("[数据发布, 数据解读, 统计要闻, 直播, 数据查询, 统计月报]", tabs(main).toString());
		assertEquals(6, pager(main).getAdapter().getCount());

		// Row 0 of the more list opens the department picker; area 1 gives 七星关区统计局 as tab 6.
		click(more, 0);
		((WheelView) popup().findViewById(R.id.area_view)).setCurrentItem(1);
		popup().findViewById(R.id.select).performClick();
		assertEquals("七星关区统计局", tabs(main).get(6));
		// A second pick replaces the earlier department tab instead of adding one, so 7 tabs
		// remain.
		click(more, 0);
		((WheelView) popup().findViewById(R.id.city_view)).setCurrentItem(1);
		popup().findViewById(R.id.select).performClick();
		assertEquals("[数据发布, 数据解读, 统计要闻, 直播, 数据查询, 统计月报, 遵义市统计局]", tabs(main).toString());
		assertEquals(7, pager(main).getAdapter().getCount());

		// Back closes the panel and does not finish the tab host.
		TabhostAty.aty.onBackPressed();
		assertFalse(MainActivity.isWdShow());
		assertFalse(TabhostAty.aty.isFinishing());
		// The reopened tab must show the order left by the edits above.
		controller.pause();
		assertEquals("[数据发布, 数据解读, 统计要闻, 直播, 数据查询, 统计月报, 遵义市统计局]", tabs(open()).toString());
	}

	@Test
	public void departmentPageListsItsArticlesOfEveryColumn() throws Exception {
		seedDepartments();
		// Articles 31 and 32 belong to department 17, in classes 3 and 20; 33 stays in department
		// 15.
		seedArticle("31", "2026-12-01", "0").put("DepartmentID", "17");
		seedArticle("32", "2026-12-02", "0").put("DepartmentID", "17").put("ClassID", "20");
		seedArticle("33", "2026-12-03", "0");
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 6 && CacheUtils.readCacheDataFromDisk(main, "releaseaty_part_json") != null);
		main.findViewById(R.id.id_rotat_imageView).performClick();
		click((ListView) popup().findViewById(R.id.wd_listview), 0);
		((WheelView) popup().findViewById(R.id.city_view)).setCurrentItem(1);
		popup().findViewById(R.id.select).performClick();
		// The department tab is the seventh page, position 6.
		pager(main).setCurrentItem(6);
		waitFor(() -> department(main) != null);
		ListView list = (ListView) department(main).getView().findViewById(R.id.main_list);
		// Only department 17's two articles are listed, taken from both classes.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.main_list_title);
			assertEquals("文章" + (31 + i), title.getText().toString());
		}
	}

	/** The page of the department picked on the 部门 wheel (遵义市统计局), once shown. */
	private static VpSimpleFragment department(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Matches on the department id argument and on a created view, so it returns null
			// until the page is shown.
			if (f instanceof VpSimpleFragment && "17".equals(f.getArguments().getString(VpSimpleFragment.BUNDLE_PARTID))
					&& f.getView() != null) {
				return (VpSimpleFragment) f;
			}
		}
		return null;
	}

	@Test
	public void unreachableServerUsesSavedTabsAndCachedDepartments() throws Exception {
		Store.add("ArticleClass", "ID", "20", "SystemName", "专题");
		seedDepartments();
		MainActivity main = open();
		// The first open stores the server column 专题 and caches the departments.
		waitFor(() -> tabs(main).size() == 7 && CacheUtils.readCacheDataFromDisk(main, "releaseaty_part_json") != null);
		controller.pause();
		// Emptying the Store and going offline leaves the next open only what was stored on the
		// device.
		Store.clear();
		offline(() -> {
			MainActivity offline = open();
			assertEquals("[数据发布, 数据解读, 直播, 统计月报, 统计要闻, 专题, 数据查询]", tabs(offline).toString());
			offline.findViewById(R.id.id_rotat_imageView).performClick();
			click((ListView) popup().findViewById(R.id.wd_listview), 0);
			// Selecting with the wheels left alone gives the first city, 毕节市统计局, as tab 7 after
			// the seven stored tabs.
			popup().findViewById(R.id.select).performClick();
			assertEquals("毕节市统计局", tabs(offline).get(7));
			return null;
		});
	}

	@Test
	public void savedOrderWithoutLiveOffersItAndDepartmentRowWaitsForDepartments() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The stored order lacks 直播, and the cached column list is empty.
		app.getSharedPreferences("mysort_new1", Context.MODE_PRIVATE).edit().putString("str",
				"[{id:'3',Type:'0',Title:'数据发布'},{id:'4',Type:'1',Title:'数据解读'},{id:'0',Type:'yb',Title:'统计月报'}]")
				.commit();
		CacheUtils.cacheDataToDisk(app, "{rows:'[]'}", "main_sort_Json");
		offline(() -> {
			MainActivity main = open();
			main.findViewById(R.id.id_rotat_imageView).performClick();
			ListView more = (ListView) popup().findViewById(R.id.wd_listview);
			// Row 0 opens no picker, so the panel stays shown.
			click(more, 0); // no department list was cached or received
			assertTrue(MainActivity.isWdShow());
			// Row 1 offers the missing 直播, which is appended.
			click(more, 1);
			assertEquals("[数据发布, 数据解读, 统计月报, 直播]", tabs(main).toString());
			return null;
		});
	}

	@Test
	public void categoryShowsBannerPagesAndOpensArticle() {
		Store.add("Banner", "DepartmentID", "15", "RelativePath", "~/b.png", "ArticleID", "1", "AnCalaaName", "",
				"BannerType", "0", "Url", "");
		for (int i = 10; i < 26; i++) {
			// 16 articles, so the first page holds 15.
			seedArticle("" + i, "2026-12-" + i, "0");
		}
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 6);
		VpSimpleFragment first = fragment(main, VpSimpleFragment.class);
		ListView list = (ListView) first.getView().findViewById(R.id.main_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
		// The banner seeded for department 15 shows above the list.
		assertEquals(View.VISIBLE, first.getView().findViewById(R.id.springfair_banner_parent).getVisibility());

		// Pulling up adds the 16th article as page 2; pulling down reloads page 1.
		first.onPullUpToRefresh(null);
		waitFor(() -> list.getAdapter().getCount() == 16);
		first.onPullDownToRefresh(null);
		waitFor(() -> list.getAdapter().getCount() == 15);

		// Row 0 is article 10, which is passed to ArticleAty with its id and URL.
		list.getAdapter().getView(0, null, list).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleAty.class.getName(), article.getComponent().getClassName());
		assertEquals("10", article.getStringExtra("id"));
		assertEquals("http://203.0.113.10/a/10.html", article.getStringExtra("url"));
	}

	@Test
	public void categoryPullUpAfterAFailedFirstLoadShowsTheNextPage() {
		for (int i = 10; i < 26; i++) {
			seedArticle("" + i, "2026-12-" + i, "0");
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Built outside MainActivity so the API base can be changed for the fragment's first load
		// alone.
		VpSimpleFragment first = VpSimpleFragment.newInstance("数据发布", "3", "15", "0");
		String api = Api.API;
		// The base points where nothing answers only while the fragment attaches, so its first
		// load fails; finally puts it back before the pull-up.
		Api.API = "http://203.0.113.10:9"; // nothing answers there
		try {
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commit();
			host.getSupportFragmentManager().executePendingTransactions();
		} finally {
			Api.API = api;
		}
		ListView list = (ListView) first.getView().findViewById(R.id.main_list);
		first.onPullUpToRefresh(null);
		// The pull-up after the failed load asks for page 2, which holds only the 16th article.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}

	@Test
	public void categoryLeftBeforeItsListArrives() {
		seedArticle("10", "2026-12-10", "0");
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, VpSimpleFragment.newInstance("数据发布", "3", "15", "0")).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		// The host is destroyed before the list request answers.
		host.pause().stop().destroy();
		// Waits for the request and then half a second more, giving the late answer time to come
		// in; the test passes if nothing throws.
		waitFor(() -> Store.requests("/api/Article/GetList").size() == 1);
		long answered = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void praiseNeedsLoginCountsOnceAndReportsFailure() {
		// Article 1 starts with 2 praises.
		seedArticle("1", "2026-12-01", "2");
		seedArticle("2", "2026-12-02", "0");
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 6);
		ListView list = (ListView) fragment(main, VpSimpleFragment.class).getView().findViewById(R.id.main_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View praise = list.getAdapter().getView(0, null, list).findViewById(R.id.main_list_praise_img);

		// With no login id, the click only shows a toast.
		praise.performClick();
		assertEquals("请先登录！", toast());
		main.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("id", "7").commit();
		praise.performClick();
		waitFor(() -> "点赞成功！".equals(toast()));
		// The server count goes from 2 to 3, and a new row shows it.
		assertEquals("3", Store.find("Article", "ID", "1").optString("Zambia"));
		TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.main_list_praise);
		assertEquals("3", count.getText().toString());
		// A second praise is refused without a request, so one request was sent in all.
		praise.performClick();
		assertEquals("您已经点赞过该文章了！", toast());
		assertEquals(1, Store.requests("/api/Article/UpdateZambia/1").size());

		// With article 2 gone from the Store, its praise request fails.
		Store.table("Article").remove(Store.find("Article", "ID", "2"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.main_list_praise_img).performClick();
		waitFor(() -> "点赞失败！".equals(toast()));
	}

	@Test
	public void liveTabListsBroadcastsAndOpensOne() {
		Store.add("TLiveTheme", "ID", "9", "SystemName", "发布会", "Remark", "简介", "Status", "1", "RelativePath", "~/z.png");
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 6);
		// Position 2 is the live tab.
		pager(main).setCurrentItem(2);
		ListView list = (ListView) fragment(main, ZhiboListNewAty.class).getView().findViewById(R.id.zb_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performClick();
		// The broadcast's id, title, status, remark and image path are passed as extras.
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(ZhiboMainAty.class.getName(), live.getComponent().getClassName());
		assertEquals("9", live.getStringExtra("id"));
		assertEquals("发布会", live.getStringExtra("title"));
		assertEquals("1", live.getStringExtra("Status"));
		assertEquals("简介", live.getStringExtra("Remark"));
		assertEquals("~/z.png", live.getStringExtra("RelativePath"));
	}

	@Test
	public void reportTabOpensReportToShareCommentAndCollect() {
		String url = "http://203.0.113.10/yb/31.html";
		Store.add("BookContent", "ID", "31", "SystemName", "11月月报", "Remark", "", "Status", "1", "Url", url);
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 6);
		// Position 3 is the monthly report tab.
		pager(main).setCurrentItem(3);
		ListView list = (ListView) fragment(main, YueBaoAty.class).getView().findViewById(R.id.zb_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(YueBaoWebAty.class.getName(), intent.getComponent().getClassName());
		assertEquals("31", intent.getStringExtra("id"));
		assertEquals(url, intent.getStringExtra("url"));

		// The login is set before the report opens, because commenting and collecting need it.
		main.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("name", "13800000000")
				.putString("id", "7").commit();
		YueBaoWebAty web = Robolectric.buildActivity(YueBaoWebAty.class, intent).setup().get();
		WebView page = (WebView) web.findViewById(R.id.article_content);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// The page callbacks are fired by hand because the shadow WebView loads nothing, and the
		// actions wait for onPageFinished.
		shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
		shadowOf(page).getWebViewClient().onPageFinished(page, url);

		// Share opens a chooser whose text is the title, a newline and the URL.
		web.findViewById(R.id.article_share).performClick();
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("11月月报\n" + url,
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		((EditText) web.findViewById(R.id.article_reply)).setText("很好");
		web.findViewById(R.id.article_submit).performClick();
		waitFor(() -> "评论成功！".equals(toast()));
		assertEquals("很好", Store.find("Comment", "ArticleID", "31").optString("Content"));

		// Collect opens a popup whose collect_article entry stores the report for user 7.
		web.findViewById(R.id.article_collect).performClick();
		popup().findViewById(R.id.collect_article).performClick();
		waitFor(() -> "收藏成功！".equals(toast()));
		assertEquals("7", Store.find("Collection", "ArticleID", "31").optString("UserID"));
	}

	@Test
	public void reportActionsWaitForPageAndAskForLoginAndText() {
		String url = "http://203.0.113.10/yb/31.html";
		Intent intent = new Intent().putExtra("id", "31").putExtra("url", url).putExtra("title", "11月月报");
		YueBaoWebAty web = Robolectric.buildActivity(YueBaoWebAty.class, intent).setup().get();
		// Before the page has finished loading, submit starts nothing.
		web.findViewById(R.id.article_submit).performClick();
		assertEquals(null, shadowOf(web).getNextStartedActivity());

		WebView page = (WebView) web.findViewById(R.id.article_content);
		shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		web.findViewById(R.id.article_submit).performClick();
		// Once the page has finished, submit without a login shows a toast and opens LoginAty.
		assertEquals("请先登录！", toast());
		assertEquals(LoginAty.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		web.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("name", "13800000000")
				.putString("id", "7").commit();
		web.findViewById(R.id.article_submit).performClick();
		// When logged in with an empty reply, it asks for text and sends no comment.
		assertEquals("请输入回复内容！", toast());
		assertTrue(Store.requests("/api/Article/Comment").isEmpty());
	}

	@Test
	public void dataQueryTabSearchAndMenu() {
		MainActivity main = open();
		waitFor(() -> tabs(main).size() == 6);
		assertEquals(DEFAULT_TABS, tabs(main).toString());
		// Position 5 is the data query tab.
		pager(main).setCurrentItem(5);
		assertTrue(fragment(main, ShuJuChaXunFragment.class).getView().isShown());

		main.findViewById(R.id.new_main_search).performClick();
		assertEquals(SearchAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The menu acts on the tab host and shows its main_collect view.
		main.findViewById(R.id.new_main_menu).performClick();
		assertTrue(TabhostAty.aty.findViewById(R.id.main_collect).isShown());
	}
}

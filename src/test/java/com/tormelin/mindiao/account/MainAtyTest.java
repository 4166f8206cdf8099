/*
 * Tests of MainAty backed by Store rows. seed writes a three-level department tree, an article
 * class with two children, one banner and sixteen articles, which come back in pages of fifteen.
 * The helpers count list rows and read parameters of the latest GetList request. The tests cover
 * paging, praise, ordering, column and department filters, the cache shown when offline,
 * settings-driven reload and the update download.
 */
package com.tormelin.mindiao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tormelin.mindiao.aty.MainAty;
import com.tormelin.mindiao.aty.SettingAty;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Request;
import stubserver.Store;

/** Jobs 7-9: the side-menu home aty.MainAty, its update offer and push binding; job 10's reload. */
public class MainAtyTest extends AccountTestCase {

	private void seed() throws Exception {
		// Department 1 has child 12, which has child 121; the tests pick these ids through menus
		// and settings.
		Store.add("Department", Store.row("text", "贵州省统计局", "id", "1", "children", new JSONArray(
				"[{\"text\":\"遵义市统计局\",\"id\":\"12\",\"children\":[{\"text\":\"红花岗区统计局\",\"id\":\"121\"}]}]")));
		Store.add("ArticleClass", Store.row("ID", "1", "SystemName", "全部", "children",
				new JSONArray("[{\"ID\":\"2\",\"SystemName\":\"统计新闻\"},{\"ID\":\"3\",\"SystemName\":\"统计公报\"}]")));
		Store.add("Banner", "DepartmentID", "1", "RelativePath", "~/img/b.jpg", "ArticleID", "5", "AnCalaaName", "公报",
				"BannerType", "1");
		// Sixteen articles fill a first page of fifteen and leave exactly one row for page two.
		for (int i = 1; i <= 16; i++) {
			Store.add("Article", "ID", String.valueOf(i), "DepartmentID", "1", "ClassID", "2", "SystemName", "文章" + i,
					"RelativePath", "~/img/" + i + ".jpg", "SystemCreateDate", String.format("2016-01-%02d", i),
					"Remark", "摘要", "Hits", "3", "Zambia", "4");
		}
	}

	private static ListView list(MainAty aty) {
		return (ListView) aty.findViewById(R.id.main_list);
	}

	private static int rows(MainAty aty) {
		// Before the first response the list has no adapter, which counts as zero rows.
		return list(aty).getAdapter() == null ? 0 : list(aty).getAdapter().getCount();
	}

	private static String lastList(String param) {
		// Reads a parameter from the newest GetList request, so each check sees the filter sent
		// last.
		List<Request> r = Store.requests("/api/Article/GetList");
		return r.get(r.size() - 1).get(param);
	}

	private static View popup() {
		// The time, column and department menus are popup windows; this returns the content of the
		// one shown last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void homeListsDepartmentsColumnsBannerArticlesAndPraise() throws Exception {
		seed();
		prefs("login").edit().putString("name", PHONE).putString("id", "7").commit();
		MainAty aty = start(MainAty.class, null);
		// The department request count is awaited too, so the assertions after it don't race that
		// load.
		waitFor(() -> rows(aty) == 15 && Store.requests("/api/AuthorityDepartment/List").size() == 1);
		assertEquals(View.VISIBLE, aty.findViewById(R.id.springfair_banner_parent).getVisibility());
		assertEquals("7", PushManager.getInstance().getAlias()); // job 9

		// Passing null is enough; the handler only asks for the next page.
		aty.onPullUpToRefresh(null); // the next page is appended
		waitFor(() -> rows(aty) == 16);

		View row = list(aty).getAdapter().getView(0, null, list(aty));
		row.findViewById(R.id.main_list_praise_img).performClick();
		waitForToast("点赞成功！");
		// Praising row 0 raises article 1's Zambia from the seeded 4 to 5.
		assertEquals("5", Store.find("Article", "ID", "1").optString("Zambia"));

		aty.findViewById(R.id.ll_time).performClick();
		popup().findViewById(R.id.down).performClick();
		// Choosing down in the time popup sends orderBy 1.
		waitFor(() -> "1".equals(lastList("orderBy")));

		// The second entry of the column grid is class 3, which becomes the classID of the next
		// request.
		aty.findViewById(R.id.main_tab_statistics).performClick();
		((AdapterView<?>) popup().findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		waitFor(() -> "3".equals(lastList("classID")));

		aty.findViewById(R.id.ll_all_part).performClick();
		ExpandableListView parts = (ExpandableListView) popup().findViewById(R.id.part_list);
		parts.expandGroup(1);
		parts.performItemClick(null, 3, 3); // group 1, child 1
		// Picking department 121 both reloads the list with Departmentid 121 and shows its name in
		// the header.
		waitFor(() -> "121".equals(lastList("Departmentid")));
		assertEquals("红花岗区统计局", ((TextView) aty.findViewById(R.id.release_part)).getText().toString());
	}

	@Test
	public void menuEntriesOpenTheirScreensAndSettingsReloadTheHome() throws Exception {
		seed();
		ActivityController<MainAty> home = Robolectric.buildActivity(MainAty.class).setup();
		MainAty aty = home.get();
		waitFor(() -> rows(aty) == 15);
		aty.findViewById(R.id.setting_user_image).performClick();
		assertEquals("com.tormelin.mindiao.aty.LoginAty", next(aty).getComponent().getClassName());
		aty.findViewById(R.id.advice).performClick();
		assertEquals("com.tormelin.mindiao.aty.AdviceAty", next(aty).getComponent().getClassName());
		aty.findViewById(R.id.setting).performClick();

		// The home is paused while SettingAty is in front, so the resume below is what makes it
		// reload.
		home.pause();
		SettingAty setting = start(SettingAty.class, next(aty));
		setting.findViewById(R.id.part).performClick();
		pick(1); // 遵义市统计局, from the departments MainAty cached
		// Resuming after the department changed in settings makes the home request the list again
		// with Departmentid 12.
		home.resume();
		waitFor(() -> "12".equals(lastList("Departmentid")));
		assertEquals("遵义市统计局", ((TextView) aty.findViewById(R.id.release_part)).getText().toString());
	}

	@Test
	public void offlineTheCachedListIsShown() throws Exception {
		seed();
		MainAty online = start(MainAty.class, null);
		waitFor(() -> rows(online) == 15);
		offline(() -> {
			MainAty offline = start(MainAty.class, null);
			// The second activity shows fifteen rows at once, from the cache the first load saved,
			// and still shows them after its own request fails.
			assertEquals(15, rows(offline));
			waitForToast("获取数据失败！");
			assertEquals(15, rows(offline));
			return null;
		});
	}

	@Test
	public void changingTheOrderPagesFromTheStart() throws Exception {
		seed();
		MainAty aty = start(MainAty.class, null);
		waitFor(() -> rows(aty) == 15);
		aty.onPullUpToRefresh(null);
		waitFor(() -> rows(aty) == 16);
		aty.findViewById(R.id.ll_time).performClick();
		popup().findViewById(R.id.down).performClick();
		// A new order starts again from page one, so the list shrinks back to fifteen rows.
		waitFor(() -> rows(aty) == 15);
		aty.onPullUpToRefresh(null);
		waitFor(() -> rows(aty) == 16);
		// The pull-up after reordering asks for page 2 again rather than page 3.
		assertEquals("2", lastList("pageIndex"));
	}

	@Test
	public void pullUpAfterAFailedFirstLoadShowsTheNextPage() throws Exception {
		seed();
		MainAty aty = offline(() -> {
			MainAty failed = start(MainAty.class, null);
			waitForToast("获取数据失败！");
			return failed;
		});
		aty.onPullUpToRefresh(null);
		// Even though the first load failed, the pull-up asks for page two; with 16 articles and
		// 15 per page, that page holds one row.
		waitFor(() -> rows(aty) == 1);
	}

	private static Dialog update() {
		// Finds the shown dialog titled 版本更新, ignoring any other dialog, such as the list's
		// progress dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) d.findViewById(R.id.title);
			if (d.isShowing() && title != null && "版本更新".equals(title.getText().toString())) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() {
		// VersionValue 99 is the seeded version number, and ApkFile supplies the content the
		// download receives.
		Store.add("AppVersion", "VersionValue", "99", "VersionDescription", "修正若干问题", "VersionName", "2.0",
				"VersionUrl", "http://203.0.113.10/apk/new.apk");
		Store.add("ApkFile", "Name", "new.apk", "Content", "APK");
		MainAty aty = start(MainAty.class, null);
		waitFor(() -> update() != null); // the list's progress dialog may show after it
		update().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
		Intent install = next(aty);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file is named from VersionName, so 2.0 gives 2.0.apk.
		assertTrue(install.getData().getPath().endsWith("2.0.apk"));
	}
}

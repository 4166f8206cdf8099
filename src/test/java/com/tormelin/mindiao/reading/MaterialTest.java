/*
 * Tests the list screens that open an article: article search, the 两会 and 青工委 material lists with
 * their searches, 进度查询 and 民意. Rows are seeded in the stub as ViewBS or Article entries, with
 * categories as ViewBSClass rows. Each test waits for the list to fill, taps a row and follows the
 * started activity to its detail screen, then waits for the loaded title. Searches type into
 * search_content and tap search_img. No-match searches are checked by a toast quoting the query.
 */
package com.tormelin.mindiao.reading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.aty.GongQingAty;
import com.tormelin.mindiao.aty.GongQingListAty;
import com.tormelin.mindiao.aty.GongQingSearch;
import com.tormelin.mindiao.aty.JinDuArticleAty;
import com.tormelin.mindiao.aty.JinDuAty;
import com.tormelin.mindiao.aty.LHArticleAty;
import com.tormelin.mindiao.aty.LiangHuiAty;
import com.tormelin.mindiao.aty.LiangHuiListAty;
import com.tormelin.mindiao.aty.LiangHuiSearchAty;
import com.tormelin.mindiao.aty.PopularWillAty;
import com.tormelin.mindiao.aty.SearchAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** Search, 两会 and 青工委 material, 进度查询 and 民意: lists that open an article. */
public class MaterialTest extends ReadingTestCase {

	/**
	 * Seeds a material row; classid and type decide which list shows it.
	 */
	private static void item(String id, String classid, String type, String name) {
		Store.add("ViewBS", "ID", id, "Classid", classid, "type", type, "SystemName", name, "RelativePath", "~/b.jpg",
				"Hits", "3", "Zambia", "0", "Content", "正文", "author", "办公厅", "SystemCreateDate", "2026-03-05",
				"Remark", "");
	}

	private static void waitForTitle(Activity aty, String title) {
		TextView view = (TextView) aty.findViewById(R.id.article_title);
		waitFor(() -> view.getText().toString().equals(title));
	}

	/** Types the text into search_content and taps search_img. */
	private static void search(Activity aty, String text) {
		((EditText) aty.findViewById(R.id.search_content)).setText(text);
		aty.findViewById(R.id.search_img).performClick();
	}

	@Test
	public void searchArticlesOpensOneAndSaysNoMatch() {
		Store.add("Article", "ID", "5", "SystemName", "统计公报", "RelativePath", "~/a.jpg", "SystemCreateDate",
				"2026-12-01", "Remark", "", "Hits", "1");
		SearchAty aty = Robolectric.buildActivity(SearchAty.class).setup().get();
		// A lone space counts as empty and is refused without a search.
		search(aty, " ");
		assertEquals("请输入搜索内容！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		search(aty, "公报");
		View list = aty.findViewById(R.id.search_list);
		waitForRows(list, 1);
		row(list, 0).performClick();
		// The tapped result opens ArticleAty with the article id as its extra.
		assertEquals("5", follow(aty, ArticleAty.class).getIntent().getStringExtra("id"));
		search(aty, "年鉴");
		waitForToast("没有与\"年鉴\"相关文章！");
	}

	@Test
	public void lianghuiByCategoryThenLikeOnceAndSearch() {
		// Three categories under parent 3; the 2017 screen's category grid is expected to show two
		// of them.
		Store.add("ViewBSClass", "ID", "7", "ParentID", "3", "SystemName", "2017资料");
		Store.add("ViewBSClass", "ID", "4", "ParentID", "3", "SystemName", "2016资料");
		Store.add("ViewBSClass", "ID", "8", "ParentID", "3", "SystemName", "提案");
		item("30", "7", "5", "政府工作报告");
		item("31", "8", "5", "提案汇编");
		LiangHuiListAty menu = Robolectric.buildActivity(LiangHuiListAty.class).setup().get();
		menu.findViewById(R.id.lianghui_ziliao_2017).performClick();
		LiangHuiAty aty = follow(menu, LiangHuiAty.class);
		View list = aty.findViewById(R.id.jindu_grid);
		GridView sorts = (GridView) aty.findViewById(R.id.lh_gridview);
		waitForRows(list, 1);
		waitForRows(sorts, 2);
		// Selecting the tile at position 1 reloads the list with the class 8 item alone.
		sorts.performItemClick(row(sorts, 1), 1, 1);
		waitFor(() -> "提案汇编".equals(adapter(list).getCount() == 1 ? ((com.tormelin.mindiao.bean.MainBean) adapter(list)
				.getItem(0)).getTitle() : null));

		login("7", "");
		row(list, 0).performClick();
		LHArticleAty article = follow(aty, LHArticleAty.class);
		waitForTitle(article, "提案汇编");
		article.findViewById(R.id.article_collect).performClick();
		waitForToast("点赞成功！");
		article.findViewById(R.id.article_collect).performClick();
		waitForToast("您已经点赞过该文章了！");
		// Two like taps raise the stored Zambia only once, to 1.
		assertEquals("1", Store.find("ViewBS", "ID", "31").optString("Zambia"));

		aty.findViewById(R.id.lianghuilsearch).performClick();
		LiangHuiSearchAty searchAty = follow(aty, LiangHuiSearchAty.class);
		// The 两会 search finds 报告 in one item and reports no match for 决议.
		search(searchAty, "报告");
		waitForRows(searchAty.findViewById(R.id.search_list), 1);
		search(searchAty, "决议");
		waitForToast("没有与\"决议\"相关文章！");
	}

	@Test
	public void gongqingListOpensItemAndSearch() {
		Store.add("ViewBSClass", "ID", "10", "ParentID", "3", "SystemName", "青工委资料");
		item("50", "10", "", "青年工作要点");
		GongQingListAty menu = Robolectric.buildActivity(GongQingListAty.class).setup().get();
		menu.findViewById(R.id.lianghui_ziliao).performClick();
		GongQingAty aty = follow(menu, GongQingAty.class);
		View list = aty.findViewById(R.id.jindu_grid);
		waitForRows(list, 1);
		row(list, 0).performClick();
		// A 青工委 item opens in the same LHArticleAty used for 两会 material.
		waitForTitle(follow(aty, LHArticleAty.class), "青年工作要点");

		GongQingSearch searchAty = Robolectric.buildActivity(GongQingSearch.class).setup().get();
		search(searchAty, "要点");
		waitForRows(searchAty.findViewById(R.id.search_list), 1);
	}

	@Test
	public void jinduOpensItem() {
		// Classid 2 is the class the 进度查询 grid lists.
		item("60", "2", "", "项目进度");
		JinDuAty aty = Robolectric.buildActivity(JinDuAty.class).setup().get();
		View grid = aty.findViewById(R.id.jindu_grid);
		waitForRows(grid, 1);
		row(grid, 0).performClick();
		waitForTitle(follow(aty, JinDuArticleAty.class), "项目进度");
	}

	@Test
	public void popularWillOpensArticleById() {
		// An Article row rather than a ViewBS row feeds the 民意 list, and tapping it opens
		// ArticleAty.
		Store.add("Article", "ID", "40", "DepartmentID", "1", "ClassID", "5", "SystemName", "民意调查", "RelativePath",
				"~/c.jpg", "SystemCreateDate", "2026-12-03", "Remark", "", "Hits", "2", "Zambia", "0", "Content", "结果",
				"Source", "民调中心");
		PopularWillAty aty = Robolectric.buildActivity(PopularWillAty.class).setup().get();
		View list = aty.findViewById(R.id.main_list);
		waitForRows(list, 1);
		row(list, 0).performClick();
		waitForTitle(follow(aty, ArticleAty.class), "民意调查");
	}
}

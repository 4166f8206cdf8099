/*
 * Covers the 可视化 contest screens: the login gate, the 2015 rankings, the 2016 gallery with expert
 * grading, and the list of works awaiting review. work seeds a ViewBS row whose Classid and type
 * decide which screen lists it. It also supplies the page address that the gallery's detail screen
 * loads. Tests log in, open a screen from the contest menu or directly, wait for grid rows, and
 * step through detail and grading screens with follow. They check results in the stub's Comment,
 * ExpertScore and DianPing tables.
 */
package com.tormelin.mindiao.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.tormelin.mindiao.aty.GameArticle16Aty;
import com.tormelin.mindiao.aty.GameArticle1Aty;
import com.tormelin.mindiao.aty.GameArticleAty;
import com.tormelin.mindiao.aty.GameGridView1Aty;
import com.tormelin.mindiao.aty.GameGridViewAty;
import com.tormelin.mindiao.aty.GameListAty;
import com.tormelin.mindiao.aty.GameZhuanJia1Aty;
import com.tormelin.mindiao.aty.GameZhuanJiaAty;
import com.tormelin.mindiao.aty.KeShiHuaMainListAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.news.aty.KeShiHua16Aty;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** 可视化大赛: the 2015 rankings, the 2016/2017 galleries with expert grading, and the works awaiting review. */
public class ContestTest extends ReadingTestCase {

	private static JSONObject work(String id, String classid, String type) {
		// Empty Classid and type put a work in the 2015 rankings. Classid 12 with type 31 puts it
		// in the 2016 gallery and the awaiting-review list.
		return Store.add("ViewBS", "ID", id, "Classid", classid, "type", type, "SystemName", "作品" + id, "RelativePath",
				"~/w.jpg", "Hits", "1", "Zambia", "0", "Content", "说明", "author", "张三", "HtmlUrl",
				"http://203.0.113.10/zp/" + id + ".html", "AllScore", "90", "zjscore", "80", "zyscore", "70");
	}

	private static void waitForTitle(android.app.Activity aty, String title) {
		android.widget.TextView view = (android.widget.TextView) aty.findViewById(R.id.article_title);
		waitFor(() -> view.getText().toString().equals(title));
	}

	@Test
	public void contestNeedsLogin() {
		KeShiHuaMainListAty aty = Robolectric.buildActivity(KeShiHuaMainListAty.class).setup().get();
		aty.findViewById(R.id.ksh_2016).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		follow(aty, LoginAty.class);
	}

	@Test
	public void contest2015RankingOpensWorkToLikeAndComment() {
		login("7", "");
		work("70", "", "");
		// Classid 11 makes this row show in the rules list opened from saigui, not in the
		// rankings.
		Store.add("ViewBS", "ID", "71", "Classid", "11", "SystemName", "大赛规则", "RelativePath", "", "Hits", "0",
				"Zambia", "0");
		KeShiHuaMainListAty menu = Robolectric.buildActivity(KeShiHuaMainListAty.class).setup().get();
		menu.findViewById(R.id.ksh_2015).performClick();
		GameGridViewAty aty = follow(menu, GameGridViewAty.class);
		View grid = aty.findViewById(R.id.game_grid1);
		waitForRows(grid, 1);
		row(grid, 0).performClick();
		GameArticleAty article = follow(aty, GameArticleAty.class);
		waitForTitle(article, "作品70");
		article.findViewById(R.id.article_collect).performClick();
		waitForToast("点赞成功！");
		((EditText) article.findViewById(R.id.article_reply)).setText("有创意");
		article.findViewById(R.id.article_submit).performClick();
		waitForToast("评论成功！");
		// A comment posted from a contest work is stored with Kind ViewBS rather than Article.
		assertEquals("ViewBS", Store.find("Comment", "Content", "有创意").optString("Kind"));

		aty.findViewById(R.id.saigui).performClick();
		GameListAty rules = follow(aty, GameListAty.class);
		waitForRows(rules.findViewById(R.id.main_list), 1);
	}

	@Test
	public void contest2016WorkIsGradedByExpert() {
		login("9", "1");
		work("80", "12", "31");
		KeShiHuaMainListAty menu = Robolectric.buildActivity(KeShiHuaMainListAty.class).setup().get();
		menu.findViewById(R.id.ksh_2016).performClick();
		KeShiHua16Aty aty = follow(menu, KeShiHua16Aty.class);
		// The gallery's grid view may appear only after loading, so the test waits for the view
		// before counting rows.
		waitFor(() -> aty.findViewById(R.id.game_grid) != null);
		View grid = aty.findViewById(R.id.game_grid);
		waitForRows(grid, 1);
		row(grid, 0).performClick();
		GameArticle16Aty article = follow(aty, GameArticle16Aty.class);
		assertEquals("http://203.0.113.10/zp/80.html",
				shadowOf((WebView) article.findViewById(R.id.article_content)).getLastLoadedUrl());

		article.findViewById(R.id.article_share).performClick();
		// The share button on this detail screen opens the grading screen.
		GameZhuanJiaAty grade = follow(article, GameZhuanJiaAty.class);
		grade.findViewById(R.id.grades_btn).performClick();
		// Submitting with no comment is refused before anything is sent.
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		((RatingBar) grade.findViewById(R.id.grades)).setRating(4);
		((EditText) grade.findViewById(R.id.zhuanjia_pinlun)).setText("构思新颖");
		grade.findViewById(R.id.grades_btn).performClick();
		waitForToast("评分成功！");
		JSONObject score = Store.find("ExpertScore", "SystemParentID", "80");
		// Joined in one string so a single assert checks the rating, comment, type and the
		// grader's id from login.
		assertEquals("4|构思新颖|2|9", score.optString("Score") + "|" + score.optString("Content") + "|"
				+ score.optString("type") + "|" + score.optString("UserID"));
		// The grading screen closes after a successful submit.
		assertTrue(grade.isFinishing());
	}

	@Test
	public void reviewRemovesWorkFromAwaitingList() {
		login("9", "1");
		work("81", "12", "31");
		work("82", "12", "31");
		GameGridView1Aty aty = Robolectric.buildActivity(GameGridView1Aty.class).setup().get();
		View grid = aty.findViewById(R.id.game_grid);
		// Both works await review; reviewing 81 must leave only one row in the still-open grid.
		waitForRows(grid, 2);
		row(grid, 0).performClick();
		GameArticle1Aty article = follow(aty, GameArticle1Aty.class);
		waitForTitle(article, "作品81");
		// The 点评 button is hidden (GameArticle1Aty:94); its listener is what the review rests on.
		article.findViewById(R.id.article_share).performClick();
		GameZhuanJia1Aty review = follow(article, GameZhuanJia1Aty.class);
		((EditText) review.findViewById(R.id.zhuanjia_pinlun)).setText("建议完善数据来源");
		review.findViewById(R.id.grades_btn).performClick();
		waitForToast("点评成功！");
		waitForRows(grid, 1);
		assertEquals("9", Store.find("DianPing", "SystemParentID", "81").optString("UserID"));
	}

	@Test
	public void contest2015RankingsShowEveryWork() {
		login("7", "");
		for (int i = 70; i < 80; i++) {
			// Ten works with empty class go into the 2015 rankings.
			work("" + i, "", "");
		}
		GameGridViewAty aty = Robolectric.buildActivity(GameGridViewAty.class).setup().get();
		int[] grids = { R.id.game_grid1, R.id.game_grid2, R.id.game_grid3 };
		for (int id : grids) {
			waitForRows(aty.findViewById(id), 10);
		}
		// draw lays out the grids. A child count of 10 then shows every work is drawn in each
		// grid, not merely held by the adapter.
		draw(aty);
		for (int id : grids) {
			assertEquals(10, ((GridView) aty.findViewById(id)).getChildCount());
		}
	}
}

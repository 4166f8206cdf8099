/*
 * Exercises reading, sharing, collecting and commenting on articles against the stub server. open
 * seeds an Article row and builds ArticleAty with only id and title extras, then waits until the
 * loaded title is shown. Other tests build ArticleAty with a url extra, or open CommentAty
 * directly. They walk from screen to screen with follow and assert on toasts, started intents, the
 * stub's tables and its request log. Comment tests rely on the list loading ten rows per page,
 * with later pages brought in by onPullUpToRefresh.
 */
package com.tormelin.mindiao.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.aty.CommentAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.MyCollectAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** 政务 articles: read by id, share, collect, comment inline and in the comment list, my collections. */
public class ArticleTest extends ReadingTestCase {

	/** Opens an article the way MainAdp, PushReceiver and the other id-only callers do. */
	private static ArticleAty open(String id) {
		// Content is HTML-escaped here, yet readByIdAndShare finds plain markup in the WebView
		// data, so the activity unescapes it before loading. Url is empty, so nothing is loaded by
		// address.
		Store.add("Article", "ID", id, "SystemName", "统计公报", "Content", "&lt;p&gt;正文&lt;/p&gt;", "Source", "统计局",
				"SystemCreateDate", "2026-12-01 08:00:00", "RelativePath", "~/a.jpg", "Remark", "摘要", "Url", "");
		// No url extra, so the content comes from the model fetched by id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleAty.class).putExtra("id", id).putExtra("title", "统计公报");
		ArticleAty aty = Robolectric.buildActivity(ArticleAty.class, intent).setup().get();
		TextView title = (TextView) aty.findViewById(R.id.article_title);
		waitFor(() -> title.getText().toString().equals("统计公报"));
		return aty;
	}

	/**
	 * These wrappers point the shared adapter and row helpers at comment_list.
	 */
	private static ListAdapter adapter(CommentAty aty) {
		return adapter(aty.findViewById(R.id.comment_list));
	}

	private static android.view.View row(CommentAty aty) {
		return row(aty.findViewById(R.id.comment_list), 0);
	}

	@Test
	public void readByIdAndShare() {
		ArticleAty aty = open("5");
		assertEquals("来源：统计局", ((TextView) aty.findViewById(R.id.article_source)).getText().toString());
		// Only the date part of SystemCreateDate is shown; the time of day is dropped.
		assertEquals("2026-12-01", ((TextView) aty.findViewById(R.id.article_time)).getText().toString());
		assertTrue(shadowOf((android.webkit.WebView) aty.findViewById(R.id.article_content)).getLastLoadDataWithBaseURL().data
				.contains("<p>正文</p>"));
		// Opening an article records exactly one UpdateHits request for its id.
		waitFor(() -> Store.requests("/api/Article/UpdateHits/5").size() == 1);

		aty.findViewById(R.id.article_share).performClick();
		// Sharing starts a chooser, and the wrapped EXTRA_INTENT carries the title as its text.
		Intent chooser = shadowOf(aty).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("统计公报", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void readByUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleAty.class)
				.putExtra("id", "5").putExtra("url", "http://203.0.113.10/a/5.html");
		ArticleAty aty = Robolectric.buildActivity(ArticleAty.class, intent).setup().get();
		// With a url extra, the WebView loads that address and no GetModel request is made.
		assertEquals("http://203.0.113.10/a/5.html",
				shadowOf((android.webkit.WebView) aty.findViewById(R.id.article_content)).getLastLoadedUrl());
		assertTrue(Store.requests("/api/Article/GetModel/5").isEmpty());
	}

	@Test
	public void readByRedirectedUrlOpensComments() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleAty.class)
				.putExtra("id", "5").putExtra("url", "http://203.0.113.10/a/5.html");
		ArticleAty aty = Robolectric.buildActivity(ArticleAty.class, intent).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) aty.findViewById(R.id.article_content);
		// Simulates the page redirecting to an https address; the comment button must still open
		// CommentAty afterwards.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://203.0.113.10/a/5.html", null);
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://203.0.113.10/a/5.html");
		aty.findViewById(R.id.article_comment_submit).performClick();
		follow(aty, CommentAty.class);
	}

	@Test
	public void collectTwiceThenMyCollectionsOpenAndDelete() {
		login("7", "");
		ArticleAty aty = open("5");
		// Two taps through the collect popup: the first stores a Collection row, and the second is
		// refused because that row exists.
		for (String expected : new String[] { "收藏成功！", "您已经收藏过该文章了！" }) {
			aty.findViewById(R.id.article_collect).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.collect_article).performClick();
			waitForToast(expected);
		}
		// The popup's collect_my entry opens the user's collections.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect_my).performClick();
		MyCollectAty my = follow(aty, MyCollectAty.class);
		android.view.View list = my.findViewById(R.id.my_collect_list);
		waitForRows(list, 1);

		row(list, 0).performClick();
		// Tapping a collected row opens the article by its id.
		assertEquals("5", shadowOf(my).getNextStartedActivity().getStringExtra("id"));

		android.view.View first = row(list, 0);
		// A long press and then the dialog's confirm button delete the row, emptying both the list
		// and the Collection table.
		shadowOf(first).getOnLongClickListener().onLongClick(first);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitForRows(list, 0);
		assertTrue(Store.table("Collection").isEmpty());
	}

	@Test
	public void commentInlineNeedsLoginAndText() {
		ArticleAty aty = open("5");
		// Logged out, submit toasts a login prompt and starts LoginAty before any text check.
		aty.findViewById(R.id.article_submit).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());

		login("7", "");
		aty.findViewById(R.id.article_submit).performClick();
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		((EditText) aty.findViewById(R.id.article_reply)).setText("写得好");
		aty.findViewById(R.id.article_submit).performClick();
		waitForToast("评论成功！");
		// The stored comment carries the article id and, as HFUserID, the id saved by login.
		assertEquals("写得好", Store.find("Comment", "ArticleID", "5").optString("Content"));
		assertEquals("7", Store.find("Comment", "ArticleID", "5").optString("HFUserID"));
	}

	@Test
	public void commentListPagesPostsAndPraisesOnce() {
		Store.add("AppUser", "ID", "8", "UserName", "13912345678", "Sex", "10");
		// Eleven comments with ten per page: the first load shows 10, comment_num shows the total
		// of 11, and one pull-up brings the 11th.
		for (int i = 0; i < 11; i++) {
			Store.add("Comment", "Kind", "Article", "ArticleID", "5", "HFUserID", "8", "Content", "评论" + i, "Zambia", "0",
					"SystemCreateDate", "2026-12-02");
		}
		ArticleAty article = open("5");
		article.findViewById(R.id.article_comment_submit).performClick();
		CommentAty aty = follow(article, CommentAty.class);
		waitFor(() -> adapter(aty) != null && adapter(aty).getCount() == 10);
		assertEquals("11", ((TextView) aty.findViewById(R.id.comment_num)).getText().toString());
		assertEquals("139****5678", ((TextView) row(aty).findViewById(R.id.comment_name)).getText().toString());
		aty.onPullUpToRefresh(null);
		waitFor(() -> adapter(aty).getCount() == 11);

		// Posting reloads from the first page, so the count falls back to 10 while the total rises
		// to 12.
		login("7", "");
		((EditText) aty.findViewById(R.id.comment_edt)).setText("同意");
		aty.findViewById(R.id.comment_submit).performClick();
		waitFor(() -> adapter(aty).getCount() == 10 && "12".equals(((TextView) aty.findViewById(R.id.comment_num)).getText().toString()));
		assertEquals("同意", Store.find("Comment", "HFUserID", "7").optString("Content"));

		// Praising twice sends one UpdateCommentZambia request; the second tap is refused with its
		// own toast.
		for (String expected : new String[] { "点赞成功！", "您已经点赞过该评论了！" }) {
			row(aty).findViewById(R.id.comment_praise_img).performClick();
			waitForToast(expected);
		}
		assertEquals(1, Store.requests("/api/Article/UpdateCommentZambia/1").size());
	}

	@Test
	public void commentPullUpAfterFailedFirstLoadShowsTheNextPage() throws Exception {
		for (int i = 0; i < 11; i++) {
			Store.add("Comment", "Kind", "Article", "ArticleID", "5", "HFUserID", "8", "Content", "评论" + i, "Zambia", "0",
					"SystemCreateDate", "2026-12-02");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAty.class).putExtra("id", "5");
		// The first load fails offline. A pull-up afterwards must still ask for page 2, which
		// holds only the 11th of 11 rows, so a count of 1 shows page 1 was not fetched again.
		CommentAty aty = offline(() -> {
			CommentAty failed = Robolectric.buildActivity(CommentAty.class, intent).setup().get();
			waitForToast("数据加载失败！");
			return failed;
		});
		aty.onPullUpToRefresh(null);
		waitFor(() -> adapter(aty) != null && adapter(aty).getCount() == 1);
	}

	@Test
	public void commentRefusesEmptyTextAndLoggedOut() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAty.class)
				.putExtra("id", "5").putExtra("type", "1");
		CommentAty aty = Robolectric.buildActivity(CommentAty.class, intent).setup().get();
		waitFor(() -> Store.requests("/api/ViewBS/GetCommentList").size() == 1);
		((EditText) aty.findViewById(R.id.comment_edt)).setText("同意");
		aty.findViewById(R.id.comment_submit).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		login("7", "");
		((EditText) aty.findViewById(R.id.comment_edt)).setText("");
		// Once logged in, the empty text is refused, and neither refused submit posts a comment.
		aty.findViewById(R.id.comment_submit).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.requests("/api/ViewBS/Comment").isEmpty());
	}
}

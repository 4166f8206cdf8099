/*
 * Covers the fp section's own SMS login and the hub it leads to, the article list and reader, the
 * help board with its type filter, the publish form with camera and gallery photos, and the
 * contact dialer. Views are driven by clicking and by reading each next started intent. Each
 * intent is then fed to the next activity, so one screen's output becomes the following screen's
 * input. Store supplies the seeded rows and records what the app sends, and the "loginfp"
 * preferences hold the fp user id that publishing attaches. The static helpers open, form and
 * photoMenu are shared with the other fp tests.
 */
package com.tormelin.mindiao.fp;

import static com.tormelin.mindiao.fp.FpEntryTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.fp.aty.CunListAty;
import com.tormelin.mindiao.fp.aty.FBHelpListAty;
import com.tormelin.mindiao.fp.aty.FuPinAticleListAty;
import com.tormelin.mindiao.fp.aty.FuPinAty;
import com.tormelin.mindiao.fp.aty.FuPinQuestionListAty;
import com.tormelin.mindiao.fp.aty.FupinLianxiAty;
import com.tormelin.mindiao.fp.aty.JinChengListAty;
import com.tormelin.mindiao.fp.aty.LHArticleAty;
import com.tormelin.mindiao.fp.aty.LoginAty;
import com.tormelin.mindiao.fp.aty.MyFaBuAty;
import com.tormelin.mindiao.fp.aty.XinXiAty;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** Jobs 2-6: fp's own login and hub, articles, the help board, publishing, contact. */
public class FpBoardTest extends AppTestCase {

	/**
	 * setup() runs the activity through create, start and resume, so its views exist and its first
	 * loads have begun when it returns.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Gives the target class of a started intent for comparison with a Class.getName().
	 */
	static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void smsLoginLeadsToTheHub() {
		Store.add("FpUser", "UserName", "13900000003", "Userid", "9", "isFz", "0");
		LoginAty login = open(LoginAty.class, null);
		((EditText) login.findViewById(R.id.login_phone)).setText("13900000003");
		login.findViewById(R.id.login_submit).performClick();
		// Submitting before a code has been requested is refused locally, before any request is
		// made.
		assertEquals("请先获取验证码！", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.get_pw).performClick();
		waitFor(() -> "短信已发送！".equals(ShadowToast.getTextOfLatestToast()));
		// The code request reaches Store's Sms table, and its Code field is typed back as the
		// password below.
		assertEquals("13900000003", Store.table("Sms").get(0).optString("Phone"));
		((EditText) login.findViewById(R.id.login_pw)).setText(Store.table("Sms").get(0).optString("Code"));
		login.findViewById(R.id.login_submit).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Login stores the server's Userid (9) as the "id" in "loginfp".
		assertEquals("9", login.getSharedPreferences("loginfp", 0).getString("id", ""));

		// The hub is built from the intent the login started.
		FuPinQuestionListAty hub = open(FuPinQuestionListAty.class, shadowOf(login).getNextStartedActivity());
		assertEquals(CunListAty.class.getName(), name(click(hub, R.id.fupin_tuijin)));
		// The progress tile passes type "666", while the no-network button on the login screen
		// passes "233" to the same list.
		assertEquals("666", click(hub, R.id.fupin_jinchen).getStringExtra("type"));
		assertEquals(MyFaBuAty.class.getName(), name(click(hub, R.id.fupin_myfabu)));
		assertEquals(FupinLianxiAty.class.getName(), name(click(hub, R.id.fupin_lianxi)));
		Intent offline = click(open(LoginAty.class, null), R.id.nonetwork);
		assertEquals(JinChengListAty.class.getName(), name(offline));
		assertEquals("233", offline.getStringExtra("type"));
	}

	@Test
	public void articleListOpensTheArticle() {
		// Hits starts at 4 so that opening the article can be seen to raise it.
		Store.add("FpViewBS", "ID", "31", "Classid", "1", "SystemName", "产业扶贫", "RelativePath", "~/img/a.jpg", "Hits", "4",
				"Zambia", "2", "Content", "<p>正文</p>", "author", "县扶贫办");
		Intent list = click(open(FuPinAty.class, null), R.id.lianghui_ziliao);
		FuPinAticleListAty articles = open(FuPinAticleListAty.class, list);
		ListView lv = (ListView) articles.findViewById(R.id.jindu_grid);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		// getView with a null convertView builds a fresh row whose click listener starts the
		// article.
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent next = shadowOf(articles).getNextStartedActivity();
		assertEquals("31", next.getStringExtra("id"));
		LHArticleAty article = open(LHArticleAty.class, next);
		TextView title = (TextView) article.findViewById(R.id.article_title);
		waitFor(() -> "产业扶贫".equals(title.getText().toString()));
		// The reader reports the view back, so the stored Hits goes from 4 to 5.
		waitFor(() -> "5".equals(Store.find("FpViewBS", "ID", "31").optString("Hits")));
	}

	@Test
	public void helpBoardFiltersAndShowsDetail() {
		// Img is a quoted relative path and Img3 a full URL; the detail grid shows both, hence the
		// count of 2 below.
		Store.add("FpArticle", "ID", "5", "SystemName", "求购核桃", "Type", "44", "Addr", "某村", "UserName", "张三", "Phone", "139",
				"DES", "十吨", "Img", "\"~/up/fp1.jpg\"", "Img3", "http://203.0.113.10:808/up/b.jpg");
		// A Type 43 row that the filter should drop.
		Store.add("FpArticle", "ID", "6", "SystemName", "修路", "Type", "43");
		FBHelpListAty board = open(FBHelpListAty.class, click(open(FuPinAty.class, null), R.id.fb_view));
		ListView lv = (ListView) board.findViewById(R.id.fb_list);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		board.findViewById(R.id.fp_list_menu).performClick();
		// The filter menu is a popup window, so its button is reached through the application's
		// latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fp_type3)
				.performClick();
		// fp_type3 keeps only the Type 44 row.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.getAdapter().getView(0, null, lv).performClick();
		XinXiAty detail = open(XinXiAty.class, shadowOf(board).getNextStartedActivity());
		GridView img = (GridView) detail.findViewById(R.id.img);
		waitFor(() -> img.getAdapter() != null);
		assertEquals(2, img.getAdapter().getCount());
		assertEquals("十吨", ((TextView) detail.findViewById(R.id.content)).getText().toString());
	}

	/**
	 * External storage is marked mounted before the activity is built, so the camera flow can hand
	 * out a file path.
	 */
	static MyFaBuAty form(String title, String content) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyFaBuAty fabu = open(MyFaBuAty.class, null);
		((EditText) fabu.findViewById(R.id.fb_title)).setText(title);
		((EditText) fabu.findViewById(R.id.fb_content)).setText(content);
		return fabu;
	}

	/** Taps the form's add-photo cell and the given button of its menu; returns the photo grid. */
	static GridView photoMenu(MyFaBuAty fabu, int button) {
		GridView grid = (GridView) fabu.findViewById(R.id.fb_img);
		// Position 0 of the photo grid is the add-photo cell.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.submit_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		return grid;
	}

	@Test
	public void publishUploadsThePhotoThenTheRequest() throws Exception {
		MyFaBuAty fabu = form("求助", "缺化肥");
		GridView grid = photoMenu(fabu, R.id.btn_take_photo);
		Intent camera = shadowOf(fabu).getNextStartedActivity();
		// The activity chose the output file itself, so a real JPEG is written there before the
		// result is delivered.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// Data is null because a camera result is read from EXTRA_OUTPUT, not from the returned
		// intent.
		shadowOf(fabu).receiveResult(camera, Activity.RESULT_OK, null);
		fabu.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = Store.table("FpArticle").get(0);
		assertEquals("求助", sent.getString("SystemName"));
		// The article carries the path the image upload answered with, quotes included, so the
		// photo upload must finish before the article is sent.
		assertEquals("\"~/up/fp1.jpg\"", sent.getString("Img"));
		assertFalse(Store.table("FpImg").get(0).optString("file").isEmpty());
	}

	@Test
	public void publishTakesAPhotoPickedFromTheGallery() throws Exception {
		MyFaBuAty fabu = form("求助", "缺化肥");
		GridView grid = photoMenu(fabu, R.id.btn_pick_photo);
		Intent pick = shadowOf(fabu).getNextStartedActivity();
		File photo = new File(fabu.getCacheDir(), "picked.jpg");
		try (FileOutputStream f = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(fabu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Two cells: the picked photo plus the add-photo cell.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void publishChecksFieldsAndSendsNoPlaceholder() {
		// Each form() call builds a new activity, so the three submissions share no state.
		form("", "缺化肥").findViewById(R.id.submit_btn).performClick();
		assertEquals("请先添加标题，再提交！", ShadowToast.getTextOfLatestToast());
		form("求助", "").findViewById(R.id.submit_btn).performClick();
		assertEquals("请先添加发布，再提交！", ShadowToast.getTextOfLatestToast());
		form("求助", "无图").findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		// With no photo added, the add-photo cell is not uploaded and the article has no Img key.
		assertTrue(Store.table("FpImg").isEmpty());
		assertFalse(Store.table("FpArticle").get(0).has("Img"));
	}

	@Test
	public void publishedRequestShowsItsTextAndPublisher() {
		Store.add("FpUser", "UserName", "13900000003", "Userid", "9", "Name", "王五");
		// The "loginfp" id ties the new article to the FpUser row, whose Name and UserName the
		// detail shows as publisher and phone.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginfp", 0).edit().putString("id", "9").commit();
		form("缺化肥", "急需两吨化肥").findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		FBHelpListAty board = open(FBHelpListAty.class, click(open(FuPinAty.class, null), R.id.fb_view));
		ListView lv = (ListView) board.findViewById(R.id.fb_list);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.getAdapter().getView(0, null, lv).performClick();
		XinXiAty detail = open(XinXiAty.class, shadowOf(board).getNextStartedActivity());
		TextView content = (TextView) detail.findViewById(R.id.content);
		waitFor(() -> "急需两吨化肥".equals(content.getText().toString()));
		assertEquals("发布人:王五", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("电话:13900000003", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
	}

	@Test
	public void contactDials() {
		FupinLianxiAty lianxi = open(FupinLianxiAty.class, null);
		lianxi.findViewById(R.id.fp_lianx_c).performClick();
		// The dial button sits inside a dialog, so it is reached through the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.fp_lx_dg_tel).performClick();
		Intent dial = shadowOf(lianxi).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in.
		assertEquals("tel:13800000002", dial.getDataString());
	}
}

/*
 * Tests the 农普 screens. They take the surveyor's ClientUID from a RequestLog.xml file on external
 * storage and keep backups, downloads and the region code on disk. Helpers write files with chosen
 * modification times and read them back as UTF-8. Tests then check the Store rows, the "IMEI"
 * preferences and the files the app wrote. The log file has to be written before an activity is
 * built, because only activities built after it find a ClientUID.
 */
package com.tormelin.mindiao.modules;

import static com.tormelin.mindiao.modules.DaJiangTangTest.follow;
import static com.tormelin.mindiao.modules.DaJiangTangTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.news.aty.NPDiCeAty;
import com.tormelin.mindiao.news.aty.NPDownloadAty;
import com.tormelin.mindiao.news.aty.NPFaBuAty;
import com.tormelin.mindiao.news.aty.NPUpFileAty;
import com.tormelin.mindiao.news.aty.NongPuAty;
import com.tormelin.mindiaohuaxi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.Store;

/** 农普: the surveyor from RequestLog.xml's ClientUID, cloud backup upload/restore, 底册, downloads, publications. */
public class NongPuTest extends AppTestCase {

	/**
	 * Folder under external storage where the app finds local backup zips and writes restored
	 * ones.
	 */
	private static final String BACKUPS = "/tjmdm/snp_00GJ/thtf_output/thtf3ac_huifu/";

	/**
	 * Creates the parent folders, writes the text as UTF-8 and sets the modification time; the
	 * upload test depends on that time.
	 */
	private static File write(String path, String text, long modified) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		f.setLastModified(modified);
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static void registered() throws Exception {
		// The log starts with a non-XML line before the declaration, and its Device element
		// carries ClientUID CU1.
		write("NQ/RequestLog.xml", "log\n<?xml version=\"1.0\"?><Log><Device><ClientUID>CU1</ClientUID></Device></Log>", 0);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void homeShowsTheSurveyorAndOpensTheFourScreens() throws Exception {
		registered();
		// The surveyor's region code has 15 characters; the unit's code is its first 12.
		Store.add("NpSurveyor", "userName", "王五", "regionCode", "522701001001001", "userID", "9", "deviceImei", "8601");
		Store.add("NpUnit", "regionCode", "522701001001", "code", "U1", "name", "县统计局");
		NongPuAty home = Robolectric.buildActivity(NongPuAty.class).setup().get();
		// Surveyor details appear once the lookup by ClientUID answers, and the region code is
		// saved to the "IMEI" preferences.
		waitFor(() -> text(home.findViewById(R.id.np_myinfor)).contains("王五"));
		assertEquals("522701001001001", home.getSharedPreferences("IMEI", 0).getString("regionCode", null));
		home.findViewById(R.id.nongpu_shangchuan).performClick();
		follow(home, NPUpFileAty.class);
		home.findViewById(R.id.nongpu_xiazai).performClick();
		follow(home, NPDownloadAty.class);
		home.findViewById(R.id.nongpu_fabu).performClick();
		follow(home, NPFaBuAty.class);

		home.findViewById(R.id.nongpu_dice).performClick();
		NPDiCeAty dice = follow(home, NPDiCeAty.class);
		// 底册 receives the first 12 characters of the saved code, which matches the NpUnit row's
		// region.
		assertEquals("522701001001", dice.getIntent().getStringExtra("regionCode"));
		ListView list = dice.findViewById(R.id.np_dc_list);
		waitFor(() -> list.getAdapter() != null);
		// Row 0 is a fixed entry, and the units follow it.
		assertEquals("单位表底册", text(row(list, 0).findViewById(R.id.np_dc_list_name)));
		assertEquals("县统计局", text(row(list, 1).findViewById(R.id.np_dc_list_name)));
	}

	@Test
	public void unknownSurveyorBlocksTheRegisterAndNoClientUidAsksNothing() throws Exception {
		// With no log file there is no ClientUID, so no surveyor lookup is sent.
		NongPuAty none = Robolectric.buildActivity(NongPuAty.class).setup().get();
		assertTrue(Store.requests("/api/v1/rinfo/API_KEY_PLACEHOLDER").isEmpty());
		registered();
		NongPuAty home = Robolectric.buildActivity(NongPuAty.class).setup().get();
		// With a ClientUID but no surveyor row, the no-info and upload-error views show, the
		// region code is saved as empty, and 底册 does not open.
		waitFor(() -> home.findViewById(R.id.np_no_myinfor).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.np_up_err).getVisibility());
		assertEquals("", home.getSharedPreferences("IMEI", 0).getString("regionCode", null));
		home.findViewById(R.id.nongpu_dice).performClick();
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		// The first activity built is finished at the end.
		none.finish();
	}

	@Test
	public void uploadsTheNewestBackupAndListsTheCloud() throws Exception {
		registered();
		// Modification times of 1000 and 2000 make new.zip the newest.
		write(BACKUPS + "old.zip", "old", 1000);
		write(BACKUPS + "new.zip", "new", 2000);
		NPUpFileAty up = Robolectric.buildActivity(NPUpFileAty.class).setup().get();
		// The text for an empty cloud list shows before any upload.
		waitFor(() -> text(up.findViewById(R.id.np_up_loading)).equals("您暂无云备份文件！"));
		up.findViewById(R.id.np_up_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		ListView list = up.findViewById(R.id.np_up_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// The cloud copy is named with the ClientUID prefix, CU1_new.zip, and holds the newer
		// file's content.
		assertEquals("new", Store.find("NpBackup", "name", "CU1_new.zip").getString("content"));
		// The list shows the name without the prefix.
		assertEquals("new.zip", text(row(list, 0).findViewById(R.id.np_file_name)));
	}

	@Test
	public void restoresOnlyABackupOfTheRegisteredRegionKeepingTheLocalCopy() throws Exception {
		registered();
		File local = write(BACKUPS + "new.zip", "local", 1000);
		// A cloud backup of region 522701 whose content differs from the local file.
		Store.add("NpBackup", "name", "CU1_new.zip", "regionCode", "522701", "content", "cloud");
		NPUpFileAty up = Robolectric.buildActivity(NPUpFileAty.class).setup().get();
		ListView list = up.findViewById(R.id.np_up_list);
		waitFor(() -> list.getAdapter() != null);

		// A saved region that differs from the backup's region makes the restore refuse with a
		// toast.
		up.getSharedPreferences("IMEI", 0).edit().putString("regionCode", "522799").commit();
		row(list, 0).findViewById(R.id.np_dl_btn).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("该备份数据包不是当前注册小区"));

		up.getSharedPreferences("IMEI", 0).edit().putString("regionCode", "522701").commit();
		row(list, 0).findViewById(R.id.np_dl_btn).performClick();
		// Waits for the confirmation dialog and for two requests to the file endpoint before
		// confirming.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null
				&& Store.requests("/api/v1/file/CU1_new").size() == 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("备份包已下载完毕"));
		// The local file now holds the cloud content, and its earlier content is kept beside it
		// with a .backup suffix.
		assertEquals("cloud", read(local));
		assertEquals("local", read(new File(local.getPath() + ".backup")));
	}

	@Test
	public void downloadsADictionaryIntoTheCensusFolder() throws Exception {
		// A download that is not an apk is stored in the census zd folder and keeps the file name
		// from its URL.
		Store.add("NpDownload", "Url", "http://203.0.113.10/np/dict.db", "SystemName", "字典", "apk", false, "content", "dict");
		NPDownloadAty dl = Robolectric.buildActivity(NPDownloadAty.class).setup().get();
		ListView list = dl.findViewById(R.id.np_dl_list);
		waitFor(() -> list.getAdapter() != null);
		View r = row(list, 0);
		assertEquals("字典", text(r.findViewById(R.id.np_dl_name)));
		r.findViewById(R.id.np_dl_btn).performClick();
		File f = new File(Environment.getExternalStorageDirectory(), "tjmdm/snp_00GJ/zd/dict.db");
		// 4 is the byte length of the content "dict".
		waitFor(() -> f.exists() && f.length() == 4);
	}

	@Test
	public void publicationsListTheCensusColumn() {
		Store.add("Article", "ID", 50, "DepartmentID", "1", "ClassID", "11", "SystemName", "农普公报", "RelativePath", "~/u/1.jpg",
				"SystemCreateDate", "2017-01-02", "Remark", "", "Hits", "1", "Zambia", "0");
		NPFaBuAty fabu = Robolectric.buildActivity(NPFaBuAty.class).setup().get();
		// The list sits inside a PullToRefreshListView, so the inner ListView is used.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fabu.findViewById(R.id.main_list)).getRefreshableView();
		// Row 1 is the one checked, so more than one adapter item is awaited.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertTrue(text(list.getAdapter().getView(1, null, list).findViewById(R.id.main_list_title)).contains("农普公报"));
	}
}

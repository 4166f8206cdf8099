/*
 * Tests photo upload for a report-table item and the household enrolment questionnaire. The
 * rights() helper writes Qt, Rh, the user id and DepartmentID straight into "loginfp" and opens
 * FPNewJCListAty, skipping the login screens. The enrolment test downloads a questionnaire built
 * from the question() and option() rows, then fills it through the ExpandableListView's adapter.
 * It checks answers saved on pause under a per-user preferences name and the Qid-type-answer
 * strings sent to Store.
 */
package com.tormelin.mindiao.fp;

import static com.tormelin.mindiao.fp.FpBoardTest.open;
import static com.tormelin.mindiao.fp.FpEntryTest.click;
import static com.tormelin.mindiao.fp.FpEntryTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.fp.aty.FPBiaoListAty;
import com.tormelin.mindiao.fp.aty.FPNewJCListAty;
import com.tormelin.mindiao.fp.aty.FPNewRuHuAty;
import com.tormelin.mindiao.fp.aty.FPNewZhiBiaoAty;
import com.tormelin.mindiao.fp.aty.FPRuHuInforAty;
import com.tormelin.mindiao.fp.aty.ShangbaoAty;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.Store;

/** Jobs 7 and 8: report-table photo upload, household enrolment survey. */
public class FpSurveyTest extends AppTestCase {

	/**
	 * The id "11" written here reappears in the answer store name "rhanswer_11_1".
	 */
	static FPNewJCListAty rights(String qt, String rh) {
		loggedIn("13900000005");
		RuntimeEnvironment.getApplication().getSharedPreferences("loginfp", 0).edit().putString("Qt", qt)
				.putString("Rh", rh).putString("id", "11").putString("DepartmentID", "52").commit();
		return open(FPNewJCListAty.class, null);
	}

	/**
	 * Builds a new row view from the adapter, with null convertView, so the click listeners the
	 * adapter attaches are present.
	 */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void reportPhotoIsRenamedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Store.add("FpUser", "UserName", "13900000005", "Userid", "11", "DepartmentID", "52", "Link", "http://203.0.113.11:808");
		Store.add("FpTable", "ID", "3", "DisplayName", "贫困户表", "TableName", "T_PKH");
		Store.add("FpItem", "ID", "7", "TableID", "3", "DisplayName", "住房");
		// The chain goes from tables to items to the upload screen, each built from the intent the
		// previous row click started.
		FPBiaoListAty tables = open(FPBiaoListAty.class, click(rights("1", "1"), R.id.fp_new_up));
		ListView lv = (ListView) tables.findViewById(R.id.fp_biao_list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		row(lv, 0).performClick();
		FPNewZhiBiaoAty items = open(FPNewZhiBiaoAty.class, shadowOf(tables).getNextStartedActivity());
		ListView lv2 = (ListView) items.findViewById(R.id.fp_biao_list);
		waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1);
		row(lv2, 0).performClick();
		ShangbaoAty up = open(ShangbaoAty.class, shadowOf(items).getNextStartedActivity());

		up.findViewById(R.id.fp_new_up_btn).performClick();
		// Uploading with no picture is refused at once.
		assertEquals("请先添加图片！", ShadowToast.getTextOfLatestToast());
		up.findViewById(R.id.fp_new_up_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(up).getNextStartedActivity();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.img_name_edt)).setText("门前");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		up.findViewById(R.id.fp_new_up_btn).performClick();
		waitFor(() -> "上传完成！！！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = Store.table("FpUpload").get(0);
		assertEquals("7", sent.getString("ItemID"));
		assertEquals("T_PKH", sent.getString("TableName"));
		// The uploaded name ends in ".jpg" whatever was typed in the dialog.
		assertTrue(sent.getString("name").endsWith(".jpg"));
		// The one renamed photo is what the grid shows after upload.
		assertEquals(1, ((GridView) up.findViewById(R.id.fp_biao_list)).getAdapter().getCount());
	}

	/**
	 * NoRelationQuestion names the Qid of a question that this option makes irrelevant.
	 */
	static JSONObject option(String name, String oid, String noRelation) {
		return Store.row("SystemName", name, "Oid", oid, "NoRelationQuestion", noRelation, "RelationQuestion", "", "IsExit",
				"0", "NoSelectOption", "");
	}

	/**
	 * MaxSelect is fixed at 2 for every question these tests build.
	 */
	static JSONObject question(String name, String type, String qid, JSONObject... options) {
		return Store.row("SystemName", name, "TypeID", type, "Qid", qid, "MaxSelect", "2", "children",
				new JSONArray(Arrays.asList(options)));
	}

	@Test
	public void householdSurveyIsRefusedUntilAnsweredThenSent() throws Exception {
		Store.add("FpQuestionnaire", "ID", "145", "children", new JSONArray(Arrays.asList(
				question("户主电话", "8", "304"), question("家庭地址", "8", "306"),
				question("是否贫困户", "6", "310", option("是", "1", ""), option("否", "2", "311")),
				question("致贫原因", "7", "311", option("因病", "3", ""), option("因学", "4", "")))));
		// Question 310's second option "否" has NoRelationQuestion 311, so choosing it affects how
		// 311 is checked and sent.
		FPNewRuHuAty list = open(FPNewRuHuAty.class, click(rights("1", "1"), R.id.fp_new_rh));
		list.findViewById(R.id.fp_question_new).performClick();
		// The new-questionnaire button downloads the survey and adds a row to the list.
		waitFor(() -> "数据更新成功！".equals(ShadowToast.getTextOfLatestToast()));
		row((ListView) list.findViewById(R.id.fp_biao_list), 0).performClick();
		ActivityController<FPRuHuInforAty> c = Robolectric.buildActivity(FPRuHuInforAty.class,
				shadowOf(list).getNextStartedActivity()).setup();
		FPRuHuInforAty form = c.get();
		ExpandableListView elv = (ExpandableListView) form.findViewById(R.id.question_expandablelistview);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		ExpandableListAdapter adp = elv.getExpandableListAdapter();

		form.findViewById(R.id.question_submit).performClick();
		assertEquals("请填写完所有问题再提交！", ShadowToast.getTextOfLatestToast());
		((EditText) adp.getChildView(0, 0, false, null, elv).findViewById(R.id.qustion_infor_chlid_answer)).setText("13900000004");
		// The address answer is chosen in a dialog, and confirming its default fills the region
		// shown in Title2.
		adp.getChildView(1, 0, false, null, elv).findViewById(R.id.qustion_infor_chlid_answer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Choosing group 2, child 1 picks Oid 2, which frees question 311 from needing an answer.
		adp.getChildView(2, 1, false, null, elv).performClick();
		// Pausing saves the answers to "rhanswer_11_1", keyed by Qid, and adds a second list row.
		c.pause();
		assertEquals("13900000004", form.getSharedPreferences("rhanswer_11_1", 0).getString("304", ""));
		assertEquals(2, ((ListView) list.findViewById(R.id.fp_biao_list)).getAdapter().getCount());

		form.findViewById(R.id.question_submit).performClick();
		waitFor(() -> form.isFinishing());
		JSONObject sent = Store.table("FpRH").get(0);
		assertEquals("306-8-贵阳市、南明区", sent.getString("Title2"));
		assertEquals("310-6-2", sent.getString("Title3"));
		// With 311 freed by the "否" option, it is sent with 0 as its answer and the submission is
		// still accepted.
		assertEquals("311-7-0", sent.getString("Title4"));
	}

	@Test
	public void householdSurveyKeepsATextAnswerWithACommaWhole() {
		// A text answer with a comma must survive being saved on pause and read back whole when
		// the form reopens.
		Store.add("FpQuestionnaire", "ID", "145", "children", new JSONArray(Arrays.asList(question("家庭成员", "8", "307"))));
		FPNewRuHuAty list = open(FPNewRuHuAty.class, click(rights("1", "1"), R.id.fp_new_rh));
		row((ListView) list.findViewById(R.id.fp_biao_list), 0).performClick();
		Intent start = shadowOf(list).getNextStartedActivity();
		ActivityController<FPRuHuInforAty> c = Robolectric.buildActivity(FPRuHuInforAty.class, start).setup();
		ExpandableListView elv = (ExpandableListView) c.get().findViewById(R.id.question_expandablelistview);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		((EditText) elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv)
				.findViewById(R.id.qustion_infor_chlid_answer)).setText("张三,李四");
		c.pause();

		// Reopening with the same intent reads the saved answers back into a new adapter.
		ExpandableListView again = (ExpandableListView) open(FPRuHuInforAty.class, start)
				.findViewById(R.id.question_expandablelistview);
		waitFor(() -> again.getExpandableListAdapter() != null);
		assertEquals("张三,李四", ((EditText) again.getExpandableListAdapter().getChildView(0, 0, false, null, again)
				.findViewById(R.id.qustion_infor_chlid_answer)).getText().toString());
	}
}

/*
 * Tests the village survey and the household progress survey. Each starts from a list filled by
 * download or from local data, opens a form for the first row and answers it tab by tab through
 * answer(). The tests then check the submitted Store row, the refusal of a second submission, and
 * the caching and reopening of an unfinished household form. The helpers depend on the list
 * screens using jincheng_list and the forms sharing one RadioGroup of tabs, a left list of rows
 * and one visible answer panel at a time.
 */
package com.tormelin.mindiao.fp;

import static com.tormelin.mindiao.fp.FpBoardTest.open;
import static com.tormelin.mindiao.fp.FpSurveyTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.fp.aty.CunListAty;
import com.tormelin.mindiao.fp.aty.FuPinJIinChengQuestion1Aty;
import com.tormelin.mindiao.fp.aty.FuPinQuestionTuiJin1Aty;
import com.tormelin.mindiao.fp.aty.JinChengListAty;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Jobs 9 and 10: the village and household progress surveys. */
public class FpProgressTest extends AppTestCase {

	/**
	 * The "loginfp" id 12 matches the UserID of the seeded rows, so they belong to this user. With
	 * download set, the list is fetched through the dabao popup, and either way the helper waits
	 * for exactly one row.
	 */
	static <T extends Activity> T list(Class<T> c, String type, boolean download) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginfp", 0).edit().putString("id", "12")
				.putString("isFz", "0").commit();
		T a = open(c, new Intent().putExtra("type", type));
		if (download) {
			a.findViewById(R.id.dabao).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.down_list).performClick();
		}
		ListView lv = (ListView) a.findViewById(R.id.jincheng_list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		return a;
	}

	/**
	 * Clicks the first row and returns the form intent it started.
	 */
	static Intent pick(Activity a) {
		row((ListView) a.findViewById(R.id.jincheng_list), 0).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Answers every row of the tabs: the last 4-way choice, the first choice, yes, or 5. */
	static void answer(Activity a, int... tabs) {
		// Every row of each tab is visited so that no question is left unanswered for the submit
		// check.
		ListView left = (ListView) a.findViewById(R.id.hu_num_list);
		for (int tab : tabs) {
			((RadioGroup) a.findViewById(R.id.rd_g)).check(tab);
			for (int i = 0; i < left.getAdapter().getCount(); i++) {
				row(left, i).performClick();
				// Only one panel is visible per row, and the first visible match picks the answer:
				// the last multi-choice box, the first single choice, yes, the number 5, or the
				// first list entry.
				if (shown(a, R.id.hu_kuanxuan)) {
					a.findViewById(R.id.hu_kuanxuan4).performClick();
				} else if (shown(a, R.id.hu_duxuan)) {
					a.findViewById(R.id.hu_duxuan1).performClick();
				} else if (shown(a, R.id.hu_d)) {
					a.findViewById(R.id.hu_d_y).performClick();
				} else if (shown(a, R.id.hu_t)) {
					((EditText) a.findViewById(R.id.hu_t_text)).setText("5");
				} else if (shown(a, R.id.fp_hu_wjlist)) {
					row((ListView) a.findViewById(R.id.fp_wj_listview), 0).performClick();
				}
			}
		}
	}

	static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		// The parent is checked too, since a panel's own view can stay visible while its container
		// is hidden.
		return v != null && v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE;
	}

	@Test
	public void villageSurveyIsRefusedUntilAnsweredThenSent() throws Exception {
		Store.add("FpCun", "ID", "c1", "UserID", "12", "Code", "520102001", "SystemName", "新村", "TongQi",
				Store.row("AllHuCount", "120"));
		CunListAty villages = list(CunListAty.class, null, true);
		FuPinQuestionTuiJin1Aty form = open(FuPinQuestionTuiJin1Aty.class, pick(villages));
		form.findViewById(R.id.submit_btn).performClick();
		// An empty form is refused with a message naming what to fill in.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填写"));
		answer(form, R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4);
		((RadioGroup) form.findViewById(R.id.rd_g)).check(R.id.btn_1);
		row((ListView) form.findViewById(R.id.hu_num_list), 0).performClick();
		assertEquals("上年同期:120", ((TextView) form.findViewById(R.id.hu_t_text_ago)).getText().toString());
		form.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> form.isFinishing());
		JSONObject sent = Store.table("FpTjDiaoCha").get(0);
		assertEquals("c1", sent.getString("ID"));
		// The 5 typed by answer() for the text rows is what reaches AllHuCount.
		assertEquals("5", sent.getString("AllHuCount"));

		// Reopening the same village refuses a second submission of data already sent.
		FuPinQuestionTuiJin1Aty again = open(FuPinQuestionTuiJin1Aty.class, pick(villages));
		again.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("已经提交过"));
	}

	@Test
	public void householdSurveyKeepsItsLocationAndAnswers() throws Exception {
		// Latitude 26.5 and longitude 106.7 are seeded as the last GPS fix, and Jwd is sent
		// longitude first as "106.7,26.5".
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.5);
		fix.setLongitude(106.7);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Store.add("FpHousehold", "ID", "h1", "UserID", "12", "Name", "李四", "Code", "520102", "SystemName", "新村", "Sfz",
				"520102199001011234", "Mobile", "139");
		Store.add("FpJcQuestion", "ID", "q1", "Remark", "", "XuHao", "1", "SystemName", "满意吗", "Type", "1", "Child",
				new JSONArray().put(Store.row("SystemName", "满意", "ID", "o1")));
		FuPinJIinChengQuestion1Aty form = open(FuPinJIinChengQuestion1Aty.class, pick(list(JinChengListAty.class, "666", true)));
		TextView where = (TextView) form.findViewById(R.id.submit_addresss);
		waitFor(() -> where.getText().toString().contains("106.7"));
		answer(form, R.id.btn_1, R.id.btn_3, R.id.btn_4, R.id.btn_6);
		// The cache button stores the answers locally without submitting.
		form.findViewById(R.id.cache).performClick();

		// Type "233" reads the list locally with no download and reopens the cached form, which
		// refuses to submit in that mode.
		Intent reopen = pick(list(JinChengListAty.class, "233", false));
		FuPinJIinChengQuestion1Aty offline = open(FuPinJIinChengQuestion1Aty.class, reopen);
		offline.findViewById(R.id.submit_btn).performClick();
		assertEquals("当前模式不能上报数据！", ShadowToast.getTextOfLatestToast());

		// Adding mytype "666" lets the same cached form submit.
		FuPinJIinChengQuestion1Aty again = open(FuPinJIinChengQuestion1Aty.class, reopen.putExtra("mytype", "666"));
		((RadioGroup) again.findViewById(R.id.rd_g)).check(R.id.btn_1);
		row((ListView) again.findViewById(R.id.hu_num_list), 0).performClick();
		// The restored form shows the multi-choice answer cached earlier as checked.
		assertEquals(R.drawable.check_box_hover,
				shadowOf(((ImageView) again.findViewById(R.id.hu_img_kuanxuan4)).getDrawable()).getCreatedFromResId());
		again.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> again.isFinishing());
		JSONObject sent = Store.table("FpJcDiaoCha").get(0);
		assertEquals("h1", sent.getString("ID"));
		assertEquals("106.7,26.5", sent.getString("Jwd"));
		// The cached answers come back as "1-3" for the housing field and as question-option pairs
		// such as "q1-o1" in ID0.
		assertEquals("1-3", sent.getString("ZhufangJieGou"));
		assertEquals("q1-o1", sent.getString("ID0"));
	}

	@Test
	public void householdFormOpensWhenTheSurveyHasNoQuestions() {
		// No FpJcQuestion rows are seeded, and the form must still open and fill in the
		// household's name.
		Store.add("FpHousehold", "ID", "h1", "UserID", "12", "Name", "李四", "Code", "520102", "SystemName", "新村");
		FuPinJIinChengQuestion1Aty form = open(FuPinJIinChengQuestion1Aty.class, pick(list(JinChengListAty.class, "666", true)));
		assertEquals("李四", ((EditText) form.findViewById(R.id.fupin_jincheng_name1)).getText().toString());
	}
}

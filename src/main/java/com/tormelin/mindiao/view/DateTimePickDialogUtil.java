package com.tormelin.mindiao.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tormelin.mindiaohuaxi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框，选定后写入输入框（格式 yyyy-MM-dd）
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 对话框标题，空串时显示“选择日期”
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		return new AlertDialog.Builder(activity)
				.setTitle(initDateTime.equals("") ? "选择日期" : initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						inputDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
					}
				})
				.setNegativeButton("取消", null).show();
	}
}

/*
 * Handles push broadcasts. For action 10001 it sends a feedback call for the task and message,
 * then, if a payload is present, increments a stored badge count, appends the payload to a static
 * log and parses it as JSON. Question payloads show a notification only to a logged-in user who is
 * targeted. Article payloads show one only when the department matches the saved one. The
 * notification opens the matching activity, and the payload's numeric id serves as both the
 * notification id and the PendingIntent request code.
 */
package com.tormelin.mindiao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.PushManager;
import com.tormelin.mindiao.aty.ArticleAty;
import com.tormelin.mindiao.aty.QuestionInforAty;
import com.tormelin.mindiao.util.ShortCut;
import com.tormelin.mindiaohuaxi.R;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Static, so it accumulates every payload, one per line, for as long as the process lives.
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only action 10001 is handled; every other action value falls through to the default
		// branch and does nothing.
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			Set<String> keySet = bundle.keySet();
			for (String key : keySet) {
				bundle.get(key);
			}
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				SharedPreferences preferences_shortcut = context
						.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
				// The counter starts at 0 and rises for every payload, even when no notification
				// is shown later; for example, a stored 3 becomes badge "4".
				int shortcut_num = preferences_shortcut.getInt("shortcut_num",
						0);
				shortcut_num++;
				preferences_shortcut.edit()
						.putInt("shortcut_num", shortcut_num).commit();
				ShortCut.sendBadgeNumber(context,
						new StringBuilder(String.valueOf(shortcut_num))
								.toString());
				// Decodes the bytes with the platform default charset.
				String data = new String(payload);
				payloadData.append(data);
				payloadData.append("\n");
				JSONObject jsonObject;
				try {
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							context);
					// A missing key makes getString throw JSONException, which is caught below; by
					// then the badge and payloadData are already updated.
					jsonObject = new JSONObject(data);
					String IsArticle = jsonObject.getString("IsArticle");
					String IsAll = jsonObject.getString("IsAll");
					String Title = jsonObject.getString("Title");
					String ResultIsOpen = jsonObject.getString("ResultIsOpen");
					String id = jsonObject.getString("id").trim();
					String head = jsonObject.getString("head");
					// Any IsArticle value other than "0" or "1" skips both checks and leaves this
					// true.
					boolean issure = true;
					SharedPreferences preferences = context
							.getSharedPreferences("login", Context.MODE_PRIVATE);
					Intent intent_ = new Intent();
					if (IsArticle.equals("0")) {
						intent_.setClass(context, QuestionInforAty.class);
						intent_.putExtra("id", id);
						intent_.putExtra("position", -99);
						intent_.putExtra("resultIsOpen", ResultIsOpen);
						intent_.putExtra("type", "0");
						// Requires a non-empty saved "name". Unless IsAll is "1", the saved "id"
						// must also equal one comma-separated entry of UserIDs: with "5,12", id
						// "12" shows the notification and id "1" suppresses it. Entries are not
						// trimmed, so " 12" would not match.
						if (!preferences.getString("name", "").equals("")) {
							if (!IsAll.equals("1")) {
								boolean haveuser = false;
								String UserIds = jsonObject
										.getString("UserIDs");
								String[] users = UserIds.split(",");
								for (int i = 0; i < users.length; i++) {
									if (preferences.getString("id", "").equals(
											users[i]))
										haveuser = true;

								}
								if (!haveuser)
									issure = false;
							}
						} else {
							issure = false;
						}
					} else if (IsArticle.equals("1")) {
						intent_.setClass(context, ArticleAty.class);
						intent_.putExtra("id", id);
						String Departmentid = jsonObject
								.getString("Departmentid");
						SharedPreferences preferences_part = context
								.getSharedPreferences("part", Context.MODE_PRIVATE);
						SharedPreferences preferences_part1 = context
								.getSharedPreferences("part1", Context.MODE_PRIVATE);
						// Falls back to "part1" when "part" has no id, and to "1" when neither
						// does; for example, if "part" is empty and "part1" holds "3",
						// Departmentid must equal "3".
						String part_id = preferences_part.getString("id", "-1");
						if (part_id.equals("-1")) {
							part_id = preferences_part1.getString("id", "1");
						}
						if (!Departmentid.equals(part_id))
							issure = false;
					}
					if (issure) {
						// A non-numeric id throws NumberFormatException, which the JSONException
						// catch does not handle. A repeated id cancels the earlier PendingIntent
						// and replaces the notification that has the same id.
						PendingIntent pendingIntent = PendingIntent
								.getActivity(context,
										Integer.parseInt(id), intent_,
										PendingIntent.FLAG_CANCEL_CURRENT);
						mBuilder.setContentTitle(head);
						mBuilder.setContentText(Title);
						mBuilder.setContentIntent(pendingIntent);

						mBuilder.setWhen(System.currentTimeMillis());// 设置该通知发生的时间
						mBuilder.setOngoing(false);// 拖动可以清楚通知
						mBuilder.setDefaults(Notification.DEFAULT_SOUND);// 设置声音
						mBuilder.setSmallIcon(R.drawable.log);
						// Waits 100 ms, then vibrates for 1000 ms.
						long[] vibrate = { 100, 1000 };
						mBuilder.setVibrate(vibrate);
						Notification mNotification = mBuilder.build();
						// FLAG_AUTO_CANCEL removes the notification once the user taps it.
						mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
						mNotificationManager.notify(Integer.parseInt(id),
								mNotification);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}

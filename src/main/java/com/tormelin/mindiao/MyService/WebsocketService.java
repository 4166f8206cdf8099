/*
 * Runs a started Android service that keeps a WebSocket chat connection and routes each incoming
 * message. onStartCommand records the instance and calls onLink on a new thread. onLink connects
 * and then sends a first message carrying the stored login id. For each JSON message that arrives,
 * the worker saves it through MyDB and then picks one of three paths, based on the flags in
 * ChartConstant: a local broadcast to the open chat screen, a broadcast to the message list
 * screen, or a system notification. Other code reaches the live connection through the static
 * fields, for example when calling sendMsg.
 */
package com.tormelin.mindiao.MyService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.ChartConstant;
import com.tormelin.mindiao.aty.ZiXunXiaoXiAty;
import com.tormelin.mindiao.bean.ChartListABean;
import com.tormelin.mindiao.util.ChartMsg;
import com.tormelin.mindiao.util.MyDB;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsocketService extends Service {
	public URI uri = null;
	/**
	 * Static, so sendMsg uses the socket most recently created by onLink. It stays null until
	 * onLink has run at least once.
	 */
	public static WebSocketWorker webSocketWorker = null;
	/**
	 * Assigned in onStartCommand before the connecting thread starts, so it is already set when
	 * onMessage passes it to MyDB.
	 */
	public static WebsocketService service;// 获取服务
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class WebSocketWorker extends WebSocketClient {

		public WebSocketWorker(URI serverUri, Draft draft) {
			super(serverUri);
			Syste.out().println("==WebSocketWorker==" + serverUri);
		}

		@Override
		public void onClose(int arg0, String arg1, boolean arg2) {
			Syste.out().println("e1==onClose==" + arg1);
		}

		@Override
		public void onError(Exception arg0) {
			Syste.out().println("e2====" + arg0);
		}

		/**
		 * Missing JSON keys become empty strings. The message row is always stored with "2". The
		 * list entry gets "2" only when the sender is the open chat partner, and "1" in every
		 * other branch.
		 */
		public void onMessage(String arg0) {
	
				getApplicationContext();
				Syste.out().println("e2=arg0===" + arg0);
				try {
					JSONObject js = new JSONObject(arg0);
					String tel = js.optString("phone", "");
					String sex = js.optString("sex", "");
					String time = js.optString("time", "");
					String type = js.optString("type", "");
					String content = js.optString("msg", "");
					String youid = js.optString("userid", "");
					SharedPreferences sharedPreferences = getSharedPreferences("login",
							MODE_PRIVATE);
					String myid = sharedPreferences.getString("id", "");// 意思是获取key为"id"的value值，不存在为""
					MyDB.setMsgDB(service, myid, youid, tel, time, sex, content, type, "2");
					ChartListABean ChartListabean = new ChartListABean();
					ChartListabean.setNum("1");
					ChartListabean.setSex(sex);
					ChartListabean.setPhone(tel);
					ChartListabean.setTime(time);
					ChartListabean.setUserid(youid);
					// The checks run in order: an open chat comes first, then the list screen, and
					// only when neither is showing is a notification posted. For example, with an
					// open chat whose user is "7", a message from userid "7" broadcasts the raw
					// JSON, while one from "8" only vibrates.
					if (ChartConstant.newIntent().isIschart()) {
						if (ChartConstant.newIntent().getChart_user().equals(youid)) {
							//当前正在和该用户聊天
							Intent intent = new Intent();
							Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
							// Pattern {300, 500} with repeat -1 waits 300 ms, vibrates for 500 ms,
							// and does not repeat.
							vibrator.vibrate(new long[]{300, 500}, -1);
							intent.putExtra("msg", arg0);
							intent.setAction("com.tormelin.mindiao.action.CHART_ACTION");
							LocalBroadcastManager.getInstance(WebsocketService.this).sendBroadcast(intent);
							MyDB.setMsgListDB(service, ChartListabean, "2");
						}else{
							//正在和其他人聊天，新消息不是当前聊天对象发的
							Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
							vibrator.vibrate(new long[]{300, 500}, -1);
							MyDB.setMsgListDB(service, ChartListabean, "1");
						}
					} else if (ChartConstant.newIntent().isIschartUI()) {
						Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(new long[]{300, 500}, -1);
						Intent intent = new Intent();
						// The list screen receives the constant "1" rather than the message body.
						intent.putExtra("msg", "1");
						intent
								.setAction("com.tormelin.mindiao.action.XIAOXI_ACTION");
						LocalBroadcastManager.getInstance(WebsocketService.this).sendBroadcast(intent);
						MyDB.setMsgListDB(service, ChartListabean, "1");
					} else {
						MyDB.setMsgListDB(service, ChartListabean, "1");
						notifacation();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
		}

		@Override
		public void onOpen(ServerHandshake arg0) {
			Syste.out().println("e2=onOpen===" + arg0);
		}

	}

	/**
	 * Text sent while the socket is not open is silently discarded. webSocketWorker must already
	 * exist, which requires onLink to have run.
	 */
	public void sendMsg(String s) {
		Syste.out().println("s======" + s);
		Syste.out().println("s==isOpen====" + webSocketWorker.isOpen());
		Syste.out().println("s==isClosed===" + webSocketWorker.isClosed());
		if (webSocketWorker.isOpen()) {
			webSocketWorker.send(s);
			Syste.out().println("s======" + s);
		}
	}

	public void onDestroy() {
		Syste.out().println("销毁");
		super.onDestroy();
	};

	/**
	 * Uses the fixed id 123456, so each new notification replaces the previous one.
	 * FLAG_AUTO_CANCEL removes it once the user taps it.
	 */
	private void notifacation() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		int icon = R.drawable.dwell;
		Intent intent = new Intent(this, ZiXunXiaoXiAty.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 123456,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentTitle("贵州统计发布新消息");
		builder.setContentText("您有新的聊天消息，请注意查看！");
		builder.setContentIntent(pendingIntent);
		builder.setWhen(System.currentTimeMillis());
		builder.setOngoing(false);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setSmallIcon(icon);
		builder.setVibrate(new long[] { 100, 1000 });
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(123456, notification);
	}

	public void onLink() {
		Syste.out().println("onLink--------------------------------");
		try {
			uri = new URI(Api.API1.replace("http:", "ws:"));
			webSocketWorker = new WebSocketWorker(uri, new Draft_17());

			try {
				// Blocks until the handshake finishes, which is why onLink runs off the main
				// thread. On failure it returns without sending anything.
				if (!webSocketWorker.connectBlocking()) {
					return;
				}
				SharedPreferences sharedPreferences = getSharedPreferences("login",
						MODE_PRIVATE);
				String id = sharedPreferences.getString("id", "");// 意思是获取key为"id"的value值，不存在为""
				// Builds the first outgoing message from the stored login id, which is empty if
				// there is no login, with "3" as the third argument.
				String str = ChartMsg.getChartMsg(id,
						"", "3", "", "");
				webSocketWorker.send(str);
			} catch (InterruptedException e) {
				Syste.out().println("onLink--------e------------------------"
						+ e);
				e.printStackTrace();
			}
		} catch (URISyntaxException e) {
			Syste.out().println(
					"onLink--------URISyntaxException------------------------"
							+ e);
		}

	}

	/**
	 * Each start command spawns a new thread and a new socket, and replaces the static
	 * webSocketWorker with it.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		service = this;
		new Thread(new Runnable() { public void run() { onLink(); } }).start();// connectBlocking 不能在主线程
		
		Syste.out().println("onStartCommand--------------------------------");
		return super.onStartCommand(intent, flags, startId);
	}

}

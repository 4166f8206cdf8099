/*
 * Tests the consultation chat over the ChatServer WebSocket. A Peer client acts as user 2, while
 * the app's WebsocketService connects as user 1. Before each test, chatServer starts a chat
 * server, points the static Api.API1 at it, seeds two users and stores user 1 as logged in. A test
 * that needs the live connection calls connect first, and disconnect closes the service's static
 * worker after every test. The last two tests cover the test screen, and the last of them points
 * Api.API1 at a socket that never answers.
 */
package com.tormelin.mindiao.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormelin.mindiao.AppTestCase;
import com.tormelin.mindiao.MyService.WebsocketService;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.ChartAty;
import com.tormelin.mindiao.aty.TestAty;
import com.tormelin.mindiao.aty.ZiXunXiaoXiAty;
import com.tormelin.mindiao.util.ChartMsg;
import com.tormelin.mindiaohuaxi.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ChatServer;
import stubserver.Store;

/** The consultation chat over the WebSocket stand-in, and the WebSocket test screen. */
public class ChatTest extends AppTestCase {

	/** The consultant's side of the chat. */
	static class Peer extends WebSocketClient {
		/**
		 * onMessage runs on the client's own thread while the test thread polls this list, hence a
		 * thread-safe list.
		 */
		final List<String> received = new CopyOnWriteArrayList<String>();

		/**
		 * Connects before returning. The message built with type "3" and only the user id is what
		 * tests wait on through ChatServer.online.
		 */
		Peer(String userid) throws Exception {
			super(new URI(Api.API1));
			connectBlocking();
			send(ChartMsg.getChartMsg(userid, "", "3", "", ""));
		}

		public void onOpen(ServerHandshake h) {
		}

		public void onMessage(String m) {
			received.add(m);
		}

		public void onClose(int c, String r, boolean remote) {
		}

		public void onError(Exception e) {
		}
	}

	@Before
	public void chatServer() throws Exception {
		// Set before any service or activity starts, so every connection made in the test reaches
		// this server.
		Api.API1 = ChatServer.startChat();
		Store.add("AppUser", "ID", "1", "UserName", "13800000001", "Sex", "9");
		Store.add("AppUser", "ID", "2", "UserName", "13900000002", "Sex", "10");
		// The service registers as the stored user id, which is why connect waits for online("1").
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("id", "1").putString("name", "13800000001").putString("sex", "9").commit();
	}

	/** Starts the chat service as the 两会 gate does; it connects and registers user 1. */
	private static void connect() {
		// Arguments are flags 0 and start id 1.
		Robolectric.buildService(WebsocketService.class).create().startCommand(0, 1);
		// All three must hold: the worker exists, its socket is open, and the server has
		// registered user 1.
		waitFor(() -> {
			WebSocketClient worker = WebsocketService.webSocketWorker;
			return worker != null && worker.isOpen() && ChatServer.online("1");
		});
	}

	@After
	public void disconnect() throws Exception {
		// The worker is static and outlives the activity and service. Closing it and waiting ends
		// this test's connection before the next test begins.
		WebSocketClient worker = WebsocketService.webSocketWorker;
		if (worker != null) {
			worker.closeBlocking();
		}
	}

	/**
	 * Counts the rows in the chat screen's message list.
	 */
	private static int rows(ChartAty chat) {
		return ((ListView) chat.findViewById(R.id.chart_listview)).getAdapter().getCount();
	}

	@Test
	public void serviceRelaysUnreadListOpensChatSendAndReceive() throws Exception {
		connect();
		Peer peer = new Peer("2");
		waitFor(() -> ChatServer.online("2"));
		// Type "1" text from user 2 to user 1, which the list should show as one unread message.
		peer.send(ChartMsg.getChartMsg("2", "1", "1", "你好", "20"));

		ZiXunXiaoXiAty list = Robolectric.buildActivity(ZiXunXiaoXiAty.class).setup().get();
		ListView conversations = (ListView) list.findViewById(R.id.chart_list);
		// The broadcast is sent again on every poll, so the list refreshes after the relayed
		// message arrives, however late that is.
		waitFor(() -> {
			LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent(ZiXunXiaoXiAty.XIAOXI_ACTION));
			return conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1;
		});
		android.view.View row = conversations.getAdapter().getView(0, null, conversations);
		assertEquals("13900000002", ((TextView) row.findViewById(R.id.chart_list_name)).getText().toString());
		// Shows the unread count of the single message from the peer.
		assertEquals("1", ((TextView) row.findViewById(R.id.chart_list_num)).getText().toString());
		row.performClick();

		// The row click started the chat, and the chat screen is built from that same intent.
		Intent open = shadowOf(list).getNextStartedActivity();
		ChartAty chat = Robolectric.buildActivity(ChartAty.class, open).setup().get();
		// The earlier message from the peer is already shown on opening.
		assertEquals(1, rows(chat));
		((EditText) chat.findViewById(R.id.chart_edt)).setText("在的，请讲");
		chat.findViewById(R.id.chart_submit).performClick();
		// The sent line appears at once, before the peer has received it.
		assertEquals(2, rows(chat));
		waitFor(() -> peer.received.size() == 1);
		JSONObject got = new JSONObject(peer.received.get(0));
		assertEquals("在的，请讲", got.getString("msg"));
		// The outgoing JSON carries the text and the sender's phone from the login prefs.
		assertEquals("13800000001", got.getString("phone"));

		peer.send(ChartMsg.getChartMsg("2", "1", "1", "谢谢", "20"));
		// The peer's reply is appended as the third row.
		waitFor(() -> rows(chat) == 3);
		peer.close();
	}

	@Test
	public void chatActionBroadcastFromOutsideTheAppIsNotShown() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChartAty.class).putExtra("id", "2")
				.putExtra("phone", "13900000002").putExtra("sex", "10");
		ChartAty chat = Robolectric.buildActivity(ChartAty.class, open).setup().get();
		// Sent with the context's global broadcast, not LocalBroadcastManager.
		chat.sendBroadcast(new Intent(ChartAty.CHART_ACTION).putExtra("msg", ChartMsg.getChartMsg("2", "1", "1", "你好", "20")));
		// Runs pending main-thread work so any delivery would already have happened before the row
		// count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(chat));
	}

	@Test
	public void firstChatShowsSentMessageAndEmptyTextIsRefused() throws Exception {
		connect();
		// User 7 has no AppUser row and no open connection.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChartAty.class).putExtra("id", "7")
				.putExtra("phone", "13900000007").putExtra("sex", "10");
		ChartAty chat = Robolectric.buildActivity(ChartAty.class, open).setup().get();
		// An empty edit field gives a toast and sends nothing.
		chat.findViewById(R.id.chart_submit).performClick();
		assertEquals("请输入聊天内容！", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.chart_edt)).setText("第一次咨询");
		chat.findViewById(R.id.chart_submit).performClick();
		assertEquals(1, rows(chat));
		// The server stores the message addressed to user 7.
		waitFor(() -> Store.table("ChatMsg").size() == 1);
		assertEquals("7", Store.table("ChatMsg").get(0).getString("touserid"));
	}

	@Test
	public void pictureButtonOffersGalleryAndCameraPhotoIsUploadedThenSentAsItsPath() throws Exception {
		connect();
		Peer peer = new Peer("2");
		waitFor(() -> ChatServer.online("2"));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChartAty.class).putExtra("id", "2")
				.putExtra("phone", "13900000002").putExtra("sex", "10");
		ChartAty chat = Robolectric.buildActivity(ChartAty.class, open).setup().get();
		chat.findViewById(R.id.chart_pic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first popup item asks for ACTION_PICK and dismisses the popup.
		popup.getContentView().findViewById(R.id.popu_text1).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
		assertFalse(popup.isShowing());
		takePhoto(chat);
		// Request code 8888 is the camera result. The data is null because the photo is already in
		// the EXTRA_OUTPUT file.
		chat.onActivityResult(8888, Activity.RESULT_OK, null);
		waitFor(() -> peer.received.size() == 1);
		JSONObject got = new JSONObject(peer.received.get(0));
		// A picture goes out as type "2", with the uploaded path as its msg and one Picture row
		// stored.
		assertEquals("2", got.getString("type"));
		assertEquals("/upload/1.jpg", got.getString("msg"));
		assertEquals(1, Store.table("Picture").size());
		peer.close();
	}

	@Test
	public void twoMessageScreensAndTwoChatsBothClose() {
		// Two list screens and two chats on the same intent each go through a full lifecycle, and
		// the test passes if none of them throws.
		ActivityController<ZiXunXiaoXiAty> first = Robolectric.buildActivity(ZiXunXiaoXiAty.class).setup();
		ActivityController<ZiXunXiaoXiAty> second = Robolectric.buildActivity(ZiXunXiaoXiAty.class).setup();
		first.pause().stop().destroy();
		second.pause().stop().destroy();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChartAty.class).putExtra("id", "2")
				.putExtra("phone", "13900000002").putExtra("sex", "10");
		ActivityController<ChartAty> chat = Robolectric.buildActivity(ChartAty.class, open).setup();
		ActivityController<ChartAty> other = Robolectric.buildActivity(ChartAty.class, open).setup();
		chat.pause().stop().destroy();
		other.pause().stop().destroy();
	}

	/** Picks the camera from the picture menu and writes the photo where the chat asked for it. */
	private static void takePhoto(ChartAty chat) throws Exception {
		chat.findViewById(R.id.chart_pic).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popu_text2).performClick();
		// The camera intent names its output file. Its path is written directly in place of a real
		// camera.
		Uri out = shadowOf(chat).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
			// Writes a 60x60 JPEG at quality 90.
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
	}

	private static View resend(ChartAty chat) {
		ListView list = (ListView) chat.findViewById(R.id.chart_listview);
		// Gives the resend control of the first row, which is the picture in the test below.
		return list.getAdapter().getView(0, null, list).findViewById(R.id.chart_item_up_again);
	}

	@Test
	public void failedPictureResentAfterANewerMessageShowsAsSent() throws Exception {
		connect();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChartAty.class).putExtra("id", "2")
				.putExtra("phone", "13900000002").putExtra("sex", "10");
		ChartAty chat = Robolectric.buildActivity(ChartAty.class, open).setup().get();
		takePhoto(chat);
		// The upload fails inside offline(...), and the first row shows its resend control.
		offline(() -> {
			chat.onActivityResult(8888, Activity.RESULT_OK, null);
			waitFor(() -> resend(chat).getVisibility() == View.VISIBLE);
			return null;
		});
		((EditText) chat.findViewById(R.id.chart_edt)).setText("图片发不出去");
		// Sending text first makes the picture no longer the newest row. Its resend still uploads
		// once and then hides the control.
		chat.findViewById(R.id.chart_submit).performClick();
		resend(chat).performClick();
		waitFor(() -> Store.table("Picture").size() == 1);
		waitFor(() -> resend(chat).getVisibility() == View.GONE);
	}

	@Test
	public void testScreenSendsTypedTextAndShowsReply() {
		TestAty test = Robolectric.buildActivity(TestAty.class).setup().get();
		((EditText) test.findViewById(R.id.test)).setText("hello");
		test.findViewById(R.id.btn).performClick();
		// The reply is shown as a toast, checked here as the same text.
		waitFor(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void testScreenStaysResponsiveWhileTheServerIsSlow() throws Exception {
		// Port 0 takes any free port. The thread accepts one connection and holds it for 2000 ms
		// without replying.
		ServerSocket slow = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = slow.accept()) {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}).start();
		// Makes the test screen's server the stalled socket.
		Api.API1 = "http://127.0.0.1:" + slow.getLocalPort();
		TestAty test = Robolectric.buildActivity(TestAty.class).setup().get();
		long start = System.currentTimeMillis();
		test.findViewById(R.id.btn).performClick();
		// The click returns in under 1000 ms, well short of the 2000 ms hold, so the send does not
		// wait on the server.
		assertTrue(System.currentTimeMillis() - start < 1000);
		slow.close();
	}
}

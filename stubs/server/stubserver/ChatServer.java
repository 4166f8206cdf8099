/* Part of the backend stand-in (see StubServer): the consultation chat's WebSocket server, which can't be had. Users
 * register with {"userid", "type": "3"}; a message {"userid", "touserid", "type", "msg"} is relayed to the connections
 * of touserid as {"userid", "phone", "sex", "time", "type", "msg"} (phone and sex from the sender's AppUser row,
 * matched on ID) and kept in ChatMsg. On the path /chat any text is sent back to its sender. */
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class ChatServer extends WebSocketServer {

	private static ChatServer server;
	private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
	private final CountDownLatch started = new CountDownLatch(1);

	private ChatServer() {
		super(new InetSocketAddress("127.0.0.1", 0));
	}

	/** Starts the server once per JVM; returns its address as ws://127.0.0.1:port. */
	public static synchronized String startChat() throws Exception {
		if (server == null) {
			server = new ChatServer();
			server.start();
			server.started.await();
		}
		return "ws://127.0.0.1:" + server.getPort();
	}

	/** Whether a connection has registered as userid. */
	public static boolean online(String userid) {
		return server != null && server.users.containsValue(userid);
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		users.remove(conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		if (conn.getResourceDescriptor().startsWith("/chat")) {
			conn.send(text);
			return;
		}
		try {
			JSONObject in = new JSONObject(text);
			String from = in.getString("userid");
			if (in.getString("type").equals("3")) {
				users.put(conn, from);
				return;
			}
			Store.add("ChatMsg", new JSONObject(text));
			JSONObject user = Store.find("AppUser", "ID", from);
			String out = Store.row("userid", from, "phone", user == null ? "" : user.optString("UserName"), "sex",
					user == null ? "" : user.optString("Sex"), "time", Store.now(), "type", in.getString("type"),
					"msg", in.getString("msg")).toString();
			for (Map.Entry<WebSocket, String> e : users.entrySet()) {
				if (e.getValue().equals(in.getString("touserid"))) {
					e.getKey().send(out);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

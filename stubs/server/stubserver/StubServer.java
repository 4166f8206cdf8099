/* Stand-in for the app's backend servers, which can't be had: an HTTP server on 127.0.0.1 that the tests reach through
 * the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort, set in surefire). The app's absolute URLs arrive as
 * proxy requests; a route is chosen by the URI's port and path, and answers from the in-memory Store. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

	/** Answers one request; returns the body, or null for 404. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	private static final class Route {
		final int port;
		final String path;
		final Handler handler;

		Route(int port, String path, Handler handler) {
			this.port = port;
			this.path = path;
			this.handler = handler;
		}
	}

	private static final List<Route> ROUTES = new ArrayList<>();
	private static HttpServer server;

	private StubServer() {
	}

	/** Starts the server once per JVM on -Dstub.port, with every area's endpoints. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Endpoints.registerAll();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 18080)), 0);
		server.createContext("/", StubServer::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** A path ending in "/" matches every path below it (e.g. "/api/Article/UpdateZambia/" + id). */
	public static synchronized void route(int port, String path, Handler handler) {
		ROUTES.add(new Route(port, path, handler));
	}

	private static synchronized Handler find(int port, String path) {
		for (Route r : ROUTES) {
			if (r.port == port && (r.path.equals(path) || r.path.endsWith("/") && path.startsWith(r.path))) {
				return r.handler;
			}
		}
		return null;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		int port = uri.getPort() == -1 ? 80 : uri.getPort();
		byte[] out;
		int status = 200;
		try {
			Request request = new Request(exchange.getRequestMethod(), port, uri.getRawPath(), uri.getRawQuery(),
					exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
			Store.log(request);
			Handler h = find(port, request.path);
			Object body = h == null ? null : h.handle(request);
			if (body == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else {
				out = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}
}

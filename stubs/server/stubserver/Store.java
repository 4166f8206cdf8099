/* Part of the backend stand-in (see StubServer): what the app sends, and what a test or the start seeds, kept in
 * memory as tables of JSON rows; the endpoints answer from it. */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	private static final Map<String, List<JSONObject>> TABLES = new LinkedHashMap<>();
	private static final List<Request> REQUESTS = new ArrayList<>();
	private static int nextId = 1;

	private Store() {
	}

	public static synchronized void clear() {
		TABLES.clear();
		REQUESTS.clear();
		nextId = 1;
	}

	public static synchronized List<JSONObject> table(String name) {
		return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The time of the request as the backend stamps it, e.g. "2026-12-14 12:00:05". */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** Adds a row; a row without "ID" gets the next number. Returns the row. */
	public static synchronized JSONObject add(String table, JSONObject row) {
		try {
			if (!row.has("ID")) {
				row.put("ID", nextId++);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		table(table).add(row);
		return row;
	}

	/** Adds a row built from key, value pairs. */
	public static JSONObject add(String table, Object... keyValues) {
		return add(table, row(keyValues));
	}

	public static JSONObject row(Object... keyValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				o.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** The first row whose field, as text, equals value; null if none. */
	public static synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject o : table(table)) {
			if (String.valueOf(value).equals(o.optString(field, null))) {
				return o;
			}
		}
		return null;
	}

	/** The rows whose fields, as text, equal the values given in field, value pairs. */
	public static synchronized List<JSONObject> where(String table, String... fieldValues) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : table(table)) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2) {
				match &= o.optString(fieldValues[i]).equals(fieldValues[i + 1]);
			}
			if (match) {
				list.add(o);
			}
		}
		return list;
	}

	static synchronized void log(Request r) {
		REQUESTS.add(r);
	}

	/** The requests received so far whose path is path, oldest first. */
	public static synchronized List<Request> requests(String path) {
		List<Request> list = new ArrayList<>();
		for (Request r : REQUESTS) {
			if (r.path.equals(path)) {
				list.add(r);
			}
		}
		return list;
	}
}

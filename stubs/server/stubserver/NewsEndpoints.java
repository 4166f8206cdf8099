/* Part of the backend stand-in (see StubServer): the endpoints of the home tab (news.aty.MainActivity and its category tabs).
 * Its columns, departments, banners, articles and praise are served by AccountEndpoints (aty.MainAty uses the same). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

final class NewsEndpoints {

	private static final int API = 80;

	private NewsEndpoints() {
	}

	static void register() {
		// Monthly reports BookContent {ID, SystemName, Remark, Status, Url}; live themes TLiveTheme {ID, SystemName,
		// Remark, Status, RelativePath, Type}. Both answer {"Data": [...]} one page at a time; themes of the Type asked,
		// Type 0 (what both live lists send) every theme.
		StubServer.route(API, "/api/BookContent/GetList", req -> page(Store.table("BookContent"), req));
		StubServer.route(API, "/api/TLive/GetTLiveThemeList", req -> {
			String type = req.get("Type");
			return page(Store.table("TLiveTheme").stream().filter(o -> type.equals("0") || type.equals(o.optString("Type")))
					.collect(Collectors.toList()), req);
		});
	}

	private static JSONObject page(List<JSONObject> list, Request req) {
		int size = Integer.parseInt(req.get("PageSize"));
		int from = Math.min(list.size(), (Integer.parseInt(req.get("PageIndex")) - 1) * size);
		return Store.row("Data", new JSONArray(list.subList(from, Math.min(list.size(), from + size))));
	}
}

/* Part of the backend stand-in (see StubServer): the endpoints of reading (articles, comments, collections, search, 两会, 青工委, contest, 进度, 民意). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class ArticleEndpoints {

	private static final int API = 80;

	private ArticleEndpoints() {
	}

	static void register() {
		// Articles: Article {ID, SystemName, Content, Source, SystemCreateDate, RelativePath, Remark, Url, Hits, Zambia}
		// (the list and its praise are served by AccountEndpoints). Comments Comment {ID, Kind "Article"/"ViewBS",
		// ArticleID, HFUserID, Content, Zambia, SystemCreateDate}, the writer's name and sex from AppUser.
		// Collections Collection {UserID, ArticleID}.
		StubServer.route(API, "/api/Article/GetModel/", req -> model(Store.find("Article", "ID", req.tail()),
				"Content", "Source", "SystemName", "SystemCreateDate"));
		StubServer.route(API, "/api/Article/UpdateHits/", req -> hit("Article", req));
		// Search: titles containing title; Departmentid 0 (what the search screen sends) is every department.
		StubServer.route(API, "/api/Article/SearchList", req -> search("Article", req,
				o -> req.get("Departmentid").equals("0") || req.get("Departmentid").equals(o.optString("DepartmentID"))));
		StubServer.route(API, "/api/Article/Collection", req -> {
			if (!Store.where("Collection", "UserID", req.get("UserID"), "ArticleID", req.get("ArticleID")).isEmpty()) {
				return "-2";
			}
			return Store.add("Collection", "UserID", req.get("UserID"), "ArticleID", req.get("ArticleID")).get("ID");
		});
		StubServer.route(API, "/api/Article/GetCollectionList", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : Store.where("Collection", "UserID", req.get("UserID"))) {
				JSONObject a = Store.find("Article", "ID", c.optString("ArticleID"));
				list.add(Store.row("ID", a.get("ID"), "SystemName", a.optString("SystemName"), "RelativePath",
						a.optString("RelativePath"), "Remark", a.optString("Remark"), "Url", a.optString("Url")));
			}
			return page(list, req);
		});
		StubServer.route(API, "/api/Article/DelCollection", req -> {
			List<JSONObject> found = Store.where("Collection", "UserID", req.get("UserID"), "ArticleID", req.get("ArticleID"));
			Store.table("Collection").removeAll(found);
			return found.isEmpty() ? "0" : "1";
		});
		for (String kind : new String[] { "Article", "ViewBS" }) {
			String base = "/api/" + kind;
			StubServer.route(API, base + "/Comment", req -> {
				JSONObject c = Store.add("Comment", "Kind", kind, "ArticleID", req.get("SystemParentID"), "HFUserID",
						req.get("HFUserID"), "Content", req.get("Content"), "Zambia", "0", "SystemCreateDate", Store.now());
				return c.get("ID");
			});
			StubServer.route(API, base + "/GetCommentList", req -> {
				List<JSONObject> list = new ArrayList<>();
				for (JSONObject c : Store.where("Comment", "Kind", kind, "ArticleID", req.get("ArticleID"))) {
					JSONObject user = Store.find("AppUser", "ID", c.optString("HFUserID"));
					list.add(Store.row("ID", c.get("ID"), "Content", c.optString("Content"), "Zambia", c.optString("Zambia"),
							"SystemCreateDate", c.optString("SystemCreateDate"), "UserName",
							user == null ? "" : user.optString("UserName"), "Sex", user == null ? "" : user.optString("Sex")));
				}
				return page(list, req);
			});
			StubServer.route(API, base + "/UpdateCommentZambia/", req -> {
				JSONObject c = Store.find("Comment", "ID", req.tail());
				if (c == null) {
					return "0";
				}
				c.put("Zambia", String.valueOf(Integer.parseInt(c.optString("Zambia", "0")) + 1));
				return "1";
			});
		}

		// Contest works, 两会 / 青工委 material and 进度: ViewBS {ID, Classid, type, SystemName, Content, author,
		// RelativePath, HtmlUrl, Hits, Zambia, SystemCreateDate, Remark, AllScore, zjscore, zyscore}; categories
		// ViewBSClass {ID, ParentID, SystemName, children}; likes ViewBSZambia {ArticleID, UserID}; expert reviews
		// DianPing {SystemParentID, UserID, Score, Content}; expert grades ExpertScore {SystemParentID, UserID, Score,
		// Content, type}.
		StubServer.route(API, "/api/ViewBS/GetList", req -> {
			List<JSONObject> list = new ArrayList<>();
			String classid = req.get("Classid") != null ? req.get("Classid") : req.get("classid");
			for (JSONObject o : Store.table("ViewBS")) {
				if ((classid == null || classid.equals(o.optString("Classid")))
						&& (req.get("type") == null || req.get("type").equals(o.optString("type")))) {
					list.add(o);
				}
			}
			return page(list, req);
		});
		StubServer.route(API, "/api/ViewBS/GetClassList", req -> rows(Store.where("ViewBSClass", "ParentID", req.get("classID"))));
		// Search: titles containing title, in the class classid or below it (两会 and 青工委 send their root 3) and of
		// the type (两会's year: 4 for 2016, 5 for 2017) when sent.
		StubServer.route(API, "/api/ViewBS/SearchList", req -> search("ViewBS", req,
				o -> (req.get("classid") == null || inClass(o.optString("Classid"), req.get("classid")))
						&& (req.get("type") == null || req.get("type").equals(o.optString("type")))));
		StubServer.route(API, "/api/ViewBS/GetListPMByOther", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : Store.table("ViewBS")) {
				if (o.has(req.get("orderText"))) {
					list.add(Store.row("Title", o.get("SystemName"), "zpid", o.get("ID"), "RelativePath",
							o.optString("RelativePath"), "Hits", o.optString("Hits"), "Zambia", o.optString("Zambia"), "AllScore",
							o.optString("AllScore"), "zjscore", o.optString("zjscore"), "zyscore", o.optString("zyscore")));
				}
			}
			list.sort((a, b) -> Double.compare(b.optDouble(req.get("orderText")), a.optDouble(req.get("orderText"))));
			return rows(list.subList(0, Math.min(list.size(), Integer.parseInt(req.get("top")))));
		});
		StubServer.route(API, "/api/ViewBS/GetModel/", req -> {
			JSONObject o = model(Store.find("ViewBS", "ID", req.tail()), "Content", "author", "SystemName");
			JSONObject nodes = o.getJSONObject("Nodes");
			nodes.put("isZhan", Store.row("RealValue",
					Store.where("ViewBSZambia", "ArticleID", req.tail(), "UserID", req.get("userid")).isEmpty() ? "0" : "1"));
			nodes.put("isDianP", Store.row("RealValue",
					Store.where("DianPing", "SystemParentID", req.tail(), "UserID", req.get("userid")).isEmpty() ? "0" : "1"));
			return o;
		});
		StubServer.route(API, "/api/ViewBS/UpdateHits/", req -> hit("ViewBS", req));
		StubServer.route(API, "/api/ViewBS/UpdateZambia/", req -> {
			JSONObject o = Store.find("ViewBS", "ID", req.tail());
			if (o == null || !Store.where("ViewBSZambia", "ArticleID", req.tail(), "UserID", req.get("userid")).isEmpty()) {
				return "0";
			}
			Store.add("ViewBSZambia", "ArticleID", req.tail(), "UserID", req.get("userid"));
			o.put("Zambia", String.valueOf(Integer.parseInt(o.optString("Zambia", "0")) + 1));
			return "1";
		});
		StubServer.route(API, "/api/ViewBS/GetListWDP", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : Store.table("ViewBS")) {
				if (Store.where("DianPing", "SystemParentID", o.optString("ID"), "UserID", req.get("id")).isEmpty()) {
					list.add(o);
				}
			}
			return rows(list);
		});
		StubServer.route(API, "/api/ViewBS/DianPing", req -> record("DianPing", req));
		StubServer.route(API, "/api/ViewBS/ExpertScore", req -> record("ExpertScore", req));

		// Consultation staff: ServerUser {UserID, TypeID, Sex, SystemName}.
		StubServer.route(API, "/api/AppUser/GetServerUser", req -> rows(Store.where("ServerUser", "TypeID", req.get("TypeID"))));
	}

	/** {"Nodes": {field: {"RealValue": ...}}}; an unknown row answers ID -10. */
	private static JSONObject model(JSONObject o, String... fields) throws Exception {
		JSONObject nodes = new JSONObject();
		nodes.put("ID", Store.row("RealValue", o == null ? "-10" : o.optString("ID")));
		for (String f : fields) {
			nodes.put(f, Store.row("RealValue", o == null ? "" : o.optString(f)));
		}
		return Store.row("Nodes", nodes);
	}

	private static String hit(String table, Request req) throws Exception {
		JSONObject o = Store.find(table, "ID", req.tail());
		if (o == null) {
			return "0";
		}
		o.put("Hits", String.valueOf(Integer.parseInt(o.optString("Hits", "0")) + 1));
		return "1";
	}

	private static JSONObject search(String table, Request req, Predicate<JSONObject> filter) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : Store.table(table)) {
			if (o.optString("SystemName").contains(req.get("title")) && filter.test(o)) {
				list.add(o);
			}
		}
		return rows(list);
	}

	/** Whether the ViewBSClass id is root or below it. */
	private static boolean inClass(String id, String root) {
		while (!id.equals(root)) {
			JSONObject c = Store.find("ViewBSClass", "ID", id);
			if (c == null) {
				return false;
			}
			id = c.optString("ParentID");
		}
		return true;
	}

	private static String record(String table, Request req) {
		JSONObject o = new JSONObject(req.params);
		o.remove("isok");
		Store.add(table, o);
		return "1";
	}

	private static JSONObject rows(List<JSONObject> list) {
		return Store.row("rows", new JSONArray(list), "total", list.size());
	}

	private static JSONObject page(List<JSONObject> list, Request req) {
		int size = Integer.parseInt(req.get("pageSize"));
		int from = Math.min(list.size(), (Integer.parseInt(req.get("pageIndex")) - 1) * size);
		return Store.row("rows", new JSONArray(list.subList(from, Math.min(list.size(), from + size))), "total",
				list.size());
	}
}

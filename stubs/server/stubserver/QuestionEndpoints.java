/* Part of the backend stand-in (see StubServer): the endpoints of questionnaires, side statistics, live broadcasts and chat. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class QuestionEndpoints {

	private static final int API = 80;

	private QuestionEndpoints() {
	}

	static void register() {
		// Questionnaires: Questionnaire {ID, SystemName, SystemCreateDate, ClassID ("0" general, "1" 两会, "2" 共青),
		// ResultIsOpen, IsRemark, Remark, StarTime, EndTime, Limit (answers allowed, 0 = no limit), IsSex, IsAddr,
		// SexTitle, AddrTitle, Questions [{Qid, SystemName, TypeID 6/7/8, MaxSelect, Options [{Oid, SystemName,
		// NoRelationQuestion, RelationQuestion, NoSelectOption}]}]}. Answers posted go to Ask {QuestionnaireID, UserID,
		// Phone, Sex, Addr1, Title1..n}.
		StubServer.route(API, "/api/Questionnaire/List", req -> list(req, "0"));
		StubServer.route(API, "/api/ZLQuestionnaire/List", req -> list(req, req.get("classID")));
		StubServer.route(API, "/api/Questionnaire/GetModel", req -> model(req.get("id")));
		StubServer.route(API, "/api/ZLQuestionnaire/GetModel/", req -> model(req.tail()));
		StubServer.route(API, "/api/Questionnaire/AddAsk", QuestionEndpoints::addAsk);
		StubServer.route(API, "/api/ZLQuestionnaire/AddAsk", QuestionEndpoints::addAsk);
		StubServer.route(API, "/api/Ask/ImageTable", req -> chart(req.get("QuestionnaireID")));
		// Gated modules: AppUser {UserName, SafePwd} (两会) and {ID, QwPwd, QwCode} (青工委).
		StubServer.route(API, "/api/AppUser/SafeLogin", req -> {
			JSONObject user = Store.find("AppUser", "UserName", req.get("UserName"));
			return user == null ? "-1" : user.optString("SafePwd").isEmpty() ? "-3"
					: user.optString("SafePwd").equals(req.get("Pwd")) ? "1" : "-2";
		});
		StubServer.route(API, "/api/AppUser/qingweiLogin", req -> {
			JSONObject user = Store.find("AppUser", "ID", req.get("UserID"));
			return user == null ? "-1" : user.optString("QwPwd").isEmpty() ? "-3"
					: user.optString("QwPwd").equals(req.get("Pwd")) && user.optString("QwCode").equals(req.get("Code"))
							? "1" : "-2";
		});
		// Live: experts TLiveExpert {ID, Type (the theme id), SystemName, RelativePath, Remark}; content TLiveContent
		// {ID, ParentID, SystemCreateDate, Content, RelativePath}; speeches TLiveSpeak {ID, ParentID,
		// SystemCreateDate, SystemName, Phone}. Polls answer the rows above ID, history the rows below it.
		StubServer.route(API, "/api/TLive/GetTLiveExpertList",
				req -> data(Store.where("TLiveExpert", "Type", req.get("Type"))));
		StubServer.route(API, "/api/TLive/GetTLiveExpertModel",
				req -> Store.row("Status", "1", "Data", Store.find("TLiveExpert", "ID", req.get("ID"))));
		StubServer.route(API, "/api/TLive/GetTLiveContent", req -> after("TLiveContent", req, true));
		StubServer.route(API, "/api/TLive/GetTLiveHGContent", req -> after("TLiveContent", req, false));
		StubServer.route(API, "/api/TLive/GetTLiveSpeak", req -> after("TLiveSpeak", req, true));
		StubServer.route(API, "/api/TLive/GetTLiveHGSpeak", req -> after("TLiveSpeak", req, false));
		StubServer.route(API, "/api/TLive/AddTLiveSpeak", req -> {
			JSONObject speak = Store.add("TLiveSpeak", "ParentID", req.get("ParentID"), "SystemName",
					req.get("Content"), "Phone", req.get("Phone"), "SystemCreateDate", Store.now());
			return Store.row("Status", "1", "ID", speak.get("ID"), "Content", req.get("Content"), "Time",
					speak.get("SystemCreateDate"), "Phone", req.get("Phone"));
		});
		// Chat pictures: Picture {Path, Size}; the answer is the quoted "~/..." path.
		StubServer.route(API, "/api/Picture/UploadImg", req -> {
			JSONObject pic = Store.add("Picture", "Size", req.get("file").length());
			pic.put("Path", "~/upload/" + pic.get("ID") + ".jpg");
			return "\"" + pic.getString("Path") + "\"";
		});
	}

	private static JSONObject list(Request req, String classId) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject q : Store.where("Questionnaire", "ClassID", classId)) {
			rows.add(Store.row("ID", q.get("ID"), "SystemName", q.optString("SystemName"), "SystemCreateDate",
					q.optString("SystemCreateDate"), "ResultIsOpen", q.optString("ResultIsOpen", "false"), "IsRemark",
					q.optString("IsRemark", "1"), "IsAsk", asks(q.getString("ID"), req.get("UserID")).isEmpty() ? "0" : "1"));
		}
		int size = Integer.parseInt(req.get("pageSize"));
		int from = Math.min(rows.size(), (Integer.parseInt(req.get("pageIndex")) - 1) * size);
		return Store.row("rows", new JSONArray(rows.subList(from, Math.min(rows.size(), from + size))));
	}

	private static JSONObject model(String id) throws Exception {
		JSONObject q = Store.find("Questionnaire", "ID", id);
		JSONObject nodes = new JSONObject();
		nodes.put("ID", real(q == null ? "-10" : id));
		if (q != null) {
			int limit = q.optInt("Limit");
			nodes.put("IsLimit", real(limit > 0 && asks(id, null).size() >= limit ? "1" : "0"));
			for (String k : new String[] { "StarTime", "EndTime", "Remark", "IsSex", "IsAddr", "SexTitle", "AddrTitle" }) {
				if (q.has(k)) {
					nodes.put(k, real(q.getString(k)));
				}
			}
			JSONArray children = new JSONArray();
			JSONArray questions = q.optJSONArray("Questions");
			for (int i = 0; questions != null && i < questions.length(); i++) {
				JSONObject qu = questions.getJSONObject(i);
				JSONArray options = new JSONArray();
				JSONArray opts = qu.optJSONArray("Options");
				for (int j = 0; opts != null && j < opts.length(); j++) {
					JSONObject o = opts.getJSONObject(j);
					JSONObject on = new JSONObject();
					for (String k : new String[] { "SystemName", "Oid", "NoRelationQuestion", "RelationQuestion",
							"IsExit", "NoSelectOption", "IsRight" }) {
						on.put(k, real(o.optString(k, "")));
					}
					options.put(Store.row("Nodes", on));
				}
				JSONObject qn = new JSONObject();
				for (String k : new String[] { "SystemName", "TypeID", "Qid", "MaxSelect" }) {
					qn.put(k, real(qu.optString(k, "0")));
				}
				qn.put("children", options.toString());
				children.put(Store.row("Nodes", qn));
			}
			nodes.put("children", children);
		}
		return Store.row("Nodes", nodes);
	}

	private static String addAsk(Request req) {
		String id = req.get("Count").substring(req.get("Count").indexOf('-') + 1);
		JSONObject q = Store.find("Questionnaire", "ID", id);
		if (!asks(id, req.get("UserID")).isEmpty()) {
			return "-2";
		}
		if (q.optInt("Limit") > 0 && asks(id, null).size() >= q.optInt("Limit")) {
			return "-3";
		}
		JSONObject ask = new JSONObject(req.params);
		Store.add("Ask", ask);
		try {
			ask.put("QuestionnaireID", id);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return "1";
	}

	/** Each option's count among the answers given, as {total, rows [{tmTitle, Childs [{optionName, optionCount}]}]}. */
	private static JSONObject chart(String id) throws Exception {
		JSONObject q = Store.find("Questionnaire", "ID", id);
		List<JSONObject> asks = asks(id, null);
		JSONArray rows = new JSONArray();
		JSONArray questions = q.getJSONArray("Questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject qu = questions.getJSONObject(i);
			JSONArray childs = new JSONArray();
			JSONArray opts = qu.optJSONArray("Options");
			for (int j = 0; opts != null && j < opts.length(); j++) {
				String oid = opts.getJSONObject(j).getString("Oid");
				int count = 0;
				for (JSONObject ask : asks) {
					for (java.util.Iterator<String> it = ask.keys(); it.hasNext();) {
						String k = it.next();
						String v = ask.getString(k);
						String prefix = qu.getString("Qid") + "-" + qu.getString("TypeID") + "-";
						if (k.startsWith("Title") && v.startsWith(prefix)
								&& ("," + v.substring(prefix.length()) + ",").contains("," + oid + ",")) {
							count++;
						}
					}
				}
				childs.put(Store.row("optionName", opts.getJSONObject(j).getString("SystemName"), "optionCount", count));
			}
			rows.put(Store.row("tmTitle", qu.getString("SystemName"), "Childs", childs));
		}
		return Store.row("total", asks.size(), "rows", rows);
	}

	private static List<JSONObject> asks(String id, String userId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : Store.where("Ask", "QuestionnaireID", id)) {
			if (userId == null || a.optString("UserID").equals(userId)) {
				list.add(a);
			}
		}
		return list;
	}

	private static JSONObject after(String table, Request req, boolean newer) {
		List<JSONObject> list = new ArrayList<>();
		int id = Integer.parseInt(req.get("ID"));
		for (JSONObject o : Store.where(table, "ParentID", req.get("parentID"))) {
			if (newer ? o.optInt("ID") > id : o.optInt("ID") < id) {
				list.add(o);
			}
		}
		return data(list);
	}

	private static JSONObject data(List<JSONObject> list) {
		return Store.row("Status", "1", "Data", new JSONArray(list));
	}

	private static JSONObject real(String value) {
		return Store.row("RealValue", value);
	}
}

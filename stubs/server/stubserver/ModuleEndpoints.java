/* Part of the backend stand-in (see StubServer): the endpoints of tabs 2 and 3 and what they open (modules, 大讲堂, 农普, 黔南政务). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ModuleEndpoints {

	private static final int API = 80, NP1 = 17021, NP3 = 17023;

	private ModuleEndpoints() {
	}

	static void register() {
		// 大讲堂: events (DjtEvent {ID, SystemName, Type}), entrants (VoteEntrant {ID, ParentID, SystemName, Work,
		// RelativePath, VoteIs, Score}), results (VoteResult {ParentID, ResultType "1" vote / "2" score, Type, Name, MC,
		// Work, VoteCount}); what the app posts goes to Vote and VoteScore.
		StubServer.route(API, "/api/Vote/GetList", req -> rows(Store.table("DjtEvent")));
		StubServer.route(API, "/api/Vote/VoteList", req -> rows(where("VoteEntrant", "ParentID", req.get("parentID"))));
		StubServer.route(API, "/api/Vote/AddVote", req -> {
			Store.add("Vote", "ParentID", req.get("ParentID"), "VoteID", req.get("VoteID"), "UserID", req.get("UserID"));
			return Store.row("Status", "1", "Msg", "投票成功！");
		});
		StubServer.route(API, "/api/Vote/AddVoteScore", req -> {
			Store.add("VoteScore", "ParentID", req.get("ParentID"), "Score", req.get("Score"), "UserID", req.get("UserID"));
			return Store.row("Status", "1", "Msg", "打分成功！");
		});
		StubServer.route(API, "/api/Vote/VoteResult", req -> {
			List<JSONObject> list = where("VoteResult", "ParentID", req.get("ParentID"));
			list.removeIf(o -> !o.optString("ResultType").equals(req.get("Type")));
			return rows(list);
		});
		// 农普: the surveyor of this device (NpSurveyor {userName, regionCode, userID, deviceImei}), the units of a region
		// (NpUnit {regionCode, code, name}), cloud backups (NpBackup {name "cuid_file", regionCode, content}) and
		// downloads (NpDownload {Url, SystemName, apk, content}).
		StubServer.route(NP1, "/api/v1/rinfo/API_KEY_PLACEHOLDER", req -> {
			JSONObject s = Store.table("NpSurveyor").isEmpty() ? null : Store.table("NpSurveyor").get(0);
			return result(s != null, s);
		});
		StubServer.route(NP1, "/api/v1/pcxq/", req -> {
			JSONArray units = new JSONArray();
			for (JSONObject o : where("NpUnit", "regionCode", req.tail())) {
				units.put(Store.row("code", o.getString("code"), "name", o.getString("name")));
			}
			return result(units.length() > 0, units.toString());
		});
		StubServer.route(NP1, "/api/v1/file/", req -> {
			for (JSONObject o : Store.table("NpBackup")) {
				if (o.getString("name").startsWith(req.tail() + ".")) {
					return result(true, o.getString("regionCode"));
				}
			}
			return result(false, "");
		});
		StubServer.route(NP3, "/filestore/v1/upload/get", req -> {
			JSONArray names = new JSONArray();
			for (JSONObject o : Store.table("NpBackup")) {
				names.put(o.getString("name"));
			}
			return names.length() == 0 ? Store.row("status", "-101", "data", names) : Store.row("status", "0", "data", names);
		});
		StubServer.route(NP3, "/filestore/v1/upload/file", req -> {
			JSONObject s = Store.table("NpSurveyor").isEmpty() ? new JSONObject() : Store.table("NpSurveyor").get(0);
			Store.add("NpBackup", "name", req.get("fileName"), "regionCode", s.optString("regionCode"),
					"content", new String(req.files.get("key"), StandardCharsets.ISO_8859_1));
			return Store.row("status", "0", "message", "上传成功！");
		});
		StubServer.route(NP3, "/filestore/v1/download/get", req -> {
			JSONObject o = Store.find("NpBackup", "name", req.get("filename"));
			return o == null ? null : o.getString("content").getBytes(StandardCharsets.ISO_8859_1);
		});
		StubServer.route(API, "/api/NpShare/getDownList", req -> Store.row("Status", "1", "Data", new JSONArray(Store.table("NpDownload"))));
		StubServer.route(API, "/np/", req -> {
			for (JSONObject o : Store.table("NpDownload")) {
				if (o.getString("Url").endsWith(req.path)) {
					return o.getString("content");
				}
			}
			return null;
		});
	}

	private static List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : Store.table(table)) {
			if (o.optString(field).equals(value)) {
				list.add(o);
			}
		}
		return list;
	}

	private static JSONObject rows(List<JSONObject> list) {
		return Store.row("rows", new JSONArray(list));
	}

	private static JSONObject result(boolean ok, Object data) {
		return Store.row("result", Store.row("result", ok, "data", data == null ? "" : data));
	}
}

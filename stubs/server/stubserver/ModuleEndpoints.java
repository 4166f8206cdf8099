/* Part of the backend stand-in (see StubServer): the endpoints of tabs 2 and 3 and what they open (modules, 大讲堂, 农普, 黔南政务). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class ModuleEndpoints {

	private static final int API = 80, NP1 = 17021, NP3 = 17023;

	private ModuleEndpoints() {
	}

	static void register() {
		// 大讲堂: events (DjtEvent {ID, SystemName, Type}), entrants (VoteEntrant {ID, ParentID, SystemName, Work,
		// RelativePath, VoteIs, Score}); what the app posts goes to Vote {ParentID, VoteID (the picked entrants' IDs
		// joined by "-"), UserID} and VoteScore {ParentID, Score ("entrantID@s1-s2-s3-s4-s5" joined by "|"), UserID}.
		StubServer.route(API, "/api/Vote/GetList", req -> rows(Store.table("DjtEvent")));
		StubServer.route(API, "/api/Vote/VoteList", req -> rows(Store.where("VoteEntrant", "ParentID", req.get("parentID"))));
		StubServer.route(API, "/api/Vote/AddVote", req -> {
			Store.add("Vote", "ParentID", req.get("ParentID"), "VoteID", req.get("VoteID"), "UserID", req.get("UserID"));
			return Store.row("Status", "1", "Msg", "投票成功！");
		});
		StubServer.route(API, "/api/Vote/AddVoteScore", req -> {
			Store.add("VoteScore", "ParentID", req.get("ParentID"), "Score", req.get("Score"), "UserID", req.get("UserID"));
			return Store.row("Status", "1", "Msg", "打分成功！");
		});
		StubServer.route(API, "/api/Vote/VoteResult", ModuleEndpoints::voteResult);
		// 农普: the surveyor of this device (NpSurveyor {userName, regionCode, userID, deviceImei}), the units of a region
		// (NpUnit {regionCode, code, name}), cloud backups (NpBackup {name "cuid_file", regionCode, content}) and
		// downloads (NpDownload {Url, SystemName, apk, content}).
		StubServer.route(NP1, "/api/v1/rinfo/API_KEY_PLACEHOLDER", req -> {
			JSONObject s = Store.table("NpSurveyor").isEmpty() ? null : Store.table("NpSurveyor").get(0);
			return result(s != null, s);
		});
		StubServer.route(NP1, "/api/v1/pcxq/", req -> {
			JSONArray units = new JSONArray();
			for (JSONObject o : Store.where("NpUnit", "regionCode", req.tail())) {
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

	/** Type 1: each entrant's votes; Type 2: each entrant's score, the average over the judges who scored it of their
	 * total (the five parts' sum, out of 100, as the scoring screen adds them). Ranked highest first, MC the rank. */
	private static JSONObject voteResult(Request req) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject e : Store.where("VoteEntrant", "ParentID", req.get("ParentID"))) {
			String id = e.optString("ID");
			BigDecimal sum = BigDecimal.ZERO;
			int judges = 0;
			if (req.get("Type").equals("1")) {
				for (JSONObject v : Store.where("Vote", "ParentID", req.get("ParentID"))) {
					if (Arrays.asList(v.optString("VoteID").split("-")).contains(id)) {
						sum = sum.add(BigDecimal.ONE);
					}
				}
			} else {
				for (JSONObject s : Store.where("VoteScore", "ParentID", req.get("ParentID"))) {
					for (String scored : s.optString("Score").split("\\|")) {
						if (scored.startsWith(id + "@")) {
							judges++;
							for (String part : scored.substring(id.length() + 1).split("-")) {
								sum = sum.add(new BigDecimal(part));
							}
						}
					}
				}
			}
			BigDecimal value = judges == 0 ? sum : sum.divide(BigDecimal.valueOf(judges), 2, RoundingMode.HALF_UP);
			list.add(Store.row("Type", "1", "Name", e.optString("SystemName"), "Work", e.optString("Work"), "VoteCount",
					value.stripTrailingZeros().toPlainString()));
		}
		list.sort(Comparator.comparing((JSONObject o) -> new BigDecimal(o.optString("VoteCount"))).reversed());
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("MC", String.valueOf(i + 1));
		}
		return rows(list);
	}

	private static JSONObject rows(List<JSONObject> list) {
		return Store.row("rows", new JSONArray(list));
	}

	private static JSONObject result(boolean ok, Object data) {
		return Store.row("result", Store.row("result", ok, "data", data == null ? "" : data));
	}
}

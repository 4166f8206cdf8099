/* Part of the backend stand-in (see StubServer): the endpoints of the account screens (SMS login, registration, passwords, profile, feedback, aty.MainAty). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

final class AccountEndpoints {

	private static final int API = 80;
	private static final String[] USER_FIELDS = { "ID", "UserName", "Sex", "Code", "Birth", "Education", "Job",
			"CitysCode", "Addr", "type", "IsSafe", "IsQw" };
	private static final Random RANDOM = new Random();

	private AccountEndpoints() {
	}

	static void register() {
		// Users: AppUser {ID, UserName (the phone), Pwd, SafePwd, Sex "9"/"10", Code, Birth, Education, Job, CitysCode,
		// Addr, type, IsSafe, IsQw}. SMS codes the stand-in sends go to Sms {Phone, Code}.
		StubServer.route(API, "/api/AppUser/SendMessage", req -> {
			String phone = req.get("Mobile").substring(3);
			int code = 1000 + RANDOM.nextInt(9000);
			Store.add("Sms", "Phone", phone, "Code", String.valueOf(code));
			// The answer is a JSON string holding the JSON object.
			return JSONObject.quote(Store.row("status", "1", "msg", "短信已发送！", "code", code).toString());
		});
		StubServer.route(API, "/api/AppUser/Login", req -> {
			JSONObject user = Store.find("AppUser", "UserName", req.get("UserName"));
			JSONObject nodes = new JSONObject();
			for (String f : USER_FIELDS) {
				nodes.put(f, Store.row("RealValue", user == null ? (f.equals("ID") ? "-1" : "") : user.optString(f)));
			}
			return Store.row("Nodes", nodes);
		});
		StubServer.route(API, "/api/AppUser/Regiest", req -> {
			if (Store.find("AppUser", "UserName", req.get("UserName")) != null) {
				return "-1";
			}
			JSONObject user = Store.add("AppUser", new JSONObject(req.params));
			user.remove("isok");
			return user.get("ID");
		});
		StubServer.route(API, "/api/AppUser/RePwd", req -> setPassword(req, "Pwd"));
		StubServer.route(API, "/api/AppUser/ReSafePwd", req -> setPassword(req, "SafePwd"));
		StubServer.route(API, "/api/AppUser/EditUser", req -> {
			JSONObject user = Store.find("AppUser", "ID", req.get("ID"));
			if (user == null) {
				return "0";
			}
			for (String f : new String[] { "Birth", "Addr", "Pwd", "Education", "Job", "Sex", "Code", "CitysCode" }) {
				user.put(f, req.get(f));
			}
			return "1";
		});
		// Feedback: GuestBook {Phone, Content}.
		StubServer.route(API, "/api/GuestBook/AddGuestBook",
				req -> Store.add("GuestBook", "Phone", req.get("Phone"), "Content", req.get("Content")).get("ID"));

		// aty.MainAty: departments Department {text, id, children [{text, id, children}]}, columns ArticleClass {ID,
		// SystemName, children}, banners Banner {DepartmentID, RelativePath, ArticleID, AnCalaaName, BannerType},
		// articles Article {ID, DepartmentID, ClassID, SystemName, RelativePath, SystemCreateDate, Remark, Hits, Zambia},
		// versions AppVersion {VersionValue, VersionDescription, VersionUrl, VersionName}, files ApkFile {Name, Content}.
		StubServer.route(API, "/api/AuthorityDepartment/List", req -> new JSONArray(Store.table("Department")));
		StubServer.route(API, "/api/Article/GetClassList", req -> rows(Store.table("ArticleClass")));
		// Banners: the first top of the department's, by the field order, orderType 0 highest first (as
		// GetListPMByOther's orderby 0).
		StubServer.route(API, "/api/Article/GetBanner", req -> {
			List<JSONObject> list = Store.where("Banner", "DepartmentID", req.get("Departmentid"));
			Comparator<JSONObject> by = Comparator.comparingDouble(o -> o.optDouble(req.get("order")));
			list.sort("0".equals(req.get("orderType")) ? by.reversed() : by);
			return rows(list.subList(0, Math.min(list.size(), Integer.parseInt(req.get("top")))));
		});
		// Articles of the department in the column classID; classID -1 is every column (its page on the home tab).
		StubServer.route(API, "/api/Article/GetList", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : Store.where("Article", "DepartmentID", req.get("Departmentid"))) {
				if (req.get("classID").equals("-1") || o.optString("ClassID").equals(req.get("classID"))) {
					list.add(o);
				}
			}
			Comparator<JSONObject> byDate = Comparator.comparing(o -> o.optString("SystemCreateDate"));
			list.sort("1".equals(req.get("orderBy")) ? byDate.reversed() : byDate);
			int size = Integer.parseInt(req.get("pageSize"));
			int from = Math.min(list.size(), (Integer.parseInt(req.get("pageIndex")) - 1) * size);
			return rows(list.subList(from, Math.min(list.size(), from + size)));
		});
		StubServer.route(API, "/api/Article/UpdateZambia/", req -> {
			JSONObject article = Store.find("Article", "ID", req.tail());
			if (article == null) {
				return "0";
			}
			article.put("Zambia", String.valueOf(Integer.parseInt(article.optString("Zambia", "0").trim()) + 1));
			return "1";
		});
		StubServer.route(API, "/api/AppVersion/GetVersion", req -> {
			List<JSONObject> versions = Store.table("AppVersion");
			JSONObject v = versions.isEmpty() ? Store.row("ID", -1) : versions.get(versions.size() - 1);
			JSONObject nodes = new JSONObject();
			for (String f : new String[] { "ID", "VersionValue", "VersionDescription", "VersionUrl", "VersionName" }) {
				nodes.put(f, Store.row("RealValue", v.optString(f)));
			}
			return Store.row("Nodes", nodes);
		});
		StubServer.route(API, "/apk/", req -> {
			JSONObject file = Store.find("ApkFile", "Name", req.tail());
			return file == null ? null : file.getString("Content").getBytes(StandardCharsets.UTF_8);
		});
	}

	private static String setPassword(Request req, String field) throws Exception {
		JSONObject user = Store.find("AppUser", "UserName", req.get("Phone"));
		if (user == null) {
			return "-2";
		}
		user.put(field, req.get("Pwd"));
		return "1";
	}

	private static JSONObject rows(List<JSONObject> list) {
		return Store.row("rows", new JSONArray(list));
	}
}

/* Part of the backend stand-in (see StubServer): the endpoints of the poverty-survey module (fp/). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

final class FpEndpoints {

	private static final int API = 80;
	private static final int FP = 808;// fp Api.APInew and api.Api.API3 (the stand-in routes on the port only)
	private static final Random RANDOM = new Random();

	private FpEndpoints() {
	}

	static void register() {
		// Users: FpUser {UserName (the phone), Name, Type, Userid, Addr, isFz, Rh, Qt, DepartmentID, Link}.
		StubServer.route(FP, "/api/FpUser/Login", req -> {
			JSONObject user = Store.find("FpUser", "UserName", req.get("UserName"));
			if (user == null) {
				return Store.row("Status", "0", "Msg", "用户不存在！");
			}
			return new JSONObject(user.toString()).put("Status", "1");
		});
		StubServer.route(FP, "/api/FpUser/SendMessage", req -> {
			String code = String.valueOf(1000 + RANDOM.nextInt(9000));
			Store.add("Sms", "Phone", req.get("Mobile").substring(3), "Code", code);
			return JSONObject.quote(Store.row("status", "1", "msg", "短信已发送！", "code", code).toString());
		});
		// Uploaded photos: FpImg {file}; the answer is the quoted relative path.
		StubServer.route(FP, "/api/FpArticle/UploadImg",
				req -> "\"~/up/fp" + Store.add("FpImg", "file", req.get("file")).get("ID") + ".jpg\"");

		// Articles: FpViewBS {ID, Classid, SystemName, RelativePath, Hits, Zambia, Content, author}.
		StubServer.route(FP, "/api/ViewBS/GetList", req -> {
			List<JSONObject> list = Store.where("FpViewBS", "Classid", req.get("Classid"));
			return Store.row("rows", new JSONArray(page(list, req.get("pageIndex"), req.get("pageSize"))).toString());
		});
		StubServer.route(FP, "/api/ViewBS/GetModel/", req -> {
			JSONObject o = Store.find("FpViewBS", "ID", req.tail());
			JSONObject nodes = new JSONObject();
			for (String f : new String[] { "ID", "Content", "author", "SystemName", "isZhan", "isDianP" }) {
				nodes.put(f, Store.row("RealValue", o == null ? (f.equals("ID") ? "-10" : "") : o.optString(f, "0")));
			}
			return Store.row("Nodes", nodes);
		});
		StubServer.route(FP, "/api/ViewBS/UpdateHits/", req -> {
			JSONObject o = Store.find("FpViewBS", "ID", req.tail());
			o.put("Hits", String.valueOf(o.optInt("Hits") + 1));
			return "1";
		});

		// Help requests: FpArticle {ID, UserID, SystemName, DES, Addr, SF, Type, Img, Img2..Img9, SystemCreateDate,
		// UserName, Phone}; a published one gets the Name and phone of its FpUser (by Userid) as UserName and Phone.
		StubServer.route(FP, "/api/FpArticle/GetList", req -> {
			String type = req.get("Type");
			List<JSONObject> list = "0".equals(type) ? Store.table("FpArticle") : Store.where("FpArticle", "Type", type);
			return Store.row("Status", "1", "Data", new JSONArray(page(list, req.get("PageIndex"), req.get("PageSize"))));
		});
		StubServer.route(FP, "/api/FpArticle/GetModel", req -> {
			JSONObject o = Store.find("FpArticle", "ID", req.get("ID"));
			return o == null ? Store.row("Status", "0") : Store.row("Status", "1", "Data", o);
		});
		StubServer.route(FP, "/api/FpArticle/Add", req -> {
			JSONObject o = Store.add("FpArticle", new JSONObject(req.params));
			JSONObject user = Store.find("FpUser", "Userid", req.get("UserID"));
			o.put("SystemName", o.remove("Title")).put("DES", o.remove("Des"));
			if (user != null) {
				o.put("UserName", user.optString("Name")).put("Phone", user.optString("UserName"));
			}
			return Store.row("Status", "1");
		});

		// Report tables: the user's FpUser row (by Phone) gives DepartmentID, Userid and Link; FpTable {ID,
		// DisplayName, TableName}; FpItem {ID, TableID, DisplayName}; uploads FpUpload {the query, name, size}.
		StubServer.route(FP, "/api/FpArticle/GetTableList", req -> {
			JSONObject user = Store.find("FpUser", "UserName", req.get("Phone"));
			if (user == null) {
				return Store.row("Status", "0", "Msg", "没有可上报的表格！");
			}
			return Store.row("Status", "1", "Link", user.optString("Link"), "DepartmentID", user.optString("DepartmentID"),
					"UserID", user.optString("Userid"), "Data", new JSONArray(Store.table("FpTable")));
		});
		StubServer.route(FP, "/api/FpArticle/GetItemList",
				req -> Store.row("Status", "1", "Data", new JSONArray(Store.where("FpItem", "TableID", req.get("TableID")))));
		StubServer.route(FP, "/UploadFile.ashx", req -> {
			JSONObject o = Store.add("FpUpload", new JSONObject(req.params));
			o.put("name", req.fileNames.get("MyHeadPicture")).put("size", req.files.get("MyHeadPicture").length);
			return Store.row("Status", "1");
		});

		// Household enrolment: the questionnaire FpQuestionnaire {ID, children} as the app reads it; answers FpRH.
		StubServer.route(API, "/api/Questionnaire/GetModelRh/", req -> {
			JSONObject o = Store.find("FpQuestionnaire", "ID", req.tail());
			return o == null ? Store.row("ID", "-10") : o;
		});
		StubServer.route(API, "/api/Questionnaire/AddRH", req -> {
			Store.add("FpRH", new JSONObject(req.params));
			return "1";
		});

		// Village survey: FpCun {ID, UserID, Code, SystemName, TongQi {34 keys}}; answers FpTjDiaoCha.
		StubServer.route(FP, "/api/DiaoCha/GetTjList",
				req -> Store.row("Status", "1", "Child", new JSONArray(Store.where("FpCun", "UserID", req.get("UserID")))));
		StubServer.route(FP, "/api/DiaoCha/EditTjDiaoCha", req -> submit("FpTjDiaoCha", req));

		// Household survey: FpHousehold {ID, UserID (its surveyor), Name, Code, SystemName, Sfz, Mobile}, and for
		// group leaders FpHousehold rows with FzID; questions FpJcQuestion {ID, Remark, XuHao, SystemName, Type,
		// Child [{SystemName, ID}]}; answers FpJcDiaoCha.
		StubServer.route(FP, "/api/DiaoCha/GetJcList", req -> households("UserID", req));
		StubServer.route(FP, "/api/DiaoCha/GetFzJcList", req -> households("FzID", req));
		StubServer.route(FP, "/api/DiaoCha/AddJcDiaoCha", req -> submit("FpJcDiaoCha", req));
	}

	private static JSONObject households(String field, Request req) throws Exception {
		return Store.row("Status", "1", "Child", new JSONArray(Store.where("FpHousehold", field, req.get("UserID"))),
				"QuestionList", new JSONArray(Store.table("FpJcQuestion")));
	}

	/** Status 2 when the ID was already submitted. */
	private static JSONObject submit(String table, Request req) throws Exception {
		if (Store.find(table, "ID", req.get("ID")) != null) {
			return Store.row("Status", "2", "Msg", "已经提交过！");
		}
		Store.add(table, new JSONObject(req.params));
		return Store.row("Status", "1", "Msg", "提交成功！");
	}

	private static List<JSONObject> page(List<JSONObject> list, String index, String size) {
		int n = Integer.parseInt(size);
		int from = Math.min(list.size(), (Integer.parseInt(index) - 1) * n);
		return list.subList(from, Math.min(list.size(), from + n));
	}
}

package com.tormelin.mindiao.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息的发送格式
 */
public class ChartMsg {

	/**
	 * type：1文字，2图片地址，3上线登记（touserid、msg为空）
	 */
	public static String getChartMsg(String userid, String touserid, String type, String msg, String fuwutype) {
		JSONObject js = new JSONObject();
		try {
			js.put("userid", userid);
			js.put("touserid", touserid);
			js.put("type", type);
			js.put("msg", msg);
			js.put("fuwutype", fuwutype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}

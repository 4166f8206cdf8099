package com.tormelin.mindiao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ChartInforBean;
import com.tormelin.mindiao.bean.ChartListABean;

/**
 * 聊天记录与会话列表的本地存储
 */
public class MyDB {

	private static DbUtils getDb(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName(Api.DBNAME);
		config.setDbVersion(1);
		return DbUtils.create(config);
	}

	/**
	 * 保存一条聊天记录，fortype：1自己发送，2对方发来
	 */
	public static void setMsgDB(Context context, String myId, String youId, String phone, String time, String sex,
			String msg, String msgtype, String fortype) {
		ChartInforBean bean = new ChartInforBean();
		bean.setMyID(myId);
		bean.setYourID(youId);
		bean.setPhone(phone);
		bean.setTime(time);
		bean.setSex(sex);
		bean.setMsg(msg);
		bean.setMsgtype(msgtype);
		bean.setForype(fortype);
		try {
			getDb(context).save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新会话列表，type：1未读数加一，2未读数清零
	 */
	public static void setMsgListDB(Context context, ChartListABean bean, String type) {
		SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		String myId = preferences.getString("id", "");
		DbUtils db = getDb(context);
		try {
			ChartListABean old = db.findFirst(Selector.from(ChartListABean.class).where("myID", "==", myId)
					.and(WhereBuilder.b("userid", "==", bean.getUserid())));
			int num = 0;
			if (old != null) {
				bean.setId(old.getId());
				num = Integer.parseInt(old.getNum());
			}
			bean.setMyID(myId);
			bean.setNum(type.equals("1") ? (num + 1) + "" : "0");
			db.saveOrUpdate(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Wraps xUtils DbUtils for the survey tables. Every method opens its database by name through
 * getDB and then saves or deletes. The village, prior-year, household and question tables share
 * Api.DBNAME, while home-visit records use com.tormelin.mindiao.api.Api.RHDBNAME. The delete
 * methods clear whole tables, and the set methods differ in how they treat an existing row.
 */
package com.tormelin.mindiao.fp.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DaoConfig;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.bean.CunUnforBean;
import com.tormelin.mindiao.fp.bean.Householdnew1DBBean;
import com.tormelin.mindiao.fp.bean.HuQuestionAnswerBean;
import com.tormelin.mindiao.fp.bean.HuQuestionBean;
import com.tormelin.mindiao.fp.bean.LastYearBean;
import com.tormelin.mindiao.fp.bean.RHBean;

/**
 * 扶贫调查的本地数据库：村、上年同期、户、户问卷在 Api.DBNAME，入户调查在主模块的 RHDBNAME
 */
public class MyDB {

	private static DbUtils getDB(Context context, String name) {
		DaoConfig config = new DaoConfig(context);
		config.setDbName(name);
		// Both databases get this same version number, because every call builds its config here.
		config.setDbVersion(1);
		return DbUtils.create(config);
	}

	public static void deleteCunDB(Context context) throws DbException {
		getDB(context, Api.DBNAME).deleteAll(CunUnforBean.class);
	}

	public static void deleteLastyearDB(Context context) throws DbException {
		getDB(context, Api.DBNAME).deleteAll(LastYearBean.class);
	}

	public static void setLastYearDB(Context context, LastYearBean bean) throws DbException {
		// This is a plain save: calling it twice with equal beans stores two rows.
		getDB(context, Api.DBNAME).save(bean);
	}

	/** 同一个村（uid）只保留一行 */
	public static void setCunDB(Context context, CunUnforBean bean) throws DbException {
		DbUtils db = getDB(context, Api.DBNAME);
		// Deleting first is what keeps uid unique; saving alone would add a second row for the
		// same village.
		db.delete(CunUnforBean.class, WhereBuilder.b("uid", "=", bean.getUid()));
		db.save(bean);
	}

	public static void deleteHouseholdDB(Context context) throws DbException {
		getDB(context, Api.DBNAME).deleteAll(Householdnew1DBBean.class);
	}

	public static void deleteHuQuestionAnswerDB(Context context) throws DbException {
		getDB(context, Api.DBNAME).deleteAll(HuQuestionAnswerBean.class);
	}

	public static void deleteHuQuestionDB(Context context) throws DbException {
		getDB(context, Api.DBNAME).deleteAll(HuQuestionBean.class);
	}

	public static void setHuQuestionAnswerDB(Context context, HuQuestionAnswerBean bean) throws DbException {
		// Appends without any delete, so repeated calls with the same option store duplicate rows.
		getDB(context, Api.DBNAME).save(bean);
	}

	/** 同一户（userId）的同一题（UId）只保留一行 */
	public static void setHuQuestionDB(Context context, HuQuestionBean bean) throws DbException {
		DbUtils db = getDB(context, Api.DBNAME);
		// Both columns must match. For example, userId "5" with UId "q1" removes only that
		// household's answer to that question and leaves other questions and other households
		// untouched.
		db.delete(HuQuestionBean.class, WhereBuilder.b("userId", "=", bean.getUserId()).and("UId", "=", bean.getUId()));
		db.save(bean);
	}

	/** isnew：下载的新户直接保存；否则按 id 更新，没有 id 时替换同一户（uid） */
	public static void setHouseholdDB(Context context, Householdnew1DBBean bean, boolean isnew) {
		DbUtils db = getDB(context, Api.DBNAME);
		try {
			if (isnew) {
				db.save(bean);
			} else {
				// An id of 0 means the bean has no stored row yet, so any row with the same uid is
				// removed and saveOrUpdate then inserts. With a non-zero id, the row with that id
				// is updated instead.
				if (bean.getId() == 0) {
					db.delete(Householdnew1DBBean.class, WhereBuilder.b("uid", "=", bean.getUid()));
				}
				db.saveOrUpdate(bean);
			}
		} catch (DbException e) {
			// Errors end here: the stack trace is printed and the method returns normally, which
			// is why it declares no DbException.
			e.printStackTrace();
		}
	}

	public static void setRHDB(Context context, RHBean bean) throws DbException {
		getDB(context, com.tormelin.mindiao.api.Api.RHDBNAME).saveOrUpdate(bean);
	}

	public static void deleteRHBeanDB(Context context, RHBean bean) throws DbException {
		// Deletes the stored row for this bean object, whereas deleteRHBeanByMyIdDB below removes
		// every row that shares its MyID.
		getDB(context, com.tormelin.mindiao.api.Api.RHDBNAME).delete(bean);
	}

	public static void deleteRHBeanByMyIdDB(Context context, RHBean bean) throws DbException {
		getDB(context, com.tormelin.mindiao.api.Api.RHDBNAME).delete(RHBean.class,
				WhereBuilder.b("MyID", "=", bean.getMyID()));
	}
}

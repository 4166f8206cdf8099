// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A WHERE clause whose values are kept apart as bind arguments. */
public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	/** op: "=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE"; a null value gives IS NULL / IS NOT NULL. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder result = new WhereBuilder();
		result.append(null, columnName, op, value);
		return result;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		append("AND", columnName, op, value);
		return this;
	}

	void append(String conj, String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(' ').append(conj).append(' ');
		}
		if ("==".equals(op)) {
			op = "=";
		} else if ("!=".equals(op)) {
			op = "<>";
		}
		sql.append(columnName);
		if (value == null) {
			sql.append("<>".equals(op) ? " IS NOT NULL" : " IS NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
		}
	}

	void append(String conj, WhereBuilder where) {
		sql.append(' ').append(conj).append(" (").append(where.sql).append(')');
		args.addAll(where.args);
	}

	/** The values for the clause's '?' placeholders, in order. */
	public String[] getBindArgs() {
		return args.toArray(new String[args.size()]);
	}

	/** The clause with '?' placeholders. */
	@Override
	public String toString() {
		return sql.toString();
	}
}

// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder whereBuilder;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(WhereBuilder where) {
		whereBuilder.append("AND", where);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** null when there is no condition. */
	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}

// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * One table per bean class, named after the class's full name with '.' replaced
 * by '_'; each non-static, non-transient field of a String, number or boolean
 * type (the class's and its superclasses') is a column of the same name. The
 * field named "id" (or "_id") is the primary key; as an int/long it is
 * AUTOINCREMENT and 0 means "not saved yet". Tables are created on first save.
 */
public class DbUtils {

	private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> tableMap = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase database;

	private DbUtils(DaoConfig config) {
		database = config.context.openOrCreateDatabase(config.dbName, 0, null);
		if (database.getVersion() != config.dbVersion) {
			database.setVersion(config.dbVersion);
		}
	}

	public static synchronized DbUtils create(DaoConfig daoConfig) {
		String path = daoConfig.context.getDatabasePath(daoConfig.dbName).getPath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(daoConfig);
			daoMap.put(path, dao);
		}
		return dao;
	}

	/** Inserts the bean; an auto-increment id is not written back. */
	public void save(Object entity) throws DbException {
		try {
			Table table = createTableIfNotExist(entity.getClass());
			insert(table, entity, false);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** Updates the row of the bean's id, or inserts it (writing the new id back into the bean). */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Table table = createTableIfNotExist(entity.getClass());
			Object id = table.id.get(entity);
			if (!table.autoId) {
				insert(table, entity, true);
			} else if (id == null || ((Number) id).longValue() == 0) {
				long rowId = insert(table, entity, false);
				if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
					table.id.set(entity, (int) rowId);
				} else {
					table.id.set(entity, rowId);
				}
			} else {
				StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
				Object[] args = new Object[table.columns.size() + 1];
				for (int i = 0; i < table.columns.size(); i++) {
					Field f = table.columns.get(i);
					sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\"=?");
					args[i] = f.get(entity);
				}
				sql.append(" WHERE \"").append(table.id.getName()).append("\"=?");
				args[args.length - 1] = id;
				SQLiteStatement st = database.compileStatement(sql.toString());
				try {
					bind(st, args);
					st.executeUpdateDelete();
				} finally {
					st.close();
				}
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** Deletes the row of the bean's id. */
	public void delete(Object entity) throws DbException {
		try {
			Table table = getTable(entity.getClass());
			if (tableIsExist(table)) {
				database.execSQL("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\"=?",
						new Object[] { table.id.get(entity) });
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			Table table = getTable(entityType);
			if (tableIsExist(table)) {
				database.execSQL("DELETE FROM \"" + table.name + "\" WHERE " + whereBuilder,
						whereBuilder.getBindArgs());
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			Table table = getTable(entityType);
			if (tableIsExist(table)) {
				database.execSQL("DELETE FROM \"" + table.name + "\"");
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** null when the table does not exist yet. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** null when the table does not exist yet. */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, null);
	}

	/** null when the table does not exist yet or nothing matches. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		try {
			Table table = getTable(selector.getEntityType());
			if (!tableIsExist(table)) {
				return null;
			}
			StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
			String[] args = null;
			WhereBuilder where = selector.getWhereBuilder();
			if (where != null) {
				sql.append(" WHERE ").append(where);
				args = where.getBindArgs();
			}
			if (limit != null) {
				sql.append(limit);
			}
			List<T> result = new ArrayList<T>();
			Cursor cursor = database.rawQuery(sql.toString(), args);
			try {
				Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					read(cursor, table.id, entity);
					for (Field f : table.columns) {
						read(cursor, f, entity);
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	private long insert(Table table, Object entity, boolean replace) throws Exception {
		List<Field> fields = new ArrayList<Field>(table.columns);
		if (!table.autoId) {
			fields.add(0, table.id);
		}
		StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"")
				.append(table.name).append("\" (");
		StringBuilder marks = new StringBuilder();
		Object[] args = new Object[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i > 0 ? ", \"" : "\"").append(fields.get(i).getName()).append('"');
			marks.append(i > 0 ? ", ?" : "?");
			args[i] = fields.get(i).get(entity);
		}
		sql.append(") VALUES (").append(marks).append(')');
		SQLiteStatement st = database.compileStatement(sql.toString());
		try {
			bind(st, args);
			return st.executeInsert();
		} finally {
			st.close();
		}
	}

	private static void bind(SQLiteStatement st, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object v = args[i];
			if (v == null) {
				st.bindNull(i + 1);
			} else if (v instanceof Boolean) {
				st.bindLong(i + 1, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Float || v instanceof Double) {
				st.bindDouble(i + 1, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				st.bindLong(i + 1, ((Number) v).longValue());
			} else {
				st.bindString(i + 1, v.toString());
			}
		}
	}

	private static void read(Cursor cursor, Field f, Object entity) throws IllegalAccessException {
		int i = cursor.getColumnIndex(f.getName());
		if (i < 0) {
			return;
		}
		Class<?> t = f.getType();
		if (cursor.isNull(i)) {
			if (!t.isPrimitive()) {
				f.set(entity, null);
			}
		} else if (t == String.class) {
			f.set(entity, cursor.getString(i));
		} else if (t == int.class || t == Integer.class) {
			f.set(entity, cursor.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, cursor.getLong(i));
		} else if (t == short.class || t == Short.class) {
			f.set(entity, cursor.getShort(i));
		} else if (t == byte.class || t == Byte.class) {
			f.set(entity, (byte) cursor.getInt(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, cursor.getInt(i) == 1);
		} else if (t == float.class || t == Float.class) {
			f.set(entity, cursor.getFloat(i));
		} else {
			f.set(entity, cursor.getDouble(i));
		}
	}

	private boolean tableIsExist(Table table) {
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table.name });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private Table createTableIfNotExist(Class<?> entityType) throws DbException {
		Table table = getTable(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (\"")
				.append(table.id.getName()).append(table.autoId ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" "
						+ columnType(table.id.getType()) + " PRIMARY KEY");
		for (Field f : table.columns) {
			sql.append(", \"").append(f.getName()).append("\" ").append(columnType(f.getType()));
		}
		database.execSQL(sql.append(')').toString());
		return table;
	}

	private static synchronized Table getTable(Class<?> entityType) throws DbException {
		Table table = tableMap.get(entityType);
		if (table == null) {
			table = new Table(entityType);
			tableMap.put(entityType, table);
		}
		return table;
	}

	/** SQLite type of a field, or null for a type that is not stored. */
	private static String columnType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static DbException wrap(Exception e) {
		return e instanceof DbException ? (DbException) e : new DbException(e);
	}

	private static class Table {
		final String name;
		Field id;
		final boolean autoId;
		final List<Field> columns = new ArrayList<Field>();

		Table(Class<?> entityType) throws DbException {
			name = entityType.getName().replace('.', '_');
			for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| columnType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					if (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
						id = f;
					} else {
						columns.add(f);
					}
				}
			}
			if (id == null) {
				throw new DbException("the class[" + entityType.getName() + "] has no field named id or _id");
			}
			Class<?> t = id.getType();
			autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}

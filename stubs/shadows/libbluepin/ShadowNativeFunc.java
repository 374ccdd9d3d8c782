// Stands in for the container natives of the native library (org.selvitec.lib.nativeFunc) under Robolectric.
package libbluepin;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Runs the SQL on the named database file with Android's SQLite: bindings come as a JSON array
 * text, rows go back as a JSON array of objects keyed by column label; a statement without rows
 * answers "null", a failed one "[]". The host is the system property "bluepin.host".
 */
@Implements(className = "org.selvitec.lib.nativeFunc")
public class ShadowNativeFunc {

    private static final Map<String, SQLiteDatabase> databases = new HashMap<>();
    public static final List<String> movies = Collections.synchronizedList(new ArrayList<>());

    @Resetter
    public static synchronized void reset() {
        for (SQLiteDatabase db : databases.values())
            db.close();
        databases.clear();
        movies.clear();
    }

    @Implementation
    protected static String getHost() {
        return System.getProperty("bluepin.host", "http://localhost/");
    }

    @Implementation
    protected static String getBluepinKey() {
        return ShadowNativeMethod.KEY;
    }

    @Implementation
    protected static synchronized String query(String dbPath, String sql, String bindings) {
        try {
            SQLiteDatabase db = open(dbPath);
            final JSONArray args = bindings == null || bindings.trim().isEmpty() ? new JSONArray() : new JSONArray(bindings);
            if (DatabaseUtils.getSqlStatementType(sql) != DatabaseUtils.STATEMENT_SELECT) {
                SQLiteStatement statement = db.compileStatement(sql);
                try {
                    bind(statement, args);
                    statement.execute();
                } finally {
                    statement.close();
                }
                return "null";
            }
            JSONArray rows = new JSONArray();
            try (Cursor c = db.rawQueryWithFactory((d, driver, table, q) -> {
                bind(q, args);
                return new SQLiteCursor(driver, table, q);
            }, sql, null, null)) {
                while (c.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < c.getColumnCount(); i++)
                        row.put(c.getColumnName(i), value(c, i));
                    rows.put(row);
                }
            }
            return rows.toString();
        } catch (Exception e) {
            Log.e("nativeFunc", "query failed: " + sql, e);
            return "[]";
        }
    }

    @Implementation
    protected static synchronized void execSQL(String dbPath, String sql) {
        try {
            open(dbPath).execSQL(sql);
        } catch (Exception e) {
            Log.e("nativeFunc", "execSQL failed: " + sql, e);
        }
    }

    @Implementation
    protected static void movie(String dir, String fileName, String fileName2) {
        movies.add(dir + fileName);
    }

    private static SQLiteDatabase open(String dbPath) {
        SQLiteDatabase db = databases.get(dbPath);
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            databases.put(dbPath, db);
        }
        return db;
    }

    private static void bind(SQLiteProgram program, JSONArray args) {
        for (int i = 0; i < args.length(); i++) {
            Object v = args.opt(i);
            if (v == null || v == JSONObject.NULL)
                program.bindNull(i + 1);
            else if (v instanceof Integer || v instanceof Long)
                program.bindLong(i + 1, ((Number) v).longValue());
            else if (v instanceof Number)
                program.bindDouble(i + 1, ((Number) v).doubleValue());
            else if (v instanceof Boolean)
                program.bindLong(i + 1, (Boolean) v ? 1 : 0);
            else
                program.bindString(i + 1, v.toString());
        }
    }

    private static Object value(Cursor c, int i) {
        switch (c.getType(i)) {
        case Cursor.FIELD_TYPE_NULL:
            return JSONObject.NULL;
        case Cursor.FIELD_TYPE_INTEGER:
            return c.getLong(i);
        case Cursor.FIELD_TYPE_FLOAT:
            return c.getDouble(i);
        default:
            return c.getString(i);
        }
    }
}

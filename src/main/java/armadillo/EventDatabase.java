/*
 * Opens crash_reports.db at version 1 through SQLiteOpenHelper, which calls onCreate to make the
 * tables the first time the database is opened. The event table and its columns get their names
 * through name, while the status table uses plain names and the stock SQLiteDatabase calls. query,
 * delete and insert quote table and column names and pass values as bound arguments, but
 * selection, where and orderBy are inserted exactly as written.
 */
package armadillo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.function.IntConsumer;

import stringguard.runtime.cipher.StringDecryptor;

/**
 * The app's SQLite store of crash events and status events. Names are quoted in the SQL written
 * here, as the event table's names may start with a digit; values go as parameters.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String STATUS_TABLE = "status_event";
    /**
     * Made once by getInstance and shared by all callers.
     */
    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, "crash_reports.db", null, 1);
    }

    /** The store of the app that AppConfig.from was given. */
    public static synchronized EventDatabase getInstance() {
        if (instance == null) {
            // AppConfig.from must have run first; before that, getInstance returns null and this
            // line throws NullPointerException. The helper keeps the application context rather
            // than whatever context was first passed to from.
            instance = new EventDatabase(AppConfig.getInstance().context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each call passes the stored string and a fixed key to StringDecryptor.decrypt and uses the
     * result as a table or column name; nothing is cached.
     */
    private static String name(String hidden) {
        return StringDecryptor.decrypt(hidden, "861cd7270a3ff68a");
    }

    /**
     * Double quotes make SQLite read a name as an identifier, so a name starting with a digit
     * still works as a table or column.
     */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The first column is the autoincrementing id, followed by an integer, a text, three
        // integer and one blob column.
        db.execSQL("CREATE TABLE " + quote(name("ee2fc7735d48501d1fc16e8b4df07a32")) + " ("
                + quote(name("dd70a9a3cd40cd4e29831f0ded468408")) + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + quote(name("fad98c23f39ba955c129342374f06f76")) + " INTEGER, "
                + quote(name("96c9933374a09d9048d0be553c715931")) + " TEXT, "
                + quote(name("9cb78bf82188cea65aca2e1147fd66cd")) + " INTEGER, "
                + quote(name("726c17292332b8a13293b28fc13dcc6c")) + " INTEGER, "
                + quote(name("3fafe9ab605e4dc284017401064e6b0c")) + " INTEGER, "
                + quote(name("46820cb20e9adcb2e1364c87f17caf9f")) + " BLOB)");
        // The status table has no key, so repeated events are stored as separate rows.
        db.execSQL("CREATE TABLE " + STATUS_TABLE
                + " (type INTEGER, thread_name TEXT, thread_id INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Rows of table, all columns when columns is null, matching selection when it is given. */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String orderBy, boolean distinct) {
        // For example, query("t", {"a", "b"}, "\"c\" = ?", {"1"}, null, true) builds SELECT
        // DISTINCT "a", "b" FROM "t" WHERE "c" = ?.
        StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
        if (columns == null) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                sql.append(i > 0 ? ", " : "").append(quote(columns[i]));
            }
        }
        sql.append(" FROM ").append(quote(table));
        // selection and orderBy go in as written, so the caller must quote any names inside them
        // and pass values as ? placeholders with selectionArgs.
        if (selection != null) {
            sql.append(" WHERE ").append(selection);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return getReadableDatabase().rawQuery(sql.toString(), selectionArgs);
    }

    /** Deletes the matching rows and tells onDeleted, when given, how many went. */
    public int delete(String table, String where, String[] whereArgs, IntConsumer onDeleted) {
        // SQLiteDatabase.delete puts the table name into its SQL as given, so the quoted name
        // works; a null where deletes every row.
        int count = getWritableDatabase().delete(quote(table), where, whereArgs);
        if (onDeleted != null) {
            onDeleted.accept(count);
        }
        return count;
    }

    /**
     * Inserts the row, replacing a row with the same id; the new row id, or -1 on failure.
     * nullColumnHack is not needed: the rows written here are never empty.
     */
    public long insert(String table, ContentValues values, String nullColumnHack) {
        // For values {a=1, b="x"} the statement becomes INSERT OR REPLACE INTO "t" ("a", "b")
        // VALUES (?, ?), with 1 and "x" bound to the placeholders.
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[values.size()];
        int i = 0;
        for (String column : values.keySet()) {
            columns.append(i > 0 ? ", " : "").append(quote(column));
            marks.append(i > 0 ? ", ?" : "?");
            // Columns, marks and arguments are filled in the same loop, so column i always lines
            // up with argument i.
            args[i++] = values.get(column);
        }
        try {
            // OR REPLACE deletes any row that conflicts on the primary key or another unique
            // constraint, then inserts the new row in its place.
            SQLiteStatement statement = getWritableDatabase().compileStatement("INSERT OR REPLACE INTO "
                    + quote(table) + " (" + columns + ") VALUES (" + marks + ")");
            try {
                for (int j = 0; j < args.length; j++) {
                    bind(statement, j + 1, args[j]);
                }
                // executeInsert returns the id of the new row.
                return statement.executeInsert();
            } finally {
                // Closing in finally releases the compiled statement even when binding or
                // execution throws.
                statement.close();
            }
        } catch (SQLException e) {
            DebugLog.logThrowable(e);
            return -1;
        }
    }

    /**
     * Binding indices start at 1. Numbers are bound through longValue, and any value that is not
     * null, a byte array or a Number is bound as its toString text.
     */
    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /**
     * Uses the stock insert, which returns -1 on failure instead of throwing; the status columns
     * have plain names and need no quoting.
     */
    public long insertStatus(StatusEvent event) {
        ContentValues values = new ContentValues();
        values.put("type", event.type);
        values.put("thread_name", event.threadName);
        values.put("thread_id", event.threadId);
        values.put("time", event.time);
        return getWritableDatabase().insert(STATUS_TABLE, null, values);
    }

    public int deleteStatus(int type) {
        // Removes every status event of the given type and returns the number of rows deleted. The
        // type is passed as text, and SQLite converts it for comparison because the column has
        // integer affinity.
        return getWritableDatabase().delete(STATUS_TABLE, "type = ?", new String[] {String.valueOf(type)});
    }
}

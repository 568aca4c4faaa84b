/*
 * Provides generic SQLite access for one table. Subclasses supply the table name and the
 * conversion between a Cursor row or ContentValues and T. The base methods build the SQL, run it
 * through the shared DatabaseHelper and convert the rows. Each method that runs SQL holds the
 * monitor of the static locked string, which DatabaseHelper's onCreate and onUpgrade also take, so
 * these operations run one at a time. Most calls close the database afterwards, and
 * SQLiteOpenHelper reopens it on the next get call.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nl.daldalin.app.MyApplication;

import utils.MyLogger;

public abstract class BaseRepository<T> {

    /**
     * As one static constant, this string gives a single monitor that every repository instance
     * and DatabaseHelper share.
     */
    public static final String locked = "dblock";
    protected DatabaseHelper databaseHelper;

    public BaseRepository() {
        // All repositories share DatabaseHelper's single instance, which is built from the
        // application context on first use.
        databaseHelper = DatabaseHelper.getInstance(MyApplication.getAppContext());
    }

    public void closeReadDatabase() {
        this.databaseHelper.getReadableDatabase().close();
    }

    public void closeWriteDatabase() {
        this.databaseHelper.getWritableDatabase().close();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.databaseHelper = null;
    }

    public abstract String getTableName();

    protected abstract T rowToObject(Cursor c);

    protected abstract ContentValues objectToRow(T o);

    public void writeRaw(String statement) {
        synchronized (locked) {
            databaseHelper.getWritableDatabase().execSQL(statement);
            databaseHelper.getWritableDatabase().close();
        }
    }

    /**
     * The returned cursor is still open. The caller owns it and must close it, as getNumRows does.
     */
    public Cursor readRaw(String statement, String[] params) {
        synchronized (locked) {
            return databaseHelper.getReadableDatabase().rawQuery(statement, params);
        }
    }

    public int getNumRows() {
        synchronized (locked) {
            // count(*) yields exactly one row, so the loop body runs once; a table of 12 rows
            // gives the text "12", which parses to 12. readRaw takes the same lock again, which is
            // allowed because Java monitors are reentrant.
            String query = "SELECT count(*) AS num FROM " + getTableName();
            Cursor c = readRaw(query, null);
            int totalRows = 0;
            if (c.moveToFirst()) {
                do {
                    String nums = c.getString(c.getColumnIndex("num"));
                    totalRows = Integer.parseInt(nums);
                    MyLogger.instance.log(this, getTableName() + " contains: " + nums + " items");
                } while (c.moveToNext());
            }
            c.close();
            closeReadDatabase();
            return totalRows;
        }
    }

    public boolean insert(T object) {
        synchronized (locked) {
            ContentValues cv = objectToRow(object);
            long id = databaseHelper.getWritableDatabase().insert(getTableName(), null, cv);
            databaseHelper.getWritableDatabase().close();
            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so
            // success means any other row id.
            return id != -1L;
        }
    }

    /**
     * All rows go in one transaction. If any insert fails, nothing is committed and false is
     * returned; if one throws, nothing is committed and the exception is passed on. Null entries
     * are skipped. An empty list commits nothing and returns true.
     */
    public boolean insert(List<T> objects) {
        synchronized (locked) {
            // One connection is held for the whole transaction instead of fetching it again for
            // each row.
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            boolean succes = true;
            try {
                for (T object : objects) {
                    if (object == null) {
                        continue;
                    }
                    ContentValues cv = objectToRow(object);
                    if (db.insert(getTableName(), null, cv) == -1L) {
                        succes = false;
                    }
                }
                // Without setTransactionSuccessful, endTransaction rolls back, so a single failed
                // row also undoes the rows inserted before it.
                if (succes) {
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
                db.close();
            }
            return succes;
        }
    }

    /**
     * Returns null on an empty table. Because of LIMIT 1, the loop reads at most one row.
     */
    public T first() {
        synchronized (locked) {
            String q = "SELECT * FROM " + getTableName() + " LIMIT 1";
            Cursor c = databaseHelper.getReadableDatabase().rawQuery(q, null);
            T obj = null;
            if (c.moveToFirst()) {
                do {
                    obj = rowToObject(c);
                } while (c.moveToNext());
            } else {
                c.close();
                return null;
            }
            c.close();
            databaseHelper.getReadableDatabase().close();
            return obj;
        }
    }

    /**
     * where is pasted into the SQL as written and its ? placeholders are bound from params in
     * order. It must not be empty, because unlike allWhere this method always adds WHERE. Returns
     * null when no row matches.
     */
    public T firstWhere(String where, String[] params) {
        synchronized (locked) {
            String q = "SELECT * FROM " + getTableName() + " WHERE " + where + " LIMIT 1";
            Cursor c = databaseHelper.getReadableDatabase().rawQuery(q, params);
            T obj = null;
            if (c.moveToFirst()) {
                do {
                    obj = rowToObject(c);
                } while (c.moveToNext());
            }
            c.close();
            databaseHelper.getReadableDatabase().close();
            return obj;
        }
    }

    /**
     * An empty where makes allWhere leave out the WHERE clause, so every row is returned.
     */
    public ArrayList<T> all() {
        synchronized (locked) {
            return allWhere("", null);
        }
    }

    /**
     * Returns an empty list, never null, when nothing matches. No ORDER BY is added here, so rows
     * come back in SQLite's order; FavoriteRepository overrides this method to sort.
     */
    public ArrayList<T> allWhere(String where, String[] params) {
        synchronized (locked) {
            String q = "SELECT * FROM " + getTableName();
            if (!TextUtils.isEmpty(where)) {
                q += " WHERE " + where;
            }

            Cursor c = databaseHelper.getReadableDatabase().rawQuery(q, params);
            ArrayList<T> list = new ArrayList<>();

            if (c.moveToFirst()) {
                do {
                    list.add(rowToObject(c));
                } while (c.moveToNext());
            }

            c.close();
            databaseHelper.getReadableDatabase().close();
            return list;
        }
    }

    /**
     * ORDER BY RANDOM() with LIMIT 1 picks one matching row at random, or null when none match.
     */
    public T firstWhereRandom(String where, String[] params) {
        synchronized (locked) {
            String q = "SELECT * FROM " + getTableName() + " WHERE " + where + " Order BY RANDOM() LIMIT 1";
            Cursor c = databaseHelper.getReadableDatabase().rawQuery(q, params);
            T obj = null;
            if (c.moveToFirst()) {
                do {
                    obj = rowToObject(c);
                } while (c.moveToNext());
            }
            c.close();
            databaseHelper.getReadableDatabase().close();
            return obj;
        }
    }

    /**
     * A null where clause deletes every row. The result is false when the table was already empty,
     * since the count is then 0.
     */
    public boolean truncate() {
        synchronized (locked) {
            int deleted = databaseHelper.getWritableDatabase().delete(getTableName(), null, null);
            databaseHelper.getReadableDatabase().close();
            return deleted > 0;
        }
    }

    public boolean delete(String where, String[] params) {
        synchronized (locked) {
            MyLogger.instance.log(this, "Deleting from: " + getTableName() + " WHERE " + where);
            long deleted = databaseHelper.getWritableDatabase().delete(getTableName(), where, params);
            databaseHelper.getWritableDatabase().close();
            return deleted > 0;
        }
    }

    /**
     * Runs the same delete as delete. The IN list belongs inside where, for example "routeId IN ("
     * + generateWhereInCause(ids) + ")" with ids passed as params.
     */
    public boolean deleteWhereIn(String where, String[] params) {
        synchronized (locked) {
            MyLogger.instance.log(this, "Deleting from: " + getTableName() + " WHERE " + where);
            long deleted = databaseHelper.getWritableDatabase().delete(getTableName(), where, params);
            databaseHelper.getWritableDatabase().close();
            return deleted > 0;
        }
    }

    /**
     * Every column from objectToRow is written to each matching row. The result is true only when
     * at least one row matched.
     */
    public boolean updateWhere(T object, String where, String[] params) {
        synchronized (locked) {
            MyLogger.instance.log(this, "Updating from: " + getTableName() + " WHERE " + where);
            ContentValues cv = objectToRow(object);
            long updated = databaseHelper.getWritableDatabase().update(getTableName(), cv, where, params);
            databaseHelper.getWritableDatabase().close();
            return updated > 0;
        }
    }

    /**
     * Builds one ? per value, separated by commas: three values give "?,?,?", which is exactly
     * size*2-1 characters. An empty list makes the capacity -1, and the StringBuilder constructor
     * then throws NegativeArraySizeException.
     */
    public String generateWhereInCause(List valuesList) {
        int size = valuesList.size();
        StringBuilder builder = new StringBuilder(size * 2 - 1);
        builder.append("?");
        for (int i = 1; i < size; i++) {
            builder.append(",?");
        }
        return builder.toString();
    }
}

/*
 * Stores favorite route ids in the favorites table together with a creation time, and lists them
 * newest first. Inserting one favorite skips it when its route id is already stored. Inserting a
 * list deletes the stored rows for those ids, then writes the whole list in one transaction. The
 * class also supplies the migration step that adds the created_at column.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utils.MyLogger;

public class FavoriteRepository extends BaseRepository<FavoriteRepository.FavoriteRoute> {

    public static final String FAVORITES_TABLE = "favorites";
    public static final String FIELD_ROUTE_ID = "routeId";

    @Override
    public String getTableName() {
        return FAVORITES_TABLE;
    }

    @Override
    protected FavoriteRoute rowToObject(Cursor c) {
        FavoriteRoute fav = new FavoriteRoute(c.getString(c.getColumnIndex(FIELD_ROUTE_ID)));
        fav.id = c.getInt(c.getColumnIndex("ID"));

        // created_at holds epoch milliseconds, the same value objectToRow writes.
        long milliseconds = c.getLong(c.getColumnIndex("created_at"));
        fav.created_at = new Date(milliseconds);
        return fav;
    }

    @Override
    protected ContentValues objectToRow(FavoriteRoute fav) {
        ContentValues cv = new ContentValues();
        cv.put(FIELD_ROUTE_ID, fav.route_id);
        // A missing date is filled with the current time, so every written row carries a
        // created_at value.
        long milliseconds = fav.created_at != null ? fav.created_at.getTime() : System.currentTimeMillis();
        cv.put("created_at", milliseconds);
        return cv;
    }

    @Override
    public ArrayList<FavoriteRoute> allWhere(String where, String[] params) {
        synchronized (locked) {
            String q = "SELECT * FROM " + getTableName();
            if (!TextUtils.isEmpty(where)) {
                q += " WHERE " + where;
            }
            // The only change from the base query is this ordering, so the newest favorites come
            // first.
            q += " ORDER BY created_at DESC";

            Cursor c = databaseHelper.getReadableDatabase().rawQuery(q, params);
            ArrayList<FavoriteRoute> list = new ArrayList<>();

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

    @Override
    public boolean insert(FavoriteRoute fav) {
        MyLogger.instance.log(this, "Inserting " + fav.route_id + " in favorites");
        // When this route id is already present, nothing is written and the method returns false.
        ArrayList<FavoriteRoute> favorites = this.allWhere(FavoriteRepository.FIELD_ROUTE_ID + " = ?", new String[]{fav.route_id});
        if (favorites.size() == 0) {
            return super.insert(fav);
        }

        return false;
    }

    @Override
    public boolean insert(List<FavoriteRoute> favoriteRoutes) {
        // An empty list returns true without touching the database, which also avoids building an
        // IN clause with no values.
        if (favoriteRoutes.size() < 1) {
            return true;
        }

        // The IN list is built from quoted literals rather than ? placeholders; ids a and it's
        // give routeId IN ('a','it''s'). A null route_id becomes the text null through
        // String.valueOf.
        String where = FavoriteRepository.FIELD_ROUTE_ID + " IN (";
        for (FavoriteRoute fav : favoriteRoutes) {
            // Escape quotes so the id stays a single SQL string literal
            where += "'" + String.valueOf(fav.route_id).replace("'", "''") + "',";
        }
        where = where.substring(0, where.length() - 1);

        // The delete and the transactional insert run as separate steps, so the existing rows for
        // these ids are already gone if the insert then fails and rolls back.
        this.delete(where + ")", null);
        return super.insert(favoriteRoutes);
    }

    /**
     * Returns an empty array once the file is at version 16 or later, so the column is added only
     * once. onCreate passes 0 to receive the ALTER.
     */
    public String[] getAddCreatedAtInstructions(int oldVersion) {
        ArrayList<String> instructions = new ArrayList<>();
        if (oldVersion < 16) {
            instructions.add("ALTER TABLE " + this.getTableName() + " ADD COLUMN created_at INTEGER");
        }
        return instructions.toArray(new String[instructions.size()]);
    }

    public static class FavoriteRoute {

        public int id;
        public String route_id;
        public Date created_at;

        public FavoriteRoute(String routeId) {
            this.route_id = routeId;
        }

        /**
         * Gson maps JSON keys to the field names route_id and created_at. A date in the JSON must
         * match yyyy-MM-dd HH:mm:ss to be read into created_at.
         */
        public static FavoriteRoute fromJson(String json) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            return gson.fromJson(json, FavoriteRoute.class);
        }
    }
}

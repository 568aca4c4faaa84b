/*
 * Converts ActiveRoute objects to rows of the active_routes table and back through the
 * BaseRepository helpers. Inserting a route first deletes any stored row with the same routeId, so
 * the new row replaces the old one. hasActiveRoute fetches a stored row on a background thread and
 * hands it to a callback.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import objects.ActiveRoute;

public class ActiveRouteRepository extends BaseRepository<ActiveRoute> {

    public static final String ACTIVE_ROUTE_TABLE = "active_routes";

    @Override
    public String getTableName() {
        return ACTIVE_ROUTE_TABLE;
    }

    @Override
    protected ActiveRoute rowToObject(Cursor c) {
        ActiveRoute activeRoute = new ActiveRoute();
        activeRoute.id = c.getInt(c.getColumnIndex("ID"));
        activeRoute.routeId = c.getString(c.getColumnIndex("routeId"));
        activeRoute.reachedJunctionJsonString = c.getString(c.getColumnIndex("reached_junctions"));
        return activeRoute;
    }

    @Override
    protected ContentValues objectToRow(ActiveRoute activeRoute) {
        ContentValues cv = new ContentValues();
        // ID is left out so that SQLite assigns it through AUTOINCREMENT, and rowToObject reads it
        // back into activeRoute.id.
        cv.put("routeId", activeRoute.routeId);
        cv.put("reached_junctions", activeRoute.reachedJunctionJsonString);
        return cv;
    }

    @Override
    public boolean insert(ActiveRoute object) {
        // Deleting by routeId first makes insert act as a replace keyed on the route.
        delete("routeId = ?", new String[]{object.routeId});
        return super.insert(object);
    }

    /**
     * Reads the table's first row, whichever route it holds, on a new thread. finished runs on
     * that thread and receives null when the table is empty.
     */
    public void hasActiveRoute(final HasActiveRouteCallback callback) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ActiveRoute item = ActiveRouteRepository.this.first();
                callback.finished(item);
            }
        });
        t.start();
    }

    public interface HasActiveRouteCallback {
        public void finished(ActiveRoute result);
    }
}

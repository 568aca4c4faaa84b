/*
 * Stores finished routes in the finished_routes table, one row per route id and finish time, with
 * the time kept as epoch milliseconds. The base repository drives reads and writes through
 * rowToObject and objectToRow. The list insert first queries each candidate with firstWhere and
 * passes on only those not yet stored, so a repeated sync does not add the same finish twice.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.FinishedRoute;

import utils.MyLogger;

/**
 * Repository for FinishedRoutes
 *
 */
public class FinishedRouteRepository extends BaseRepository<FinishedRoute> {
    public static final String FINISHED_ROUTES_TABLE = "finished_routes";
    public static final String ROUTE_ID = "routeID";

    @Override
    public String getTableName() {
        return FINISHED_ROUTES_TABLE;
    }

    /**
     * This insert adds routes uniquely by route id and finished_on
     * @param objects list of objects to insert
     * @return whether the insert succeeded
     */
    @Override
    public boolean insert(List<FinishedRoute> objects) {
        List<FinishedRoute> insertableFinishedRoutes = new ArrayList<>();
        for(FinishedRoute finishedRoute : objects) {
            // The lookup compares finished_on as its millisecond string, which matches the value
            // objectToRow writes. Entries in the same list are checked only against the table, not
            // against each other.
            FinishedRoute other = firstWhere("routeID = ? AND finished_on = ?", new String[] {finishedRoute.route_id, String.valueOf(finishedRoute.finished_on.getTime())});
            if(other == null) {
                insertableFinishedRoutes.add(finishedRoute);
            }
        }

        return super.insert(insertableFinishedRoutes);
    }

    @Override
    protected FinishedRoute rowToObject(Cursor cursor) {
        FinishedRoute finishedRoute= new FinishedRoute();
        finishedRoute.route_id = cursor.getString( cursor.getColumnIndex( ROUTE_ID ) );
        finishedRoute.id = cursor.getInt( cursor.getColumnIndex( "ID" ) );
        long finishedUnixTimeStamp = cursor.getLong(cursor.getColumnIndex("finished_on"));
        finishedRoute.finished_on = new Date(finishedUnixTimeStamp);

        return finishedRoute;
    }

    @Override
    protected ContentValues objectToRow(FinishedRoute route) {
        MyLogger.instance.log(this, route.finished_on +": "+ (route.finished_on != null ? route.finished_on.getTime() : ""));
        ContentValues values = new ContentValues();
        // A null finished_on is stored as the current time, so a route passed without a finish
        // time is recorded as finished at the moment it is written.
        values.put( ROUTE_ID ,route.route_id );
        //TODO: set finished time here?
        values.put("finished_on",route.finished_on!=null ? route.finished_on.getTime() : System.currentTimeMillis());
        return values;
    }
}

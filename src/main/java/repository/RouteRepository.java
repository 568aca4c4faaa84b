/*
 * Maps routes to the routes table, flattening the nested plan, the image list and the province
 * array into plain columns and rebuilding them on read. getAddProvincesInstructions supplies the
 * ALTER statements that add the provinces and premium columns to databases older than the versions
 * that introduced them.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import models.route.Route;
import models.route.RoutestackMedia;
import models.route.plan.RoutePlan;

/**
 * Repository for Routes
 *
 */
public class RouteRepository extends BaseRepository<Route> {
    public static final String ROUTES_TABLE = "routes";

    @Override
    public String getTableName() {
        return ROUTES_TABLE;
    }

    @Override
    protected Route rowToObject(Cursor cursor) {
        Route route = new Route();
        // The routeId column fills both the id and the uuid, so the two are equal on every route
        // read from the table.
        route.id = cursor.getString(cursor.getColumnIndex("routeId"));
        route.setUuid(cursor.getString(cursor.getColumnIndex("routeId")));
        route.title = cursor.getString(   cursor.getColumnIndex( "title" ) );
        route.plan = new RoutePlan();
        route.plan.distance = cursor.getDouble( cursor.getColumnIndex( "distance" ) );
        route.plan.duration = cursor.getDouble( cursor.getColumnIndex( "duration" ) );
        route.subtitle = cursor.getString(   cursor.getColumnIndex( "subtitle" ) );
        route.images = new ArrayList<>();
        // Only the icon is stored, so a route that is read back has a single image whose other two
        // values are empty strings.
        route.images.add(new RoutestackMedia(cursor.getString(   cursor.getColumnIndex( "icon" ) ),"",""));
        route.description = cursor.getString( cursor.getColumnIndex( "description" ) );
        String provinces = cursor.getString( cursor.getColumnIndex( "provinces" ) );
        // Provinces are kept as one comma-joined string; for example, {"A","B"} is stored as "A,B"
        // and split back on read. A null column gives an empty array.
        route.provinces = provinces != null ? provinces.split(",") : new String[0];
        route.setPremium(cursor.getInt(cursor.getColumnIndex("premium")) > 0);
        return route;
    }

    @Override
    protected ContentValues objectToRow(Route object) {
        ContentValues values = new ContentValues();
        values.put("routeId",object.id);
        values.put("title",object.title);
        // The value from getDistance is multiplied by 1000 before storage; for example, 12.5 is
        // written as 12500.0.
        values.put("distance",object.getDistance() * 1000.0);
        values.put("duration",object.getDuration());
        values.put("subtitle",object.subtitle);
        values.put("icon",object.getIcon());
        values.put("description",object.description);
        values.put("provinces", TextUtils.join(",", object.provinces));
        values.put("premium", object.isPremium() ? 1 : 0);
        return values;
    }

    public String[] getAddProvincesInstructions(int oldVersion) {
        ArrayList<String> instructions = new ArrayList<>();
        if (oldVersion < 15) {
            instructions.add("ALTER TABLE " + this.getTableName() + " ADD COLUMN provinces TEXT");
        }
        // For example, version 14 gets both ALTERs, versions 15 to 18 get only premium, and
        // version 19 or later gets none.
        if (oldVersion < 19) {
            instructions.add("ALTER TABLE " + this.getTableName() + " ADD COLUMN premium INTEGER");
        }
        return (String[])instructions.toArray(new String[0]);
    }
}

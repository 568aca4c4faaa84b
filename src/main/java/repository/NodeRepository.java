/*
 * Maps junction nodes to rows of the nodes table and back, turning the node's coordinate list into
 * separate lat and lon columns.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import models.JunctionNode;
import models.routestack.waypoints.RoutestackWaypointGeometry;

/**
 * Repository for JunctionNodes
 *
 */
@Deprecated
public class NodeRepository extends BaseRepository<JunctionNode> {
    public static final String NODES_TABLE = "nodes";


    @Override
    public String getTableName() {
        return NODES_TABLE;
    }

    @Override
    protected JunctionNode rowToObject(Cursor cursor) {
        JunctionNode junctionNode = new JunctionNode();
        junctionNode.num = cursor.getString( cursor.getColumnIndex( "num" ) );
        junctionNode.nid = cursor.getInt( cursor.getColumnIndex( "nid" ) );
        junctionNode.id = cursor.getString( cursor.getColumnIndex( "ID" ) );
        junctionNode.updated_at = new Date(cursor.getLong(cursor.getColumnIndex("updated_at")));
        double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
        double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
        // Coordinates are rebuilt in longitude, latitude order, the same order objectToRow reads
        // them from index 0 and 1.
        junctionNode.geometry = new RoutestackWaypointGeometry("string", new ArrayList<>(Arrays.asList(lon,lat)));
        return junctionNode;
    }

    @Override
    protected ContentValues objectToRow(JunctionNode node) {
        ContentValues values = new ContentValues();
        values.put("num",node.num);
        values.put("nid",node.nid);
        // The coordinates list must hold at least two entries, with longitude first.
        values.put("lon",node.geometry.coordinates.get(0));
        values.put("lat",node.geometry.coordinates.get(1));
        // updated_at is always the write time, not the node's own updated_at, so a row read back
        // tells when it was last saved.
        values.put("updated_at",System.currentTimeMillis());
        return values;
    }
}

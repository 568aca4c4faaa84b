/*
 * Maps LocationEvent objects to and from rows of the location_tracking SQLite table through the
 * BaseRepository hooks. objectToRow writes each event field under a column constant, and
 * rowToObject reads those columns back. getCreateTableInstructions supplies the schema when
 * upgrading from a given old version.
 */
package repository

import android.content.ContentValues
import android.database.Cursor
import java.util.Date
import services.follow_route.predication.data.LocationEvent

class LocationTrackingRepository : BaseRepository<LocationEvent>() {

    override fun getTableName(): String {
        return LOCATION_TRACKING_TABLE
    }

    /**
     * Columns are looked up by name, so column order in the table does not matter; the TIME column
     * is read as epoch milliseconds into a Date.
     */
    override fun rowToObject(cursor: Cursor): LocationEvent {
        return LocationEvent(
            cursor.getDouble(cursor.getColumnIndex(LATITUDE)),
            cursor.getDouble(cursor.getColumnIndex(LONGITUDE)),
            Date(cursor.getLong(cursor.getColumnIndex(TIME))),
            cursor.getFloat(cursor.getColumnIndex(BEARING)),
            cursor.getDouble(cursor.getColumnIndex(ALTIDUE)),
            cursor.getFloat(cursor.getColumnIndex(ACCURACY))
        )
    }

    override fun objectToRow(item: LocationEvent): ContentValues {
        val values = ContentValues()
        values.put(LATITUDE, item.lat)
        values.put(LONGITUDE, item.long)
        // TIME and DATE are separate columns: "date" holds item.time, while "date_string" holds
        // item.date as text.
        values.put(TIME, item.time)
        values.put(BEARING, item.bearing)
        values.put(ALTIDUE, item.altitude)
        values.put(ACCURACY, item.accuracy)
        values.put(DATE, item.date.toString())

        return values
    }

    fun getCreateTableInstructions(oldVersion: Int): Array<String> {
        val instructions = ArrayList<String>()

        // Only databases older than version 23 get the table, so oldVersion 22 yields one
        // statement and 23 or higher an empty array; IF NOT EXISTS keeps a rerun from failing when
        // the table already exists.
        if (oldVersion < 23) {
            instructions.add(
                "CREATE TABLE IF NOT EXISTS ${getTableName()} ("
                        + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "${LATITUDE} REAL, "
                        + "${LONGITUDE} REAL, "
                        + "${TIME} REAL, "
                        + "${BEARING} REAL, "
                        + "${ALTIDUE} REAL, "
                        + "${ACCURACY} REAL, "
                        + "${DATE} TEXT"
                        + ")"
            )
        }

        return instructions.toTypedArray()
    }

    companion object {
        val LOCATION_TRACKING_TABLE = "location_tracking"

        val LATITUDE = "lat"
        val LONGITUDE = "long"
        val TIME = "date"
        val BEARING = "bearing"
        val ALTIDUE = "altitude"
        val ACCURACY = "accuracy"
        val DATE = "date_string"
    }
}

/*
 * Maps search history entries to and from rows of a SQLite table through the BaseRepository hooks.
 * It reads the newest entries and supplies the statement that creates the table.
 */
package lib.search

import android.content.ContentValues
import android.database.Cursor
import models.search.SearchHistory
import repository.BaseRepository
import utils.MyLogger
import java.util.ArrayList
import java.util.Date

class SearchHistoryRepository: BaseRepository<SearchHistory>() {

    companion object {
        private val TABLE = "search_history" // The database table name
        val FIELD_ID = "id" // The field used for the table ID, must be an integer
        val FIELD_QUERY = "query" // The search query text
        val FIELD_DATE = "created_at" // The creation time in milliseconds
    }

    override fun getTableName(): String {
        return TABLE
    }

    /**
     * The stored millisecond value is turned back into a Date.
     */
    override fun rowToObject(cursor: Cursor): SearchHistory {
        return SearchHistory(
            cursor.getInt(cursor.getColumnIndex(FIELD_ID)),
            cursor.getString(cursor.getColumnIndex(FIELD_QUERY)),
            Date(cursor.getLong(cursor.getColumnIndex(FIELD_DATE))),
        )
    }

    override fun objectToRow(item: SearchHistory): ContentValues {
        val data = ContentValues()

        // The id is written only when set, so an insert without one lets AUTOINCREMENT assign it.
        item.id?.let {
            data.put(FIELD_ID, it.toInt())
        }
        data.put(FIELD_QUERY, item.query)
        data.put(FIELD_DATE, item.date.time)

        return data
    }

    fun getRecent(count: Int): MutableList<SearchHistory> {
        // Locking on a string literal shares the lock with any code that synchronizes on the same
        // interned "dblock" literal.
        synchronized("dblock") {
            // Returns the newest rows first, so with count 5 the five latest rows by created_at
            // come back.
            val checkSql = "SELECT * FROM $tableName ORDER BY $FIELD_DATE DESC LIMIT $count"
            val database = databaseHelper.readableDatabase
            val cursor = database.rawQuery(checkSql, arrayOf())

            val objects: MutableList<SearchHistory> = ArrayList()
            if (cursor.moveToFirst()) {
                do {
                    objects.add(rowToObject(cursor))
                } while (cursor.moveToNext())
            }

            cursor.close()
            database.close()

            return objects
        }
    }

    /**
     * For oldVersion 21 or lower the CREATE TABLE statement is returned; from 22 on the array is
     * empty. IF NOT EXISTS keeps a repeated run harmless.
     */
    fun getCreateTableInstructions(oldVersion: Int): Array<String> {
        MyLogger.instance.log(this, "getCreateTableInstructions for $oldVersion")

        if (oldVersion < 22) {
            return arrayOf(
                "CREATE TABLE IF NOT EXISTS " + this.getTableName() + " (" +
                        FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        FIELD_QUERY + " TEXT, " +
                        FIELD_DATE + " INTEGER " +
                        ")"
            )
        }

        return arrayOf()
    }
}

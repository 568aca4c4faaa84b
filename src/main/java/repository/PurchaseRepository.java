/*
 * Persists purchases in the purchase table, writing every Purchase field including its own id, so
 * rows keep the ids they arrive with. The list insert deletes rows whose ids match the incoming
 * purchases before handing the list to the base insert, so a batch replaces its earlier copies.
 * The single insert adds the row without that step. getCreateTableInstructions returns the table
 * creation only for databases older than version 12.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import com.cloudinary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.Purchase;

import utils.MyLogger;

public class PurchaseRepository extends BaseRepository<Purchase> {
    private final String TABLE = "purchase";
    private final String FIELD_ID = "id";
    private final String FIELD_PRODUCT_ID = "product_id";
    private final String FIELD_VALID_UNTIL = "valid_until";
    private final String FIELD_PLATFORM = "platform";
    private final String FIELD_USER_ID = "user_id";
    private final String FIELD_RECEIPT = "receipt";
    private final String FIELD_TRANSACTION_ID = "transaction_id";
    private final String FIELD_VALIDATED = "validated";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public Purchase rowToObject(Cursor cursor) {
        Purchase object = new Purchase();
        object.id = cursor.getInt( cursor.getColumnIndex( FIELD_ID ) );
        object.product_id = cursor.getString( cursor.getColumnIndex( FIELD_PRODUCT_ID ) );
        object.platform = cursor.getString( cursor.getColumnIndex( FIELD_PLATFORM ) );
        object.user_id = cursor.getInt(cursor.getColumnIndex(FIELD_USER_ID));
        object.transaction_id = cursor.getString(cursor.getColumnIndex(FIELD_TRANSACTION_ID));
        object.validated = cursor.getInt(cursor.getColumnIndex(FIELD_VALIDATED))==1; // set on one if true.
        object.receipt = cursor.getString( cursor.getColumnIndex( FIELD_RECEIPT ) );
        // A stored 0, which objectToRow writes for a null valid_until, reads back as the epoch
        // Date rather than as null.
        object.valid_until = new Date(cursor.getLong( cursor.getColumnIndex( FIELD_VALID_UNTIL ) ));
        return object;
    }


    @Override
    public boolean insert(Purchase object) {
        // Single inserts go straight to the base insert, without the delete that the list form
        // runs first.
        return super.insert(object);
    }

    @Override
    public boolean insert(List<Purchase> list) {
        List<String> intIds = new ArrayList<>();
        for (Purchase p : list) {
            intIds.add(String.valueOf(p.id));
        }
        // The ids are joined into one IN clause; for example, ids 3 and 7 give "id in (3, 7)". The
        // numeric values are placed directly in the clause, so no selection arguments are passed.
        delete(FIELD_ID + " in (" + StringUtils.join(intIds, ", ") + ")",null);
        return super.insert(list);
    }

    @Override
    protected ContentValues objectToRow(Purchase object) {
        ContentValues cv = new ContentValues();
        // The id is written explicitly, so the delete in the list insert and the new row refer to
        // the same primary key.
        cv.put( FIELD_ID, object.id);
        cv.put( FIELD_PRODUCT_ID, object.product_id);
        cv.put( FIELD_PLATFORM, object.platform);
        cv.put( FIELD_USER_ID, object.user_id);
        cv.put( FIELD_TRANSACTION_ID, object.transaction_id);
        cv.put( FIELD_VALIDATED, object.validated);
        cv.put( FIELD_RECEIPT, object.receipt);
        cv.put( FIELD_VALID_UNTIL, object.valid_until!=null?object.valid_until.getTime():0);
        return cv;
    }


    public String[] getCreateTableInstructions(int oldVersion) {
        MyLogger.instance.log(this, "getCreateTableInstructions for " + oldVersion);
        // Versions 12 and up get an empty array, so this method only ever creates the table and
        // never alters it.
        if( oldVersion < 12) {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS "+TABLE+" (" +
                            FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            FIELD_PRODUCT_ID + " TEXT, " +
                            FIELD_PLATFORM + " TEXT, " +
                            FIELD_USER_ID + " INTEGER, " +
                            FIELD_TRANSACTION_ID + " TEXT, " +
                            FIELD_VALIDATED + " TEXT, " +
                            FIELD_RECEIPT + " TEXT, " +
                            FIELD_VALID_UNTIL + " INTEGER )"
            };
        }
        else {
            return new String[] {};
        }
    }

}

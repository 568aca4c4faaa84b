/*
 * Persists premium route purchases in the premium_routes table, converting each PremiumRoute to
 * and from a row with the purchase date as epoch milliseconds. Lookups by route id and by voucher
 * code return the first matching row. insert refuses a second row with a transaction id that is
 * already stored. getCreateTableInstructions yields the schema steps that a database at a given
 * older version still needs.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.PremiumRoute;

import utils.MyLogger;

public class PremiumRouteRepository extends BaseRepository<PremiumRoute> {
    private final String TABLE = "premium_routes";
    private final String FIELD_ID = "id";
    private final String FIELD_ROUTE_ID = "route_id";
    private final String FIELD_TRANSACTION_ID = "transaction_id";
    private final String FIELD_RECEIPT = "receipt";
    private final String FIELD_PURCHASE_DATE = "purchase_date";

    private final String FIELD_PLATFORM = "platform";
    private final String FIELD_VOUCHER_CODE = "voucher_code";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    protected PremiumRoute rowToObject(Cursor cursor) {
        // Argument order follows the PremiumRoute constructor: id, route id, purchase date,
        // transaction id, receipt, platform, voucher code.
        return new PremiumRoute(
                cursor.getInt( cursor.getColumnIndex( FIELD_ID ) ),
                cursor.getString( cursor.getColumnIndex( FIELD_ROUTE_ID ) ),
                new Date(cursor.getLong( cursor.getColumnIndex( FIELD_PURCHASE_DATE ) )),
                cursor.getString( cursor.getColumnIndex( FIELD_TRANSACTION_ID ) ),
                cursor.getString( cursor.getColumnIndex( FIELD_RECEIPT ) ),
                cursor.getString( cursor.getColumnIndex( FIELD_PLATFORM ) ),
                cursor.getString( cursor.getColumnIndex( FIELD_VOUCHER_CODE ) )
                );
    }

    /**
     * Returns the first row whose route_id equals routeId, or null when none matches, which is
     * what the null checks on firstWhere elsewhere rely on.
     */
    public PremiumRoute getByRouteId(String routeId) {
        return firstWhere(FIELD_ROUTE_ID+" = ?", new String[]{routeId});
    }

    public PremiumRoute getByVoucherCode(String voucherCode) {
        return firstWhere(FIELD_VOUCHER_CODE+" = ?", new String[]{voucherCode});
    }

    @Override
    protected ContentValues objectToRow(PremiumRoute object) {
        ContentValues cv = new ContentValues();
        cv.put( FIELD_ROUTE_ID, object.getRoute_id());
        cv.put( FIELD_TRANSACTION_ID, object.getTransaction_id());
        cv.put( FIELD_RECEIPT, object.getReceipt());
        // A missing purchase date is stored as 0, which reads back as the Date at the epoch rather
        // than as null.
        cv.put( FIELD_PURCHASE_DATE, object.getPurchase_date()!=null?object.getPurchase_date().getTime():0);
        cv.put( FIELD_PLATFORM, object.getPlatform());
        cv.put( FIELD_VOUCHER_CODE, object.getVoucherCode());
        return cv;
    }

    @Override
    public boolean insert(PremiumRoute object) {
        // only insert when transactionId not in current stack.
        if(object.getTransaction_id() != null) {
            PremiumRoute other = firstWhere(FIELD_TRANSACTION_ID+" = ?", new String[]{object.getTransaction_id()});
            if (other!=null) {
                return false;
            }
        }
        return super.insert(object);
    }

    public String[] getCreateTableInstructions(int oldVersion) {
        MyLogger.instance.log(this, "getCreateTableInstructions for " + oldVersion);
        List<String> instructions = new ArrayList<>();
        // The steps are cumulative: version 16 gets the CREATE plus both ALTERs, version 17 gets
        // only the two ALTERs, and version 18 or later gets an empty array.
        if( oldVersion < 17) {
            instructions.add("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                    FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    FIELD_ROUTE_ID + " TEXT, " +
                    FIELD_RECEIPT + " TEXT, " +
                    FIELD_TRANSACTION_ID + " TEXT, " +
                    FIELD_PURCHASE_DATE + " INTEGER )");
        }
        if( oldVersion < 18) {
            // Platform
            instructions.add("ALTER TABLE " + getTableName() + " ADD COLUMN " + FIELD_PLATFORM + " TEXT NULL");

            // Voucher code
            instructions.add("ALTER TABLE " + getTableName() + " ADD COLUMN " + FIELD_VOUCHER_CODE + " TEXT NULL");
        }
        return (String[]) instructions.toArray(new String[0]);
    }


}

/*
 * Converts Advertisement objects to rows of the advertisements table and back, so that the
 * BaseRepository methods can store and load ads.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import enums.AdvertisementType;

import models.Advertisement;

public class AdsRepository extends BaseRepository<Advertisement> {

    public static final String ADVERTISEMENTS_TABLE = "advertisements";

    @Override
    public String getTableName() {
        return ADVERTISEMENTS_TABLE;
    }

    @Override
    protected Advertisement rowToObject(Cursor c) {
        Advertisement ad = new Advertisement();
        ad.id = c.getInt(c.getColumnIndex("ID"));
        ad.title = c.getString(c.getColumnIndex("title"));
        ad.url = c.getString(c.getColumnIndex("url"));
        // The big column goes through setImage here, and objectToRow reads it back through
        // getImage.
        ad.setImage(c.getString(c.getColumnIndex("big")));
        ad.normal = c.getString(c.getColumnIndex("normal"));
        ad.thumb = c.getString(c.getColumnIndex("thumb"));
        ad.start_date = c.getString(c.getColumnIndex("start_date"));
        ad.end_date = c.getString(c.getColumnIndex("end_date"));
        // The type column holds the text written by objectToRow. valueOf throws
        // IllegalArgumentException when that text names no AdvertisementType constant, and
        // NullPointerException when the column is NULL.
        ad.type = AdvertisementType.valueOf(c.getString(c.getColumnIndex("type")));
        return ad;
    }

    @Override
    protected ContentValues objectToRow(Advertisement ad) {
        ContentValues cv = new ContentValues();
        // The ad's own id is written as the primary key. Inserting an id that already exists makes
        // SQLiteDatabase.insert return -1, so insert returns false.
        cv.put("ID", ad.id);
        cv.put("title", ad.title);
        cv.put("url", ad.url);
        cv.put("big", ad.getImage());
        cv.put("normal", ad.normal);
        cv.put("thumb", ad.thumb);
        cv.put("start_date", ad.start_date);
        cv.put("end_date", ad.end_date);
        // type must be non-null here. rowToObject later turns this text back into the enum with
        // valueOf.
        cv.put("type", ad.type.toString());
        return cv;
    }
}

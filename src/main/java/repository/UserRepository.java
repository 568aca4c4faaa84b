/*
 * Maps users to the users table, turning enums into their names and dates into epoch milliseconds,
 * with 0 standing for a missing date. rowToObject reverses each conversion, so absent values come
 * back as null or as a default. getCreateTableInstructions gathers every schema step that a
 * database at an older version still lacks, from creating the table up to the avatar column.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.User;

import utils.MyLogger;

/**
 * Repository for User
 *
 */
public class UserRepository extends BaseRepository<User> {
    private final String TABLE = "users";

    private final String FIELD_ID = "id";
    private final String FIELD_NAME = "name";
    private final String FIELD_EMAIL = "email";
    private final String FIELD_TOKEN = "token";
    private final String FIELD_PROVIDER = "provider";
    private final String FIELD_FIRSTNAME = "first_name";
    private final String FIELD_LASTNAME = "last_name";
    private final String FIELD_USERTYPE = "user_type";
    private final String FIELD_VALID_UNTIL = "subscription_valid_until";
    private final String FIELD_CREATED_AT = "created_at";
    private final String FIELD_PREMIUM_SINCE = "premium_since";
    private final String FIELD_AVATAR = "avatar";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    protected User rowToObject(Cursor cursor) {
        User user = new User();
        user.id = cursor.getInt( cursor.getColumnIndex( FIELD_ID ) );
        user.email = cursor.getString(cursor.getColumnIndex(FIELD_EMAIL));
        user.name = cursor.getString( cursor.getColumnIndex( FIELD_NAME ) );
        user.token = cursor.getString(cursor.getColumnIndex(FIELD_TOKEN));
        user.avatar = cursor.getString(cursor.getColumnIndex(FIELD_AVATAR));
        String loginType = cursor.getString(cursor.getColumnIndex(FIELD_PROVIDER));
        // An empty provider, which objectToRow writes for a null one, is read back as the email
        // login type. Any other string must match a LoginType name exactly for valueOf to succeed.
        if(!loginType.equals("")) {
            user.provider = User.LoginType.valueOf(loginType);
        } else {
            user.provider = User.LoginType.email;
        }
        // user_type must hold a UserType name. A null user_type is written as "Freemium", so
        // valueOf needs that name to exist in the enum.
        user.user_type = User.UserType.valueOf(cursor.getString(cursor.getColumnIndex(FIELD_USERTYPE)));
        user.first_name = cursor.getString( cursor.getColumnIndex( FIELD_FIRSTNAME ) );
        user.last_name = cursor.getString( cursor.getColumnIndex( FIELD_LASTNAME ) );
        long created = cursor.getLong( cursor.getColumnIndex( FIELD_CREATED_AT ) );
        // Zero or negative stamps mean no date; for example, a null createdAt is written as 0 and
        // read back as null.
        user.createdAt = (created<=0) ?null:new Date(created);
        long premium_since = cursor.getLong( cursor.getColumnIndex( FIELD_PREMIUM_SINCE ) );
        user.premiumSince = (premium_since<=0) ?null:new Date(premium_since);

        long validUntil = cursor.getLong( cursor.getColumnIndex( FIELD_VALID_UNTIL) );
        user.subscription_valid_until = validUntil>0?new Date(validUntil):null;
        return user;

    }

    @Override
    protected ContentValues objectToRow(User object) {
        ContentValues cv = new ContentValues();
        // The id is written with the row, so the stored user keeps the id it already has.
        cv.put( FIELD_ID, object.id);
        cv.put( FIELD_EMAIL, object.email );
        cv.put( FIELD_NAME, object.name );
        cv.put( FIELD_PROVIDER, object.provider!=null?object.provider.toString():"" );
        cv.put( FIELD_TOKEN, object.token );
        cv.put( FIELD_FIRSTNAME, object.first_name );
        cv.put( FIELD_LASTNAME, object.last_name );
        cv.put( FIELD_AVATAR, object.avatar );
        cv.put( FIELD_USERTYPE, object.user_type!=null?object.user_type.toString():"Freemium" );
        // All three dates use 0 for null, which matches the checks for zero or below in
        // rowToObject.
        cv.put( FIELD_VALID_UNTIL, object.subscription_valid_until==null?0:object.subscription_valid_until.getTime());
        cv.put( FIELD_CREATED_AT, object.createdAt!=null?object.createdAt.getTime():0);
        cv.put( FIELD_PREMIUM_SINCE, object.premiumSince!=null?object.premiumSince.getTime():0);
        return cv;
    }

    public String[] getCreateTableInstructions(int oldVersion) {
        MyLogger.instance.log(this, "getCreateTableInstructions for " + oldVersion);
        List<String> instructions = new ArrayList<>();
        // Each threshold is checked on its own, so an old database gets every matching block in
        // the order listed. For example, version 9 yields seven statements:
        // subscription_valid_until, then first_name, last_name and user_type, then created_at,
        // premium_since and avatar.
        if( oldVersion < 6) {
            instructions.add( "CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, email TEXT NOT NULL UNIQUE )");
        }
        if( oldVersion < 13) {
            instructions.add( "ALTER TABLE users ADD COLUMN subscription_valid_until INTEGER" );
        }
        if( oldVersion < 10) {
            instructions.add( "ALTER TABLE users ADD COLUMN first_name TEXT DEFAULT NULL");
            instructions.add( "ALTER TABLE users ADD COLUMN last_name TEXT DEFAULT NULL");
            instructions.add( "ALTER TABLE users ADD COLUMN user_type TEXT DEFAULT NULL");
        }
        if( oldVersion < 8) {
            instructions.add( "ALTER TABLE users ADD COLUMN provider TEXT DEFAULT NULL");
            instructions.add( "ALTER TABLE users ADD COLUMN token TEXT DEFAULT NULL");
        }
        if (oldVersion < 20) {
            // These statements use getTableName(), which returns the same users name that is
            // hardcoded in the earlier statements.
            instructions.add("ALTER TABLE " + this.getTableName() + " ADD COLUMN created_at INTEGER DEFAULT NULL");
            instructions.add("ALTER TABLE " + this.getTableName() + " ADD COLUMN premium_since INTEGER DEFAULT NULL");
        }
        // A database at version 21 or later gets an empty array.
        if( oldVersion < 21) {
            instructions.add("ALTER TABLE " + this.getTableName() + " ADD COLUMN avatar TEXT DEFAULT NULL");
        }
        return (String[])instructions.toArray(new String[0]);
    }
}

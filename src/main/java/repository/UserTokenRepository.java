package repository;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;

import helpers.PreferenceHelper;

import models.UserToken;

import nl.daldalin.app.MyApplication;

import utils.MyLogger;

/**
 * Repository for UserToken
 *
 */
public class UserTokenRepository extends BaseRepository<UserToken> {
    private final String TABLE = "user_tokens";
    private final String FIELD_ACCESS_TOKEN = "access_token";
    private final String FIELD_REFRESH_TOKEN = "refresh_token";
    private final String FIELD_EXPIRED_IN = "expired_in";
    private final String FIELD_TOKEN_TYPE = "token_type";

    private PreferenceHelper preferenceHelper;
    /**
     * Needs the application context to be available when the repository is built.
     */
    public UserTokenRepository() {
        super();
        preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    protected UserToken rowToObject(Cursor cursor) {
        UserToken userTokens  = new UserToken();
        userTokens.access_token = cursor.getString(cursor.getColumnIndex(FIELD_ACCESS_TOKEN));
        userTokens.refresh_token = cursor.getString(cursor.getColumnIndex(FIELD_REFRESH_TOKEN));
        userTokens.expires_in = cursor.getLong(cursor.getColumnIndex(FIELD_EXPIRED_IN));
        userTokens.token_type = cursor.getString(cursor.getColumnIndex(FIELD_TOKEN_TYPE));
        return userTokens;
    }

    @Override
    protected ContentValues objectToRow(UserToken object) {
        ContentValues values = new ContentValues();
        // expires_in is in seconds and is stored as an absolute epoch-millisecond time. For
        // example, 3600 at now = 1000000 ms gives 4600000.
        long expires_in_filled = object.expires_in*1000+System.currentTimeMillis(); // time is seconds, fill in right time around now.
        values.put(FIELD_ACCESS_TOKEN, object.access_token);
        values.put(FIELD_REFRESH_TOKEN, object.refresh_token);
        values.put(FIELD_EXPIRED_IN, expires_in_filled);
        values.put(FIELD_TOKEN_TYPE, object.token_type);
        return values;
    }

    public String[] getCreateTableInstructions(int oldVersion) {
        MyLogger.instance.log(this, "getCreateTableInstructions for " + oldVersion);
        // There is no version check. The create is returned for every upgrade and relies on IF NOT
        // EXISTS.
        return new String[] {
                "CREATE TABLE IF NOT EXISTS "+TABLE+" (" +
                        FIELD_ACCESS_TOKEN + " TEXT, " +
                        FIELD_REFRESH_TOKEN + " TEXT, " +
                        FIELD_EXPIRED_IN + " INTEGER, " +
                        FIELD_TOKEN_TYPE + " TEXT )"
        };
    }

    /**
     * Also removes the current token from the shared preferences.
     * @return boolean
     */
    @Override
    public boolean truncate() {
        // Only access_token and refresh_token are removed. expired_in stays, but first() reads
        // preferences only when access_token is present.
        SharedPreferences.Editor sharedPreferences = preferenceHelper.getWritable();
        sharedPreferences.remove("access_token")
                .remove("refresh_token")
                .commit();
        return super.truncate();
    }

    /**
     * Reads the token from the shared preferences, falling back to the token stored in the table.
     *
     * @return UserToken
     */
    @Override
    public UserToken first() {
        // Preferences take precedence. The table is used only when no access token is in
        // preferences, and a row found there is copied back through insert. token_type is not kept
        // in preferences, so a token read from them has a null token_type.
        SharedPreferences sharedPref = preferenceHelper.getReadable();
        String access_token = sharedPref.getString("access_token",null);
        String refresh_token = sharedPref.getString("refresh_token",null);
        // Defaults to 0 when no expiry was saved.
        long expired_at = sharedPref.getLong("expired_in", 0);
        if (access_token == null) {
            UserToken object = getDBToken();
            if (object != null) {
                // The stored expiry is already absolute, so it is copied to preferences as is.
                preferenceHelper.getWritable().putString("access_token", object.access_token)
                        .putString("refresh_token", object.refresh_token)
                        .putLong("expired_in", object.expires_in)
                        .commit();
                return object;
            }else{
                return null;
            }
        } else {
            if (access_token != null) {
                UserToken userToken = new UserToken();
                userToken.access_token = access_token;
                userToken.refresh_token = refresh_token;
                userToken.expires_in = expired_at;
                return userToken;
            } else {
                return null;
            }
        }
    }


    /**
     * Get token from DB.
     * @return UserToken
     */
    private UserToken getDBToken() {
        return super.first();
    }

    /**
     * Stores the token in the shared preferences as well as in the table.
     * @param object
     * @return whether succesfull
     */
    @Override
    public boolean insert(UserToken object) {
        // Clears both the preferences and the table first, so at most one token row exists after
        // this.
        truncate(); // clear table entirely
        SharedPreferences.Editor sharedPreferences = preferenceHelper.getWritable();
        boolean preferenceOK = sharedPreferences.putString("access_token", object.access_token)
                .putString("refresh_token", object.refresh_token)
                .putLong("expired_in", object.expires_in*1000+System.currentTimeMillis()) // time is seconds, fill in right time around now.
                .commit();
        boolean tableOK = super.insert(object);

        // Returns true if either store succeeded.
        return preferenceOK || tableOK; // at least one.
    }

}

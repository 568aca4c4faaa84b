/*
 * Keeps the auth token in the tokens table, holding at most one row because each insert empties
 * the table before writing.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;

import models.AuthToken;

/**
 * Repository for AuthTokens
 *
 */
public class TokenRepository extends BaseRepository<AuthToken> {
    public static final String TOKENS_TABLE = "tokens";
    public static final String AUTH_TOKEN = "token";

    @Override
    public String getTableName() {
        return TOKENS_TABLE;
    }

    @Override
    public boolean insert(AuthToken token) {
        this.truncate(); // Empty table so we always have a max of one.
        // The result reflects only the insert; the outcome of the truncate is not checked.
        return super.insert(token);
    }

    @Override
    protected AuthToken rowToObject(Cursor cursor) {
        AuthToken authToken  = new AuthToken();
        // objectToRow writes only the token column, never the ID.
        authToken.id = cursor.getInt( cursor.getColumnIndex( "ID" ) );
        authToken.authToken = cursor.getString( cursor.getColumnIndex( AUTH_TOKEN ) );
        return authToken;
    }

    @Override
    protected ContentValues objectToRow(AuthToken object) {
        ContentValues values = new ContentValues();
        values.put( AUTH_TOKEN, object.authToken );
        return values;
    }
}

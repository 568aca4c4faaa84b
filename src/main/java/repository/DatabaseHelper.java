/*
 * Owns the app's SQLite database file and its schema, and hands one shared helper instance to the
 * repositories. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is below DATABASE_VERSION. It runs either method inside its own transaction and records
 * the new version only if that method completes. Both methods build the schema from direct CREATE
 * TABLE statements plus statement lists requested from several repositories. They pass the file's
 * old version so that a repository can return only the steps still missing, as FavoriteRepository
 * does.
 */
package repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import lib.search.SearchHistoryRepository;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built on the first getInstance call and reused after that, so the context passed in later
     * calls is ignored.
     */
    private static DatabaseHelper instance;
    private static String dataBaseName = "fnw_database";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored number on the next
     * open. Each upgrade step below is gated on that old number.
     */
    public static final int DATABASE_VERSION = 23;

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, dataBaseName, null, DATABASE_VERSION);
        // Open without localized collators
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The OpenParams builder exists only from API 28, so older devices open the database
            // with the helper's default flags.
            SQLiteDatabase.OpenParams.Builder builder = new SQLiteDatabase.OpenParams.Builder();
            builder.addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            setOpenParams(builder.build());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Repository methods reach this point through getReadableDatabase or getWritableDatabase
        // while they already hold this lock. Because the monitor is reentrant, the nested acquire
        // on the same thread succeeds.
        synchronized (BaseRepository.locked) {


            db.execSQL("CREATE TABLE IF NOT EXISTS tokens (ID INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS routes (ID INTEGER PRIMARY KEY AUTOINCREMENT, routeId TEXT, distance REAL, duration REAL, title TEXT, subtitle TEXT, icon TEXT, description TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS favorites (ID INTEGER PRIMARY KEY AUTOINCREMENT, routeId TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS active_routes (ID INTEGER PRIMARY KEY AUTOINCREMENT, routeId TEXT, reached_junctions TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS nodes (ID INTEGER PRIMARY KEY AUTOINCREMENT, num TEXT, nid INTEGER, lat DOUBLE, lon DOUBLE, updated_at INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS finished_routes (ID INTEGER PRIMARY KEY AUTOINCREMENT, routeID TEXT, finished_on INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS advertisements (ID INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, start_date TEXT, end_date TEXT, url TEXT, type TEXT, normal TEXT, thumb TEXT, big TEXT)");

            // Passing 0 as the old version asks each repository for its full set of steps, as if
            // the file predated every version.
            String[] userTable = new UserRepository().getCreateTableInstructions(0);
            for (String q: userTable)
                db.execSQL(q);

            String[] userTokenTable = new UserTokenRepository().getCreateTableInstructions(0);
            for (String q: userTokenTable)
                db.execSQL(q);

            String[] purchaseTokenTable = new PurchaseRepository().getCreateTableInstructions(0);
            for (String q: purchaseTokenTable)
                db.execSQL(q);

            String[] addProvisionsInstruction = new RouteRepository().getAddProvincesInstructions(0);
            for (String q: addProvisionsInstruction)
                db.execSQL(q);

            // With 0, FavoriteRepository returns its ALTER that adds created_at. That ALTER relies
            // on the favorites table created above, so it has to come after the CREATE statements.
            String[] addCreatedAtInstruction = new FavoriteRepository().getAddCreatedAtInstructions(0);
            for (String q: addCreatedAtInstruction)
                db.execSQL(q);

            String[] premiumRoutesTable = new PremiumRouteRepository().getCreateTableInstructions(0);
            for (String q: premiumRoutesTable)
                db.execSQL(q);

            String[] routeSearchesTable = new SearchHistoryRepository().getCreateTableInstructions(0);
            for (String q: routeSearchesTable)
                db.execSQL(q);

            String[] locationTrackingTable = new LocationTrackingRepository().getCreateTableInstructions(0);
            for (String q: locationTrackingTable)
                db.execSQL(q);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        synchronized (BaseRepository.locked) {

            // Each block runs for any file older than its version, so an upgrade from version 1
            // runs all three in order. IF NOT EXISTS keeps a table that already exists from being
            // created twice.
            if (oldVersion < 2) {
                db.execSQL("CREATE TABLE IF NOT EXISTS active_routes (ID INTEGER PRIMARY KEY AUTOINCREMENT, routeId TEXT, reached_junctions TEXT)");
            }

            if (oldVersion < 3) {
                db.execSQL("CREATE TABLE IF NOT EXISTS nodes (ID INTEGER PRIMARY KEY AUTOINCREMENT, num TEXT, nid INTEGER, lat DOUBLE, lon DOUBLE, updated_at INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS finished_routes (ID INTEGER PRIMARY KEY AUTOINCREMENT, routeID TEXT, finished_on INTEGER)");
            }

            if (oldVersion < 4) {
                db.execSQL("CREATE TABLE IF NOT EXISTS advertisements (ID INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, start_date TEXT, end_date TEXT, url TEXT, type TEXT, normal TEXT, thumb TEXT, big TEXT)");
            }

            // The real old version goes to each repository here; for example, FavoriteRepository
            // adds created_at only when oldVersion is below 16.
            String[] userTable = new UserRepository().getCreateTableInstructions(oldVersion);
            for (String q: userTable)
                db.execSQL(q);

            String[] userTokenTable = new UserTokenRepository().getCreateTableInstructions(oldVersion);
            for (String q: userTokenTable)
                db.execSQL(q);

            String[] purchaseTokenTable = new PurchaseRepository().getCreateTableInstructions(oldVersion);
            for (String q: purchaseTokenTable)
                db.execSQL(q);

            String[] addProvisionsInstruction = new RouteRepository().getAddProvincesInstructions(oldVersion);
            for (String q: addProvisionsInstruction)
                db.execSQL(q);

            String[] addCreatedAtInstruction = new FavoriteRepository().getAddCreatedAtInstructions(oldVersion);
            for (String q: addCreatedAtInstruction)
                db.execSQL(q);

            String[] premiumRoutesTable = new PremiumRouteRepository().getCreateTableInstructions(oldVersion);
            for (String q: premiumRoutesTable)
                db.execSQL(q);

            String[] routesearchesTable = new SearchHistoryRepository().getCreateTableInstructions(oldVersion);
            for (String q: routesearchesTable)
                db.execSQL(q);

            String[] locationTrackingTable = new LocationTrackingRepository().getCreateTableInstructions(oldVersion);
            for (String q: locationTrackingTable)
                db.execSQL(q);
        }

    }
}

/*
 * Defines and maintains the app's SQLite schema of three tables: notification, was_seen and
 * saved_address. Each has an _id integer primary key and one text column declared unique with ON
 * CONFLICT REPLACE. SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade when the
 * stored version is below DATABASE_VERSION. Both paths reuse the same CREATE strings, so they stay
 * in step.
 */
package gov.dorlelor.oem.notifynyc.data.local.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;

import javax.inject.Inject;

public class DbOpenHelper extends SQLiteOpenHelper{

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the next
     * open, and onUpgrade acts only when oldVersion is 1.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "notify_nyc_app.db";
    private static final String TEXT_TYPE = " TEXT";
    /**
     * Carries its own trailing comma and space, so the next column name follows it directly.
     */
    private static final String INTEGER_PRIMARY = " INTEGER PRIMARY KEY, ";
    /**
     * The declared type is used as written, and SQLite gives any declared type containing INT
     * integer affinity.
     */
    private static final String INTEGER_TYPE = " INTEGER_TYPE";

    private static final String COMMA_SEP = ",";

    /**
     * Builds, for example, CREATE TABLE notification (_id INTEGER PRIMARY KEY, version TEXT, ...,
     * areas TEXT, UNIQUE (notification_id) ON CONFLICT REPLACE); the comma after the last column
     * separates it from the table constraint.
     */
    private final String SQL_CREATE_NOTIFICATION_TABLE = "CREATE TABLE " +
            NotifyNYCContract.NotificationEntry.TABLE_NAME + " (" +
            NotifyNYCContract.NotificationEntry._ID + INTEGER_PRIMARY +
            NotifyNYCContract.NotificationEntry.COLUMN_VERSION + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_ID + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_LANG + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_PUBLISHED + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_EXPIRES + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_IS_MANDATORY + INTEGER_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_ALERT_TYPE + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_TYPE + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_HEADLINE + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.NotificationEntry.COLUMN_AREAS + TEXT_TYPE + COMMA_SEP +

            // Set up the notification_id column as a unique key and on conflict, replace the
            // notification with the new one
            " UNIQUE (" + NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_ID +
            ") ON CONFLICT REPLACE);";


    /**
     * Keeps at most one row per notification_id, so marking the same notification again overwrites
     * its mandatory_ack.
     */
    private final String SQL_WAS_SEEN_TABLE = "CREATE TABLE " +
            NotifyNYCContract.WasSeenEntry.TABLE_NAME + " ("+
            NotifyNYCContract.WasSeenEntry._ID + INTEGER_PRIMARY +
            NotifyNYCContract.WasSeenEntry.COLUMN_MANDATORY_ACK + INTEGER_TYPE +  COMMA_SEP +
            NotifyNYCContract.WasSeenEntry.COLUMN_NOTIFICATION_ID + TEXT_TYPE + COMMA_SEP +

            // Set up the notification_id column as a unique key and on conflict, replace the
            // entry with the new one
             " UNIQUE (" + NotifyNYCContract.WasSeenEntry.COLUMN_NOTIFICATION_ID +
            ") ON CONFLICT REPLACE);";

    /**
     * Latitude and longitude are stored as text, not as numbers.
     */
    private final String SQL_SAVED_ADDRESS_TABLE = "CREATE TABLE " +
            NotifyNYCContract.SavedAddressEntry.TABLE_NAME + " ("+
            NotifyNYCContract.SavedAddressEntry._ID + INTEGER_PRIMARY +
            NotifyNYCContract.SavedAddressEntry.COLUMN_ADDRESS + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.SavedAddressEntry.COLUMN_LABEL + TEXT_TYPE + COMMA_SEP +
            NotifyNYCContract.SavedAddressEntry.COLUMN_TAGS + TEXT_TYPE + COMMA_SEP +

            //formatted latitude
            NotifyNYCContract.SavedAddressEntry.COLUMN_LATITUDE + TEXT_TYPE + COMMA_SEP +

            //formatted longitude
            NotifyNYCContract.SavedAddressEntry.COLUMN_LONGITUDE + TEXT_TYPE + COMMA_SEP +


            // Set up the address column as a unique key and on conflict, replace the
            // saved address with the new one
            " UNIQUE (" + NotifyNYCContract.SavedAddressEntry.COLUMN_ADDRESS +
            ") ON CONFLICT REPLACE);";


    @Inject
    public DbOpenHelper(@ApplicationContext Context context)
    {
        // A null factory selects the default cursor factory, and the file is opened or created
        // lazily on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_NOTIFICATION_TABLE);
        db.execSQL(SQL_SAVED_ADDRESS_TABLE);
        db.execSQL(SQL_WAS_SEEN_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only an upgrade from version 1 does any work, and any other oldVersion leaves the schema
        // as it is. For example, a version-1 database opened with DATABASE_VERSION 2 runs
        // upgradeFromV1toV2 once.
        if(oldVersion == 1)
        {
            upgradeFromV1toV2(db);
        }

    }

    private void upgradeFromV1toV2(SQLiteDatabase db)
    {
        // The drops must come before the creates because CREATE TABLE fails on an existing table.
        // saved_address is neither dropped nor recreated, so saved addresses survive, while
        // notification and was_seen rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + NotifyNYCContract.NotificationEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NotifyNYCContract.WasSeenEntry.TABLE_NAME);
        db.execSQL(SQL_CREATE_NOTIFICATION_TABLE);
        db.execSQL(SQL_WAS_SEEN_TABLE);
    }

}

/*
 * Exposes the SQLite tables of DbOpenHelper through a ContentProvider under the contract's
 * authority. Each call maps its Uri to an integer code with sUriMatcher and switches on that code
 * to pick a table or one of three prebuilt join builders. Codes a method does not handle end in
 * UnsupportedOperationException. Writes call notifyChange on the request Uri, and query cursors
 * register for that same Uri, so observers of a Uri reload after writes made through it. The
 * helper is created in onCreate and opened on the first read or write.
 */
package gov.dorlelor.oem.notifynyc.data.local.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.NotificationEntry;
import gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.SavedAddressEntry;
import gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.WasSeenEntry;

import static gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.CONTENT_AUTHORITY;
import static gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.PATH_MANDATORY;
import static gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.PATH_NOTIFICATION;
import static gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.PATH_SAVED_ADDRESS;
import static gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.PATH_WAS_NOT_SEEN;
import static gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.PATH_WAS_SEEN;

public class NotifyNYCContentProvider extends ContentProvider {

    private static final String LOG_TAG = NotifyNYCContentProvider.class.getSimpleName();

    /**
     * Set in onCreate, and every other method assumes it is already set.
     */
    private DbOpenHelper mOpenHelper;

    /**
     * Runs during class initialization, before the code constants below are declared. This works
     * because those constants are compile-time constants copied into each use.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Codes returned by sUriMatcher.match; they must stay distinct, since every switch below
     * selects on them.
     */
    private static final int NOTIFICATION = 100;
    private static final int NOTIFICATION_BY_ID = 101;
    private static final int WAS_SEEN = 200;
    private static final int WAS_SEEN_NOTIFICATION_AND_GONE = 201;
    private static final int SAVED_ADDRESS = 300;
    private static final int NOTIFICATION_BY_WAS_SEEN = 103;
    private static final int NOTIFICATION_BY_WAS_NOT_SEEN = 104;
    private static final int NOTIFICATION_BY_WAS_NOT_SEEN_AND_MANDATORY = 105;


    /**
     * Shared static builder whose setTables text is placed after FROM; each query call supplies
     * its own projection, selection and sort order.
     */
    private static final SQLiteQueryBuilder sNotificationByWasSeenQueryBuilder;

    static {
        // LEFT JOIN keeps every notification row, with was_seen columns null where no matching
        // entry exists.
        sNotificationByWasSeenQueryBuilder = new SQLiteQueryBuilder();

        //This is a left join which looks like
        //notification LEFT JOIN was_seen ON notification . notification_id =
        //was_seen . notification_id
        sNotificationByWasSeenQueryBuilder.setTables(
                NotifyNYCContract.NotificationEntry.TABLE_NAME + " LEFT JOIN " +
                        NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        " ON " + NotifyNYCContract.NotificationEntry.TABLE_NAME +
                        " . " + NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_ID +
                        " = " + NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        " . " + NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_ID
        );
    }

    private static final SQLiteQueryBuilder sNotificationByWasNotSeenQueryBuilder;

    static {
        // Keeps only notifications with no was_seen row: the left join leaves the was_seen columns
        // null for them, and the IS NULL test selects exactly those.
        sNotificationByWasNotSeenQueryBuilder = new SQLiteQueryBuilder();

        //This is a left join which looks like
        //notification LEFT JOIN was_seen ON notification.notification_id =
        //was_seen.notification_id WHERE was_seen.notification_id IS NULL
        sNotificationByWasNotSeenQueryBuilder.setTables(
                NotifyNYCContract.NotificationEntry.TABLE_NAME + " LEFT JOIN " +
                        NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        " ON " + NotifyNYCContract.NotificationEntry.TABLE_NAME +
                        "." + NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_ID +
                        " = " + NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        "." + NotifyNYCContract.WasSeenEntry.COLUMN_NOTIFICATION_ID +
                        " WHERE " + NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        "." + NotifyNYCContract.WasSeenEntry.COLUMN_NOTIFICATION_ID +
                        " IS NULL"
        );
    }

    private static final SQLiteQueryBuilder sNotificationByWasNotACKAndMandatoryQueryBuilder;

    static {
        // Worked cases for a mandatory notification: with no was_seen row it passes the IS NULL
        // test; with mandatory_ack 1 it passes != MANDATORY_ACK_TRUE (0); with mandatory_ack 0 it
        // is dropped. Rows whose is_mandatory is not 1 are dropped in every case, and is_mandatory
        // needs no table prefix because only notification has that column.
        sNotificationByWasNotACKAndMandatoryQueryBuilder = new SQLiteQueryBuilder();

        //This is a left join which looks like
        //notification LEFT JOIN was_seen ON notification.notification_id =
        //was_seen.notification_id
        // WHERE (was_seen.notification_id IS NULL OR was_seen.mandatory_ack != 0
        // OR was_seen.mandatory_ack IS NULL )AND is_mandatory = 1
        sNotificationByWasNotACKAndMandatoryQueryBuilder.setTables(
                NotifyNYCContract.NotificationEntry.TABLE_NAME + " LEFT JOIN " +
                        NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        " ON " + NotifyNYCContract.NotificationEntry.TABLE_NAME +
                        "." + NotifyNYCContract.NotificationEntry.COLUMN_NOTIFICATION_ID +
                        " = " + NotifyNYCContract.WasSeenEntry.TABLE_NAME +
                        "." + NotifyNYCContract.WasSeenEntry.COLUMN_NOTIFICATION_ID +
                        " WHERE (" + WasSeenEntry.TABLE_NAME +
                        "." + WasSeenEntry.COLUMN_NOTIFICATION_ID +
                        " IS NULL OR " + NotifyNYCContract.WasSeenEntry.TABLE_NAME + "." +
                        NotifyNYCContract.WasSeenEntry.COLUMN_MANDATORY_ACK + " != " +
                        NotifyNYCContract.WasSeenEntry.MANDATORY_ACK_TRUE + " OR " +
                        NotifyNYCContract.WasSeenEntry.TABLE_NAME + "." +
                        NotifyNYCContract.WasSeenEntry.COLUMN_MANDATORY_ACK + " IS NULL " + ")" +
                        "AND " + NotificationEntry
                        .COLUMN_IS_MANDATORY + " = 1"
        );
    }

    /**
     * Maps each path under CONTENT_AUTHORITY to a code; a Uri matching none gives
     * UriMatcher.NO_MATCH (-1), which falls into each switch's default.
     */
    static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = CONTENT_AUTHORITY;

        // For /notification/path_was_not_seen
        matcher.addURI(authority, PATH_NOTIFICATION + "/" + PATH_WAS_NOT_SEEN,
                NOTIFICATION_BY_WAS_NOT_SEEN);

        // For /notification/was_seen
        matcher.addURI(authority, PATH_NOTIFICATION + "/" + PATH_WAS_SEEN,
                NOTIFICATION_BY_WAS_SEEN);

        // For /notification/path_was_not_seen/path_mandatory
        matcher.addURI(authority, PATH_NOTIFICATION + "/" + PATH_WAS_NOT_SEEN +
                "/" + PATH_MANDATORY, NOTIFICATION_BY_WAS_NOT_SEEN_AND_MANDATORY);

        // For PATH_NOTIFICATION
        matcher.addURI(authority, PATH_NOTIFICATION, NOTIFICATION);

        // For  PATH_NOTIFICATION/id where id is notification_id
        matcher.addURI(authority, PATH_NOTIFICATION + "/*", NOTIFICATION_BY_ID);

        // For  PATH_SAVED_ADDRESS
        matcher.addURI(authority, PATH_SAVED_ADDRESS, SAVED_ADDRESS);

        // For  PATH_WAS_SEEN
        matcher.addURI(authority, PATH_WAS_SEEN, WAS_SEEN);

        // For  PATH_WAS_SEEN/PATH_NOTIFICATION
        matcher.addURI(authority, PATH_WAS_SEEN + "/" + PATH_NOTIFICATION,
                WAS_SEEN_NOTIFICATION_AND_GONE);

        return matcher;
    }

    /**
     * The helper is built with new from the provider's context, and no database file is opened
     * until the first query or write.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new DbOpenHelper(getContext());
        return true;
    }

    /**
     * Every notification list Uri, including the three joined views, reports the notification
     * directory type, and notification/<id> reports the item type. Codes not listed here, such as
     * SAVED_ADDRESS, throw.
     */
    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case NOTIFICATION_BY_WAS_SEEN:
            case NOTIFICATION_BY_WAS_NOT_SEEN:
            case NOTIFICATION_BY_WAS_NOT_SEEN_AND_MANDATORY:
            case NOTIFICATION:
                return NotificationEntry.CONTENT_TYPE;
            case NOTIFICATION_BY_ID:
                return NotificationEntry.CONTENT_ITEM_TYPE;
            case WAS_SEEN:
                return WasSeenEntry.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Only the three plain table Uris accept inserts. SQLiteDatabase.insert returns -1 on failure
     * instead of throwing, and the _id > 0 check turns that into an SQLException. Because of the
     * unique ON CONFLICT REPLACE columns, inserting an existing notification_id or address
     * replaces the old row and still succeeds. The Uri returned is the table's content Uri,
     * without the new row id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri uriToReturn;

        // Opening the writable database here creates or upgrades the file on first use.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case NOTIFICATION: {
                long _id = db.insert(NotifyNYCContract.NotificationEntry.TABLE_NAME, null, values);
                if (_id > 0)
                    uriToReturn = NotificationEntry.buildUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            }
            case SAVED_ADDRESS: {
                long _id = db.insert(NotifyNYCContract.SavedAddressEntry.TABLE_NAME, null, values);
                if (_id > 0)
                    uriToReturn = SavedAddressEntry.buildUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            }
            case WAS_SEEN: {
                long _id = db.insert(NotifyNYCContract.WasSeenEntry.TABLE_NAME, null, values);
                if (_id > 0)
                    uriToReturn = WasSeenEntry.buildUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // getContext is null before the provider is attached to a context, and the notification is
        // skipped then.
        if (null != getContext()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return uriToReturn;
    }

    /**
     * The caller's selection goes straight to the table, so a null selection removes every row of
     * it. WAS_SEEN and WAS_SEEN_NOTIFICATION_AND_GONE both delete from was_seen and differ only in
     * the Uri notified and the debug log.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int deleted;

        switch (match) {
            case NOTIFICATION:
                deleted = db.delete(NotifyNYCContract.NotificationEntry.TABLE_NAME, selection,
                        selectionArgs);
                break;

            case SAVED_ADDRESS:
                deleted = db.delete(NotifyNYCContract.SavedAddressEntry.TABLE_NAME, selection,
                        selectionArgs);
                break;
            case WAS_SEEN_NOTIFICATION_AND_GONE:
                deleted = db.delete(NotifyNYCContract.WasSeenEntry.TABLE_NAME, selection,
                        selectionArgs);
                Log.d(LOG_TAG, "rows deleted" + String.valueOf(deleted));
                break;
            case WAS_SEEN:
                deleted = db.delete(NotifyNYCContract.WasSeenEntry.TABLE_NAME, selection,
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Observers are told only when at least one row was removed, so a delete that matches
        // nothing does not trigger reloads.
        if (deleted != 0 && null != getContext()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deleted;
    }

    /**
     * Only the notification table can be updated. The values apply to every row matching
     * selection, and a null selection updates all rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int updated;

        switch (match) {
            case NOTIFICATION:
                updated = db.update(NotifyNYCContract.NotificationEntry.TABLE_NAME, values,
                        selection,
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (updated != 0 && null != getContext()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updated;
    }

    /**
     * The plain table codes query one table, and the three notification sub-paths run the matching
     * join builder with the caller's arguments. In the joins, both tables have _id and
     * notification_id, so projection or selection columns with those names must carry a table
     * prefix to avoid an ambiguous-column error. notification/<id> is not handled here and throws.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor;

        final int match = sUriMatcher.match(uri);

        switch (match) {
            case NOTIFICATION:
                cursor = mOpenHelper.getReadableDatabase().query(NotifyNYCContract.
                                NotificationEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case NOTIFICATION_BY_WAS_SEEN:
                cursor = sNotificationByWasSeenQueryBuilder.query(mOpenHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case NOTIFICATION_BY_WAS_NOT_SEEN:
                cursor = sNotificationByWasNotSeenQueryBuilder.query(mOpenHelper.
                                getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case NOTIFICATION_BY_WAS_NOT_SEEN_AND_MANDATORY:
                cursor = sNotificationByWasNotACKAndMandatoryQueryBuilder.query(mOpenHelper.
                                getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case SAVED_ADDRESS:
                cursor = mOpenHelper.getReadableDatabase().query(SavedAddressEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case WAS_SEEN:
                cursor = mOpenHelper.getReadableDatabase().query(NotifyNYCContract.
                                WasSeenEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (null != getContext()) {
            //set the notification uri to watch for changes in the cursor using the ContentObserver
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    /**
     * Only notification gets the batched path, where all rows go into one transaction that commits
     * once instead of once per row. insert returns -1 for a failed row rather than throwing, so
     * that row is skipped and the rest still commit. A duplicate that replaces an older row counts
     * as inserted. Example: three values with one failing return 2.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case NOTIFICATION:
                db.beginTransaction();

                //used to return to client to return the number of rows inserted
                int insertedCount = 0;
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert(NotifyNYCContract.NotificationEntry.TABLE_NAME, null,
                                value);
                        if (_id != -1) {
                            insertedCount++;
                        }
                    }
                    // Success is marked inside try and the transaction ends in finally, so it
                    // commits only if the loop finished. An exception thrown mid-loop rolls back
                    // every row.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // Notified even when insertedCount is 0, unlike delete and update.
                if (null != getContext()) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                return insertedCount;

            default:
                // Other codes use ContentProvider's default, which calls insert once per value, so
                // SAVED_ADDRESS and WAS_SEEN still work and an unknown Uri throws from insert.
                return super.bulkInsert(uri, values);
        }
    }

}

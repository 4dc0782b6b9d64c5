package gov.dorlelor.oem.notifynyc.data.local.sqlite;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class NotifyNYCContract
{
    public static final String CONTENT_AUTHORITY = "gov.dorlelor.oem.notifynyc";

    public static final String PATH_NOTIFICATION = "notification";
    public static final String PATH_SAVED_ADDRESS = "saved_address";
    public static final String PATH_WAS_SEEN = "was_seen";
    /**
     * These two segments appear only as sub-paths under notification and name no table.
     */
    public static final String PATH_WAS_NOT_SEEN = "path_was_not_seen";
    public static final String PATH_MANDATORY = "path_mandatory";


    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final class NotificationEntry implements BaseColumns
    {

        public static final String TABLE_NAME = PATH_NOTIFICATION;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_NOTIFICATION).build();

        /**
         * Directory type for a set of rows, for example
         * vnd.android.cursor.dir/gov.dorlelor.oem.notifynyc/notification.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY +
                        "/" + TABLE_NAME;
        /**
         * Item type for a single row,
         * vnd.android.cursor.item/gov.dorlelor.oem.notifynyc/notification, which the provider
         * reports for notification/<id>.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY +
                        "/" + TABLE_NAME;

        public static final String COLUMN_VERSION = "version";
        public static final String COLUMN_NOTIFICATION_ID = "notification_id";
        public static final String COLUMN_LANG = "language";
        public static final String COLUMN_PUBLISHED = "published";
        public static final String COLUMN_EXPIRES = "expires";
        public static final String COLUMN_IS_MANDATORY = "is_mandatory";
        public static final String COLUMN_ALERT_TYPE = "alert_type";
        public static final String COLUMN_NOTIFICATION_TYPE = "notification_type";
        public static final String COLUMN_HEADLINE = "headline";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_AREAS = "areas";
        /**
         * String form of the value is_mandatory holds for mandatory notifications; the mandatory
         * join compares is_mandatory with the literal 1.
         */
        public static final String IS_MANDATORY_ALERT = "1";

        /**
         * Builds a new Uri equal to CONTENT_URI, which insert returns as its result.
         */
        public static final Uri buildUri()
        {
            return CONTENT_URI.buildUpon().build();
        }
        /**
         * Gives .../notification/was_seen for NOTIFICATION_BY_WAS_SEEN. The next two give
         * .../notification/path_was_not_seen and .../notification/path_was_not_seen/path_mandatory
         * for the other two join queries.
         */
        public static final Uri buildUriForWasSeen(){return
                CONTENT_URI.buildUpon().appendPath(PATH_WAS_SEEN).build();}
        public static final Uri buildUriForWasNotSeen(){return
                CONTENT_URI.buildUpon().appendPath(PATH_WAS_NOT_SEEN).build();}
        public static final Uri buildUriForWasNotACKMandatory(){return
                CONTENT_URI.buildUpon().appendPath(PATH_WAS_NOT_SEEN).
                        appendPath(PATH_MANDATORY).build();}
    }

    public static final class SavedAddressEntry implements BaseColumns
    {

        public static final String TABLE_NAME = PATH_SAVED_ADDRESS;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SAVED_ADDRESS).build();


        /**
         * For example vnd.android.cursor.dir/gov.dorlelor.oem.notifynyc/saved_address.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY +
                        "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY +
                        "/" + TABLE_NAME;


        /**
         * address is unique in the table, so saving the same address again replaces the earlier
         * label, tags and coordinates.
         */
        public static final String COLUMN_ADDRESS = "address";
        public static final String COLUMN_LABEL = "label";
        public static final String COLUMN_TAGS = "tags";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";

        public static final Uri buildUri()
        {
            return CONTENT_URI.buildUpon().build();
        }


    }

    public static final class WasSeenEntry implements BaseColumns
    {

        /**
         * Same text as PATH_WAS_SEEN, which also appears as a sub-path of notification for the
         * joined view.
         */
        public static final String TABLE_NAME = PATH_WAS_SEEN;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                        .appendPath(PATH_WAS_SEEN).build();


        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY +
                        "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY +
                        "/" + TABLE_NAME;


        /**
         * Same name as the notification column, and the join conditions pair the two tables on it.
         */
        public static final String COLUMN_NOTIFICATION_ID = "notification_id";
        public static final String COLUMN_MANDATORY_ACK = "mandatory_ack";
        /**
         * The mandatory join counts a row as unacknowledged when mandatory_ack differs from
         * MANDATORY_ACK_TRUE (0) or is null. So a was_seen row holding 0 hides its notification
         * from that view, and one holding 1 keeps it.
         */
        public static final int MANDATORY_ACK_TRUE = 0;
        public static final int MANDATORY_ACK_FALSE = 1;

        public static final Uri buildUri()
        {
            return CONTENT_URI.buildUpon().build();
        }
        /**
         * Gives .../was_seen/notification, which the provider accepts only in delete, where it
         * removes was_seen rows and notifies this Uri.
         */
        public static final Uri buildNotificationUri()
        {
            return CONTENT_URI.buildUpon().appendPath(PATH_NOTIFICATION).build();
        }


    }
}

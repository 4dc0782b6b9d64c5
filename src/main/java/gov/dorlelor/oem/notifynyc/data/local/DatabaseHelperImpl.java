/*
 * Implements DatabaseHelper on top of Android's ContentResolver, reading and writing three content
 * URIs: notifications, was-seen records and saved addresses. notificationToContentValues turns a
 * Notification into ContentValues, and cursorRowToNotification turns a row back into one. The
 * notification type and area lists are stored as Gson JSON text, so the two converters and the
 * shared mGson must stay in step. Unseen and unacknowledged queries depend on dedicated provider
 * URIs rather than on selections built here. Each Observable method defers its work through
 * fromCallable, so the work runs on the subscribing thread, once per subscription.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.NotificationEntry;
import gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.SavedAddressEntry;
import gov.dorlelor.oem.notifynyc.data.local.sqlite.NotifyNYCContract.WasSeenEntry;
import gov.dorlelor.oem.notifynyc.data.model.notification.Area;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.notification.NotificationType;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class DatabaseHelperImpl implements DatabaseHelper {
    /**
     * Stored value of is_mandatory that means true. queryMandatoryAlerts and
     * cursorRowToNotification both compare against it.
     */
    private static final int IS_MANDATORY = 1;
    private static final int IS_NOT_MANDATORY = 0;
    /**
     * Padded with spaces so it can be appended straight after a column name, giving e.g.
     * "is_mandatory = ? ".
     */
    private static final String EQUAL_QUESTIONMARK = " = ? ";
    private final String LOG_TAG = DatabaseHelperImpl.class.getSimpleName();
    /**
     * Runtime generic types for Gson. They are built once in the constructor and reused by
     * cursorRowToNotification for every row.
     */
    private Type mArrayListArea;
    private Type mArrayListNotificationType;
    private final ContentResolver mContentResolver;
    private Gson mGson;
    /**
     * These selections bind the id or address as a query argument instead of writing it into the
     * SQL text.
     */
    private final String DELETE_NOTIFICATION_SELECTION = "notification_id" + "= ?";
    private final String DELETE_WAS_SEEN_NOTIFICATION_ID_SELECTION = "notification_id" + "= ?";
    private final String DELETE_ADDRESS_SELECTION = "address" + "= ?";
    private final String DELETE_MANDATORY_SELECTION = "notification_id" + "= ?";
    /**
     * Every notification query passes this projection, including the unseen and unacknowledged
     * URIs. The names are table-qualified here, but cursorRowToNotification looks columns up by
     * their bare names.
     */
    private final String[] NotificationProjections = new String[]{
            "notification._id",
            "notification.version",
            "notification.notification_id",
            "notification.language",
            "notification.published",
            "notification.expires",
            "notification.is_mandatory",
            "notification.alert_type",
            "notification.notification_type",
            "notification.headline",
            "notification.description",
            "notification.areas"
    };
    /**
     * Latitude and longitude come back as strings, and querySavedAddress parses them.
     */
    private final String[] SavedAddressProjections = new String[]{
            "_id",
            "address",
            "label",
            "latitude",
            "longitude",
            "tags"
    };
    /**
     * queryWasSeen reads only notification_id from the columns this projection fetches.
     */
    private final String[] WAS_SEEN_PROJECTIONS = new String[]{
            "_id",
            "notification_id",
            "mandatory_ack"
    };

    /**
     * Constructor of the DatabaseHelper
     *
     * @param context ApplicationContext required for call to ContentResolver for the application
     */
    @Inject
    public DatabaseHelperImpl(@ApplicationContext Context context) {
        // The date pattern affects only Date values that Gson writes or reads inside the JSON
        // columns. It must stay the same, or stored JSON will not parse back.
        mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz")
                .create();
        // The anonymous TypeToken subclasses keep the full generic type, which erasure would
        // otherwise lose, so Gson builds ArrayList<Area> rather than a list of untyped maps.
        mArrayListArea = new TypeToken<ArrayList<Area>>() {
        }.getType();
        mArrayListNotificationType = new TypeToken<ArrayList<NotificationType>>() {
        }.getType();
        mContentResolver = context.getContentResolver();
    }

    @Override
    public Observable<Boolean> insertNotificationsAsObservable(ArrayList<Notification> notifications) {
        // Deferred: nothing is inserted until subscription, and each subscriber repeats the whole
        // bulk insert.
        return Observable.fromCallable(() -> {
            return insertNotifications(notifications);
        });
    }

    /**
     * Returns false for a null or empty list without calling the provider, and also when
     * conversion or bulkInsert throws. The row count from bulkInsert is ignored, so true only
     * means that no exception occurred.
     */
    @Override
    public Boolean insertNotifications(ArrayList<Notification> notifications) {
        Log.d(LOG_TAG, "insertNotifications function Called");
        try {
            ArrayList<ContentValues> valuesList = new ArrayList<>();
            if (notifications != null && !notifications.isEmpty()) {
                for (Notification alert : notifications) {
                    valuesList.add(notificationToContentValues(alert));
                }
                // All rows go to the provider in one bulkInsert call; for example, three
                // notifications become a three-element array.
                ContentValues[] valuesArray = valuesList.toArray(new ContentValues[valuesList.size()]);
                mContentResolver.bulkInsert(NotificationEntry.buildUri(), valuesArray);
                Log.d(LOG_TAG, "Bulk inserted " + notifications.toString());

                return true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        return false;
    }

    @Override
    public Observable<Boolean> insertNotification(Notification notification) {
        return Observable.fromCallable(() -> {
                    // The conversion runs inside the try, so a null notification or a provider
                    // exception gives false rather than an onError signal.
                    try {
                        Log.i(LOG_TAG, "RX.insertNotification-Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread().getName());
                        Uri uri = mContentResolver.insert(NotificationEntry.buildUri(), notificationToContentValues(notification));
                        Log.d(LOG_TAG, "inserted into :" + uri);
                    } catch (Exception e) {
                        return false;
                    }
                    return true;
                }
        );
    }

    /**
     * Coordinates are stored as decimal strings, so 40.7128 becomes "40.7128", and
     * querySavedAddress parses them back with Double.parseDouble. Nothing is caught here, so a
     * failing insert reaches subscribers through onError, and the returned Uri is ignored.
     */
    private Boolean insertSavedAddress(SavedAddress savedAddress) {
        ContentValues targetValues = new ContentValues();
        targetValues.put("address", savedAddress.getAddress());
        targetValues.put("label", savedAddress.getLabel());
        targetValues.put("latitude", String.valueOf(savedAddress.getPosition().latitude));
        targetValues.put("longitude", String.valueOf(savedAddress.getPosition().longitude));
        targetValues.put("tags", savedAddress.getTags());
        mContentResolver.insert(SavedAddressEntry.buildUri(), targetValues);
        return true;
    }

    @Override
    public Observable<Boolean> insertSavedAddressAsObservable(SavedAddress savedAddress) {
        return Observable.fromCallable(() -> {
            return insertSavedAddress(savedAddress);
        });
    }

    @Override
    public Observable<ArrayList<Notification>> getUnseenNotificationsAsObservable() {
        return Observable.fromCallable(() -> {
            return getUnseenNotifications();
        });
    }

    @Override
    public Observable<ArrayList<Notification>> getNotificationsAsObservable() {
        return Observable.fromCallable(() -> {
            return getNotifications();
        });
    }

    /**
     * A null cursor gives an empty list. Rows keep whatever order the provider returns.
     */
    private ArrayList<Notification> getNotifications() {
        ArrayList<Notification> notifications = new ArrayList<Notification>();
        Cursor cursor = mContentResolver.query(NotificationEntry.buildUri(), NotificationProjections, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            notifications.add(cursorRowToNotification(cursor));
        }
        if (cursor != null) cursor.close();
        return notifications;
    }


    @Override
    public Observable<Boolean> deleteNotificationAsObservable(Notification notification) {
        return Observable.fromCallable(() -> {
            return deleteNotification(notification);
        });
    }

    @Override
    public Observable<Boolean> deleteNotificationsAsObservable(ArrayList<Notification> notifications) {
        return Observable.fromCallable(() -> {
            return deleteNotifications(notifications);
        });
    }


    @Override
    public Observable<Boolean> deleteWasSeenEntryAsObservable(Notification notification) {
        return Observable.fromCallable(() -> {
            return deleteWasSeenEntry(notification);
        });
    }

    /**
     * A null notification counts as success. The delete count is ignored, so true is also returned
     * when no row matched the id.
     */
    private boolean deleteNotification(Notification notification) {
        boolean success = true;
        if (notification == null) {
            Log.d(LOG_TAG, "No Alerts To Delete");
        } else {
            try {
                mContentResolver.delete(
                        NotificationEntry.buildUri(),
                        DELETE_NOTIFICATION_SELECTION,
                        new String[]{notification.getId()});
            } catch (Exception e) {
                success = false;
                System.out.println(e.toString());
                Log.d(LOG_TAG, "", e);
            }
        }
        return success;
    }

    /**
     * Follows the same rules as deleteNotification against the was_seen table: null input or zero
     * matches still return true, and only an exception returns false.
     */
    private boolean deleteWasSeenEntry(Notification notification) {
        boolean success = true;
        if (notification == null) {
            Log.d(LOG_TAG, "No Alerts To Delete");
        } else {
            try {
                mContentResolver.delete(
                        WasSeenEntry.buildUri(),
                        DELETE_WAS_SEEN_NOTIFICATION_ID_SELECTION,
                        new String[]{notification.getId()});
            } catch (Exception e) {
                success = false;
                System.out.println(e.toString());
                Log.d(LOG_TAG, "", e);
            }
        }
        return success;
    }

    /**
     * Returns true for an empty list, otherwise whether the last deletion succeeded.
     */
    private boolean deleteNotifications(ArrayList<Notification> notifications) {
        boolean success = true;
        if (notifications == null || notifications.isEmpty()) {
            Log.d(LOG_TAG, "No Alerts To Delete");
        } else {
            // Reset so that a non-empty list reports the outcome of its last delete. For [a, b],
            // where a throws and b succeeds, the result is true. A null element throws inside the
            // try and counts as a failure.
            success = false;
            for (Notification notification : notifications) {
                try {
                    mContentResolver.delete(
                            NotificationEntry.buildUri(),
                            DELETE_NOTIFICATION_SELECTION,
                            new String[]{notification.getId()});
                    success = true;
                } catch (Exception e) {
                    success = false;
                    System.out.println(e.toString());
                    Log.d(LOG_TAG, "", e);
                }
            }
        }
        return success;
    }

    @Override
    public Observable<Boolean> deleteExpiredSeenMandatoryNotificationsAsObservable() {
        return Observable.fromCallable(() -> {
            return deleteExpiredSeenMandatoryNotifications();
        });
    }

    /**
     * Deletes by id every mandatory notification whose isExpired() is true. Returns true when
     * there are no mandatory notifications or when at least one expired notification was deleted,
     * and false when all of them are still live. Delete exceptions are not caught and reach
     * subscribers as onError.
     */
    private Boolean deleteExpiredSeenMandatoryNotifications() {
        boolean success = true;
        ArrayList<Notification> notifications = queryMandatoryAlerts();
        if (notifications == null || notifications.isEmpty()) {
            Log.d(LOG_TAG, "No Alerts To Delete");
        } else {
            success = false;
            for (Notification notification : notifications) {
                if (notification.isExpired()) {
                    mContentResolver.delete(
                            NotificationEntry.buildUri(),
                            DELETE_MANDATORY_SELECTION,
                            new String[]{notification.getId()});
                    // Once set, this stays true; later unexpired entries do not reset it.
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    public Observable<ArrayList<Notification>> queryMandatoryAlertsAsObservable() {
        return Observable.fromCallable(() -> {
            return queryMandatoryAlerts();
        });
    }

    @Override
    public Observable<ArrayList<Notification>> queryUnACKMandatoryAlertsAsObservable() {
        return Observable.fromCallable(() -> {
            return queryUnACKMandatoryAlerts();
        });
    }

    @Override
    public Observable<Integer> clearNotificationTableAsObservable() {
        return Observable.fromCallable(() -> {
            return clearNotificationTable();
        });
    }

    @Override
    public Observable<Integer> clearWasSeenTableAsObservable() {
        return Observable.fromCallable(() -> {
            return clearWasSeenTable();
        });
    }

    /**
     * The provider URI does the filtering, so no selection is passed. Rows are mapped with the
     * same converter as plain notification queries.
     */
    private ArrayList<Notification> queryUnACKMandatoryAlerts() {
        ArrayList<Notification> mandatoryAlerts = new ArrayList<Notification>();
        Cursor cursor = mContentResolver.query(NotificationEntry.buildUriForWasNotACKMandatory(), NotificationProjections, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            mandatoryAlerts.add(cursorRowToNotification(cursor));
        }
        if (cursor != null) cursor.close();
        return mandatoryAlerts;
    }

    /**
     * A null selection deletes every row. Returns the count the provider reports and runs at once
     * on the calling thread.
     */
    @Override
    public int clearNotificationTable() {
        return mContentResolver.delete(NotificationEntry.buildUri(), null, null);

    }

    @Override
    public int clearWasSeenTable() {
        // Empties was_seen. Seen and acknowledgement state is lost for every notification,
        // including ones still stored.
        return mContentResolver.delete(WasSeenEntry.buildUri(), null, null);

    }

    /**
     * The subquery left-joins was_seen to notification and keeps the ids that have no matching
     * notification row. Example: was_seen holds A and B and notification holds only A, so only B's
     * entry is deleted. The selection names both tables, so it goes to the notification-aware
     * was-seen URI, and it binds no arguments.
     */
    @Override
    public int clearWasSeenMissingNotifications() {
        String selection = "was_seen.notification_id IN (SELECT was_seen.notification_id"
                + " FROM was_seen"
                + " LEFT JOIN notification ON was_seen.notification_id=notification.notification_id"
                + " WHERE notification.notification_id IS NULL )";
        return mContentResolver.delete(WasSeenEntry.buildNotificationUri(), selection, null);
    }

    /**
     * Selects rows whose is_mandatory equals IS_MANDATORY. The value is passed as the string "1"
     * because selection arguments are strings.
     */
    private ArrayList<Notification> queryMandatoryAlerts() {
        ArrayList<Notification> mandatoryAlerts = new ArrayList<Notification>();
        Cursor cursor = mContentResolver.query(NotificationEntry.buildUri(),
                NotificationProjections,
                "is_mandatory" + EQUAL_QUESTIONMARK, new String[]{String.valueOf(IS_MANDATORY)}, null);
        while (cursor != null && cursor.moveToNext()) {
            mandatoryAlerts.add(cursorRowToNotification(cursor));
        }
        if (cursor != null) cursor.close();
        return mandatoryAlerts;
    }

    @Override
    public Observable<Integer> updateNotificationAsSeenAsObservable(Notification notification) {
        // This runs at call time, not on subscription, so a null notification throws here before
        // any Observable exists.
        Log.d(LOG_TAG, "updateNotificationAsSeenAsObservable " + notification.getHeadline());
        return Observable.fromCallable(() -> {
            return updateNotificationAsSeen(notification);
        });

    }

    @Override
    public Observable<Integer> updateNotificationAsSeenAndACKAsObservable(Notification notification) {
        return Observable.fromCallable(() -> {
            return updateNotificationAsSeenAndACK(notification);
        });
    }

    /**
     * Records the id in was_seen. Returns 1 when insert does not throw and 0 when it does,
     * whatever Uri comes back, so the result is not a row count.
     */
    private int updateNotificationAsSeen(Notification notification) {
        try {
            Uri uri = mContentResolver.insert(WasSeenEntry.buildUri(), seenIDToContentValues(notification));
            Log.d(LOG_TAG, "inserted into :" + uri);
            return 1;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Same contract as updateNotificationAsSeen, but the entry also sets mandatory_ack to
     * WasSeenEntry.MANDATORY_ACK_TRUE.
     */
    private int updateNotificationAsSeenAndACK(Notification notification) {
        try {
            Uri uri = mContentResolver.insert(WasSeenEntry.buildUri(), seenIDAndACKContentValues(notification));
            Log.d(LOG_TAG, "inserted into :" + uri);
            return 1;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            return 0;
        }
    }

    @Override
    public Observable<Boolean> deleteSavedAddress(SavedAddress savedAddress) {
        return Observable.fromCallable(() -> {
            // Matches on the address text, so every saved row with that address is removed.
            // Returns false only when delete throws, not when nothing matched.
            try {
                mContentResolver.delete(
                        SavedAddressEntry.buildUri(),
                        DELETE_ADDRESS_SELECTION,
                        new String[]{savedAddress.getAddress()});
            } catch (Exception e) {
                return false;
            }
            return true;
        });

    }

    @Override
    public Observable<List<SavedAddress>> querySavedAddressAsObservable() {
        return Observable.fromCallable(() -> {
            return querySavedAddress();
        });
    }

    @Override
    public Observable<List<String>> queryWasSeenAsObservable() {
        return Observable.fromCallable(() -> {
            return queryWasSeen();
        });
    }

    @Override
    public List<SavedAddress> querySavedAddress() {
        List<SavedAddress> savedAddressList = new ArrayList<>();
        Cursor cursor = mContentResolver.query(SavedAddressEntry.buildUri(), SavedAddressProjections, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            // The constructor order is address, tags, position, label, which differs from the
            // column order. A null or non-numeric coordinate string makes parseDouble throw, and
            // the exception leaves this method.
            savedAddressList.add(new SavedAddress(
                            cursor.getString(cursor.getColumnIndex("address")),
                            cursor.getString(cursor.getColumnIndex("tags")),
                            new LatLng(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))),
                                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude")))
                            ),
                            cursor.getString(cursor.getColumnIndex("label"))
                    )
            );
        }
        if (cursor != null) cursor.close();
        return savedAddressList;
    }

    /**
     * Returns only the notification ids from was_seen, in cursor order. mandatory_ack is fetched
     * but not read.
     */
    public List<String> queryWasSeen() {
        List<String> wasSeenList = new ArrayList<>();
        Cursor cursor = mContentResolver.query(WasSeenEntry.buildUri(), WAS_SEEN_PROJECTIONS, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            wasSeenList.add(
                    cursor.getString(cursor.getColumnIndex("notification_id"))

            );
        }
        if (cursor != null) {
            // The count is read before close, because a closed cursor can no longer report it.
            Log.d(LOG_TAG, "Count of was seen query" + String.valueOf(cursor.getCount()));
            cursor.close();
        }

        return wasSeenList;
    }


    /**
     * The arguments must stay in the Notification constructor's order. is_mandatory becomes true
     * only for the value 1; any other value gives false. The two JSON columns are decoded with the
     * constructor's TypeTokens, which reverses notificationToContentValues.
     */
    private Notification cursorRowToNotification(Cursor cursor) {
        Notification notification = new Notification(
                cursor.getString(cursor.getColumnIndex("version")),
                cursor.getString(cursor.getColumnIndex("notification_id")),
                cursor.getString(cursor.getColumnIndex("language")),
                cursor.getString(cursor.getColumnIndex("published")),
                cursor.getString(cursor.getColumnIndex("expires")),
                (cursor.getInt(cursor.getColumnIndex("is_mandatory")) == IS_MANDATORY) ? true : false,
                cursor.getString(cursor.getColumnIndex("alert_type")),
                mGson.fromJson(cursor.getString(cursor.getColumnIndex("notification_type")), mArrayListNotificationType),
                cursor.getString(cursor.getColumnIndex("headline")),
                cursor.getString(cursor.getColumnIndex("description")),
                mGson.fromJson(cursor.getString(cursor.getColumnIndex("areas")), mArrayListArea));
        return notification;
    }

    /**
     * Counterpart of cursorRowToNotification: the list fields are stored as JSON text from mGson,
     * and is_mandatory is put as a Boolean.
     */
    private ContentValues notificationToContentValues(Notification notification) {
        ContentValues values = new ContentValues();
        values.put("version", notification.getVersion());
        values.put("notification_id", notification.getId());
        values.put("language", notification.getLang());
        values.put("published", notification.getPublished());
        values.put("is_mandatory", notification.isMandatory());
        values.put("alert_type", notification.getAlertType());
        values.put("notification_type", mGson.toJson(notification.getNotificationTypes()));
        values.put("headline", notification.getHeadline());
        values.put("description", notification.getDescription());
        values.put("expires", notification.getExpires());
        values.put("areas", mGson.toJson(notification.getAreas()));
        return values;
    }

    /**
     * Sets only the id, so mandatory_ack is left out of the inserted values.
     */
    private ContentValues seenIDToContentValues(Notification alert) {
        ContentValues values = new ContentValues();
        values.put("notification_id", alert.getId());
        return values;
    }

    @Override
    public Notification getNotificationByID(String alertID) {
        Notification notification = null;
        Cursor cursor = mContentResolver
                .query(NotificationEntry.buildUri(),
                        NotificationProjections,
                        "notification_id" + EQUAL_QUESTIONMARK,
                        new String[]{alertID},
                        null);
        // Duplicates are only logged. The loop keeps the last row read, and no matching row gives
        // null.
        if (cursor != null && cursor.getCount() > 1) {
            Log.d(LOG_TAG, "Database Integrity Error:More than one notification found for: " + alertID);
        }

        while (cursor != null && cursor.moveToNext()) {
            notification = cursorRowToNotification(cursor);
        }
        if (cursor != null) cursor.close();
        return notification;
    }

    @Override
    public ArrayList<Notification> getUnseenNotifications() {
        ArrayList<Notification> unseenNotifications = new ArrayList<Notification>();
        // The unseen filter comes from the provider URI, not from a selection here.
        Cursor cursor = mContentResolver.query(NotificationEntry.buildUriForWasNotSeen(), NotificationProjections, null, null, null);

        while (cursor != null && cursor.moveToNext()) {
            unseenNotifications.add(cursorRowToNotification(cursor));
        }
        if (cursor != null) cursor.close();
        return unseenNotifications;

    }


    private ContentValues seenIDAndACKContentValues(Notification alert) {
        ContentValues values = new ContentValues();
        values.put("notification_id", alert.getId());
        values.put("mandatory_ack", WasSeenEntry.MANDATORY_ACK_TRUE);
        return values;
    }
}

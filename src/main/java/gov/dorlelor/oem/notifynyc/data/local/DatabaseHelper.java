/*
 * Declares the local storage operations for notifications, their was-seen and acknowledgement
 * records, and saved addresses. Most operations return RxJava Observables, and several also have
 * synchronous forms such as insertNotifications and clearNotificationTable. In DatabaseHelperImpl
 * each Observable wraps the synchronous work in fromCallable, so nothing touches the database
 * until someone subscribes.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface DatabaseHelper {


    Boolean insertNotifications(ArrayList<Notification> notifications);

    Observable<Boolean> insertSavedAddressAsObservable(SavedAddress savedAddress);

    Observable<ArrayList<Notification>> getUnseenNotificationsAsObservable();

    Observable<ArrayList<Notification>> getNotificationsAsObservable();

    Observable<Boolean> deleteNotificationAsObservable(Notification notification);

    Observable<Boolean> deleteNotificationsAsObservable(ArrayList<Notification> notifications);

    /**
     * In DatabaseHelperImpl this removes every expired mandatory notification by id and does not
     * consult the was_seen table.
     */
    Observable<Boolean> deleteExpiredSeenMandatoryNotificationsAsObservable();

    Observable<ArrayList<Notification>> queryMandatoryAlertsAsObservable();

    Observable<ArrayList<Notification>> queryUnACKMandatoryAlertsAsObservable();

    Observable<Integer> clearNotificationTableAsObservable();

    Observable<Integer> clearWasSeenTableAsObservable();

    int clearNotificationTable();

    int clearWasSeenTable();

    /**
     * Deletes was-seen entries whose notification id no longer appears in the notification table
     * and returns the number removed.
     */
    int clearWasSeenMissingNotifications();

    Observable<Integer> updateNotificationAsSeenAsObservable(Notification notification);

    Observable<Integer> updateNotificationAsSeenAndACKAsObservable(Notification alert);

    ArrayList<Notification> getUnseenNotifications();

    Notification getNotificationByID(String alertID);

    Observable<Boolean> insertNotification(Notification notification);

    Observable<Boolean> deleteWasSeenEntryAsObservable(Notification notification);

    Observable<Boolean> deleteSavedAddress(SavedAddress savedAddress);

    Observable<Boolean> insertNotificationsAsObservable(ArrayList<Notification> alerts);

    Observable<List<SavedAddress>> querySavedAddressAsObservable();

    Observable<List<String>> queryWasSeenAsObservable();

    List<SavedAddress> querySavedAddress();


}

/*
 * Declares three deferred loads of notification filter lists: general settings, water bodies and
 * beaches.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;

import java.util.List;

import rx.Observable;

public interface NotificationPreference {

    Observable<List<NotificationFilter>> getGeneralNotificationSettingsFilterAsObservable();

    Observable<List<NotificationFilter>> getWaterBodiesNotificationSettingsFilterAsObservable();

    Observable<List<NotificationFilter>> getBeachesNotificationSettingsFilterAsObservable();
}

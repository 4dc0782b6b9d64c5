/*
 * Implements LocalyticsWrapper by forwarding each call to the static Localytics SDK methods and
 * building attribute maps as new HashMaps. It keeps no state, so every instance behaves the same.
 * The map helpers join multiple values by plain concatenation, without separators.
 */
package gov.dorlelor.oem.notifynyc.localytics;

import com.localytics.androidx.Localytics;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.notification.NotificationType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LocalyticsWrapperImpl implements LocalyticsWrapper{

    @Inject
    public LocalyticsWrapperImpl() {
    }

    @Override
    public void NotifyAutoIntegrate(NotifyNYCApplication app) {
        Localytics.autoIntegrate(app);
    }

    @Override
    public void NotifyAnalyticsListener(NotifyNYCApplication app) {
        Localytics.setAnalyticsListener(app);
    }

    @Override
    public void tagEvent(String eventName, Map<String, String> eventAttributes) {
        Localytics.tagEvent(eventName, eventAttributes);
    }

    @Override
    public void tagEvent(String eventName, Notification notification, Map<String, String> attributes) {
        // Writes into the caller's map, so an immutable or null map fails here, and the caller
        // sees the added keys afterwards; any existing msgId or headline entries are overwritten.
        attributes.put(Attribute.MSG_ID, notification.getId());
        attributes.put(Attribute.HEADLINE, notification.getHeadline());
        Localytics.tagEvent(eventName, attributes);
    }

    @Override
    public void tagEvent(String name) {
        Localytics.tagEvent(name);
    }

    @Override
    public void tagDimension(int dimension, String value) {
        Localytics.setCustomDimension(dimension, value);
    }

    @Override
    public Map<String, String> getAttributes(String attribute, String attributeValue) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(attribute, attributeValue);
        return attributes;
    }

    @Override
    public Map<String, String> getMsgidHeadlineNotificationTypeFromNotificationAsAttributes(Notification notification) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(LocalyticsWrapper.Attribute.MSG_ID, notification.getId());
        attributes.put(LocalyticsWrapper.Attribute.HEADLINE, notification.getHeadline());


        StringBuilder notificationTypes = new StringBuilder();

        // Types are appended with no separator: types "A" and "B" give "AB", and a notification
        // with no types still gets the key.
        for (NotificationType notificationType : notification.getNotificationTypes()) {
            notificationTypes.append(notificationType.getType());
        }

        attributes.put(Attribute.NOTIFICATION_TYPES, notificationTypes.toString());
        return attributes;
    }

    @Override
    public Map<String, String> getNotificationListAttributes(List<Notification> notificationList) {
        Map<String, String> attributes = new HashMap<>();
        StringBuilder msgIds = new StringBuilder();


        // Ids are concatenated in list order with no separator, so ids 12 and 34 give "1234",
        // which cannot be split back apart.
        for (Notification notification : notificationList) {
            msgIds.append(notification.getId());
        }

        attributes.put(Attribute.MSG_ID, msgIds.toString());
        return attributes;
    }

    @Override
    public void tagScreen(String name) {
        Localytics.tagScreen(name);
    }

}

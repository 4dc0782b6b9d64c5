/*
 * Interface for the app's analytics layer: setup hooks bound to the application, tagging of
 * events, dimensions and screens, and helpers that build attribute maps for events. Nested classes
 * hold shared string constants for event names, attribute keys, attribute values and screen names,
 * plus integer dimension indices, so callers and the implementation send exactly the same text.
 */
package gov.dorlelor.oem.notifynyc.localytics;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

import java.util.List;
import java.util.Map;

public interface LocalyticsWrapper {

    /**
     * A setup call that takes the application; the implementation passes it to the SDK's automatic
     * integration.
     */
    void NotifyAutoIntegrate(NotifyNYCApplication app);

    /**
     * Registers the application as the analytics listener; the implementation hands it to the SDK.
     */
    void NotifyAnalyticsListener(NotifyNYCApplication app);

    void tagEvent(String name, Map<String, String> eventAttributes);

    /**
     * The implementation writes the notification's id and headline into the given map before
     * tagging, so the map must be mutable.
     */
    void tagEvent(String eventName, Notification notification, Map<String, String> attributes);

    void tagEvent(String name);

    /**
     * dimension is an index taken from Dimension below.
     */
    void tagDimension(int dimension, String value);

    void tagScreen(String screenName);

    /**
     * Builds a one-entry map from a key and a value, such as Attribute.FROM mapped to
     * AttributeValue.MAP.
     */
    Map<String, String> getAttributes(String key, String value);

    /**
     * Builds a map of the message id, the headline and the notification's types joined into one
     * string.
     */
    Map<String, String> getMsgidHeadlineNotificationTypeFromNotificationAsAttributes(Notification notification);

    /**
     * Builds a map with a single msgId entry holding every notification's id concatenated.
     */
    Map<String, String> getNotificationListAttributes(List<Notification> notificationList);

    /**
     * Event names are sent exactly as written, so changing a string changes the event name that
     * analytics records.
     */
    class EventType {
        public static final String BACKGROUND_LOCATION_SERVICE = "Background Location Service";
        public static final String FOREGROUND_LOCATION_SERVICE = "Foreground Location Service";
        public static final String ONBOARDING_LOCATION_SERVICE = "Onboarding Location Service";
        public static final String PULL_TO_REFRESH_LIST = "Pull to Refresh List";
        public static final String MAP_REFRESH = "Map Refresh Button Tapped";
        public static final String CLICK_ON_LOCATOR_BUTTON_FROM_MAP = "Click on Locator Button from Map";
        public static final String CLICK_ON_PIN_POLYGON_ON_MAP = "Click on Pin Polygon on Map";
        public static final String CLICK_ON_CITYWIDE_CONED_ON_MAP = "Click on Citywide ConEd on Map";
        public static final String GO_TO_CONTACT_CUSTOMER_SUPPORT = "Go to Contact Customer Support";
        public static final String GO_TO_DETAIL_VIEW_FROM_VIEW = "Go to Detail View from View";
        public static final String GO_TO_DETAIL_VIEW_FROM_NOTIFICATION = "Go to Detail View from Notification";
        public static final String GO_TO_TERMS_AND_CONDITION = "Go to Terms and Condition";
        public static final String GO_TO_REFER_A_FRIEND = "Go to Refer a Friend";
        public static final String GO_TO_FAQ = "Go to FAQ";
        public static final String CANNOT_BUILD_GEOFENCE = "Cannot Build Geofence";
        public static final String GO_TO_SAVE_ADDRESS = "Go to Save Address";
        public static final String SAVE_NOTIFICATION_BUTTON_TAPPED = "Save Notification Button Tapped";

        public static final String ONBOARDING_TERMS_AND_CONDITIONS_ACCEPTED = "Onboarding Terms and Conditions Accepted";

        public static final String TAP_ON_LIST_VIEW_CONTROL = "Tap on List View control";
        public static final String TAP_ON_MAP_VIEW_CONTROL = "Tap on Map View control";

    }

    /**
     * Attribute keys; the implementation's helpers fill MSG_ID, HEADLINE and NOTIFICATION_TYPES.
     */
    class Attribute {
        public static final String MSG_ID = "msgId";
        public static final String HEADLINE = "headline";
        public static final String FROM = "from";
        public static final String NOTIFICATION_TYPES = "notificationTypes";
        public static final String IS_ONBOARDING = "isOnboarding";
        public static final String IS_SCROLL_COMPLETED = "isScrollCompleted";
        public static final String IS_ALLOWED = "isAllowed";

    }

    /**
     * Plain-text values for attribute maps; flags are sent as the strings Yes and No rather than
     * as booleans.
     */
    class AttributeValue {
        public static final String REMOTE = "remote";
        public static final String LOCAL = "local";
        public static final String MAP = "Map";
        public static final String List = "List";
        public static final String YES = "Yes";
        public static final String NO = "No";
    }


    /**
     * Custom dimension indices for tagDimension: WIFI uses slot 0 and VOICE_OVER uses slot 1.
     */
    class Dimension {
        public static final int WIFI = 0;
        public static final int VOICE_OVER = 1;
    }

    /**
     * Names passed to tagScreen.
     */
    class Screen {
        public static final String MAP = "Map";
        public static final String LIST = "List";
        public static final String ADDRESS_SELECTION = "Address Selection";
        public static final String DETAILS = "Details";
        public static final String SETTINGS = "Settings";
    }

}

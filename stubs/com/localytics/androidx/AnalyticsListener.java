package com.localytics.androidx;

import java.util.Map;

/**
 * Stand-in for Localytics' AnalyticsListener: told when a session opens or closes and when an
 * event is tagged (see Localytics).
 */
public interface AnalyticsListener {

    void localyticsSessionWillOpen(boolean isFirst, boolean isUpgrade, boolean isResume);

    void localyticsSessionDidOpen(boolean isFirst, boolean isUpgrade, boolean isResume);

    void localyticsSessionWillClose();

    void localyticsDidTagEvent(String eventName, Map<String, String> attributes, long customerValueIncrease);
}

/*
 * Mutable holder for one circular geofence: its centre in degrees, its radius and expiration, the
 * area name and label, a sequence number, and the notifications tied to the area. Every field
 * starts at its Java default (null or 0) and changes only through its setter. getNotificationsDesc
 * is the one method that derives a value, by joining the headlines of the held notifications.
 */
package gov.dorlelor.oem.notifynyc.data.model.geofencing;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

import java.util.ArrayList;

/**
 * One circular fence of a named area, with the notifications that name the area. Built by
 * GeofenceAPIWrapperImpl from GeofenceParams.
 */
public class LocalGeofence {

    /**
     * The setter stores the caller's list reference, so later changes to that list show up here.
     */
    private ArrayList<Notification> notificationsList;
    private String areaName;
    private int geofenceSeq;
    private String label;
    private double lat;
    private double lng;
    private float radius;
    private long expiration;

    public LocalGeofence() {}

    public ArrayList<Notification> getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(ArrayList<Notification> notificationsList) {
        this.notificationsList = notificationsList;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getGeofenceSeq() {
        return geofenceSeq;
    }

    public void setGeofenceSeq(int geofenceSeq) {
        this.geofenceSeq = geofenceSeq;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    /**
     * Headlines of the notifications, one per line, for the debug map snippet. Empty when the list
     * is null.
     */
    public String getNotificationsDesc() {
        StringBuilder desc = new StringBuilder();
        // An empty list, like a null one, leaves the builder empty and returns "".
        if (notificationsList != null) {
            for (Notification notification : notificationsList) {
                // The separator goes before every headline but the first, so headlines "A" and "B"
                // give "A\nB" with no trailing newline.
                if (desc.length() > 0) {
                    desc.append("\n");
                }
                desc.append(notification.getHeadline());
            }
        }
        return desc.toString();
    }
}

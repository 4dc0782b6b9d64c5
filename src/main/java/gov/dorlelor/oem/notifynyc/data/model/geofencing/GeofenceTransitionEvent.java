/*
 * Parcelable snapshot of a geofence transition: the triggering Geofence list, the Location, an
 * event type string and an error description. writeToParcel and the private Parcel constructor
 * share a fixed order (location, eventType, errorDesc, flag byte, list), and CREATOR connects that
 * constructor to Android unparcelling.
 */
package gov.dorlelor.oem.notifynyc.data.model.geofencing;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitionEvent implements Parcelable {

    private List<Geofence> triggeringGeofences;
    private Location triggeringLocation;
    /**
     * eventType and errorDesc are package-private, so other classes in this package can set them
     * directly without the setters.
     */
    String eventType;
    String errorDesc;

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public void setTriggeringGeofences(List<Geofence> triggeringGeofences) {
        this.triggeringGeofences = triggeringGeofences;
    }

    public Location getLocation() {
        return triggeringLocation;
    }

    public void setLocation(Location triggeringLocation) {
        this.triggeringLocation = triggeringLocation;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public GeofenceTransitionEvent() {}

    private GeofenceTransitionEvent(Parcel in) {
        triggeringLocation = in.readParcelable(Location.class.getClassLoader());
        eventType = in.readString();
        errorDesc = in.readString();

        // The flag byte keeps null and empty apart: 0x01 means a list follows, and anything else
        // restores null.
        if (in.readByte() == 0x01) {
            triggeringGeofences = new ArrayList<Geofence>();
            // readList needs Geofence's class loader so the parcelled elements can be
            // instantiated.
            in.readList(triggeringGeofences, Geofence.class.getClassLoader());
        } else {
            triggeringGeofences = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags 0 requests no special write options, and a null Location is written as a null
        // marker that reads back as null.
        dest.writeParcelable(triggeringLocation, 0);
        dest.writeString(eventType);
        dest.writeString(errorDesc);
        // Example: an empty list writes 0x01 and then a zero-length list, so the reader gets an
        // empty ArrayList, not null.
        if(triggeringGeofences == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(triggeringGeofences);
        }
    }

    public static final Parcelable.Creator<GeofenceTransitionEvent> CREATOR = new Parcelable.Creator<GeofenceTransitionEvent>() {
        @Override
        public GeofenceTransitionEvent createFromParcel(Parcel in) {
            return new GeofenceTransitionEvent(in);
        }

        @Override
        public GeofenceTransitionEvent[] newArray(int size) {
            return new GeofenceTransitionEvent[size];
        }
    };
}

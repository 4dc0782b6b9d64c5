/*
 * Description of a named group of Circle geofences with a type string, filled by Gson as entries
 * of the list that GeofencesParamsList loads.
 */
package gov.dorlelor.oem.notifynyc.data.model.geofencing;

import android.os.Parcel;

import java.util.ArrayList;

public class GeofenceParams  {

    public GeofenceParams() {}

    private String Name;
    private String type;
    private ArrayList<Circle> geofences;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Circle> getGeofences() {
        return geofences;
    }

    public void setGeofences(ArrayList<Circle> geofences) {
        this.geofences = geofences;
    }

    /**
     * Reads Name and type, then a flag byte. A value of 0x01 means a Circle list follows, read
     * with Circle's class loader; any other value leaves geofences null.
     */
    private GeofenceParams(Parcel in) {
        Name = in.readString();
        type = in.readString();
        if (in.readByte() == 0x01) {
            geofences = new ArrayList<Circle>();
            in.readList(geofences, Circle.class.getClassLoader());
        } else {
            geofences = null;
        }
    }
}

/*
 * Data holder for a named shape, with a type string and coordinates as nested lists of LatLng.
 * Gson fills it by field name in HashMapPolygonDeserialiser, so the JSON keys must match Name,
 * type and coordinates exactly.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Polygon implements Parcelable {

    public Polygon() {}

    private String Name;
    private String type;
    /**
     * The outer list groups point lists, and each inner list holds LatLng values in the order they
     * appear in the JSON.
     */
    private ArrayList<ArrayList<LatLng>> coordinates;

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

    public ArrayList<ArrayList<LatLng>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(ArrayList<ArrayList<LatLng>> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Reads Name then type, matching the write order in writeToParcel; the parcel form holds only
     * these two strings.
     */
    private Polygon(Parcel in) {
        Name = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Polygon> CREATOR = new Parcelable.Creator<Polygon>() {
        @Override
        public Polygon createFromParcel(Parcel in) {
            return new Polygon(in);
        }

        @Override
        public Polygon[] newArray(int size) {
            return new Polygon[size];
        }
    };
}

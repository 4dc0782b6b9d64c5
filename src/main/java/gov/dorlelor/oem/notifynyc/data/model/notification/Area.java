package gov.dorlelor.oem.notifynyc.data.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Parcelable area of a feed item, filled by Gson from name, iod, type and position. position is
 * read through LatLngAreaDeserializer wherever LatLng is registered.
 */
public class Area implements Parcelable {

  /**
   * Iod of an area whose feed entry has none: "d" (distribution), so callers comparing with
   * equals never see null.
   */
  private static final String DEFAULT_IOD = "d";

  private String name;
  private String iod;
  private String type;
  private LatLng position;

  public Area() {}

  public String getName() {
    return name;
  }

  /**
   * "d" for a distribution area, "i" for an impact area. Never null: a missing value reads as "d".
   */
  public String getIod() {
    return iod != null ? iod : DEFAULT_IOD;
  }

  public String getType() {
    return type;
  }

  public LatLng getPosition() {
    return position;
  }

  /**
   * True when the area carries a position, whatever its type string.
   */
  public boolean isPoint() {
    return position != null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the read order in Area(Parcel). A presence byte keeps a missing
   * position null across the parcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.iod);
    dest.writeString(this.type);
    if (this.position == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(this.position.latitude);
      dest.writeDouble(this.position.longitude);
    }
  }

  protected Area(Parcel in) {
    this.name = in.readString();
    this.iod = in.readString();
    this.type = in.readString();
    if (in.readByte() == 1) {
      this.position = new LatLng(in.readDouble(), in.readDouble());
    } else {
      this.position = null;
    }
  }

  public static final Creator<Area> CREATOR = new Creator<Area>() {
    @Override
    public Area createFromParcel(Parcel source) {
      return new Area(source);
    }

    @Override
    public Area[] newArray(int size) {
      return new Area[size];
    }
  };
}

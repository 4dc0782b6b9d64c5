/*
 * Wraps one feed type code and parcels it as a single string; Notification keeps a list of these,
 * and getNotificationsTypesAsList pulls the codes out.
 */
package gov.dorlelor.oem.notifynyc.data.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationType implements Parcelable {
  // Valid notification types of the feed
  public static final String TYPE_EMERGENCY_NOTIFICATION = "EA";
  public static final String TYPE_BEACH_NOTIFICATION = "BN";
  public static final String TYPE_WATERBODY_NOTIFICATION = "WBA";
  public static final String TYPE_ALL_NOTIFICATION = "ALL";

  /**
   * Reads back exactly the one string that writeToParcel writes.
   */
  protected NotificationType(Parcel in) {
    type = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type);
  }

  public static final Creator<NotificationType> CREATOR = new Creator<NotificationType>() {
    @Override
    public NotificationType createFromParcel(Parcel in) {
      return new NotificationType(in);
    }

    @Override
    public NotificationType[] newArray(int size) {
      return new NotificationType[size];
    }
  };

  private String type;

  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }

  public NotificationType() {
  }

  public NotificationType(String type) {
    this.type = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}

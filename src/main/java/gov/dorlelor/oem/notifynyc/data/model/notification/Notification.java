/*
 * Holds one alert from the feed, keeping its fields as they arrive (dates as strings) and working
 * out parsed dates, expiry and area tests from them on demand. The date getters parse with
 * FORMAT_OF_DATE_IN_APP on each call and return null on any failure. isExpired builds on
 * getExpireDate, so a missing or unreadable expiry counts as expired. The area tests walk the
 * areas list and match on Area type and the iod value, so areas must be set before any of them is
 * called. The object travels between components through Parcel, with the list fields written after
 * the scalars.
 */
package gov.dorlelor.oem.notifynyc.data.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Notification implements Parcelable {

  /**
   * Pattern used by both date getters; the trailing Z takes an RFC 822 offset such as -0500 or
   * +0000, so text ending in a literal Z does not parse and the getter returns null.
   */
  private static String FORMAT_OF_DATE_IN_APP = "yyyy-MM-dd'T'HH:mm:ssZ";
  private static String FORMAT_OF_DATE_UNIT_TEST = "yyyy-MM-dd'T'HH:mm:SSSXXX";

  public Notification() {}

  public Notification(String version, String id, String lang, String published, String expires, Boolean isMandatory,
                      String alertType, ArrayList<NotificationType> notificationTypes, String headline,
                      String description, ArrayList<Area> areas) {
    this.version = version;
    this.id = id;
    this.lang = lang;
    this.published = published;
    this.expires = expires;
    // Unboxed into the primitive field, so a null Boolean argument throws NullPointerException
    // here.
    this.isMandatory = isMandatory;
    this.alertType = alertType;
    this.notificationTypes = notificationTypes;
    this.headline = headline;
    this.description = description;
    this.areas = areas;
  }

  private String version;
  private String id;
  private String lang;
  private String published;
  private String expires;
  private boolean isMandatory;
  private String alertType;
  private ArrayList<NotificationType> notificationTypes;
  private String headline;
  private String description;
  private ArrayList<Area> areas;
  /**
   * Cache for getDistributionAreasNames; null means not built yet.
   */
  private ArrayList<String> areasNames;

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public String getPublished() {
    return published;
  }


  public void setPublished(String published) {
    this.published = published;
  }

  /**
   * A new SimpleDateFormat per call because that class is not thread-safe; a null published string
   * makes parse throw, which is caught and turned into null.
   */
  public Date getPublishedDate() {
    try {
      return new SimpleDateFormat(FORMAT_OF_DATE_IN_APP, Locale.US).parse(getPublished());
    } catch (Exception e) {
      return null;
    }
  }

  public boolean isPublishedPresent() {
    return this.published != null;
  }

  public String getExpires() {
    return this.expires;
  }

  public Date getExpireDate() {
    try {
      return new SimpleDateFormat(FORMAT_OF_DATE_IN_APP, Locale.US).parse(getExpires());
    } catch (Exception e) {
      return null;
    }
  }


  /**
   * True when expires is null, unreadable or earlier than the device clock now; getExpireDate runs
   * twice, parsing the string each time.
   */
  public Boolean isExpired() {
    Date date = Calendar.getInstance().getTime();
    return getExpireDate() == null || getExpireDate().before(date);
  }

  public void setExpires(String expires) {
    this.expires = expires;
  }

  public boolean isMandatory() {
    return isMandatory;
  }

  public void setMandatory(boolean mandatory) {
    isMandatory = mandatory;
  }

  public ArrayList<NotificationType> getNotificationTypes() {
    return notificationTypes;
  }

  /**
   * Returns null, not an empty list, when notificationTypes is null; otherwise the codes come out
   * in list order.
   */
  public List<String> getNotificationsTypesAsList() {
    if (notificationTypes != null) {
      List<String> tempList = new ArrayList<>(notificationTypes.size());
      for (NotificationType type : notificationTypes) {
        tempList.add(type.getType());
      }
      return tempList;
    }
    return null;
  }


  /**
   * True on the first area whose type is City or ConEd, ignoring case, and whose iod is exactly
   * "i"; areas with a null type are skipped, but a matching area needs a non-null iod.
   */
  public boolean isCityOrConed() {
    for (Area area : this.getAreas()) {
      if (area.getType() != null &&
          (area.getType().equalsIgnoreCase("City") ||
              area.getType().equalsIgnoreCase("ConEd")) &&
          area.getIod().equals("i")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same test as isCityOrConed, narrowed to ConEd.
   */
  public boolean isConed() {
    for (Area area : this.getAreas()) {
      if (area.getType() != null &&
          area.getType().equalsIgnoreCase("ConEd") &&
          area.getIod().equals("i")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same test as isCityOrConed, narrowed to City.
   */
  public boolean isCity() {
    for (Area area : this.getAreas()) {
      if (area.getType() != null &&
          area.getType().equalsIgnoreCase("City") &&
          area.getIod().equals("i")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Inverse test: false as soon as any "i" area has one of these five types, true otherwise,
   * including for an empty list. Type is not null-checked here, so every area needs a type.
   */
  public boolean isAPolygon() {
    for (Area area : this.getAreas()) {
      if ((area.getType().equalsIgnoreCase("City") ||
          area.getType().equalsIgnoreCase("ConEd") ||
          area.getType().equalsIgnoreCase("WaterBody") ||
          area.getType().equalsIgnoreCase("Beach") ||
          area.getType().equalsIgnoreCase("Point")) &&
          area.getIod().equals("i")) {
        return false;
      }
    }
    return true;
  }

  public void setNotificationTypes(ArrayList<NotificationType> notificationTypes) {
    this.notificationTypes = notificationTypes;
  }

  public String getHeadline() {
    return this.headline;
  }
  public void setHeadline(String headline) {
    this.headline = headline;
  }
  public boolean isHeadlinePresent() {
    return this.headline != null;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public ArrayList<Area> getAreas() {
    return areas;
  }

  public String getAlertType() {
    return alertType;
  }

  public void setAlertType(String alertType) {
    this.alertType = alertType;
  }

  public void setAreas(ArrayList<Area> areas) {
    this.areas = areas;
    this.areasNames = null;
  }

  /**
   * Position of the first area whose type is Point, ignoring case, or null when there is none.
   */
  public LatLng getLatLng() {
    for (Area area : areas) {
      if (area.getType().equalsIgnoreCase("Point")) {
        return area.getPosition();
      }
    }
    return null;
  }

  /**
   * Asks each Area itself rather than comparing type strings as getLatLng does.
   */
  public Boolean isPoint() {
    for (Area area : areas) {
      if (area.isPoint()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Names of the "d" areas, built once and kept in areasNames. An empty result is rebuilt on every
   * call, and setAreas clears the cache.
   */
  public ArrayList<String> getDistributionAreasNames() {
    if (areasNames == null || areasNames.isEmpty()) {
      areasNames = new ArrayList<>();
      for (Area area : areas) {
        // Exact, case-sensitive match on "d".
        if (area.getIod().equals("d")) {
          areasNames.add(area.getName());
        }
      }
    }
    return areasNames;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the read order in Notification(Parcel). areasNames is not
   * written; it is built again on first use.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.version);
    dest.writeString(this.id);
    dest.writeString(this.lang);
    dest.writeString(this.published);
    dest.writeString(this.expires);
    dest.writeByte(this.isMandatory ? (byte) 1 : (byte) 0);
    dest.writeString(this.alertType);
    dest.writeString(this.headline);
    dest.writeString(this.description);
    // A presence byte goes before each list so that null and an empty list come back distinct on
    // read.
    if (this.areas == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.areas);
    }
    if (this.notificationTypes == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.notificationTypes);
    }
  }

  private Notification(Parcel in) {
    this.version = in.readString();
    this.id = in.readString();
    this.lang = in.readString();
    this.published = in.readString();
    this.expires = in.readString();
    // Any nonzero byte reads as true, matching the 1 or 0 written.
    this.isMandatory = in.readByte() != 0;
    this.alertType = in.readString();
    this.headline = in.readString();
    this.description = in.readString();
    // Area's class loader lets readList rebuild the Parcelable elements of the list.
    if (in.readByte() == 1) {
      this.areas = new ArrayList<>();
      in.readList(this.areas, Area.class.getClassLoader());
    } else {
      this.areas = null;
    }
    if (in.readByte() == 1) {
      this.notificationTypes = new ArrayList<>();
      in.readList(this.notificationTypes, NotificationType.class.getClassLoader());
    } else {
      this.notificationTypes = null;
    }
  }

  /**
   * Android rebuilds Notification objects and arrays from a Parcel through this field.
   */
  public static final Creator<Notification> CREATOR = new Creator<Notification>() {
    @Override
    public Notification createFromParcel(Parcel source) {
      return new Notification(source);
    }

    @Override
    public Notification[] newArray(int size) {
      return new Notification[size];
    }
  };
}

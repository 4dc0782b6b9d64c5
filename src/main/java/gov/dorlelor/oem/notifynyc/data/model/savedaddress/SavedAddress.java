/*
 * Holds a saved address text, a tag string, a map position and a label, and parcels them in that
 * field order. Tags live as one space-separated string; the helpers split it into an array, a list
 * or a set, and the static helper merges the tags of many addresses into one set. Every tag helper
 * needs tags to be non-null.
 */
package gov.dorlelor.oem.notifynyc.data.model.savedaddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SavedAddress implements Parcelable {

  private String address;
  private String tags;
  private LatLng position;

  private String label;

  public SavedAddress(String address, String tags, LatLng position, String label) {
    this.address = address;
    this.tags = tags;
    this.position = position;
    this.label = label;
  }

  public static final int MAX_NUMBER_OF_SAVED_ADDRESSES = 5;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.address);
    dest.writeString(this.tags);
    // LatLng is written as a Parcelable with its class name; the read side passes LatLng's class
    // loader to rebuild it.
    dest.writeParcelable(this.position, flags);
    dest.writeString(this.label);
  }

  protected SavedAddress(Parcel in) {
    this.address = in.readString();
    this.tags = in.readString();
    this.position = in.readParcelable(LatLng.class.getClassLoader());
    this.label = in.readString();
  }

  public static final Creator<SavedAddress> CREATOR = new Creator<SavedAddress>() {
    @Override
    public SavedAddress createFromParcel(Parcel source) {
      return new SavedAddress(source);
    }

    @Override
    public SavedAddress[] newArray(int size) {
      return new SavedAddress[size];
    }
  };

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String[] getTagsAsArray() {
    // Splits on a single space: "x  y" gives x, an empty string and y, while trailing empty
    // strings are dropped by String.split.
    return tags.split(" ");
  }

  public ArrayList<String> getTagsAsArrayList() {
    return new ArrayList<>(Arrays.asList(tags.split(" ")));
  }

  /**
   * Duplicates collapse: "x y x" yields the set {x, y}.
   */
  public Set<String> getTagsAsStringSet() {
    String[] tagsArray = tags.split(" ");
    return new HashSet<>(new ArrayList<>(Arrays.asList(tagsArray)));
  }

  /**
   * Union of the tags of every address; an empty list gives an empty set.
   */
  public static Set<String> savedAddressToStringSet(List<SavedAddress> savedAddresses) {
    Set<String> allTagsInSavedAddresses = new HashSet<>();

    for (SavedAddress savedAddress : savedAddresses) {
      String[] tagArr = savedAddress.getTags().split(" ");
      allTagsInSavedAddresses.addAll(new HashSet<String>(Arrays.asList(tagArr)));
    }
    return allTagsInSavedAddresses;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public LatLng getPosition() {
    return position;
  }

  public void setPosition(LatLng position) {
    this.position = position;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}

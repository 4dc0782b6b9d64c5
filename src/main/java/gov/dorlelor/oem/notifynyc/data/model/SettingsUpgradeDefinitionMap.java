/*
 * Parcelable record of four strings. Its getters and setters use underscore names such as
 * getOld_Name, while the fields are camelCase. The no-argument constructor supports building an
 * instance field by field, and the public Parcel constructor is what CREATOR calls.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Maps an old setting name and tag to a new setting name and tag.
 */
public class SettingsUpgradeDefinitionMap implements Parcelable {

    private String oldName;
    private String oldTag;
    private String newName;
    private String newTag;

    public SettingsUpgradeDefinitionMap() {
    }

    /**
     * Reads oldName, oldTag, newName and newTag in exactly the order writeToParcel writes them.
     * Changing either side alone would shift every later field into the wrong slot.
     */
    public SettingsUpgradeDefinitionMap(Parcel in) {
        this.oldName = in.readString();
        this.oldTag = in.readString();
        this.newName = in.readString();
        this.newTag = in.readString();
    }

    public void setOld_Name(String oldName) {
        this.oldName = oldName;
    }

    public void setOld_Tag(String oldTag) {
        this.oldTag = oldTag;
    }

    public void setNew_Name(String newName) {
        this.newName = newName;
    }

    public void setNew_Tag(String newTag) {
        this.newTag = newTag;
    }

    public String getOld_Name() {
        return oldName;
    }

    public String getOld_Tag() {
        return oldTag;
    }

    public String getNew_Name() {
        return newName;
    }

    public String getNew_Tag() {
        return newTag;
    }

    /**
     * Returns 0 since no file descriptors are stored.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oldName);
        dest.writeString(oldTag);

        dest.writeString(newName);
        dest.writeString(newTag);
    }

    /**
     * Android looks up this public static final CREATOR field by name to rebuild instances from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<SettingsUpgradeDefinitionMap> CREATOR = new Creator<SettingsUpgradeDefinitionMap>() {
        @Override
        public SettingsUpgradeDefinitionMap createFromParcel(Parcel source) {
            return new SettingsUpgradeDefinitionMap(source);
        }

        @Override
        public SettingsUpgradeDefinitionMap[] newArray(int size) {
            return new SettingsUpgradeDefinitionMap[size];
        }
    };
}

/*
 * Parcelable holder for a named filter with a tag, a type and an on/off state, plus three setting
 * ID constants. The private Parcel constructor and writeToParcel must handle fields in the same
 * order (Name, Tag, Type, then State) because Parcel reads are positional. CREATOR exposes that
 * constructor to the Android framework.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationFilter implements Parcelable {

    public NotificationFilter() {}

    public static final String GENERAL_SETTING_ID = "GENERAL_SETTING_ID";
    public static final String BEACH_SETTING_ID = "BEACH_SETTING_ID";
    public static final String WATERBODY_SETTING_ID = "WATERBODY_SETTING_ID";

    private String Name;
    private String Tag;
    private String Type;
    private boolean State;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTag(String tag) { Tag = tag;}

    public void setType(String type) { Type = type;}

    public String getTag() {return Tag;}

    public String getType() {return Type;}

    public boolean getState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    private NotificationFilter(Parcel in) {
        Name = in.readString();
        Tag = in.readString();
        Type = in.readString();
        // State travels as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        State = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Tag);
        dest.writeString(Type);
        dest.writeByte((byte) (State ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<NotificationFilter> CREATOR = new Parcelable.Creator<NotificationFilter>() {
        @Override
        public NotificationFilter createFromParcel(Parcel in) {
            return new NotificationFilter(in);
        }

        @Override
        public NotificationFilter[] newArray(int size) {
            return new NotificationFilter[size];
        }
    };
}

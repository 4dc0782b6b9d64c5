/*
 * Mutable pair of a name and a list of notification ID strings.
 */
package gov.dorlelor.oem.notifynyc.data.model.geofencing;

import java.util.ArrayList;

public class notificationName {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationID(ArrayList<String> notificationID) {
        this.notificationIdsList = notificationID;
    }

    public ArrayList<String> getNotificationID() {
        return notificationIdsList;
    }

    ArrayList<String> notificationIdsList;

    /**
     * Appends to the existing list. setNotificationID must be called first, because no list is
     * created here and a null list makes add throw NullPointerException.
     */
    public void addNotificationID(String s)
    {
        notificationIdsList.add(s);
    }


}

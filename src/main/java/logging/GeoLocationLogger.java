package logging;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GeoLocationLogger {
    private static final String LOG_TAG = GeoLocationLogger.class.getSimpleName();
    private final String FILE_NAME = "GeoFenceLogging.txt";
    private final File DIRECTORY_FILE;

    /**
     * The log is kept in the app's private files folder, out of other apps' reach.
     */
    public GeoLocationLogger(Context context) {
        DIRECTORY_FILE = context.getFilesDir();
    }

    /**
     * Developer Logging
     * Will Log in the same file as GeoFencing.
     */
    public void logForegroundService(String notificationHandler) {
        String loggingMessage = "\nForeground Service started @ " + getDateNow()
                + "{\nTo Handle : "
                + notificationHandler + "\n}";
        writeToFile(loggingMessage);
    }

    /**
     * Developer Logging
     * Will Log in the same file as GeoFencing.
     */
    public void logNotificationArrival(String logWhat, String what) {
        String whatString = "\n" + logWhat
                + getDateNow()
                + "{\n Notifications Handler Receive:"
                + what + "}\n";

        writeToFile(whatString);
    }

    /**
     * Developer Logging
     * Will Log in the same file as GeoFencing.
     */
    public void logGeofenceTrigger(String loggingText, List<Geofence> triggeringGeofences, GeofencingEvent geofencingEvent) {
        String geoFenceTriggerd = "\n" + loggingText
                + getDateNow()
                + "{\n"
                + " Geofence Triggered: "
                + getTriggingGeofencesln(triggeringGeofences)
                + "ENTER"
                + "\n" + geofencingEvent.getTriggeringLocation().toString()
                + "\n}\n";
        writeToFile(geoFenceTriggerd);
    }

    /**
     * Developer Logging
     * Will Log in the same file as GeoFencing.
     */
    public void logGeofenceCreation(String loggingText, List<Geofence> geofenceList) {


        String geoFenceCreation = "\n" + loggingText
                + getDateNow()
                + "{\n"
                + " Created Geofence(s): "
                + geofenceList.toString() + "}"
                + "\n";
        writeToFile(geoFenceCreation);
    }

    /**
     * Will create the file if it doesn't exist, otherwise it will load the existing file.
     *
     * @return File object for writing
     */
    private File createFile() {
        File geofencingLoggingFile = new File(DIRECTORY_FILE, FILE_NAME);
        try {
            if (geofencingLoggingFile.createNewFile()) {
                Log.d(LOG_TAG, FILE_NAME + ": does not exist and was\n successfully created");
            } else {
                Log.d(LOG_TAG, FILE_NAME + ": Already exist");
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Directory: " + DIRECTORY_FILE, e);
        }

        return geofencingLoggingFile;
    }

    /**
     * Will append to the logging file.
     *
     * @param whatToWriteToFile will be written to file
     */
    private void writeToFile(String whatToWriteToFile) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(createFile(), true)) {
            fileOutputStream.write(whatToWriteToFile.getBytes());
            Log.d(LOG_TAG, "wrote too" + DIRECTORY_FILE + FILE_NAME);
        } catch (Exception loggingException) {
            Log.e(LOG_TAG, DIRECTORY_FILE + FILE_NAME + " ", loggingException);
        }
    }

    /**
     * Joins the triggering geofences, one per line.
     *
     * @param geofences the triggering geofences.
     * @return list of the triggering geofences
     */
    private String getTriggingGeofencesln(List<Geofence> geofences) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Geofence fence : geofences) {
            stringBuilder.append(fence);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Will Generate date in the day and a time stamp for the moment the method was called
     *
     * @return String for the current date and time.
     */
    private String getDateNow() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }
}

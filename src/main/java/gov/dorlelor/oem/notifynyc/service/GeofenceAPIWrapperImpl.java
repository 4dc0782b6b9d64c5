package gov.dorlelor.oem.notifynyc.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gov.dorlelor.oem.notifynyc.NotifyBuildConfig;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofenceParams;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofencesParamsList;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.LocalGeofence;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import logging.GeoLocationLogger;

/**
 * A state wrapper to communicate with Google Play Geofencing API perform all state transactions for
 * listen to GeoFences behaviors (Creating and Handling)
 */
public class GeofenceAPIWrapperImpl implements  GeofenceAPIWrapper {



    private static final String LOG_TAG = "GeofenceAPIWrapperImpl";

    private final  GeofencesParamsList mGeofencesParamsList;

    /**
     * 2 * 60 * 1000 = 120,000 ms. It is passed as the notification responsiveness hint, so an
     * entry alert may be reported up to about this late.
     */
    private static final int GEOFENCE_RESPOONTSETIME_IN_MILISECONDS = 2 *60*1000;//2 minutes
    /**
     * Radii under this are raised to it in createGeofence, e.g. a 20 m area is registered as 50 m.
     */
    private static final  float GEOFENCE_RADIUS_MIN = 50.0F;//50 meters minimal


    /**
     * Provides access to the Geofencing API.
     */
    private GeofencingClient mGeofencingClient;

    private Context mContext;


    /**
     * Cached so that the add and remove calls use one PendingIntent;
     * removeGeofences(PendingIntent) only clears fences that were added with an equal intent.
     */
    private PendingIntent mGeofencePendingIntent;



    /**
     * Pending fences built by createGeofence and sent by registerGeofences. The list is cleared
     * only after addGeofences has been called, so after an early return the next batch also
     * carries these entries.
     */
    private List<Geofence> mGeofenceList;
   private LocalyticsWrapper mLocalyticsWrapper;

    @Inject
    public GeofenceAPIWrapperImpl(@ApplicationContext Context context, GeofencesParamsList geofencesParamsList , LocalyticsWrapper localyticsWrapper) {
       mContext=context;
        mGeofenceList = new ArrayList<>();
        mGeofencesParamsList=geofencesParamsList;

        mGeofencingClient = LocationServices.getGeofencingClient(mContext);
        mLocalyticsWrapper=localyticsWrapper;
    }

    /**
     * Builds a geofence from the given values and adds it to the pending geofence list.
     */
    @SuppressLint("MissingPermission")
    private void createGeofence(String id, double lat ,double lng, float radius, long expiration  ){


        //add safe validation values
        //if expiration date equal zero which means end of times , change it to negative value

        long expire  =  (expiration == 0) ?  Geofence.NEVER_EXPIRE : expiration - System.currentTimeMillis();
        // An expiration of 0 becomes -1, the value of Geofence.NEVER_EXPIRE; any other value is an
        // expiry time and becomes the duration left until it.
        float rad=  (radius < GEOFENCE_RADIUS_MIN) ? GEOFENCE_RADIUS_MIN :radius;

        // The request id comes from BuildGeofenceID; adding a fence whose id is already registered
        // replaces the old one.
        Geofence geofence = new Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId(id)


                // Set the circular region of this geofence.
                .setCircularRegion(
                      lat,
                      lng,
                    rad
                )

                // Set the expiration duration of the geofence. This geofence gets automatically
                // removed after this period of time.
                .setExpirationDuration(expire)

                // Set the transition types of interest. Alerts are only generated for these
                // transition. Only entry transitions are tracked.
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)

                .setNotificationResponsiveness(this.GEOFENCE_RESPOONTSETIME_IN_MILISECONDS)
                // Create the geofence.
                .build();

        // Nothing is registered with the service until registerGeofences runs.
        mGeofenceList.add(geofence);
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            // Reuse means the removal in regenerateAllGeofences targets the same intent that
            // earlier additions used.
            return mGeofencePendingIntent;
        }
        // Every branch uses request code 0 and this same Intent, so the system treats them as one
        // PendingIntent.
        Intent intent = new Intent(mContext, GeoFenceTriggerForegroundIntentService.class);
        // From Oreo a foreground service is started so that the trigger can launch it from the
        // background. From Android 12 a mutability flag is required, and MUTABLE lets Location
        // Services add the transition extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Oreo and above
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and above
                mGeofencePendingIntent = PendingIntent.getForegroundService(mContext, 0, intent, PendingIntent.FLAG_MUTABLE);

            } else {
                // Oreo up to below Android 12
                mGeofencePendingIntent = PendingIntent.getForegroundService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }else{
            mGeofencePendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return mGeofencePendingIntent;
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest() {
        // INITIAL_TRIGGER_ENTER fires right away for any fence the device is already inside when
        // it is added.
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger( GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Adds geofences, which sets alerts to be notified when the device enters one of the
     * specified geofences. Handles the success or failure results returned by addGeofences().
     */
    @SuppressLint("MissingPermission")
    private void registerGeofences() {
        // Without fine location permission nothing is sent and mGeofenceList keeps its entries.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) !=PackageManager.PERMISSION_GRANTED ) {
            //We Shouldn't run this code without permissions
            Log.i(LOG_TAG, "registerGeofences(): Location Permission missing ");
            return;
        }
        try {

            // addGeofences is asynchronous. The listener runs after this method has returned, so
            // it only logs and tags the result.
            mGeofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent()).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Geofences added.
                    Log.d(LOG_TAG, "mGeofencingClient.addGeofences completed successfully" );

                } else {
                    // Failed to add geofences.
                    Log.e(LOG_TAG, "mGeofencingClient.addGeofences task failed: " + task.getException().getMessage() );
                    // On failure the event is tagged for analytics; the pending list has already
                    // been cleared by then.
                    mLocalyticsWrapper.tagEvent("Cannot Build Geofence");
                }
            });

            // Log to file (Not logging to the file in a production environment)
            if(NotifyBuildConfig.DEBUG) {
                // The file log is written only with WRITE_EXTERNAL_STORAGE and is skipped quietly without it.
                int permissionWriteExternalStorageGranted =
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionWriteExternalStorageGranted == PackageManager.PERMISSION_GRANTED) {
                    new GeoLocationLogger(mContext).logGeofenceCreation(LOG_TAG, mGeofenceList);
                }
            }
            // The list is cleared as soon as the request has been handed off, before its result is
            // known. An exception thrown above skips this, and the entries stay.
            mGeofenceList.clear();




        } catch (Exception e ) {
            // Only exceptions thrown synchronously land here, for example a SecurityException;
            // they are also recorded in Crashlytics.
            Log.e(LOG_TAG, "mGeofencingClient.addGeofences failed: " + e.getMessage() );
            FirebaseCrashlytics.getInstance().recordException(e );
        }

    }


    /**
     * Removes all registered geofences and then registers new ones built from the given
     * notifications.
     */
    @Override
    public void regenerateAllGeofences(ArrayList<Notification> list) {


       // Without permission the old fences are neither removed nor rebuilt.
       if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                     != PackageManager.PERMISSION_GRANTED ) {
              //We Shouldn't run this code without permissions
                  Log.i(LOG_TAG, "removeAllGeofences(): Location Permission missing ");
               return;
               }

        try {
            // Remove geofences.
           mGeofencingClient.removeGeofences(getGeofencePendingIntent()).addOnCompleteListener(task -> {
               // The rebuild runs inside the completion listener, whether removal succeeded or
               // not, so the removal cannot wipe the fresh fences, which use the same
               // PendingIntent.
               processNotificationListToGeofence(list);

               if (task.isSuccessful()) {
                   // Geofences removed

                   Log.i(LOG_TAG, "mGeofencingClient.removeGeofences completed successfully");

               } else {
                   // Failed to remove geofences.
                   Log.e(LOG_TAG, "mGeofencingClient.removeGeofences failed: " + task.getException().getMessage() );
               }
           });


        }      catch (Exception e) {

            Log.e(LOG_TAG, "mGeofencingClient.removeAllGeofences failed: " + e.getMessage() );
        }
    }

    /**
     * A null or empty result registers nothing and only logs.
     */
    private void processNotificationListToGeofence(ArrayList<Notification> list) {

        ArrayList<LocalGeofence> geofences = this.buildGeofencesListByName(list);
        if (geofences !=null &&  geofences.size() !=0) {
            this.registerGeofencesList(geofences);
            Log.i(LOG_TAG, geofences.size() + " geofences generated");



        } else {

            Log.i(LOG_TAG, "Zero geofences generated on PNS");
        }
    }



    /**
     * Builds list of Geofences of type for each one notification
     * @param list Array of Notification
     * @return the geofences of all distribution areas
     */
    @Override
    public ArrayList<LocalGeofence> buildGeofencesListByName(ArrayList<Notification> list ) {
        // HashMap iteration order is unspecified, so the order of areas in the result is too.
        // Areas with no matching params entry add nothing.
        ArrayList<LocalGeofence> result = new ArrayList<>();
        Map<String , ArrayList<Notification>> nameNotiMap = this.generateNameNotificationsMap(list);

        for(Map.Entry<String , ArrayList<Notification>>  entry: nameNotiMap.entrySet()) {
            result.addAll(this.buildNameGeofencesList(entry.getKey(), entry.getValue()));

        }
        return result;

    }


    /**
     * Every params entry whose name matches adds all of its fences, each carrying the full
     * notification list.
     */
    private ArrayList<LocalGeofence> buildNameGeofencesList(String locationName, ArrayList<Notification> notifications) {

        ArrayList<LocalGeofence> geofences = new ArrayList<>();
        ArrayList<GeofenceParams> params = mGeofencesParamsList.getGeofencesParamsList();
        for (int i = 0; i < params.size(); i++) {

            if (locationName.equals(params.get(i).getName())) {

                // All fences of an area share the latest expiry among the notifications that name
                // it.
                long expirationMax = this.getMaxExpiration(notifications);


                for (int geoIndex = 0; geoIndex < params.get(i).getGeofences().size(); geoIndex++) {

                     LocalGeofence geofence = new LocalGeofence();
                     geofence.setNotificationsList( notifications);
                    geofence.setAreaName(params.get(i).getName());
                     geofence.setGeofenceSeq(geoIndex);
                     // e.g. type "zone", name "A", index 2 gives "GEOFENCE: zone-A-2".
                     geofence.setLabel("GEOFENCE: " + params.get(i).getType() + "-" + params.get(i).getName() + "-" + geoIndex);
                     geofence.setLat(params.get(i).getGeofences().get(geoIndex).getCenter().getLat());
                     geofence.setLng(params.get(i).getGeofences().get(geoIndex).getCenter().getLng());
                     geofence.setRadius(params.get(i).getGeofences().get(geoIndex).getRadius());
                     geofence.setExpiration(expirationMax);
                     geofences.add(geofence);

                    }
                }
            }

            return geofences;

    }

    /***
     * getMaxExpiration of Notifications sequence. This the expiration using in intermediate geofences
     */
    private long getMaxExpiration(ArrayList<Notification> notificationsList){
        // An empty list returns -1. For expiries 1000 and 5000 the result is 5000.
        long result = -1;

        for  (Notification notification : notificationsList) {
              if (notification.getExpireDate().getTime() > result)
                  result =notification.getExpireDate().getTime();
        }
        return result;
    }




    /**
     * Map the list by disaster area name.
     * Since each notification has Array list of area names , each Area Name could exists in multiple notifications
     */
    private Map<String, ArrayList<Notification>> generateNameNotificationsMap(ArrayList<Notification> notificationList) {

        // A notification that lists the same area twice is added twice to that area's list.
        Map<String, ArrayList<Notification>> result = new HashMap<>();

        for (int i = 0; i < notificationList.size(); i++) {


            ArrayList<String> distributionNames = notificationList.get(i).getDistributionAreasNames();
            for (int nameIndex = 0; nameIndex < distributionNames.size(); nameIndex++){

                // This returns the existing list for the name or a new one, which the put below
                // then stores.
                ArrayList<Notification> list = getNameNotificationList(distributionNames.get(nameIndex).toString(), result);

                list.add(notificationList.get(i));
                result.put(distributionNames.get(nameIndex).toString(), list);

            }

        }
        return result;
    }

    /**
     * Search the key in map and return notification list else create new List
     */
    private ArrayList<Notification> getNameNotificationList(String locationKey,Map<String, ArrayList<Notification>> nameNotiMap ){

        for(Map.Entry<String ,ArrayList<Notification>>  entry: nameNotiMap.entrySet()) {
            if (locationKey.equals(entry.getKey())) {
                return entry.getValue();
            }
        }

          return new ArrayList<>();

    }



    private void registerGeofencesList(ArrayList<LocalGeofence> list) {

        // A null or empty list creates no fences and makes no registration call.
        if (list !=null && list.size() > 0){

            for (LocalGeofence geofence: list){

                this.createGeofence(this.BuildGeofenceID(geofence.getAreaName(), geofence.getGeofenceSeq()),
                        geofence.getLat(),
                        geofence.getLng(),
                        geofence.getRadius(),
                        geofence.getExpiration());

            }
            // The whole batch goes to the service in one addGeofences call.
            this.registerGeofences();
            Log.i(LOG_TAG,"geofenced list: " +list.size());
        }
    }

    /**
     * Geofencing framework require unique string structure
     */
    private String BuildGeofenceID(String areaName, int seq ) {
        // e.g. area "A", seq 3 gives "A~!~3". The separator keeps the name and the index apart.
        return areaName + "~!~" + Integer.toString(seq);
    }




    /**
     * Removes the geofences with the given IDs, if any are given.
     */
    private  void destroyGeofenceList(ArrayList<String> list){
        if (list !=null && list.size() > 0){
            this.removeGeofencesByID (list);


        }
    }

    /**
     * Remove all geofence
     */
    @SuppressLint("MissingPermission")
    private void removeAllGeofences() {

        // The removal result is not observed; only synchronous exceptions are logged.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {
            //We Shouldn't run this code without permissions
            Log.i(LOG_TAG, "removeAllGeofences(): Location Permission missing ");
            return;
        }
        try {
            // Remove all geofences.
            mGeofencingClient.removeGeofences(getGeofencePendingIntent());

        } catch (Exception e ) {
            Log.e(LOG_TAG, "mGeofencingClient.removeAllGeofences failed: " + e.getMessage() );

        }

    }


    /**
     * Geofences are removed by specifying a list of geofence IDs.
     */
    @SuppressLint("MissingPermission")
    private void removeGeofencesByID(List<String> list) {

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {
            //We Shouldn't run this code without permissions
            Log.i(LOG_TAG, "clearGeofencesByID(): Location Permission missing ");
            return;
        }

        Log.i(LOG_TAG, "removeGeofences Thread counts: " +Thread.activeCount() +" Name: "+Thread.currentThread().getName() );
        try {

          // Only the listed ids are removed; other fences stay registered.
          mGeofencingClient.removeGeofences(list );
        } catch (Exception e ) {
            Log.e(LOG_TAG, "mGeofencingClient.removeGeofences failed: " + e.getMessage() );
        }

    }
}

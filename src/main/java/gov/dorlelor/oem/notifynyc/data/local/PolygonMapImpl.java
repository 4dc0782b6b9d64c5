/*
 * Serves polygon data for named areas from one map that the injected PolygonResourceLoader builds
 * when the object is constructed. Both coordinate lookups key into that map by name. On a miss
 * they log an error, send a non-fatal exception to Crashlytics and return null, so callers must
 * handle null. getPolygonMap hands out the map itself, so changes made through it are seen by
 * later lookups.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gov.dorlelor.oem.notifynyc.data.model.Polygon;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class PolygonMapImpl implements PolygonMap {
    private static final String LOG_TAG = PolygonMap.class.getSimpleName();
    private HashMap<String, Polygon> mPolygonMap;

    @Inject
    public PolygonMapImpl(PolygonResourceLoader polygonResourceLoader) {
        if( mPolygonMap==null ){
            // The map is built once per instance, and every lookup below reads this same map.
            mPolygonMap = polygonResourceLoader.polygonHashMapFromJson();
        }
    }

    @Override
    public HashMap<String, Polygon> getPolygonMap() {
        return mPolygonMap;
    }

    @Override
    public ArrayList<ArrayList<LatLng>> getPolygonCoordinates(String waterbodyName) {

        // An absent name and a name mapped to null both take the error path.
        if(mPolygonMap.get(waterbodyName)!= null){
            return mPolygonMap.get(waterbodyName).getCoordinates();
        }else {
            String errorMessageDescription = "Area Name : "+waterbodyName +" does not have polygon defined";
            Log.e(LOG_TAG, errorMessageDescription);
            FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessageDescription));
        }
        return null;
    }

    @Override
    public LatLng getPolygonCoordinatePoint(String waterbodyName) {
        // Checks the entry, its outer list and the first inner list for null, then returns the
        // first point of that first inner list as a single location for the area.
        if(mPolygonMap.get(waterbodyName)!= null && mPolygonMap.get(waterbodyName).getCoordinates()!= null&&mPolygonMap.get(waterbodyName).getCoordinates().get(0)!= null){
            return mPolygonMap.get(waterbodyName).getCoordinates().get(0).get(0);
        }else {
            String errorMessageDescription = "Area Name : "+waterbodyName +" does not have a latlng defined";
            Log.e(LOG_TAG, errorMessageDescription);
            FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessageDescription));
        }
        return null;
    }
}

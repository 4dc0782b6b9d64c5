/*
 * Supplies the notification settings filter lists by reading bundled raw JSON resources through
 * JsonResourceReader and parsing them with Gson into NotificationFilter lists. Each public method
 * names one resource and defers getSettings through fromCallable. As a result, the file is read
 * and parsed again on every subscription, on the subscribing thread.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class NotificationPreferenceImpl implements NotificationPreference{
    private final Gson mGson;
    private JsonResourceReader mJsonResourceReader;

    @Inject
    public NotificationPreferenceImpl(JsonResourceReader jsonResourceReader) {
        mGson = new GsonBuilder()
                .create();
        mJsonResourceReader = jsonResourceReader;
    }

    @Override
    public Observable<List<NotificationFilter>> getGeneralNotificationSettingsFilterAsObservable() {
        return Observable.fromCallable(() -> {
            return getSettings(R.raw.general_settings);
        });
    }

    @Override
    public Observable<List<NotificationFilter>> getWaterBodiesNotificationSettingsFilterAsObservable() {
        return Observable.fromCallable(() -> {
            return getSettings(R.raw.waterbody_settings);
        });
    }

    @Override
    public Observable<List<NotificationFilter>> getBeachesNotificationSettingsFilterAsObservable() {
        return Observable.fromCallable(() -> {
            return getSettings(R.raw.beach_settings);
        });
    }

    /**
     * A fresh TypeToken keeps ArrayList<NotificationFilter> so Gson builds typed elements. Read or
     * parse failures are thrown and reach subscribers through onError.
     */
    private List<NotificationFilter> getSettings(int fileID){
        return mGson.fromJson(mJsonResourceReader.loadJSONFromResource(fileID), new TypeToken<ArrayList<NotificationFilter>>(){}.getType());
    }
}

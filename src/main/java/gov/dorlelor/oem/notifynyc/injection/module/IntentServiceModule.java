package gov.dorlelor.oem.notifynyc.injection.module;

import android.app.IntentService;

import dagger.Module;
import dagger.Provides;

/**
 * Module of IntentServiceComponent; hands out the intent service it was built for.
 */
@Module
public class IntentServiceModule {
    private IntentService mIntentService;

    public IntentServiceModule(IntentService mIntentService) {
        this.mIntentService = mIntentService;
    }

    @Provides
    IntentService provideIntentService() {
        return mIntentService;
    }
}

package gov.dorlelor.oem.notifynyc.injection.module;

import android.content.Context;

import androidx.work.Worker;

import dagger.Module;
import dagger.Provides;

@Module
public class JobWorkerModule {
    private Worker mJobWroker;

    public JobWorkerModule(Worker mJobWroker) {
        this.mJobWroker = mJobWroker;
    }

    @Provides
    Worker provideIntentService() {
        return mJobWroker;
    }

    @Provides
    Context providesContext() {
        return mJobWroker.getApplicationContext();
    }
}

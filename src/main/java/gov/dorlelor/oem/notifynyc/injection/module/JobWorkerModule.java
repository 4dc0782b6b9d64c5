/*
 * Dagger module bound to one Worker, supplying that worker and its application context for
 * injection.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import android.content.Context;

import androidx.work.Worker;

import dagger.Module;
import dagger.Provides;

@Module
public class JobWorkerModule {
    private Worker mJobWorker;

    public JobWorkerModule(Worker mJobWorker) {
        this.mJobWorker = mJobWorker;
    }

    @Provides
    Worker provideWorker() {
        return mJobWorker;
    }

    @Provides
    Context providesContext() {
        // Returns the application context rather than the worker itself.
        return mJobWorker.getApplicationContext();
    }
}

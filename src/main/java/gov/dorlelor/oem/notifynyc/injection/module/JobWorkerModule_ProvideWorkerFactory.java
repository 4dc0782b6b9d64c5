/*
 * Dagger factory that returns the Worker from JobWorkerModule.provideWorker; get fails with
 * NullPointerException if the module holds a null worker, while the static proxy returns it
 * unchecked.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import androidx.work.Worker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobWorkerModule_ProvideWorkerFactory implements
        Factory<Worker> {
    private final JobWorkerModule module;

    public JobWorkerModule_ProvideWorkerFactory(JobWorkerModule module) {
        this.module = module;
    }

    @Override
    public Worker get() {
        return Preconditions.checkNotNull(
                module.provideWorker(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Makes a new factory per call, and each one reads from the module it was given.
     */
    public static Factory<Worker> create(JobWorkerModule module) {
        return new JobWorkerModule_ProvideWorkerFactory(module);
    }

    /** Proxies {@link JobWorkerModule#provideWorker()}. */
    public static Worker proxyProvideWorker(JobWorkerModule instance) {
        return instance.provideWorker();
    }
}

package gov.dorlelor.oem.notifynyc.injection.module;

import androidx.work.Worker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobWorkerModule_ProvideIntentServiceFactory implements
        Factory<Worker> {
    private final JobWorkerModule module;

    public JobWorkerModule_ProvideIntentServiceFactory(JobWorkerModule module) {
        this.module = module;
    }

    @Override
    public Worker get() {
        // A null worker from the module fails here with a NullPointerException, because the
        // binding is not @Nullable.
        return Preconditions.checkNotNull(
                module.provideIntentService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Worker> create(JobWorkerModule module) {
        return new JobWorkerModule_ProvideIntentServiceFactory(module);
    }

    /** Proxies {@link JobWorkerModule#provideIntentService()}. */
    public static Worker proxyProvideIntentService(JobWorkerModule instance) {
        // Skips the null check that get() applies.
        return instance.provideIntentService();
    }
}

/*
 * Dagger factory that exposes the IntentService returned by
 * IntentServiceModule.provideIntentService, so it can be injected into objects built for that
 * service; get asks the module each time and throws on null.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import android.app.IntentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntentServiceModule_ProvideIntentServiceFactory implements
        Factory<IntentService> {
    private final IntentServiceModule module;

    public IntentServiceModule_ProvideIntentServiceFactory(IntentServiceModule module) {
        this.module = module;
    }

    @Override
    public IntentService get() {
        return Preconditions.checkNotNull(
                module.provideIntentService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a fresh factory on each call, and its get then reads from the module passed here.
     */
    public static Factory<IntentService> create(IntentServiceModule module) {
        return new IntentServiceModule_ProvideIntentServiceFactory(module);
    }

    /** Proxies {@link IntentServiceModule#provideIntentService()}. */
    public static IntentService proxyProvideIntentService(IntentServiceModule instance) {
        return instance.provideIntentService();
    }
}

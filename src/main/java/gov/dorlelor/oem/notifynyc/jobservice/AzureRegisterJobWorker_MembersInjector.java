/*
 * Dagger members injector that fills the three @Inject fields of AzureRegisterJobWorker from
 * providers. injectMembers pulls one value from each provider per call, in the order DataManager,
 * NotificationUtil, MandatoryNotificationBroadcast, and hands each value to a static setter. The
 * setters write the package-private fields directly, so those fields cannot be private and this
 * class must stay in the worker's package.
 */
package gov.dorlelor.oem.notifynyc.jobservice;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class AzureRegisterJobWorker_MembersInjector implements
        MembersInjector<AzureRegisterJobWorker> {
    private final Provider<DataManager> mDataManagerProvider;
    private final Provider<NotificationUtil> mNotificationUtilProvider;
    private final Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider;

    public AzureRegisterJobWorker_MembersInjector(
            Provider<DataManager> mDataManagerProvider,
            Provider<NotificationUtil> mNotificationUtilProvider,
            Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider) {

        this.mDataManagerProvider = mDataManagerProvider;
        this.mNotificationUtilProvider = mNotificationUtilProvider;
        this.mMandatoryNotificationBroadcastProvider =
                mMandatoryNotificationBroadcastProvider;
    }

    /**
     * Returns a new injector on each call; the providers are stored and not queried until
     * injectMembers runs.
     */
    public static MembersInjector<AzureRegisterJobWorker> create(
            Provider<DataManager> mDataManagerProvider,
            Provider<NotificationUtil> mNotificationUtilProvider,
            Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider) {
        return new AzureRegisterJobWorker_MembersInjector(
                mDataManagerProvider,
                mNotificationUtilProvider,
                mMandatoryNotificationBroadcastProvider);
    }

    @Override
    public void injectMembers(AzureRegisterJobWorker instance) {
        // Each provider's get runs at injection time, so whether the worker receives a shared or a
        // fresh value depends on that provider.
        injectMDataManager(instance, mDataManagerProvider.get());
        injectMNotificationUtil(instance, mNotificationUtilProvider.get());
        injectMMandatoryNotificationBroadcast(
                instance, mMandatoryNotificationBroadcastProvider.get());
    }

    /**
     * Static, so a single field can be set without building an injector.
     */
    public static void injectMDataManager(
            AzureRegisterJobWorker instance, DataManager mDataManager) {
        instance.mDataManager = mDataManager;
    }

    public static void injectMNotificationUtil(
            AzureRegisterJobWorker instance, NotificationUtil mNotificationUtil) {
        instance.mNotificationUtil = mNotificationUtil;
    }

    public static void injectMMandatoryNotificationBroadcast(
            AzureRegisterJobWorker instance,
            MandatoryNotificationBroadcast mMandatoryNotificationBroadcast) {
        instance.mMandatoryNotificationBroadcast = mMandatoryNotificationBroadcast;
    }
}

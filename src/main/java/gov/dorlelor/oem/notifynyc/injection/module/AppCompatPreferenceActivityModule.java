/*
 * Binds objects for a preference-screen activity: the activity passed to the constructor, that
 * same activity as a plain Context, and a SettingsPresenter built from injected dependencies.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import android.content.Context;

import dagger.Provides;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.ui.settings.AppCompatPreferenceActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsPresenter;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsPresenterImpl;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

@dagger.Module
public class AppCompatPreferenceActivityModule {

    private AppCompatPreferenceActivity mActivity;

    public AppCompatPreferenceActivityModule(AppCompatPreferenceActivity activity) {
        this.mActivity = activity;
    }

    @Provides
    AppCompatPreferenceActivity provideActivity() {
        return mActivity;
    }

    @Provides
    Context providesContext() {
        return mActivity;
    }

    /**
     * Carries no scope annotation, so each request builds a new SettingsPresenterImpl.
     */
    @Provides
    SettingsPresenter providesSettingsPresenter(DataManager dataManager, NotificationUtil notificationUtil) {
        return new SettingsPresenterImpl(dataManager, notificationUtil);
    }
}

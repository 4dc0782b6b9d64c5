/*
 * Builds per-object Dagger subcomponents from the application-wide component. Each create overload
 * looks up that component through NotifyNYCApplication.get, wraps the given activity or service in
 * its module and asks the parent for a subcomponent; nothing is cached, so every call returns a
 * fresh component.
 */
package gov.dorlelor.oem.notifynyc.injection;

import android.app.IntentService;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.injection.component.ActivityComponent;
import gov.dorlelor.oem.notifynyc.injection.component.AppCompatPreferenceActivityComponent;
import gov.dorlelor.oem.notifynyc.injection.component.IntentServiceComponent;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule;
import gov.dorlelor.oem.notifynyc.injection.module.AppCompatPreferenceActivityModule;
import gov.dorlelor.oem.notifynyc.injection.module.IntentServiceModule;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.AppCompatPreferenceActivity;

/**
 * Creates components for activities and intent services
 */

public class ActivityComponentFactory {

    /**
     * Private so the class is used only through its static create methods.
     */
    private ActivityComponentFactory() {
        // do nothing
    }

    public static ActivityComponent create(BaseActivity mActivity){

        return NotifyNYCApplication.get(mActivity).getComponent().activityComponent(new ActivityModule(mActivity));
    }

    public static IntentServiceComponent create(IntentService mService){

        return NotifyNYCApplication.get(mService).getComponent().intentServiceComponent(new IntentServiceModule(mService));
    }

    public static AppCompatPreferenceActivityComponent create(AppCompatPreferenceActivity mActivity){

        return NotifyNYCApplication.get(mActivity).getComponent().AppCompatPreferenceActivityComponent(new AppCompatPreferenceActivityModule(mActivity));
    }

}

/*
 * Dagger subcomponent, scoped @PerActivity and built from ActivityModule, that fills the @Inject
 * fields of the listed activities, fragments and helpers. It is created by
 * ActivityComponentFactory from the application component, so these targets receive both
 * activity-level and application-wide bindings.
 */
package gov.dorlelor.oem.notifynyc.injection.component;

import androidx.appcompat.app.AppCompatDialogFragment;

import dagger.Subcomponent;

import gov.dorlelor.oem.notifynyc.injection.PerActivity;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapFragment;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapHelper;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.OnBoardingOneFragment;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity;
import gov.dorlelor.oem.notifynyc.ui.splashscreen.NotifyNYCSplashScreenActivity;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermOfUseDialogFragment;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity;

@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

   void inject(SettingsActivity settingsActivity);

   void inject(AlertDetailsActivity alertDetailsActivity);

   void inject(OnBoardingOneFragment onBoardingFragment);

   void inject(NotifyNYCSplashScreenActivity notifyNYCSplashScreenActivity);

   void inject(TermsOfUseActivity termsOfUseActivity);

   void inject(AlertMapFragment alertMapFragment);

   void inject(HomeActivity homeActivity);

   /**
    * Dagger members injection works on the declared parameter type, so this fills only fields
    * declared in BaseActivity and its superclasses; a subclass with its own fields needs its own
    * method, as listed here.
    */
   void inject(BaseActivity baseActivity);

   void inject(CustomAddressPreferencesActivity customAddressPreferencesActivity);

   /**
    * Called with a subclass instance, this still injects only the fields declared on
    * AppCompatDialogFragment and above.
    */
   void inject(AppCompatDialogFragment appCompatDialogFragment);

   void inject(TermOfUseDialogFragment termOfUseDialogFragment);

   void inject(AlertMapHelper alertMapHelper);

}

/*
 * Unscoped Dagger subcomponent built from AppCompatPreferenceActivityModule that injects the
 * settings activity and its fragment, drawing also on application-wide bindings from its parent.
 */
package gov.dorlelor.oem.notifynyc.injection.component;

import dagger.Subcomponent;

import gov.dorlelor.oem.notifynyc.injection.module.AppCompatPreferenceActivityModule;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsFragment;

@Subcomponent(modules = AppCompatPreferenceActivityModule.class)
public interface AppCompatPreferenceActivityComponent {

    void inject(SettingsActivity settingsActivity);

    void inject(SettingsFragment settingsFragment);

}

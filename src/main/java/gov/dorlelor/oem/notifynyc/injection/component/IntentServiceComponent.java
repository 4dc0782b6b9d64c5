/*
 * Unscoped subcomponent, built from IntentServiceModule by ActivityComponentFactory, that injects
 * fields of the registration and settings-upgrade intent services.
 */
package gov.dorlelor.oem.notifynyc.injection.component;

import dagger.Subcomponent;

import gov.dorlelor.oem.notifynyc.injection.module.IntentServiceModule;
import gov.dorlelor.oem.notifynyc.service.RegistrationIntentService;
import gov.dorlelor.oem.notifynyc.service.SettingsUpgradeIntentService;

@Subcomponent(modules = IntentServiceModule.class)
public interface IntentServiceComponent {
    void inject(RegistrationIntentService registrationIntentService);
    void inject(SettingsUpgradeIntentService settingsUpgradeIntentService);
}

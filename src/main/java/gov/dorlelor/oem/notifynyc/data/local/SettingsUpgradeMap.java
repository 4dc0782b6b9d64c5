/*
 * Contract exposing a list of SettingsUpgradeDefinitionMap entries through a single getter.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import gov.dorlelor.oem.notifynyc.data.model.SettingsUpgradeDefinitionMap;

import java.util.List;

public interface SettingsUpgradeMap {
    List<SettingsUpgradeDefinitionMap> getSettingsUpgradeMapping();
}

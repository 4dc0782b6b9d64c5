/*
 * Supplies the settings upgrade mapping by reading a bundled raw JSON resource through the
 * injected JsonResourceReader and parsing it with Gson into a list of
 * SettingsUpgradeDefinitionMap. Each call rereads and reparses the resource, and nothing is cached
 * between calls.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.SettingsUpgradeDefinitionMap;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsUpgradeMapImpl implements SettingsUpgradeMap
{

    private final Gson mGson = new GsonBuilder().create();

    private JsonResourceReader mJsonResourceReader;

    @Inject
    public SettingsUpgradeMapImpl(JsonResourceReader jsonResourceReader)
    {
        this.mJsonResourceReader = jsonResourceReader;
    }

    @Override
    public List<SettingsUpgradeDefinitionMap> getSettingsUpgradeMapping()
    {
        return getSettings(R.raw.settings_update_mappings_v2);
    }

    private List<SettingsUpgradeDefinitionMap> getSettings(int resourceId)
    {
        String data = mJsonResourceReader.loadJSONFromResource(resourceId);
        // The anonymous TypeToken subclass keeps the full element type
        // ArrayList<SettingsUpgradeDefinitionMap> at runtime, which a plain class literal would
        // lose to generic erasure.
        Type listType = new TypeToken<ArrayList<SettingsUpgradeDefinitionMap>>()
        {
        }.getType();

        // Malformed JSON makes Gson throw JsonSyntaxException, and null or empty text gives null
        // rather than an empty list.
        return mGson.fromJson(data, listType);
    }
}

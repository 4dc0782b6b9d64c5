package gov.dorlelor.oem.notifynyc.util;

/**
 * Json Resource Reader (From res/raw folder)
 * Loads json data from json file to Strings
 */
public interface JsonResourceReader {
    /**
     * Returns the resource's whole text; callers parse it themselves.
     */
    String loadJSONFromResource(int resourceId);
}

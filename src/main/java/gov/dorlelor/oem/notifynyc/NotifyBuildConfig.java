/*
 * Holds fixed debug and build-type flags as static constants.
 */
package gov.dorlelor.oem.notifynyc;

public class NotifyBuildConfig {

     public static final Boolean DEBUG = false;
     public static final String BUILDTYPE = "RELEASE";
}

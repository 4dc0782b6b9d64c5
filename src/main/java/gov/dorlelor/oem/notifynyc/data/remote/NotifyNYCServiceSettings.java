/*
 * Root URL and feed path; Retrofit resolves FEED_URL, which starts with a slash, against the root
 * of ENDPOINT.
 */
package gov.dorlelor.oem.notifynyc.data.remote;

public class NotifyNYCServiceSettings {
  public static final String ENDPOINT = "https://notify-api.example";

  // Endpoint Details
  public static final String FEED_URL = "/nycem/NotifyNYCMobile/feed/v1/notifyNYCFeed/msgs";


}

/*
 * Registers the device's Firebase token with an Azure Notification Hub using a data-message
 * template tagged ALL and UPDATE. registerAllTag defers the work until subscription; registerTag
 * catches every exception, logs it and returns false. So the Observable normally emits true or
 * false rather than an error.
 */
package gov.dorlelor.oem.notifynyc.data.remote;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;

import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;
import gov.dorlelor.oem.notifynyc.registration.NotificationSettings;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.exceptions.Exceptions;

public class AzureTagRegistrationHelperImpl implements AzureTagRegistrationHelper {
  private static final String LOG_TAG = "AzureTagRegistrationHelperImpl";
  private static final String ALL_TAG = "ALL";
  private static final String UPDATE_TAG = "UPDATE";

  private Context mContext;

  @Inject public AzureTagRegistrationHelperImpl(@ApplicationContext Context context) {
    mContext = context;
  }

  @Override public Observable<Boolean> registerAllTag() {
    // defer delays the network call until subscribe, and each new subscription registers again.
    return Observable.defer(() -> {
      try {
        return Observable.just(registerTag());
      } catch (Exception e) {
        throw Exceptions.propagate(e);
      }
    });
  }

  private Boolean registerTag() {
    try {

      Set<String> tags = new HashSet<>();
      tags.add(ALL_TAG);
      tags.add(UPDATE_TAG);
      String token = FirebaseInstanceId.getInstance().getToken();

      // Initialize the Notification Hub
      NotificationHub hub =
          new NotificationHub(NotificationSettings.HubName, NotificationSettings.HubListenConnectionString, mContext);

      Log.d(LOG_TAG, "NH Registration refreshing with token");

      String templateName = "simpleGCMTemplate";
      // The $(name) parts are Notification Hub template expressions, filled from properties
      // supplied when a message is sent.
      String templateBodyGCM =
          "{\"data\":{\"message\":\"$(title_en)\" ,\"msg\":\"$(msg_en)\"},\"time_to_live\":\"$(time_to_live)\"}";

      // The hub gets the tags as an array; the set makes the two tags distinct.
      hub.registerTemplate(token, templateName, templateBodyGCM, tags.toArray(new String[tags.size()]));
      return true;
    } catch (Exception e) {
      Log.e(LOG_TAG, "", e);
      return false;
    }
  }
}

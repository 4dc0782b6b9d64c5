/*
 * Contract for registering the device under the broadcast tag, reporting success as an Observable
 * Boolean.
 */
package gov.dorlelor.oem.notifynyc.data.remote;

import javax.inject.Singleton;

import rx.Observable;

@Singleton public interface AzureTagRegistrationHelper {

  Observable<Boolean> registerAllTag();
}

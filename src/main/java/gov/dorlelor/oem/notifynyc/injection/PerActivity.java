/*
 * Dagger scope: a binding so marked is created once per ActivityComponent instance.
 */
package gov.dorlelor.oem.notifynyc.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}

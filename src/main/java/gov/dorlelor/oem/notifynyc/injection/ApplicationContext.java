package gov.dorlelor.oem.notifynyc.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Indicates that the annotated parameter or method will inject an object compatible with given Context
 * Qualifier to resolve application context
 */

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {
}

/*
 * Three string constants used as allowed values; SOURCE retention means the annotation is dropped
 * at compile time and exists only in source.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlertDetailsSource {
    String REMOTE   = "REMOTE";
    String LOCAL    = "LOCAL";
    String OTHER    = "OTHER";
}

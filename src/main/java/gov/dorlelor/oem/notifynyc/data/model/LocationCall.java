/*
 * A single callback that takes no arguments and returns nothing; an implementer supplies it and a
 * caller invokes it.
 */
package gov.dorlelor.oem.notifynyc.data.model;

public interface LocationCall {

    void callback();
}

package gov.dorlelor.oem.notifynyc.data.model.termsofuse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Version answer of the legal server, read by SimpleXML from
 * &lt;termsOfUseVersion&gt;&lt;version&gt;3&lt;/version&gt;&lt;/termsOfUseVersion&gt;. The version
 * is a String because it is compared with the stored String version.
 */
@Root(name = "termsOfUseVersion")
public class TermsOfUseVersion {

    @Element(name = "version")
    private String version;

    public TermsOfUseVersion() {}

    public String getVersion() {
        return version;
    }
}

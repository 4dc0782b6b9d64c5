package gov.dorlelor.oem.notifynyc.data.model.termsofuse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Terms of use as read by SimpleXML from the legal server or the bundled terms_and_conditions
 * resource: &lt;termsOfUseText&gt; holding version, terms, appName and appId. appId must be a
 * number, since it is stored as an int preference.
 */
@Root(name = "termsOfUseText")
public class TermsOfUseText {

    @Element(name = "version")
    private String version;

    @Element(name = "terms")
    private String terms;

    @Element(name = "appName")
    private String appName;

    @Element(name = "appId")
    private int appId;

    public TermsOfUseText() {}

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}

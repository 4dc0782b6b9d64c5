/*
 * Checks how DataManager chooses the terms-of-use text. With nothing served it returns the bundled
 * version. A served version equal to the kept one is ignored. A newer served version is returned,
 * marks the terms as current again, and is kept for later server failures. Each test uses the
 * app's own DataManager from the Robolectric application component, and FeedServerRule answers its
 * feed calls.
 */
package gov.dorlelor.oem.notifynyc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.dorlelor.oem.notifynyc.FeedServerRule;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The terms-of-use text: from the legal server when it has a new version, else the stored or the
 * bundled (res/raw/terms_and_conditions.xml, version 1) text.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfUseTest {

    /**
     * Only the start of the bundled text is compared, so the assertions don't depend on the rest
     * of the file.
     */
    private static final String BUNDLED_START = "Notify NYC is provided by the City of New York";

    @Rule
    public FeedServerRule server = new FeedServerRule();

    private DataManager mDataManager;

    @Before
    public void setUp() {
        // The rule has already started when this runs, so this DataManager sends its calls to the
        // rule's server.
        mDataManager = ((NotifyNYCApplication) RuntimeEnvironment.getApplication()).getComponent().dataManager();
    }

    @Test
    public void bundledTextWhenTheServerFails() {
        // Nothing is served in this test, so the text can only come from the bundled file, which
        // has version 1.
        TermsOfUseText text = mDataManager.getTermsAndConditionsText().toBlocking().first();
        assertEquals("1", text.getVersion());
        assertTrue(text.getTerms(), text.getTerms().startsWith(BUNDLED_START));
        assertEquals("NotifyNYC", text.getAppName());
    }

    @Test
    public void onlyANewVersionIsFetchedAndThenKept() throws Exception {
        // the same version as the bundled one: the bundled text stays
        server.serveTerms("1", "Server text one");
        assertFalse(mDataManager.isTermsAndConditionsOutOfDate().toBlocking().first());
        assertTrue(mDataManager.getTermsAndConditionsText().toBlocking().first().getTerms().startsWith(BUNDLED_START));

        server.serveTerms("2", "Server text two");
        // Version 2 is newer than the kept version 1, so the terms count as out of date until a
        // fetch stores them.
        assertTrue(mDataManager.isTermsAndConditionsOutOfDate().toBlocking().first());
        TermsOfUseText text = mDataManager.getTermsAndConditionsText().toBlocking().first();
        assertEquals("2", text.getVersion());
        assertEquals("Server text two", text.getTerms());
        // The fetch above stored version 2, so the same served version is no longer out of date.
        assertFalse(mDataManager.isTermsAndConditionsOutOfDate().toBlocking().first());

        // the fetched text replaces the bundled one when the server fails later
        server.fail();
        text = mDataManager.getTermsAndConditionsText().toBlocking().first();
        assertEquals("2", text.getVersion());
        assertEquals("Server text two", text.getTerms());
    }
}

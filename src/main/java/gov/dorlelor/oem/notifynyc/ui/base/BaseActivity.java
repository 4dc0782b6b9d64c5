package gov.dorlelor.oem.notifynyc.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import gov.dorlelor.oem.notifynyc.injection.ActivityComponentFactory;
import gov.dorlelor.oem.notifynyc.injection.component.ActivityComponent;

/**
 * Base for the app's activities: builds one ActivityComponent per activity instance on first use.
 */
public class BaseActivity extends AppCompatActivity {

    private ActivityComponent mActivityComponent;

    public ActivityComponent getActivityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = ActivityComponentFactory.create(this);
        }
        return mActivityComponent;
    }
}

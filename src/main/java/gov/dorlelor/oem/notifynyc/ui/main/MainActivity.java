/*
 * getStartIntent packs a log string into an Intent extra under a key private to this class.
 * onCreate reads that extra back into textview_log, so an activity started without it shows empty
 * text.
 */
package gov.dorlelor.oem.notifynyc.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;

/**
 * Debug screen that shows the log text it is started with.
 */
public class MainActivity extends BaseActivity {

    private static final String EXTRA_LOG = "gov.dorlelor.oem.notifynyc.ui.main.MainActivity.EXTRA_LOG";

    public static Intent getStartIntent(Context context, String log) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_LOG, log);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById below looks up textview_log inside
        // it.
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.textview_log)).setText(getIntent().getStringExtra(EXTRA_LOG));
    }
}

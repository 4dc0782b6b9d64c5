/*
 * Screen that shows the FAQ layout with a toolbar installed as the action bar and an Up arrow
 * enabled; getStartIntent builds the explicit intent that opens it.
 */
package gov.dorlelor.oem.notifynyc.ui.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;

public class FAQActivity extends BaseActivity {
    public static Intent getStartIntent(final Context context) {
        return new Intent(context, FAQActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}

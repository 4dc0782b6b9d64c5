/*
 * Shows the terms of use text on its own screen, with an up arrow that closes it. onCreate sets
 * the layout, injects the presenter, finds the text view and progress bar and sets up the toolbar.
 * It then attaches itself and asks the presenter for the terms. The presenter answers through
 * showProgressBar, hideProgressBar and showTerms, and the view is detached again in onDestroy.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;

import javax.inject.Inject;

/**
 * Full-screen terms of use, loaded through the same presenter as TermOfUseDialogFragment. It only
 * shows the terms; accepting them is left to the dialog.
 */
public class TermsOfUseActivity extends BaseActivity implements TermsOfUseMvpView {

    @Inject
    TermsOfUsePresenter mPresenter;

    private TextView mTermsOfUse;
    private ProgressBar mProgressBar;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, TermsOfUseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        // Injection has to come before any use of mPresenter, which stays null until then.
        getActivityComponent().inject(this);
        // The views are found before the presenter is asked for the terms, so its callbacks never
        // reach a null view.
        mTermsOfUse = findViewById(R.id.textview_terms_of_use);
        mProgressBar = findViewById(R.id.indeterminateBar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order
        // matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // attachView must come before showTermsOfUse, which requires an attached view.
        mPresenter.attachView(this);
        mPresenter.showTermsOfUse();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, so the user returns to whatever screen started this one; true marks
        // the event as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showTerms(String terms) {
        mTermsOfUse.setText(terms);
    }
}

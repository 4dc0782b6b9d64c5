/*
 * Routes a PreferenceActivity's lifecycle, content and menu calls through one lazily created
 * AppCompatDelegate, and lazily builds a Dagger component for injection. onCreate forwards to the
 * delegate before calling the platform method. The other lifecycle overrides call the platform
 * method first, then the delegate. Content and menu calls go only to the delegate.
 */
package gov.dorlelor.oem.notifynyc.ui.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import gov.dorlelor.oem.notifynyc.injection.ActivityComponentFactory;
import gov.dorlelor.oem.notifynyc.injection.component.AppCompatPreferenceActivityComponent;

/**
 * A PreferenceActivity that hands its content, action bar and menus to an AppCompatDelegate, so
 * preference screens can use AppCompat widgets (Toolbar, AlertDialog). Needs an AppCompat theme.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate mDelegate;
    private AppCompatPreferenceActivityComponent mAppCompatPreferenceActivityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate must be set up before the platform onCreate, which already sets content.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    /**
     * Built once per activity instance, on first use.
     */
    public AppCompatPreferenceActivityComponent getAppCompatPreferenceActivityComponent() {
        if (mAppCompatPreferenceActivityComponent == null) {
            mAppCompatPreferenceActivityComponent = ActivityComponentFactory.create(this);
        }
        return mAppCompatPreferenceActivityComponent;
    }

    /**
     * Asks the delegate rather than the platform getActionBar, so the result is the AppCompat bar.
     */
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    /**
     * Content goes through the delegate, which places it inside its own decor so AppCompat widgets
     * and the support action bar work; super is not called.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // The platform keeps its own title handling, and the delegate mirrors the new title onto
        // the support action bar.
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Only the delegate is told, and it rebuilds the menu for the support action bar.
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * Created on the first call from any method and reused for the activity's life; the null
     * argument leaves no AppCompatCallback for action mode events.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }
}

/*
 * Looks up HomeActivity's toolbar and no-internet status text view and clears both references
 * again on unbind.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gov.dorlelor.oem.notifynyc.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no explicit root, the search uses the window's decor view, so the layout must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'toolbar'", Toolbar.class);
    target.mInternetStatus = Utils.findRequiredViewAsType(source, R.id.no_internet_connection_textview, "field 'mInternetStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, which makes a duplicate release visible instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mInternetStatus = null;
  }
}

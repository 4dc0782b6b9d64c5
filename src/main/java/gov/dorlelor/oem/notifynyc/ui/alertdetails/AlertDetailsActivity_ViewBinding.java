/*
 * Finds the activity's eleven annotated views inside a root view and writes them into its fields,
 * then nulls them all on unbind. The map view is not among them, since the activity finds it
 * separately.
 */
package gov.dorlelor.oem.notifynyc.ui.alertdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gov.dorlelor.oem.notifynyc.R;

public class AlertDetailsActivity_ViewBinding implements Unbinder {
  private AlertDetailsActivity target;

  /**
   * Uses the window's decor view as the search root. That root only holds the layout after
   * setContentView, so binding must come later, as it does in onCreate.
   */
  public AlertDetailsActivity_ViewBinding(AlertDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertDetailsActivity_ViewBinding(AlertDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has that id or if the view is of another type. The
    // quoted field name is what appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_alert_details, "field 'toolbar'", Toolbar.class);
    target.headlineView = Utils.findRequiredViewAsType(source, R.id.textview_headline, "field 'headlineView'", TextView.class);
    target.subheadlineView = Utils.findRequiredViewAsType(source, R.id.textview_subheadline, "field 'subheadlineView'", TextView.class);
    target.mPubDate = Utils.findRequiredViewAsType(source, R.id.textview_published_date_alert_item, "field 'mPubDate'", TextView.class);
    target.mPubTime = Utils.findRequiredViewAsType(source, R.id.textview_published_time_alert_item, "field 'mPubTime'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.textview_description_alert_details, "field 'mDescriptionView'", TextView.class);
    target.mExpired = Utils.findRequiredViewAsType(source, R.id.textview_expired, "field 'mExpired'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mConEd_banner = Utils.findRequiredViewAsType(source, R.id.coned_banner, "field 'mConEd_banner'", ImageView.class);
    target.mcitywide_banner = Utils.findRequiredViewAsType(source, R.id.citywide_banner, "field 'mcitywide_banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlertDetailsActivity target = this.target;
    // A second unbind throws. The binder drops its reference to the activity before clearing each
    // field, and after that the activity's view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.headlineView = null;
    target.subheadlineView = null;
    target.mPubDate = null;
    target.mPubTime = null;
    target.mDescriptionView = null;
    target.mExpired = null;
    target.mAppBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mConEd_banner = null;
    target.mcitywide_banner = null;
  }
}

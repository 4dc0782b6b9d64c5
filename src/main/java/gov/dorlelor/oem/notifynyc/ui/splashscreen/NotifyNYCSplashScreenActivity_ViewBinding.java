/*
 * Looks up the splash activity's info layout by id and assigns it to the activity's field, then
 * clears it on unbind. The one-argument constructor searches the activity window's decor view.
 */
package gov.dorlelor.oem.notifynyc.ui.splashscreen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gov.dorlelor.oem.notifynyc.R;

public class NotifyNYCSplashScreenActivity_ViewBinding implements Unbinder {
  private NotifyNYCSplashScreenActivity target;

  public NotifyNYCSplashScreenActivity_ViewBinding(NotifyNYCSplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifyNYCSplashScreenActivity_ViewBinding(NotifyNYCSplashScreenActivity target,
      View source) {
    this.target = target;

    target.mInfoLayout = Utils.findRequiredView(source, R.id.layout_info, "field 'mInfoLayout'");
  }

  @Override
  public void unbind() {
    NotifyNYCSplashScreenActivity target = this.target;
    // The target is nulled on the first unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoLayout = null;
  }
}

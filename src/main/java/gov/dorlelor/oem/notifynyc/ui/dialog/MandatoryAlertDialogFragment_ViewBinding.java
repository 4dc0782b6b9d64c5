/*
 * Binds the dialog's two text views and two buttons, and wires debounced clicks on the buttons to
 * onDetailsButtonClicked and onOkButtonClicked. unbind reverses this by clearing the fields and
 * listeners, and it may be called only once.
 */
package gov.dorlelor.oem.notifynyc.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gov.dorlelor.oem.notifynyc.R;

public class MandatoryAlertDialogFragment_ViewBinding implements Unbinder {
  private MandatoryAlertDialogFragment target;

  /**
   * These two fields keep the button views so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View view2131296368;

  private View view2131296376;

  public MandatoryAlertDialogFragment_ViewBinding(final MandatoryAlertDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source or has the wrong type, so the layout must
    // contain all four views.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textview_mandatory_title, "field 'mTitle'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.textview_mandatory_des, "field 'mDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_details, "field 'mButtonDetails' and method 'onDetailsButtonClicked'");
    target.mButtonDetails = Utils.castView(view, R.id.button_details, "field 'mButtonDetails'", Button.class);
    view2131296368 = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not fire the callback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'mButtonOK' and method 'onOkButtonClicked'");
    target.mButtonOK = Utils.castView(view, R.id.button_ok, "field 'mButtonOK'", Button.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MandatoryAlertDialogFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, which is why callers guard
    // against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDes = null;
    target.mButtonDetails = null;
    target.mButtonOK = null;

    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}

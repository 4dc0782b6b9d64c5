/*
 * Finds the terms dialog fragment's four views by id inside a given root view, checks their types
 * and assigns them to its fields, then nulls them on unbind. There is only the two-argument
 * constructor, so a root view must be supplied. A second unbind throws.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gov.dorlelor.oem.notifynyc.R;

public class TermOfUseDialogFragment_ViewBinding implements Unbinder {
  private TermOfUseDialogFragment target;

  public TermOfUseDialogFragment_ViewBinding(TermOfUseDialogFragment target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type; the message names the field.
    target.mTermsOfUse = Utils.findRequiredViewAsType(source, R.id.textview_terms_of_use, "field 'mTermsOfUse'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.indeterminateBar, "field 'mProgressBar'", ProgressBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_terms_of_use, "field 'mScrollView'", NestedScrollView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout_terms_of_use, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TermOfUseDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsOfUse = null;
    target.mProgressBar = null;
    target.mScrollView = null;
    target.mFrameLayout = null;
  }
}

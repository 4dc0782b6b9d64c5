/*
 * Binds the text view and the delete button of a saved-address row to its ViewHolder, and clears
 * them again on unbind.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gov.dorlelor.oem.notifynyc.R;

public class CustomAddressRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomAddressRecyclerViewAdapter.ViewHolder target;

  public CustomAddressRecyclerViewAdapter$ViewHolder_ViewBinding(
      CustomAddressRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view has another type; the quoted field
    // name is used in that message.
    target.mSavedAddress = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mSavedAddress'", TextView.class);
    target.mImageButton = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'mImageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CustomAddressRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSavedAddress = null;
    target.mImageButton = null;
  }
}

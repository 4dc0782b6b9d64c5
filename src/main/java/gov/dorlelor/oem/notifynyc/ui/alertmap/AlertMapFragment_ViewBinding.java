/*
 * Connects the alert map fragment to the views of its inflated layout and later removes those
 * links. The constructor looks up each view by id in the source view, casts it and stores it in a
 * fragment field. On four of those views it also installs debounced click listeners that call
 * fragment methods. It keeps references to those four views so that unbind can detach their
 * listeners, null every fragment field and drop the target; unbind can run only once per binding.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gov.dorlelor.oem.notifynyc.R;

public class AlertMapFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AlertMapFragment target;

  /**
   * Held only so unbind can remove the click listener; the other three view fields below serve the
   * same purpose.
   */
  private View viewLocationZoom;

  private View viewLocationDebug;

  private View viewGeofenceDebug;

  private View viewTextviewAddress;

  public AlertMapFragment_ViewBinding(final AlertMapFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from source, so the layout must contain every id used here.
    view = Utils.findRequiredView(source, R.id.fab_location_zoom, "field 'mFloatingActionButton' and method 'locationZoomClicked'");
    target.mFloatingActionButton = Utils.castView(view, R.id.fab_location_zoom, "field 'mFloatingActionButton'", ChangeOffSetFloatingActionButton.class);
    viewLocationZoom = view;
    // A debounced listener ignores a further click that arrives before the previous one has been
    // handled, so a quick double tap calls locationZoomClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationZoomClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_location_debug, "field 'mDebugFAB' and method 'debug'");
    target.mDebugFAB = Utils.castView(view, R.id.fab_location_debug, "field 'mDebugFAB'", FloatingActionButton.class);
    viewLocationDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.debug();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_geofence_debug, "field 'mGeofenceDebugFAB' and method 'drawActiveGeofences'");
    target.mGeofenceDebugFAB = Utils.castView(view, R.id.fab_geofence_debug, "field 'mGeofenceDebugFAB'", FloatingActionButton.class);
    viewGeofenceDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawActiveGeofences();
      }
    });
    // Views with no click handler need no saved reference, so lookup and cast are done in one
    // call.
    target.mBlackDotDebugImg = Utils.findRequiredViewAsType(source, R.id.imgView_black_dot_debug, "field 'mBlackDotDebugImg'", ImageView.class);
    target.mEmptyStateCardview = Utils.findRequiredViewAsType(source, R.id.empty_state_cardview, "field 'mEmptyStateCardview'", CardView.class);
    target.mEmptyStateTextview = Utils.findRequiredViewAsType(source, R.id.empty_state_textview, "field 'mEmptyStateTextview'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_alertlist_bottomSheet, "field 'mRecyclerView'", RecyclerView.class);
    target.mNestedScrollLayout = Utils.findRequiredViewAsType(source, R.id.nestedScroll_alertlist_bottomSheet, "field 'mNestedScrollLayout'", NestedScrollView.class);
    target.mBottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'mBottomSheetList'", LinearLayout.class);
    target.mCloseBottomSheetFilter = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_close, "field 'mCloseBottomSheetFilter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textview_address, "field 'mTextviewAddress' and method 'onClickShowAddressesView'");
    target.mTextviewAddress = Utils.castView(view, R.id.textview_address, "field 'mTextviewAddress'", TextView.class);
    viewTextviewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShowAddressesView();
      }
    });
  }

  @Override
  public void unbind() {
    AlertMapFragment target = this.target;
    // A second call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatingActionButton = null;
    target.mDebugFAB = null;
    target.mGeofenceDebugFAB = null;
    target.mBlackDotDebugImg = null;
    target.mEmptyStateCardview = null;
    target.mEmptyStateTextview = null;
    target.mRecyclerView = null;
    target.mNestedScrollLayout = null;
    target.mBottomSheetList = null;
    target.mCloseBottomSheetFilter = null;
    target.mTextviewAddress = null;

    // Each listener must be removed because the anonymous listeners capture the fragment and would
    // otherwise keep it reachable from the views.
    viewLocationZoom.setOnClickListener(null);
    viewLocationZoom = null;
    viewLocationDebug.setOnClickListener(null);
    viewLocationDebug = null;
    viewGeofenceDebug.setOnClickListener(null);
    viewGeofenceDebug = null;
    viewTextviewAddress.setOnClickListener(null);
    viewTextviewAddress = null;
  }
}

/*
 * Dialog fragment that shows terms-of-use text loaded through an injected presenter, with an
 * accept button that calls back into the host activity. The host must implement Callback, or
 * attaching throws, and it must be a BaseActivity, whose component fills the presenter in
 * onCreate. onCreateView binds views, attaches to the presenter and starts the load, after which
 * the presenter drives showProgressBar, showTerms and hideProgressBar. A scroll listener records
 * when the user has reached the end of the text, and onDestroy detaches the presenter and unbinds
 * the views.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;

import javax.inject.Inject;

public class TermOfUseDialogFragment extends DialogFragment implements TermsOfUseMvpView {

  private static final String LOG_TAG = TermOfUseDialogFragment.class.getSimpleName();
  /**
   * Becomes true once the text has been scrolled to its end and is never reset; read through the
   * getter.
   */
  private Boolean isTermsAndConditionsScrollCompleted = false;

  // region Interfaces
  public interface Callback {
    /**
     * Runs when the dialog's positive button is tapped.
     */
    void onAcceptButtonClicked();
  }
  // endregion Interfaces

  @Inject
  TermsOfUsePresenter mPresenter;

  // region Views
  @BindView(R.id.framelayout_terms_of_use)
  FrameLayout mFrameLayout;
  @BindView(R.id.textview_terms_of_use)
  TextView mTermsOfUse;
  @BindView(R.id.indeterminateBar)
  ProgressBar mProgressBar;
  @BindView(R.id.content_terms_of_use)
  NestedScrollView mScrollView;
  // endregion Views

  private Unbinder mUnbinder;
  private Callback mCallback;
  private AlertDialog mAlertDialog;

  /**
   * The platform calls either onAttach overload depending on API level, so both route to the same
   * cast.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    genericOnAttach(context);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    genericOnAttach(activity);
  }

  private void genericOnAttach(Context context) {
    try {
      // A host without Callback fails the cast; the exception is rethrown with a message naming
      // the host.
      mCallback = (Callback) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement onAcceptButtonClicked");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The host must be a BaseActivity; its activity component fills mPresenter right after this
    // call, before onCreateView uses it.
    super.onCreate(savedInstanceState);
    ((BaseActivity) getActivity()).getActivityComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_fragment_terms_of_use, container, false);

    // Binding comes before attachView and the scroll listener because both rely on the bound
    // views.
    mUnbinder = ButterKnife.bind(this, rootView);

    mPresenter.attachView(this);

    mScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
      // The end counts as reached when the child's bottom is within the visible area: a child
      // bottom of 1500, a height of 600 and scrollY 900 give 1500 <= 1500.
      if (mScrollView.getChildAt(0)
          .getBottom()<=(mScrollView.getHeight()+mScrollView.getScrollY())) {
        isTermsAndConditionsScrollCompleted = true;
      }
    });

    // Get data
    mPresenter.showTermsOfUse();

    return rootView;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // setView with a layout id gives the dialog its own copy of the layout, separate from the tree
    // bound in onCreateView, so later updates look views up in mAlertDialog when it exists.
    mAlertDialog =
        new AlertDialog.Builder(getActivity()).setTitle(R.string.action_terms_of_use)
            .setPositiveButton(R.string.terms_accept_button, (dialog, which) -> {
              mCallback.onAcceptButtonClicked();
            })
            .setView(R.layout.dialog_fragment_terms_of_use)
            .create();

    //Change button color
    mAlertDialog.setOnShowListener(dialog -> {
      // The positive button exists only once the dialog is shown, so its colour is set in the show
      // listener.
      Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      b.setTextColor(ContextCompat.getColor(getActivity()
          .getApplicationContext(), R.color.colorPrimary));
    });

    return mAlertDialog;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter is detached before the bound views are cleared.
    mPresenter.detachView();
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
  }

  @Override
  public void showProgressBar() {
    // Uses the bar bound in onCreateView, not the dialog's copy.
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgressBar() {
    // With a dialog, the bar in the dialog's own layout is hidden; otherwise the bound one.
    if (mAlertDialog != null) {
      mAlertDialog.findViewById(R.id.indeterminateBar)
          .setVisibility(View.GONE);
    } else {
      mProgressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void showTerms(String terms) {
    // Same choice as hideProgressBar: the dialog's text view when a dialog exists, else the bound
    // one.
    if (mAlertDialog != null) {
      ((TextView) mAlertDialog.findViewById(R.id.textview_terms_of_use)).setText(terms);
    } else {
      mTermsOfUse.setText(terms);
    }
  }

  /**
   * True only after the text has been scrolled to its end at least once.
   */
  public Boolean isTermsAndConditionsScrollCompleted() {
    return isTermsAndConditionsScrollCompleted;
  }
}

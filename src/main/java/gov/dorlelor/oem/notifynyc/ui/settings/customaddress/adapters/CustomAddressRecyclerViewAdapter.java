/*
 * RecyclerView adapter that shows one row per saved address and reports delete taps to a Callback.
 * swapList replaces the list as a whole and redraws every row. Each row's delete button hands the
 * address at the row's current position to the callback.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CustomAddressRecyclerViewAdapter extends RecyclerView.Adapter<CustomAddressRecyclerViewAdapter.ViewHolder> {
    private List<SavedAddress> mSavedAddresses;
    private Callback mCallback;

    @Inject
    public CustomAddressRecyclerViewAdapter() {
        // The field is always null at this point, so every adapter starts with an empty list.
        if (mSavedAddresses == null) {
            mSavedAddresses = new ArrayList<>();
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_address, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. This matters because swapList stores whatever it is
        // given, null included.
        return (mSavedAddresses != null && !mSavedAddresses.isEmpty()) ? mSavedAddresses.size() : 0;
    }

    public void swapList(List<SavedAddress> savedAddresses) {
        // Stores the given list itself, so later changes to that list show at the next redraw.
        mSavedAddresses = savedAddresses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mSavedAddress.setText(mSavedAddresses.get(holder.getAdapterPosition()).getAddress());

        // The position is read when the click happens, so the callback gets whatever item is at
        // that position at that moment; a row with no position yet (removed or changed before the
        // next layout) is ignored. mCallback must be set before the first click.
        holder.mImageButton.setOnClickListener(view -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onClickForDelete(mSavedAddresses.get(holder.getAdapterPosition()));
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view)
        TextView mSavedAddress;

        @BindView(R.id.delete_view)
        ImageButton mImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen to act on delete taps; it receives the SavedAddress object taken
     * from the adapter's list.
     */
    public interface Callback {
        void onClickForDelete(SavedAddress item);

    }
}

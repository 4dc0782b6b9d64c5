package gov.dorlelor.oem.notifynyc.ui.alertlist.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists alerts in the map's bottom sheet: headline, published date and time, and the distance from
 * the last known location. Taps on a row are reported through Callback.
 */
public class MyAlertRecyclerViewAdapter extends RecyclerView.Adapter<MyAlertRecyclerViewAdapter.ViewHolder> {
    private final Context mContext;
    private final UnitFormatter mUnitFormatter;
    private final DistanceCalculator mDistanceCalculator;
    private List<Notification> mNotifications = new ArrayList<>();
    private Location mLocation;
    private Callback mCallback;

    public MyAlertRecyclerViewAdapter(Context context, UnitFormatter unitFormatter, DistanceCalculator distanceCalculator) {
        mContext = context;
        mUnitFormatter = unitFormatter;
        mDistanceCalculator = distanceCalculator;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Keeps the caller's list itself. location may be null; rows then show no distance.
     */
    public void swapList(List<Notification> notifications, Location location) {
        mNotifications = notifications;
        mLocation = location;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mNotifications != null ? mNotifications.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = mNotifications.get(position);
        holder.mHeadline.setText(notification.getHeadline());
        // formatDate gives the date first, then the time.
        String[] dateTime = mUnitFormatter.formatDate(notification.getPublished());
        holder.mDate.setText(dateTime[0]);
        holder.mTime.setText(dateTime[1]);

        // Only an alert with a point position has a distance; polygons and unknown locations show none.
        LatLng alertPosition = notification.getLatLng();
        if (mLocation != null && alertPosition != null) {
            String miles = mDistanceCalculator.getDistanceAway(new float[1], mLocation.getLatitude(), mLocation.getLongitude(),
                    alertPosition.latitude, alertPosition.longitude);
            holder.mDistance.setText(mContext.getString(R.string.alert_item_distance, miles));
            holder.mDistance.setVisibility(View.VISIBLE);
        } else {
            holder.mDistance.setVisibility(View.GONE);
        }

        // The position is read when the click happens. mCallback must be set before the first click.
        holder.itemView.setOnClickListener(view ->
                mCallback.onNotificationClicked(mNotifications.get(holder.getAdapterPosition())));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadline;
        TextView mDate;
        TextView mTime;
        TextView mDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeadline = itemView.findViewById(R.id.textview_headline);
            mDate = itemView.findViewById(R.id.textview_published_date_alert_item);
            mTime = itemView.findViewById(R.id.textview_published_time_alert_item);
            mDistance = itemView.findViewById(R.id.textview_distance_alert_item);
        }
    }

    public interface Callback {
        void onNotificationClicked(Notification notification);
    }
}

/*
 * Computes screen-center coordinates and converts a screen point into the map position expected
 * after a zoom change. It scales the point for the zoom difference and then reads it through the
 * map's current projection.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

public class AlertMapHelper {

    private final double exp2Base = 2;

    @Inject
    public AlertMapHelper() {
    }

    public int getAdjustedCenterX(int displayWidth) {
        return displayWidth / 2;
    }

    public int getAdjustedCenterY(int displayHeight, int cardViewHeight) {
        // Centers within the area above a card; a display of 1920 with a card of 400 gives 760.
        return (displayHeight - cardViewHeight) / 2;
    }

    public LatLng convertPointToAnticipatedLatLng(GoogleMap map, float x, float y, float currentZoom, float anticipatedZoom) {
        Point point = transformPointwithZoomRatio(new PointF(x, y), currentZoom, anticipatedZoom);

        Projection projection = map.getProjection();
        return projection.fromScreenLocation(new Point(point.x, point.y));
    }

    //Scales the screen point by 2^(curZoom - anticipatedZoom)
    private Point transformPointwithZoomRatio(PointF point, float curZoom, float anticipatedZoom) {
        // Example: zooming from 12 to 14 gives 2^-2 = 0.25, so point (400, 800) becomes (100,
        // 200); the int casts on return truncate any fractions.
        double zoomRatio = Math.pow(exp2Base, curZoom - anticipatedZoom);

        double newX = point.x * zoomRatio;
        double newY = point.y * zoomRatio;
        return new Point((int) newX, (int) newY);
    }

}

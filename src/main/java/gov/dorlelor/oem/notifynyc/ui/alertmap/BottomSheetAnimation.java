/*
 * Animation that drives a BottomSheetBehavior's peek height instead of transforming a view. Type 0
 * grows the height linearly from 0 to endHeight; any other type shrinks it from endHeight to 0.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Animates the peek height of a {@link BottomSheetBehavior}
 */
public class BottomSheetAnimation extends Animation {
    private BottomSheetBehavior mAnimatedView;
    private int mType; // 0 is expand, any other value is collapse
    private int mEndHeight;
    private int mStartHeight;

    /**
     * duration is in milliseconds, as for any Animation.
     */
    public BottomSheetAnimation(BottomSheetBehavior v, int duration, int type, int endHeight) {
        setDuration(duration);
        mAnimatedView = v;
        mEndHeight = endHeight;
        mType = type;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Mid-animation values are truncated to int. For example, endHeight 300 at time 0.999
        // gives 299 when expanding and 1 when collapsing, so the final frame sets the exact end
        // value.
        if (interpolatedTime < 1.0f) {
            if (mType == 0){
                mAnimatedView.setPeekHeight((int) (mEndHeight * interpolatedTime));
            }else {
                mAnimatedView.setPeekHeight(mEndHeight - (int) (mEndHeight * interpolatedTime));
            }
        } else {
            if (mType == 0){
                mAnimatedView.setPeekHeight(mEndHeight);
            }else {
                mAnimatedView.setPeekHeight(0);
            }
        }
    }
}

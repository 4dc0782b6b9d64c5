/*
 * FloatingActionButton that shifts every vertical offset up by 60% of its own height. onLayout
 * applies a zero offset after each layout, so the shift is in place even when nothing else moves
 * the button.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * {@link FloatingActionButton} whose vertical offset is shifted up by 60% of its height
 */
public class ChangeOffSetFloatingActionButton extends FloatingActionButton {
    public ChangeOffSetFloatingActionButton(Context context) {
        this(context, null);
    }

    public ChangeOffSetFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeOffSetFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewCompat.offsetTopAndBottom(this, 0);
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Example: with height 100, offset 20 becomes 20 - 60 = -40 and the button moves up 40
        // pixels; offset 0 moves it up 60.
        super.offsetTopAndBottom((int) (offset - this.getHeight() * 0.6f));
    }
}

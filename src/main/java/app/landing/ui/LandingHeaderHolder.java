/*
 * Holds the landing header's title TextView; the layout and button given to the constructor are
 * not kept.
 */
package app.landing.ui;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LandingHeaderHolder {

    public final TextView titleView;

    public LandingHeaderHolder(ConstraintLayout constraintLayout, Button button, TextView textView) {
        this.titleView = textView;
    }
}

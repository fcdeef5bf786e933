package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class TouchInterceptorRelativeLayout extends RelativeLayout
{
    public TouchListener listener;

    public TouchInterceptorRelativeLayout(Context context)
    {
        super(context);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The touch is always passed on to the superclass below, so intercepting never consumes
        // it.
        ev.toString();
        Utils.logIfEnabled();
        TouchListener currentListener = listener;
        if (currentListener != null)
        {
            // stop listening and dismiss the fragment's snackbar if it is showing
            SsoBrowserFragment fragment = (SsoBrowserFragment) currentListener;
            ((TouchInterceptorRelativeLayout) fragment.getRootView()).setListener(null);
            BaseTransientBottomBar bar = fragment.chromeAlertSnackbar;
            if (bar != null)
            {
                // Whether the snackbar manager currently holds this snackbar (read under the
                // manager's lock); the dismiss call happens outside it.
                boolean isCurrent = bar.isShown();
                if (isCurrent)
                {
                    // Dismissal only happens when this snackbar is the one the manager currently
                    // holds.
                    fragment.chromeAlertSnackbar.dismiss();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set a listener to any touch on the screen from the current activity
     *
     * @param listener the listener notified of touches
     */
    public void setListener(TouchListener listener)
    {
        this.listener = listener;
    }

    /**
     * Marks the screen that is notified of touches on this layout
     */
    public interface TouchListener
    {
    }
}

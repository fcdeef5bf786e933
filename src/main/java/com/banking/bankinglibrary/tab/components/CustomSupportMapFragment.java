package com.banking.bankinglibrary.tab.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that wraps the map view so touches can be observed before the map handles them.
 */
public class CustomSupportMapFragment extends SupportMapFragment {
    /** Listens to touches on map */
    public View.OnTouchListener touchListener;

    /** Map view */
    public View mapView;

    @Override
    public final View getView() {
        // Returns the inner map view rather than the wrapping frame that onCreateView returned.
        return this.mapView;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parentViewGroup, Bundle savedInstanceBundle) {
        // Call super to create the view
        mapView = super.onCreateView(layoutInflater, parentViewGroup, savedInstanceBundle);
        
        // Use custom FrameLayout
        ViewGroup view = new TouchInterceptFrameLayout(getActivity());

        // Add map to custom frame layout
        view.addView(mapView);

        // Return custom view
        return view;
    }

    /**
     * Custom FrameLayout catches events intended for map view.
     */
    public final class TouchInterceptFrameLayout extends FrameLayout {
        /**
         * Constructor
         */
        public TouchInterceptFrameLayout(FragmentActivity context) {
            super(context);
        }

        /**
         * Listen to dispatchTouchEvent of View
         */
        @Override
        public final boolean dispatchTouchEvent(MotionEvent touchEvent) {
            if (touchListener != null) {
                // The listener is only told about the touch; its return value is ignored and the
                // event always reaches the map.
                touchListener.onTouch(mapView, touchEvent);
            }
            return super.dispatchTouchEvent(touchEvent);
        }
    }
}

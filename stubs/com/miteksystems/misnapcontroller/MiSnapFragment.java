// Stand-in for the check-capture camera SDK's capture screen (com.miteksystems.misnapcontroller),
// not available from a public repository. Plain stand-in that lets the app's code run: no camera;
// it answers the workflow's requests on the default EventBus (started, torch state, focus,
// capture without a picture, shutdown).
package com.miteksystems.misnapcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TorchStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MiSnapFragment extends Fragment {

    /** Torch state reported without a camera. */
    private static final int NO_TORCH = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new OnStartedEvent());
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(TorchStateEvent event) {
        EventBus.getDefault().post(new OnTorchStateEvent(event.function, NO_TORCH));
    }

    @Subscribe
    public void onEvent(AutoFocusOnceEvent event) {
        EventBus.getDefault().post(new OnAutoFocusedOnceEvent(false));
    }

    @Subscribe
    public void onEvent(CaptureCurrentFrameEvent event) {
        EventBus.getDefault().post(new OnCapturedFrameEvent(new Intent()));
    }

    @Subscribe
    public void onEvent(ShutdownEvent event) {
        EventBus.getDefault().post(new OnShutdownEvent(event.reason, event.extendedReason));
    }
}

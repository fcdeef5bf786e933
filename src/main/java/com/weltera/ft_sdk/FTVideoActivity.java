/*
 * Hosts the video chat session as a fragment activity. Permission results are passed on to the
 * framework unchanged, and window focus changes are ignored.
 */
package com.weltera.ft_sdk;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

/**
 * Activity that hosts the video chat session.
 */
@SuppressWarnings("unused")
public class FTVideoActivity extends FragmentActivity {
    static {
        new HashMap<>();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling the superclass lets any hosted fragments receive their own permission callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

    }

}

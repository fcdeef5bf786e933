/*
 * Forwards the context-available event to MFAAddChannelActivityBase.injectOnce(), whose dispatched
 * flag ignores repeats; the Context argument is unused.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class MFAAddChannelCallback implements OnContextAvailableListener {
    public final MFAAddChannelActivityBase owner;

    public MFAAddChannelCallback(MFAAddChannelActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}

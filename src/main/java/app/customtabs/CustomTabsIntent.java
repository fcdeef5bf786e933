package app.customtabs;

import android.content.Intent;
import android.os.Bundle;

/**
 * A custom tab launch as the app builds it by hand: the VIEW intent with the custom tabs extras,
 * and the start animation to pass to startActivity.
 */
public final class CustomTabsIntent {

    public final Intent intent;
    public final Bundle startAnimationBundle;

    public CustomTabsIntent(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }
}

package tabs;

import android.content.Context;

/**
 * Lets go of what it holds on a screen (e.g. a service binding) when that screen is destroyed.
 */
public interface ContextReleaser {

    void release(Context context);
}

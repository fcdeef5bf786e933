package tabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told when the browser's Custom Tabs service is bound and when it goes away.
 */
public interface ConnectionCallback {

    void onConnected(CustomTabsClient client);

    void onDisconnected();
}

// Stand-in for the digital payments SDK's manager (FIS Digital Payments), which is not available
// from a public repository: it keeps the web view the SDK's JavaScript bridge serves and the
// domains that bridge may answer.
package com.pridalia.dps.mobile.sdk;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

public final class FISDigitalPaymentsManager {
    private static FISDigitalPaymentsManager instance;

    private Activity activity;
    private WebView webView;
    private String[] domainWhitelist = new String[0];

    private FISDigitalPaymentsManager() {
    }

    public static synchronized FISDigitalPaymentsManager getInstance() {
        if (instance == null) {
            instance = new FISDigitalPaymentsManager();
        }
        return instance;
    }

    public void setJSInterface(Activity activity, WebView webView, String[] domainWhitelist) {
        this.activity = activity;
        this.webView = webView;
        this.domainWhitelist = domainWhitelist != null ? domainWhitelist.clone() : new String[0];
    }

    /** Whether the page now shown in the web view belongs to one of the allowed domains. */
    boolean isCurrentPageAllowed() {
        if (webView == null || webView.getUrl() == null) {
            return false;
        }
        String host = Uri.parse(webView.getUrl()).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : domainWhitelist) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}

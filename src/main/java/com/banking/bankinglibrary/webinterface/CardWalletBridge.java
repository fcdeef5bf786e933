/*
 * Declares the calls that a WebView page can make on the card wallet object; each one is exposed
 * to JavaScript through @JavascriptInterface.
 */
package com.banking.bankinglibrary.webinterface;

import android.webkit.JavascriptInterface;

public interface CardWalletBridge {

    @JavascriptInterface
    void containsCard(String card);

    @JavascriptInterface
    void initialize();

    @JavascriptInterface
    void pushCard(String card, String data);

    @JavascriptInterface
    void returnCardOpaqueData(String opaqueData);

    @JavascriptInterface
    void viewMockWallet();
}

package com.banking.bankinglibrary.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.Utils;

import listeners.ErrorListener2;
import listeners.FinishListener;

/**
 * WebView control to display x-sell content specifically
 */
public class XSellWebView extends WebView {

    /**
     * Held for SSO navigation; the other branches use getContext instead.
     */
    public final Context context;

    public ErrorListener2 errorListener;
    public FinishListener finishListener;

    /**
     * Constructs the XSellWebView object
     *
     * @param context Context of the application
     * @param attrs   Attribute Set
     */
    public XSellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    /**
     * Constructs the XSellWebView object
     *
     * @param context Context of the application
     */
    public XSellWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    /**
     * Constructs the XSellWebView object
     *
     * @param context      Context of the application
     * @param attrs        Attribute Set
     * @param defStyleAttr Default style attribute
     */
    public XSellWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    public final void initSettings() {
        // Each constructor calls this, so every instance gets the same settings and client.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBlockNetworkImage(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        XSellWebViewClient client = new XSellWebViewClient();
        setWebViewClient(client);
        WebChromeClient client2 = new WebChromeClient();
        setWebChromeClient(client2);
    }

    /**
     * Sets x-sell error listener for handling errors
     * @param listener X-sell error listener instance for handling errors
     */
    public void setOnErrorListener(ErrorListener2 listener) {
        errorListener = listener;
    }

    /**
     * Sets x-sell finish listener for handling finishing events
     * @param listener X-sell finish listener instance for handling finishing events
     */
    public void setOnFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    /**
     * XSellWebViewClient helper class
     */
    public final class XSellWebViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Fires for each finished page load when a listener is set.
            if (finishListener != null) {
                finishListener.finishCallback();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The base result is ignored; this method always returns true.
            super.shouldOverrideUrlLoading(view, request);
            String url = request.getUrl().toString();
            boolean isSSOLink = false;
            if (url != null && url.startsWith("sso://")) {
                isSSOLink = true;
            }

            if (isSSOLink) {
                // The function id follows the "sso://" prefix
                String functionId = url != null && url.startsWith("sso://") && url.length() > 6 ? url.substring(6) : "";
                NavigationManager.navigateToSsoLink(context, functionId);

            } else if (!Utils.isNullOrEmpty(url) && url.startsWith("stdlink://")) {
                Intent intent = new Intent(XSellWebView.this.getContext(), DeepLinkActivity.class);
                intent.putExtra("stdLink", url.substring(10));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                XSellWebView.this.getContext().startActivity(intent);
            } else {
                // Any other scheme is offered to the system; if no app handles it, the link is
                // dropped.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.logIfEnabled();
                }
            }
            // Returning true means the WebView never loads a clicked link itself.
            return true;
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String uri) {
            super.onReceivedError(webView, errorCode, description, uri);
            Utils.logIfEnabled();
            if (errorListener != null) {
                // The listener gets no details; errorCode and description are not passed on.
                errorListener.errorCallback();
            }
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base WebViewClient decides how the load proceeds; the override only adds
            // logging.
            super.onReceivedSslError(view, handler, error);
            error.toString();
            Utils.logIfEnabled();
        }
    }
}

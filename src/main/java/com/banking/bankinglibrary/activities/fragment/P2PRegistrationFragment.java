package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationErrorActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import app.session.SessionManager;
import javax.inject.Inject;
import navigation.ActivityNavigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class P2PRegistrationFragment extends HiltControllerFragment {
    /**
     * Set in onActivityCreated, used by the back handler, and destroyed in onDestroy.
     */
    public WebView webView;
    @Inject
    public ActivityNavigator dataHolder;
    /**
     * Kept as the text "true" or "false" because it is sent verbatim as the newUser and deferred
     * query values; it also decides whether the success intent marks the user as registered.
     */
    public String agreementAccepted = "true";
    /**
     * Holds the last tel: number so onRequestPermissionsResult can dial it once the permission
     * answer arrives.
     */
    public String phoneNumber;

    @Override
    public final Dialog createDialog(int which) {
        // clearDialogState runs before every id, including ids passed on to super.
        clearDialogState();
        if (which == 1001) {
            Utils.logIfEnabled();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Utils.getStringResource(R.string.p2p_registration_success_message))
                    .setTitle(Utils.getStringResource(R.string.terminal_success_screen_title))
                    .setPositiveButton(R.string.AlertButton_OK, new RegistrationDismissListener(this));

            return builder.create();
        }else if (which == 1002) {
            Utils.logIfEnabled();
      
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Utils.getStringResource(R.string.p2p_registration_cancel_message))
                    .setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
                    .setNegativeButton(R.string.ActionSheetButton_Cancel,
                            new RegistrationCancelListener(this))
                    .setPositiveButton(R.string.AlertButton_OK, new RegistrationOkListener(this));

            return builder.create();
        }
        else
            return super.createDialog(which);

    }

    public final class RegistrationWebViewClient extends WebViewClient {
        
        @Override
        public final void onPageFinished(WebView view, String url) {
            // Cookies set by the page are synced to storage before dialog 102 is removed.
            CookieSyncManager.getInstance().sync();
            Utils.logIfEnabled();
            removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String path, Bitmap favicon) {
            Utils.logIfEnabled();
            // Each page start signals 102 to the host and each finish removes dialog 102, so the
            // two bracket every page load.
            sendResultToHost(102);
            String cookies = CookieManager.getInstance().getCookie(path);
            Utils.logIfEnabled();
        }

        

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logIfEnabled();
            // Returning true for every tel: link keeps the WebView from trying to load it, even on
            // devices without telephony, where nothing else happens.
            if (url.startsWith("tel:")) {
                if (DeviceCapabilities.hasTelephony()) {
                    // Strips the scheme, so "tel:123" leaves "123" as the number.
                    phoneNumber = Uri.parse(url.replace("tel:", "")).toString();
                    // Check if the phone call permission is needed
                    if (!PermissionUtils.permissionRequested && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The permission is requested only while the shared permissionRequested
                        // flag is false and it is not yet granted; the answer comes back to
                        // onRequestPermissionsResult with code 5.
                        PermissionUtils.requestPermissionForFragment(5, P2PRegistrationFragment.this, Manifest.permission.CALL_PHONE);
                    } else {
                        // Otherwise the stored number is dialed right away.
                        Utils.callPhoneNumber(phoneNumber);
                    }
                }
                return true;
            } else if (url.startsWith("cma://P2PReg-")) {
                String flow = url.substring(13);
                Utils.logIfEnabled();
                if(flow.equalsIgnoreCase("Fail")){
                "Inside Fail workflow ".concat(flow);
                Utils.logIfEnabled();
                // Fail opens the registration error screen and closes this one.
                Intent errorIntent = new Intent(hostContext,P2PRegistrationErrorActivity.class);
                startActivity(errorIntent);
                finishActivity();
                } else if(flow.equalsIgnoreCase("Success")){
                    "Inside success workflow ".concat(flow);
                    Utils.logIfEnabled();
                    // Drops the cached P2PUserDataContainer from the session before opening
                    // P2PActivity.
                    SessionManager.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
                    Intent successIntent = new Intent(hostContext,P2PActivity.class);
                    if(!agreementAccepted.equalsIgnoreCase("false"))
                        successIntent.putExtra("P2P_REGISTERED_USER", true); // set this only if pop up agreement is accepted.
                    startActivity(successIntent);
                    finishActivity();
                }
                else if(flow.equalsIgnoreCase("Cancel")){
                    "Inside Cancel workflow ".concat(flow);
                    Utils.logIfEnabled();
                    // Cancel does not leave the screen; it raises dialog 1002 so the user can
                    // confirm.
                    sendResultToHost(1002);
                }
                return true;
            } 
            // Any other URL is left to the WebView to load normally.
            return false;
        }

    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back moves through the WebView's page history first; the default key handling runs only
        // when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyAction(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);
        webView = (WebView) findViewByIdSafe(R.id.p2p_registration_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Session headers are sent only with the initial load, as loadUrl's extra headers.
        HashMap<String, String> headers = RequestHeaders.getSessionHeaders();
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        webView.setWebViewClient(new RegistrationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        P2PConfiguration p2pConfig = (P2PConfiguration) ServiceLocator.getConfiguration(P2PConfiguration.class);
        String url = p2pConfig.getRegistration().getUrl();
        // An empty or missing registration URL skips loading and goes straight to the error
        // screen.
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

            // With agreementAccepted "true" and an English locale, the appended query is
            // source=ANDROID&newUser=true&productName=pop_money&deferred=true&locale=en; a
            // declined agreement sets both newUser and deferred to false.
            uriBuilder.appendQueryParameter("source", "ANDROID");
            uriBuilder.appendQueryParameter("newUser", agreementAccepted);
            uriBuilder.appendQueryParameter("productName", "pop_money");
            uriBuilder.appendQueryParameter("deferred",agreementAccepted);
            Locale locale = Utils.getCurrentLocale();
            // Only the language part of the locale is sent, so a locale such as en_US becomes en.
            uriBuilder.appendQueryParameter("locale",locale.getLanguage());

            url = uriBuilder.toString();
           
            Utils.logIfEnabled();
            webView.loadUrl(url, headers);
        } else {
          
            Utils.logIfEnabled();
            Intent errorIntent = new Intent(hostContext,P2PRegistrationErrorActivity.class);
            startActivity(errorIntent);
            finishActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        view = inflater.inflate(R.layout.p2p_registration_fragment_layout, null);
        // The intent is read only on first creation; after recreation agreementAccepted is
        // restored from the saved state.
        if (savedInstanceState == null) {
            Intent intent = getActivityIntent();
            if (intent != null) {
                String registrationType = intent.getStringExtra("REGISTRATION_TYPE");
                if (registrationType != null) {
                    // Only the value AGREEMENT_NOT_ACCEPTED, in any letter case, flips the flag; a
                    // missing extra or any other type keeps "true".
                    if (registrationType.equalsIgnoreCase("AGREEMENT_NOT_ACCEPTED")) {
                        agreementAccepted = "false";
                    }
                    Utils.logIfEnabled();
                }
            }
        } else {
            // Falls back to the current value if the key is absent from the saved bundle.
            agreementAccepted = savedInstanceState.getString("agreementAccepted", agreementAccepted);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag lets the recreation branch in onCreateView restore it instead of
        // re-reading the intent.
        outState.putString("agreementAccepted", agreementAccepted);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The WebView is emptied of child views and then destroyed together with the fragment.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 matches the request made from shouldOverrideUrlLoading; other codes are ignored.
        if(requestCode == 5) {
            // Clearing the shared flag lets the next tel: link ask again.
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                // Dials the number that was stored in phoneNumber before the request was made.
                Utils.callPhoneNumber(phoneNumber);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
            }
        }
    }
}

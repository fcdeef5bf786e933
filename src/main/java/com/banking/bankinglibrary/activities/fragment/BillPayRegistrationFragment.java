package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.annotation.SuppressLint;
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

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import tracking.AnalyticsTracker;
import app.session.SessionManager;
import compat.PermissionCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * BillPayRegistrationFragment - A WebView to allow a user to register for Bill
 * Pay
 * 
 */
public class BillPayRegistrationFragment extends BankingFragment {
	/**
	 * Holds the number between the permission request and its asynchronous result.
	 */
	public String pendingPhoneNumber;
	public WebView webView;
    /**
     * The same "true" string is sent as both the newUser and the deferred query values.
     */
    public final String newUserValue = "true";

    /**
	 * WebView client class specific to Bill Pay Registration WebView
	 */
    public final class RegistrationWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view,	final String url) {
			Utils.logIfEnabled();
            boolean handled = false;
            
            // Returning true keeps the WebView from loading the URL itself. On a device without
            // telephony, a tel: link is consumed and does nothing.
            if (url.startsWith("tel:")) {
                handled = true;
                if (DeviceCapabilities.hasTelephony()) {
                    pendingPhoneNumber = Uri.parse(url.replace("tel:", ""))
                            .toString();
                    // Permission is requested only when no request is already pending and
                    // CALL_PHONE is not granted; otherwise the number is dialled directly.
                    if (!PermissionUtils.permissionRequested
                            && (PermissionCompat.checkPermission(getContext(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                        PermissionUtils.requestPermissionForFragment(5,
                                BillPayRegistrationFragment.this,
                                Manifest.permission.CALL_PHONE);
                    } else {
                        Utils.callPhoneNumber(pendingPhoneNumber);
                    }
                }
            } else if (url.startsWith("cma://BPReg-")) {
				handled = true;
				final String status = url.substring("cma://BPReg-".length());
				Utils.logIfEnabled();
				if (status.equalsIgnoreCase("Fail")) {
					AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_FAILURE);
					"Inside Fail workflow ".concat(status);
					Utils.logIfEnabled();
				} else if (status.equalsIgnoreCase("Success")) {
					AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_SUCCESS);
					"Inside success workflow ".concat(status);
					Utils.logIfEnabled();

                    // Delete data container for scheduled bill pay.
                    SessionManager session = SessionManager.getInstance();
                    // Cached scheduled bills are dropped so that BillPayActivity, opened with the
                    // success flag, does not reuse pre-registration data from the session.
                    session.removeDataContainer(ScheduledBillDataContainer.class.getName());

                    final Intent intent = new Intent(hostContext, BillPayActivity.class);
                    intent.putExtra("bill_pay_registration_success", true);
                    startActivity(intent);
                    finishActivity();
				} else if (status.equalsIgnoreCase("Cancel")) {
					AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_CANCEL);
					"Inside Cancel workflow ".concat(status);
					Utils.logIfEnabled();
					// Asks the host for dialog 1002, which createDialog builds as the
					// leave-registration confirmation.
					sendResultToHost(1002);
                }
			}
			// False lets the WebView load every URL that is not intercepted.
			return handled;
		}

		@Override
		public final void onPageStarted(final WebView view, final String url,	final Bitmap favicon) {
			Utils.logIfEnabled();
			// Paired with removeDialogSafe(102) in onPageFinished, so the dialog covers each page
			// load.
			sendResultToHost(102);
			final CookieManager cookieManager = CookieManager.getInstance();
			final String cookieString = cookieManager.getCookie(url);
			Utils.logIfEnabled();
		}

		@Override
		public final void onPageFinished(final WebView view, final String url) {
			// Flushes cookies set by the page to persistent storage.
			CookieSyncManager.getInstance().sync();
			Utils.logIfEnabled();
			removeDialogSafe(102);
		}
	}

	@Override
    public final boolean onKeyAction(final int eventKeyCode, final KeyEvent keyEvent) {
        boolean bHandled = false;
        
        // Back first steps through the WebView's page history and is passed to the base class only
        // when there is none.
        if (eventKeyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            bHandled = true;
            webView.goBack();
        } else {
            bHandled = super.onKeyAction(eventKeyCode, keyEvent);
        }
        return bHandled;
    }
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_BEGIN);
		super.onActivityCreated(savedInstanceState);
		sendResultToHost(0);
		webView = (WebView) findViewByIdSafe(R.id.billpay_registration_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		// The session headers are sent with the initial loadUrl call.
		HashMap<String, String> headers = RequestHeaders.getSessionHeaders();
		final WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);

		// The di where the user is registering BillPay.
		final String selectedDI = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
		// Set a WebViewClient
		webView.setWebViewClient(new RegistrationWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// Get the base BillPay registration URL from user configuration for
		// navigation in the WebView of the registration page
		final BillPayConfiguration billpayConfig = ((BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class));
		String requestUrl = billpayConfig.getRegistration().getUrl();
		
		//Build request URL
		if(!TextUtils.isEmpty(requestUrl)) {
			// The URL becomes
			// base/DI/register?source=ANDROID&newUser=true&productName=billpay&deferred=true&locale=language;
			// for an English locale the last value is "en". An empty configured URL leaves the
			// WebView blank.
			requestUrl = requestUrl + "/" + selectedDI + "/register"; 
			Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
			
			//Append query Params
			String source = "ANDROID";
			builder.appendQueryParameter("source", source);
			builder.appendQueryParameter("newUser", newUserValue);
			String productName = "billpay";
			builder.appendQueryParameter("productName", productName);
			builder.appendQueryParameter("deferred", newUserValue);
			Locale locale = Utils.getCurrentLocale();
			builder.appendQueryParameter("locale", locale.getLanguage());
			
			final String url = builder.toString();
			Utils.logIfEnabled();
			
			//Load URI
			webView.loadUrl(url,headers);
		}

	}

	/** 1002 (the page's Cancel) asks whether to leave the registration; OK closes the screen. */
	@Override
	public final Dialog createDialog(int dialogId) {
		if (dialogId == 1002) {
			return new AlertDialog.Builder(getActivity())
					.setMessage(Utils.getStringResource(R.string.bill_pay_registration_cancel_message))
					.setNegativeButton(R.string.ActionSheetButton_Cancel, null)
					.setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> finishActivity())
					.create();
		}
		return super.createDialog(dialogId);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflater = wrapInflater(inflater);
		view = inflater.inflate(R.layout.billpay_registration_fragment_layout,
				null);
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The WebView is emptied and destroyed after the base teardown to release its resources.
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 5) {
			// The pending flag is cleared on every answer so that a later tel: link can ask again.
			// A denial opens the settings explanation dialog instead of dialling.
			PermissionUtils.permissionRequested = false;
			if (PermissionUtils.allGranted(grantResults)) {
				Utils.callPhoneNumber(pendingPhoneNumber);
			} else {
				PermissionUtils.showSettingsDialog(getActivity(),
						R.string.phonecall_permission_explanation_title,
						R.string.error_phonecall_permission_denied, true);
			}
		}
	}
}

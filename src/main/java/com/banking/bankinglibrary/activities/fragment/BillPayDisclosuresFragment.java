/*
 * Loads the bill-pay disclosures and shows them in a WebView with accept and decline buttons.
 * onActivityCreated finds the views, configures the WebView, attaches the click listeners and four
 * observers on the DisclosureViewModel, then sends code 102 to the host and issues a disclosures
 * request built from locale resources. requestDisclosures stores the request in the SessionManager
 * singleton with the view model as its listener and starts NetworkService. DisclosureWebViewClient
 * clears code 102 when a page finishes or fails, and on a main-frame or SSL error swaps the
 * disclosure layout for the no-disclosures layout.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ActionClickListener;
import com.banking.bankinglibrary.activities.GenericClickListener;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import app.accounts.details.DisclosureViewModel;
import app.session.SessionManager;

public class BillPayDisclosuresFragment extends BankingFragment {

	public WebView webView; 
	public Button acceptButton;
	public Button declineButton;
	public LinearLayout disclosureLayout; 
	public LinearLayout noDisclosuresLayout;
	public DisclosureViewModel disclosuresViewModel;
	public final static int DEFAULT_CODE = 0;
	public String screenTitle;


	// shows progress while the page loads and falls back to the no-disclosures layout on errors
    public final class DisclosureWebViewClient extends WebViewClient {

    		@Override
    		public final void onPageStarted(WebView view, String url,
    				Bitmap favicon) {
    			// Each page start sends code 102 again; onPageFinished and both error callbacks
    			// remove it with the same code.
    			sendResultToHost(102);
    		}

    		@Override
    		public final void onPageFinished(WebView view, String url) {
                removeDialogSafe(102);
    		}
    		
			@Override
			public final void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				// Failed sub-resource requests are ignored, so one broken asset does not hide a
				// page whose main document loaded.
				if (!request.isForMainFrame()) {
					return;
				}
                removeDialogSafe(102);
				noDisclosuresLayout.setVisibility(View.VISIBLE);
				disclosureLayout.setVisibility(View.GONE);
			}

			@Override
			public final void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
                // An SSL error takes the same path as a main-frame load error.
                removeDialogSafe(102);
				noDisclosuresLayout.setVisibility(View.VISIBLE);
				disclosureLayout.setVisibility(View.GONE);
			} 
     	};



    @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view model is scoped to this fragment and is the listener registered with
		// SessionManager in requestDisclosures.
		disclosuresViewModel = new ViewModelProvider(this).get(DisclosureViewModel.class);

		webView = (WebView) findViewByIdSafe(R.id.bp_disclosure_webview);
		acceptButton = (Button) findViewByIdSafe(R.id.bp_disclosure_accept);
		declineButton = (Button) findViewByIdSafe(R.id.bp_disclosure_decline);
		disclosureLayout = (LinearLayout) findViewByIdSafe(R.id.disclosure_layout);
		noDisclosuresLayout = (LinearLayout) findViewByIdSafe(R.id.no_disclosures_layout);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
		webView.clearCache(false);
		WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new DisclosureWebViewClient());
        
        acceptButton.setOnClickListener(new GenericClickListener(this, 2));
		declineButton.setOnClickListener(new ActionClickListener(this, 2));

		// All four observers follow this fragment's lifecycle and are registered before the
		// request below is started.
		disclosuresViewModel.currentDisclosure.observe(this, new LiveDataObserver(this, 0));
		disclosuresViewModel.completedLiveData.observe(this, new ControllerStateObserver(this, 0));
		disclosuresViewModel.loadErrorLiveData.observe(this, new ControllerEventObserver(this, 0));
		disclosuresViewModel.acceptErrorLiveData.observe(this, new AcceptErrorObserver(this, 0));

        // In the shown code, code 102 is removed only by DisclosureWebViewClient when a page
        // finishes or fails.
        sendResultToHost(102);
        DisclosuresQuery query = new DisclosuresQuery();
        query.setLanguageCode(Utils.getStringResource(R.string.bill_pay_locale));
        query.setLanguageLocation(Utils.getStringResource(R.string.bill_pay_location));
        requestDisclosures(new BillPayDisclosuresInfoObj(query));
	}

	/**
	 * The info object and the view model are stored under the request id in the shared
	 * SessionManager before the intent carrying that id as "requestId" is sent. requestType on the
	 * singleton is overwritten by each call.
	 */
	public final void requestDisclosures(BillPayBaseInfoObj infoObj) {
		long requestUid = infoObj.getRequestId();
		SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.requestType = infoObj.getRequestType();
		sessionManager.putInfoObj(infoObj, requestUid);
		sessionManager.addListener(requestUid, disclosuresViewModel);

		Intent intent = new Intent(getAppContext(), NetworkService.class);
		intent.putExtra("requestId", requestUid);
		startBackgroundService(intent);

	}


			
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must be set and hold "SCREEN_TITLE"; if the fragment has no arguments,
		// this line throws a NullPointerException.
		screenTitle = getArguments().getString("SCREEN_TITLE");
		return wrapInflater(inflater).inflate(
				R.layout.bill_pay_disclosures_fragment, null);
	}
}

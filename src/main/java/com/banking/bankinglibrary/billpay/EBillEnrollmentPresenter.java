/*
 * Shows an e-bill enrollment form in a WebView and reports what the user enters. createView
 * inflates the layout, builds an HTML page from the enrollment data's head and body tokens, an
 * optional external script and the escaped payee name, and loads it. EBillWebViewClient sets the
 * submit button's label and click handler from the enrollment status once the page finishes, and
 * hands every link the page opens to an outside app. The page's script calls ScriptBridge.onSubmit
 * with a JSON array of label/value pairs, which becomes the token list passed to the listener. The
 * listener is held weakly, so callbacks stop once it has been collected.
 */
package com.banking.bankinglibrary.billpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MultiActionClickListener;
import com.banking.bankinglibrary.activities.fragment.SearchActionClickListener;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;

import app.banking.BillPayUtils;
import databinding.EbillEnrollmentWebLayoutBinding;
import com.google.gson.annotations.SerializedName;
import views.ViewFinder;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

public final class EBillEnrollmentPresenter implements EBillEnrollmentView
{
    /**
     * Weak so the presenter does not keep the listener alive; ScriptResultCallback reads this same
     * reference.
     */
    public final WeakReference<EBillEnrollmentListener> listenerRef;

    /**
     * Assigned in createView; EBillWebViewClient dereferences it, so it must not be used before
     * createView has run.
     */
    public EbillEnrollmentWebLayoutBinding binding;
    /**
     * Kept so onPageFinished can read the enrollment status after the page loads.
     */
    public BillPayEBillEnrollmentData enrollmentData;

    public EBillEnrollmentPresenter(WeakReference<EBillEnrollmentListener> listenerRef)
    {
        this.listenerRef = listenerRef;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View createView(FragmentActivity  parentActivity, BillPayEBillEnrollmentData enrollmentData)
    {
        final LayoutInflater inflater = LayoutInflater.from(parentActivity);
        this.enrollmentData = enrollmentData;
        final View root = inflater.inflate(R.layout.ebill_enrollment_web_layout, null, false);

        // viewId tracks which lookup is in progress, so the exception below names the submit
        // button when that is missing, and the web view otherwise.
        int viewId = R.id.ebill_enrollment_web_submit;
        final IFSButton submitButton = (IFSButton) ViewFinder.findChildById(viewId, root);
        WebView webView = null;
        // The web view is looked up only when the submit button exists, so a missing button also
        // leaves webView null and reaches the throw.
        if (submitButton != null)
        {
            viewId = R.id.ebill_enrollment_web_view;
            webView = (WebView) ViewFinder.findChildById(viewId, root);
        }
        if (webView == null)
        {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
        }
        this.binding = new EbillEnrollmentWebLayoutBinding((RelativeLayout) root, submitButton, webView);

        final WebSettings settings = binding.ebillEnrollmentWebView.getSettings();

        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is needed for the payee-name script, the optional external script and calls
        // into the bridge registered below.
        settings.setJavaScriptEnabled(true);

        final ScriptBridge scriptBridge = new ScriptBridge();
        // Page script reaches the bridge as JavaScriptSubmissionHandler; only its
        // @JavascriptInterface methods are callable from the page.
        binding.ebillEnrollmentWebView.addJavascriptInterface(scriptBridge, "JavaScriptSubmissionHandler");

        String head = "";
        String body = "";
        // Both parts default to empty; if several tokens share an id, the last one wins, and any
        // id other than head or body is ignored.
        for (EBillEnrollmentData.Token token : enrollmentData.dataContainer.getEBillEnrollmentData().getTokens())
        {
            if (token.getTokenId().equals("head"))
            {
                head = token.getDisplayLabel();
                continue;
            }
            if (token.getTokenId().equals("body"))
            {
                body = token.getDisplayLabel();
            }
        }

        // the payee name goes into a script string that is assigned to innerHTML
        final String payeeName = enrollmentData.payeeName == null ? null
                : TextUtils.htmlEncode(enrollmentData.payeeName)
                        .replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");

        // The external script is optional: with a null or invalid URL, scriptTag stays empty and
        // the page is built without it.
        final URL billPayScriptUrl = BillPayUtils.getBillPayConfiguration().getEBillEnrollmentScriptURL();
        String scriptTag = "";

        if (billPayScriptUrl != null && URLUtil.isValidUrl(billPayScriptUrl.toString()))
        {
            scriptTag = "<script type=\"text/javascript\" src=\""+billPayScriptUrl+"\"></script>";
        }

        // The trailing script fills any element with id payeeNameSpan1 to payeeNameSpan6 that the
        // body contains; the null checks skip ids the body does not use.
        final StringBuilder sb = new StringBuilder(
                "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n" +
                "<html><head><base target=\"_parent\">")
                .append(head).append(scriptTag).append("</head>\n" +
                "<body style=\"overflow-x:hidden;padding:10px 0px 10px 0px;\">\n")
                .append(body)
                .append("\n<script type=\"text/javascript\">\n" +
                        "if(document.getElementById(\"payeeNameSpan1\")!=null){" +
                        "document.getElementById(\"payeeNameSpan1\").innerHTML=\"")
                .append(payeeName)
                .append("\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan2\")!=null){" +
                        "document.getElementById(\"payeeNameSpan2\").innerHTML=\"")
                .append(payeeName)
                .append("\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan3\")!=null){" +
                        "document.getElementById(\"payeeNameSpan3\").innerHTML=\"")
                .append(payeeName)
                .append("\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan4\")!=null){" +
                        "document.getElementById(\"payeeNameSpan4\").innerHTML=\"")
                .append(payeeName)
                .append("\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan5\")!=null){" +
                        "document.getElementById(\"payeeNameSpan5\").innerHTML=\"")
                .append(payeeName)
                .append("\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan6\")!=null){" +
                        "document.getElementById(\"payeeNameSpan6\").innerHTML=\"")
                .append(payeeName)
                .append("\";}\n" +
                        "</script>" +
                        "</body></html>");

        // The page is passed as base64, so characters such as # or % in the markup are not read as
        // URL syntax; getBytes uses the platform default charset.
        binding.ebillEnrollmentWebView.loadData(Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT), "text/html", "base64");
        binding.ebillEnrollmentWebView.setWebViewClient(new EBillWebViewClient());

        return binding.rootView;
    }

    @Override
    public Bundle saveState(){
        // no state to save
        return null;
    }

    @Override
    public void restoreState(Bundle savedState){
        // no state to restore
    }

    public final class EBillWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The button stays hidden until the page finishes, then gets a label and a click
            // action chosen by the status.
            binding.ebillEnrollmentWebSubmit.setVisibility(View.VISIBLE);

            // Starts empty so that missing enrollment data falls through to the submit branch.
            String statusCode = "";
            if (enrollmentData != null) {
                if (enrollmentData.dataContainer != null && enrollmentData.dataContainer.getEBillEnrollmentData() != null) {
                    statusCode = enrollmentData.dataContainer.getEBillEnrollmentData().getStatus();
                }

            }

            // Matching ignores case, so "in_process" also selects the done label; a null status
            // matches no branch and also ends in the submit branch.
            if ("COMPLETE".equalsIgnoreCase(statusCode) || "IN_PROCESS".equalsIgnoreCase(statusCode)) {
                binding.ebillEnrollmentWebSubmit.setText(Utils.getStringResource(R.string.ebill_enrollment_form_done_button_label));
                binding.ebillEnrollmentWebSubmit.setOnClickListener(new SearchActionClickListener(EBillEnrollmentPresenter.this, 5));
            } else if ("ERROR".equalsIgnoreCase(statusCode)) {
                binding.ebillEnrollmentWebSubmit.setText(Utils.getStringResource(R.string.ebill_enrollment_form_ok_button_label));
                binding.ebillEnrollmentWebSubmit.setOnClickListener(new SearchActionClickListener(EBillEnrollmentPresenter.this, 5));
            } else {
                binding.ebillEnrollmentWebSubmit.setText(Utils.getStringResource(R.string.ebill_enrollment_form_submit_button_label));
                binding.ebillEnrollmentWebSubmit.setOnClickListener(new MultiActionClickListener(EBillEnrollmentPresenter.this, 3));
            }
        }

        /**
         * Every navigation inside the page is handed to an outside app through ACTION_VIEW;
         * returning true keeps the WebView from loading the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            //validating if any app is available to handle intent
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // NEW_TASK lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                int supportedApplicationsNotFound = R.string.supported_applications_not_found;
                // A duration of -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(view, view.getResources().getText(supportedApplicationsNotFound), -1).show();
            }
            return true;
        }
    }

    /**
     * Gson model for one element of the JSON array the page submits, such as
     * {"label":"acct","value":"42"}.
     */
    public static final class SubmittedToken
    {
        @SerializedName("label")
        String label;

        @SerializedName("value")
        String value;
    }

    /**
     * Methods exposed to page script; WebView runs them on a background thread, not the UI thread,
     * so the listener is called there too.
     */
    public final class ScriptBridge {
        @JavascriptInterface
        public void onSubmit(String tokenStr) {
            // If the listener has been collected, the submission is dropped.
            final EBillEnrollmentListener listener = listenerRef.get();

            if (listener != null) {
                // Tokens are written into the shared container from BillPayUtils, not into the
                // enrollmentData field, and that object is what the listener receives.
                final EBillEnrollmentData data = BillPayUtils.getEBillEnrollmentDataContainer().getEBillEnrollmentData();
                // Gson returns null for a null string and throws JsonSyntaxException for malformed
                // JSON; the null case is handled below.
                final SubmittedToken[] submittedTokens = new GsonBuilder().create().fromJson(tokenStr, SubmittedToken[].class);
                final ArrayList<EBillEnrollmentData.Token> tokens = new ArrayList<>();

                if (submittedTokens != null) {
                    for (SubmittedToken st : submittedTokens) {
                        // Example: [{"label":"acct","value":"42"},{"label":"","value":"x"}] yields
                        // one token with id acct and a single response value 42; the second entry
                        // has an empty label and is skipped.
                        if (TextUtils.isEmpty(st.label) || TextUtils.isEmpty(st.value))
                            continue;

                        EBillEnrollmentData.Value value = new EBillEnrollmentData.Value();
                        value.setValue(st.value);

                        ArrayList<EBillEnrollmentData.Value> valueList = new ArrayList<>();
                        valueList.add(value);

                        EBillEnrollmentData.Token token = new EBillEnrollmentData.Token();
                        token.setTokenId(st.label);
                        token.setResponseValue(valueList);
                        tokens.add(token);

                    }
                }

                // Replaces the container's whole token list; an empty or null submission leaves it
                // empty.
                data.setTokens(tokens);
                listener.onSubmitted(data);
            }

        }

        @JavascriptInterface
        public void onValidationError() {
            //do nothing
        }
    }
}

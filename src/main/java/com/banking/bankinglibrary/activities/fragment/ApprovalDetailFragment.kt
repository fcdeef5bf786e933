package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import app.approval.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.tab.components.TextView
import com.banking.bankinglibrary.utils.Utils
import app.banking.DateFormatter
import logging.AppLogger
import app.session.SessionManager

/**
 * Shows one approval item: a web page with its details, approve and decline buttons that confirm
 * through a dialog, and, for some one-off payments, a tappable delivery date. The item and the
 * date flag come from the launching intent or from saved state. The page URL and its cookie are
 * derived from the item and the user's FI base URL.
 */
public class ApprovalDetailFragment : BankingFragment() {

    /**
     * The item shown. It is read in onCreate and written back in onSaveInstanceState, and the
     * button handlers set its approve/decline flags before the confirm dialog reads them.
     */
    var target: ApprovalItem? = null
    var approveButton: Button? = null

    /**
     * The date text becomes visible and clickable only when this is true and the item is a
     * non-recurring ACH or wire payment.
     */
    var modifyDeliveryDate: Boolean = false
    lateinit var dateTxtView: TextView

    /**
     * True from the first onPageStarted of a load until onPageFinished, so the retry timeout
     * starts once per load even if onPageStarted fires again in the meantime.
     */
    var pageLoading: Boolean = false

    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            "in onPageFinished, url: $url"
            Utils.isLoggingEnabled()
            // Clearing the flag lets the next load start its own retry timeout.
            pageLoading = false
            refreshAfterError(true)
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            AppLogger.log("ApprovalDetailFragment", "in onPageStarted, url: $url")
            if (!pageLoading) {
                pageLoading = true
                onRetryTimeout()
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            AppLogger.log("ApprovalDetailFragment", "in shouldOverrideUrlLoading(), url: $url")
            SystemClock.sleep(1000)
            cookieManager!!
            cookieManager!!.setAcceptCookie(true);
            // Hand the approval lookup key and value to the page as a cookie on the FI domain
            if (isFiDomainUrl(url)) {
                // webConfig is non-null here because isFiDomainUrl returns false without a domain;
                // with key K and value V the cookie reads K=V; domain=<domain>.
                val cookie = "${webConfig?.cookieName}=${webConfig?.cookieValue}; domain=${webConfig?.domain}"
                cookieManager!!.setCookie(url, cookie)
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Decides whether url belongs to the FI domain taken from webConfig. With domain d, a host of
     * d, an authority (host with port) of d, or a host ending in .d matches, so a.d passes while
     * xd does not. Case is ignored, and a missing or empty domain or a url without a host gives
     * false.
     */
    private fun isFiDomainUrl(url: String): Boolean {
        val domain = webConfig?.domain?.lowercase() ?: return false
        if (domain.isEmpty()) return false
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase() ?: return false
        val authority = uri.authority?.lowercase()
        return host == domain || authority == domain || host.endsWith(".$domain")
    }

    /**
     * Asks the user to confirm the choice already flagged on approvalItem. The message is the
     * action word, a space, the lowercased item kind and a question mark, so a declined type-1
     * item reads as the Decline string followed by " template?". With a null item the message is
     * empty, and confirming then takes the non-decline path.
     */
    fun showConfirmDialog(approvalItem: ApprovalItem?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        val stringBuilder: StringBuilder = StringBuilder()
        if (approvalItem != null) {
            if (approvalItem.isApproveSelected()) {
                stringBuilder.append(Utils.getStringResource(R.string.Approve))
            } else if (approvalItem.isDeclineSelected()) {
                stringBuilder.append(Utils.getStringResource(R.string.Decline))
            }
            val pa需要: StringBuilder = StringBuilder(" ")
            pa需要.append(
                (when (approvalItem.getType()) {
                    0 -> Utils.getStringResource(R.string.payment)
                    1 -> Utils.getStringResource(R.string.template)
                    2 -> Utils.getStringResource(R.string.user)
                    else -> null
                })?.lowercase())
            stringBuilder.append("$pa需要?")
        }
        builder.setMessage(stringBuilder)

        // Add the buttons
        builder.setCancelable(false)
            .setPositiveButton(Utils.getStringResource(R.string.AlertButton_Yes)) { dialog, which ->
                clearDialogState()
                // Only a decline goes on to the second-factor screen, with the item under the
                // targetApprovalItem key; every other case goes through showMessageOrLogout.
                if (approvalItem?.isDeclineSelected() == true) {
                    requestAuthentication(Utils.getStringResource(R.string.key_targetApprovalItem), approvalItem)
                } else {
                    showMessageOrLogout("Approving $approvalItem item request work in progress")
                }
            }
            .setNegativeButton(Utils.getStringResource(R.string.AlertButton_No)) { dialog, id ->
                // User cancelled the dialog
            }
        // Create the AlertDialog
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation reads the item and date flag from the launching intent; after
        // recreation they come from the bundle that onSaveInstanceState wrote under the same keys.
        if (savedInstanceState == null) {
            val intent = activityIntent
            target = intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
            modifyDeliveryDate = intent.getBooleanExtra(
                Utils.getStringResource(R.string.modifyDeliveryDate_key),
                false
            )
        } else {
            target = savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
            modifyDeliveryDate = savedInstanceState.getBoolean(
                Utils.getStringResource(R.string.modifyDeliveryDate_key),
                false
            )
        }
        var userConfigurationDataContainer: UserConfigurationDataContainer =
            SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer
        // buildWebConfig needs both target and baseUrl, so it runs only after target is restored
        // and a base URL exists; otherwise webConfig stays null and no cookie is set.
        baseUrl  = userConfigurationDataContainer.getFiBaseUrl()
        if(baseUrl!= null){
          webConfig  = buildWebConfig()
        }

        cookieManager = CookieManager.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mParentView = inflater.inflate(R.layout.approval_detail_layout, container, false)
        approveButton = findViewByIdSafe(R.id.Btn_ApproveApprovalItem) as Button?
        dateTxtView = findViewByIdSafe(R.id.date_txt_view) as TextView
        // The two flags are set as opposites so showConfirmDialog sees exactly one selection.
        approveButton?.setOnClickListener {
            clearDialogState()
            target?.setDeclineSelected(false)
            target?.setApproveSelected(true)
            showConfirmDialog(target)
        }


        // Type 0 items are treated as payments, so the cast below expects a Payment target.
        if (target?.getType() == 0) {
            val payment: BusinessPaymentApprovalsDataContainer.Payment = target?.getTarget() as BusinessPaymentApprovalsDataContainer.Payment
            // Maps the raw payment type string to a category; a null type leaves paView null,
            // which matches neither ACH nor WIRE.
            val paView: PaymentTypeCategory? = target?.getPaymentType()?.let {
                when (it) {
                    "WIRE_PAYMENT",
                    "INTL_WIRE_PAYMENT" -> PaymentTypeCategory.WIRE

                    "ACH_PAYMENT",
                    "ACH_COLLECTION",
                    "ACH_COLLECTION_REVERSAL",
                    "ACH_PAYMENT_REVERSAL" -> PaymentTypeCategory.ACH

                    "WIRE_TEMPLATE",
                    "ACH_TEMPLATE" -> PaymentTypeCategory.TEMPLATES

                    else -> PaymentTypeCategory.UNKNOWN
                }
            }
            // The date becomes editable only for one-off ACH or wire payments with
            // modifyDeliveryDate set; templates, unknown types and recurring payments leave the
            // date text as the layout defines it.
            if (paView == PaymentTypeCategory.ACH || paView == PaymentTypeCategory.WIRE) {
                if (payment.isRecurring() == false) {

                    if (modifyDeliveryDate == true) {
                        dateTxtView.setVisibility(View.VISIBLE)
                        (target?.getTarget() as BusinessPaymentApprovalsDataContainer.Payment).getDate()?.let {
                            dateTxtView.setText(
                                DateFormatter.formatDate(it, "MM/dd/yyyy")
                            )
                        }
                        dateTxtView.setOnClickListener {
                            clearDialogState()
                            showDialog(ApprovalDatePickerDialog())
                        }
                    }
                }
            }
        }
        (findViewByIdSafe(R.id.Btn_DeclineApprovalItem) as Button?)?.setOnClickListener {
            clearDialogState()
            target?.setApproveSelected(false)
            target?.setDeclineSelected(true)
            showConfirmDialog(target)
        }

        (findViewByIdSafe(R.id.approvalDetailWebView) as WebView).let { webView: WebView ->

            webView.getSettings().setBuiltInZoomControls(true);
            // JavaScript is on for the detail page, and the client is attached before loadUrl so
            // the first load already passes through the cookie and loading-flag hooks.
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(webViewClient)
            if (baseUrl != null) {
                val webConfig = buildWebConfig()
                if (webConfig != null) {
                    val webUrl: String ="https://" +
                            webConfig.url+
                                    "${ webConfig.path.drop(1)}"
                    webView.loadUrl(webUrl, Utils.buildSsoHeaders())
                }
            }
        }
        return mParentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same keys that onCreate reads, so a recreated fragment shows the same
        // item and date mode.
        outState.putParcelable(Utils.getStringResource(R.string.target), target as Parcelable?)
        outState.putBoolean(
            Utils.getStringResource(R.string.modifyDeliveryDate_key),
            modifyDeliveryDate
        )
    }

    class ApprovalWebConfig(url: String,path: String,  cookieName: String, cookieValue: String ) {
        val url: String
        val domain: String
        val path: String
        val cookieName: String
        val cookieValue: String
        init {
            this.url =  url
            // The domain is everything before the first slash of url, so host/app/ gives host.
            this.domain = url.substring(0, url.indexOf("/"))
            // Every launchapp in the path becomes m, so /launchapp/detail becomes /m/detail.
            this.path = path.replace("launchapp","m")
            this.cookieName = cookieName
            this.cookieValue = cookieValue

        }
    }
    /**
     * Returns null when there is no target, no inner target object, no base URL, or an object
     * other than Payment, Template or User. Each of those three kinds supplies its detail URL and
     * callback lookup key and value, with any missing one replaced by an empty string.
     */
    fun buildWebConfig(): ApprovalWebConfig? {
        target?.let { approvalItem ->
            approvalItem.getTarget()?.let {
                baseUrl?.let{ baseUrl ->

                    when (it) {
                        is BusinessPaymentApprovalsDataContainer.Payment -> {
                            return ApprovalWebConfig(baseUrl, it.getDetailUrl()?:"", it.getCallBackLookUpKey()?:"", it.getCallBackLookUpValue()?:"")
                        }
                        is BusinessPaymentApprovalsDataContainer.Template -> {
                            return ApprovalWebConfig(baseUrl, it.getDetailUrl()?:"", it.getCallBackLookUpKey()?:"", it.getCallBackLookUpValue()?:"")
                        }
                        is BusinessPaymentApprovalsDataContainer.User -> {
                            return ApprovalWebConfig(baseUrl, it.getDetailUrl()?:"", it.getCallBackLookUpKey()?:"", it.getCallBackLookUpValue()?:"")
                        }
                        else -> {return null}
                    }
                }
            }
        }
        return null
    }
    /**
     * Set in onCreate and read by the web client each time a page URL is intercepted.
     */
    var cookieManager: CookieManager? = null
    /**
     * Built in onCreate when a base URL exists; its domain and cookie parts feed isFiDomainUrl and
     * the cookie set in shouldOverrideUrlLoading.
     */
    var webConfig: ApprovalWebConfig? = null

    /**
     * The FI base URL from the user configuration; when it is null, both the config and the page
     * load are skipped.
     */
    var baseUrl: String? = null

    /**
     * A decline needs the user's confirmation by a second factor: the approval confirmation screen
     * opens with the item (under [key] and as its target) and the business user's auth id.
     */
    fun requestAuthentication(key: String, item: ApprovalItem?) {
        val intent = Intent(requireContext(), ApprovalOOBActivity::class.java)
        intent.putExtra(Utils.getStringForId(R.string.auth_id), SessionManager.getInstance().tinGuid)
        intent.putExtra(key, item as Parcelable?)
        intent.putExtra(Utils.getStringForId(R.string.target), item as Parcelable?)
        startActivity(intent)
    }

    /** Shows [message] while the session is active; an ended session goes back to login. */
    fun showMessageOrLogout(message: String) {
        if (BankingFragment.isSessionActive) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        } else {
            logoutAndRedirect()
        }
    }

    /**
     * Groups the raw payment type strings in onCreateView; only ACH and WIRE enable date editing.
     */
    enum class PaymentTypeCategory {
        UNKNOWN,
        ACH, WIRE, TEMPLATES
    }

    companion object {
        /**
         * Equals the type value that showConfirmDialog and onCreateView treat as a payment.
         */
        const val DEFAULT_TYPE = 0
    }}

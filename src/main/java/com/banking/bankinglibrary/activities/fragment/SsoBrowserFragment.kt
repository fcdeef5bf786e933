/*
 * Shows single-sign-on pages in a WebView, routes the links it opens, and handles the page's file
 * uploads and downloads. onCreate decides whether the navigation toolbar appears. onCreateView
 * inflates the layout and reads the external-broker flag. onActivityCreated then builds the
 * WebView, adds JavaScript bridges for the navigation item's SDK entries, and loads the request
 * URL with its headers, either from saved state, from the arguments or from the activity intent.
 * The inner clients share the fragment's state. The chrome client and onActivityResult pass the
 * pending upload callback and the camera photo path between them. The download listener and the
 * error handler share ignorableErrors. onSaveInstanceState stores the URL, the headers and that
 * error so they can be restored.
 */
package com.banking.bankinglibrary.activities.fragment

import dagger.hilt.android.AndroidEntryPoint
import com.banking.bankinglibrary.controller.BankingFragment

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.android.volley.VolleyError
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.SSOErrorActivity
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.TouchInterceptorRelativeLayout
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.beans.WebViewResourceIgnorableErrors
import com.banking.bankinglibrary.model.datacontainer.ColorContainer
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.bankinglibrary.webinterface.CommHubWebInterface
import com.banking.bankinglibrary.webinterface.EntrustCardProvisioningJSInterface
import com.banking.bankinglibrary.webinterface.PopIOWebInterface
import com.banking.bankinglibrary.webinterface.PushDestinationJSInterface
import com.pridalia.dps.mobile.sdk.FISDigitalPaymentsManager
import com.banking.bankinglibrary.webinterface.VisaProvisioningBridge as VisaProvisionWebInterface
import com.di.mobilesdk.exceptions.AppPropertyException
import com.di.mobilesdk.network.HttpMethod
import com.weltera.ft_sdk.FTActivityRequestCode
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.HashMap
import java.util.Locale

import tracking.AnalyticsTracker
import compat.PermissionCompat
import app.banking.DateFormatter
import app.banking.DeviceCapabilities
import app.banking.DialogUtils
import app.banking.KeyboardVisibilityListener
import app.banking.NavigationRouter
import app.banking.PermissionUtils
import app.meltatec.MeltaTecSession
import javax.inject.Inject
import navigation.ActivityNavigator
import androidx.core.app.ActivityCompat as PermissionRequester
import requestqueue.RequestQueueFactory
import requests.ByteArrayRequest
import app.network2.HttpRequest
import app.network2.ResponseListener
import app.session.SessionManager
import theme.ThemeColors
import com.android.volley.NetworkResponse as HttpResponse
import webrequest.TimeoutRetryPolicy

/**
 * Implements the touch listener of its root TouchInterceptorRelativeLayout; onActivityCreated
 * registers the fragment with that layout. Most view fields are non-null only after onCreateView
 * or onActivityCreated has run, and the methods dereference them with !!.
 */
@AndroidEntryPoint(BankingFragment::class)
class SsoBrowserFragment : Hilt_SsoBrowserFragment(), TouchInterceptorRelativeLayout.TouchListener {

    /**
     * Injected navigator; the SSL-error dialog passes it to NavigationRouter.navigateHome, so it
     * must be injected before that dialog's button is pressed.
     */
    @Inject @JvmField var logoutHandler: ActivityNavigator? = null
    /**
     * Toolbar parts are looked up inside the AppBarLayout in onCreateView and styled or hidden in
     * onViewCreated, depending on single-pane mode.
     */
    @JvmField var toolbar: Toolbar? = null
    @JvmField var titleView: TextView? = null
    @JvmField var searchView: View? = null
    @JvmField var logoutIcon: ImageView? = null
    /**
     * Assigned in onActivityCreated from the layout; onSaveInstanceState, onActivityResult and the
     * click listeners all expect it to be set by then.
     */
    @JvmField var webView: WebView? = null
    /**
     * The back, forward and refresh buttons are looked up only when showToolbar is true; otherwise
     * they stay null, which is why updateNavigationButtons checks showToolbar first.
     */
    @JvmField var backButton: ImageView? = null
    @JvmField var forwardButton: ImageView? = null
    @JvmField var refreshButton: ImageView? = null
    /**
     * Pending answer to the page's file input. The chrome client stores it, and onActivityResult
     * (request code 1) answers it once and clears it. A new chooser first cancels any earlier one
     * with null.
     */
    @JvmField var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds "file:" plus the absolute path of the temporary camera image. onActivityResult returns
     * it as the result when the camera was used, or deletes the file when the picker was
     * cancelled.
     */
    @JvmField var photoPath: String? = null
    @JvmField var actionBar: RelativeLayout? = null
    /**
     * Refers to the install-browser snackbar only while it is shown; the snackbar's dismiss
     * callback sets it back to null.
     */
    @JvmField var chromeAlertSnackbar: Snackbar? = null
    /**
     * Kept between shouldOverrideUrlLoading and onRequestPermissionsResult, so the number can
     * still be dialled after the CALL_PHONE permission prompt returns.
     */
    @JvmField var telephoneNumber: String? = null
    /**
     * Read by the SSL-error dialog: the value "more_screen" sends the user to MoreOptionsActivity;
     * any other value sends them home.
     */
    @JvmField var launchScreen: String? = ""
    /**
     * Set in onCreateView from the IS_EXTERNAL_BROKER_URL argument. When true, onActivityCreated
     * takes the launch screen and the request URL from the fragment arguments instead of the
     * activity intent.
     */
    @JvmField var isExternalBrokerUrl = false
    /**
     * The URL of the first load. Its host separates same-site links from outside links in
     * shouldOverrideUrlLoading, the cma success link is built from it, and it is saved and
     * restored across state loss.
     */
    @JvmField var requestUrl: String? = null
    @JvmField var requestHeaders: HashMap<String, String>? = null
    /**
     * Set by the download listener for PDF downloads. onReceivedError swallows one error whose URL
     * and code both match, then clears it, so the next error is handled normally.
     */
    @JvmField var ignorableErrors: WebViewResourceIgnorableErrors? = null
    /**
     * Decided in onCreate before any view exists, and read by onActivityCreated, by
     * updateNavigationButtons and by the keyboard listener.
     */
    @JvmField var showToolbar = true

    init {
        SsoBrowserCallback(0)
    }

    /**
     * Hides the action bar while the soft keyboard is up. It brings the bar back only when
     * showToolbar is true, so a bar hidden by configuration stays hidden. onActivityCreated
     * registers it on the sso_parent view.
     */
    @JvmField
    val visibilityListener: KeyboardVisibilityListener.Listener =
        object : KeyboardVisibilityListener.Listener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                actionBar!!.visibility = View.GONE
            }

            override fun onKeyboardHidden() {
                if (showToolbar) {
                    actionBar!!.visibility = View.VISIBLE
                }
            }
        }

    override fun getDefaultRequestCode(): Int {
        return 13
    }

    /**
     * Builds the camera option for the upload picker. When an activity can handle image capture,
     * it creates a temporary JPEG in the public Pictures directory. The timestamp formatted as
     * yyyyMMdd_HHmmss is the prefix, and createTempFile adds its own suffix before ".jpg". The
     * camera is given a FileProvider URI for that file as its output. If the file cannot be
     * created, the camera intent is dropped and the chooser opens without it.
     */
    fun launchCameraOrFilePicker() {
        // Setup a photo intent so it appears on the picker
        var cameraIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent!!.resolveActivity(activity!!.packageManager) != null) {
            var photoFile: File? = null
            try {
                val timeStamp = DateFormatter.format("yyyyMMdd_HHmmss", Date())
                val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                photoFile = try {
                    File.createTempFile(timeStamp, ".jpg", storageDir)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Utils.logError()
                    null
                }
                cameraIntent.putExtra("PhotoPath", photoPath)
            } catch (e: IOException) {
            }
            if (photoFile != null) {
                // The "file:" scheme lets onActivityResult turn this string back into a Uri, and
                // getPath then returns the absolute file path for deletion.
                photoPath = "file:" + photoFile.absolutePath
                // The camera app writes to a content URI from the FileProvider rather than to the
                // raw file path.
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        hostContext, "com.ifs.banking.fiid1649.provider", photoFile
                    )
                )
            } else {
                // A null camera intent becomes an empty initial-intent array below, so the chooser
                // offers only content pickers.
                cameraIntent = null
            }
        }
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "image/*"
        val intentArray: Array<Intent> =
            if (cameraIntent != null) arrayOf(cameraIntent) else arrayOf()
        startFileChooser(intentArray)
    }

    fun startFileChooser(intentArr: Array<Intent>) {
        val chooserIntent = Intent(Intent.ACTION_GET_CONTENT)
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE)
        chooserIntent.type = "image/*"
        val chooser = Intent(Intent.ACTION_CHOOSER)

        chooser.putExtra(Intent.EXTRA_INTENT, chooserIntent)
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.file_picker_dialog_title))
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArr)
        startActivityForResult(chooser, 1)
    }

    /**
     * Reads MeltaTecConfiguration and, when its ssoContext map exists, returns the map's value for
     * the first key that StringContainsPredicate accepts. A missing map gives null, so
     * loadUrlWithHeaders then loads the page without switching context.
     */
    fun findSsoContextUrl(): String? {
        val meltatec =
            ServiceLocator.getConfiguration(
                MeltaTecConfiguration::class.java
            ) as MeltaTecConfiguration
        return if (meltatec.ssoContext != null) {
            meltatec.ssoContext[meltatec.ssoContext.keys
                .parallelStream().filter(StringContainsPredicate(this)).findFirst()
                .orElse(null)] as String?
        } else null
    }

    /** Switches the behavioural-biometrics (MeltaTec) context to the one for this page, then runs [then]. */
    fun loadSsoContext(context: String, then: () -> Unit) {
        MeltaTecSession.setContext(context)
        then()
    }

    /**
     * Loads the URL with the given headers exactly once along either path. When a context is
     * found, it is set first and the load runs in the callback, so the page starts under that
     * context. loadSsoContext calls the callback at once, so the load has begun before this method
     * returns.
     */
    fun loadUrlWithHeaders(requestUrl: String?, requestHeaders: HashMap<String, String>?) {
        val url = findSsoContextUrl()
        if (url != null) {
            loadSsoContext(url) {
                webView!!.loadUrl(requestUrl, requestHeaders)
            }
        } else {
            webView!!.loadUrl(requestUrl, requestHeaders)
        }
    }

    /**
     * Disables both buttons and then re-enables each one the WebView history allows. For example,
     * after the first page only forward is false and back is false, so both stay disabled; after
     * following one link, back turns on. It is called after setup, after each finished page and
     * after each back or forward click.
     */
    fun updateNavigationButtons() {
        if (showToolbar) {
            val backEnabled = webView!!.canGoBack()
            val forwardEnabled = webView!!.canGoForward()
            backButton!!.setEnabled(false)
            forwardButton!!.setEnabled(false)
            if (backEnabled) {
                backButton!!.setEnabled(true)
            }
            if (forwardEnabled) {
                forwardButton!!.setEnabled(true)
            }
        }
    }

    /**
     * Main setup, run after onCreate has set showToolbar and onCreateView has inflated the views
     * and set isExternalBrokerUrl. It configures the WebView and its clients, attaches the SDK
     * bridges, and only then loads the first page. The bridges must be in place before the page
     * loads.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        notifyHostAction(0)
        (rootView as TouchInterceptorRelativeLayout).setListener(this)
        actionBar = findViewByIdSafe(R.id.sso_browser_action_bar) as RelativeLayout?
        if (actionBar != null && hostContext != null) {
            actionBar!!.setBackgroundColor(ThemeColors.getPrimaryColor())
        }
        val launchIntent = activityIntent
        if (launchIntent != null && launchIntent.getBooleanExtra(
                "KEY_SSO_SHOW_CHROME_ALERT", false
            )
        ) {
            // The extra is removed after it is read, so this intent object does not raise the
            // install-browser alert a second time.
            launchIntent.removeExtra("KEY_SSO_SHOW_CHROME_ALERT")
            val parentView = view
            if (parentView != null) {
                chromeAlertSnackbar = Snackbar
                    .make(
                        parentView, parentView.resources.getText(R.string.alert_install_chrome),
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(
                        R.string.action_install_chrome,
                        DialogActionListener(this, 4)
                    )
                // Clearing the field on dismissal keeps chromeAlertSnackbar pointing only at a
                // snackbar that is still on screen.
                chromeAlertSnackbar!!.setCallback(object : Snackbar.Callback() {
                    override fun onDismissed(sb: Snackbar, event: Int) {
                        chromeAlertSnackbar = null
                    }
                })
                chromeAlertSnackbar!!.show()
            }
        }
        val parent = findViewByIdSafe(R.id.sso_parent)
        webView = findViewByIdSafe(R.id.sso_browser) as WebView
        // With the toolbar on, the three buttons are bound to their listeners. With it off, the
        // whole action-bar container found in onCreateView is hidden, and the buttons stay null.
        if (showToolbar) {
            backButton = findViewByIdSafe(R.id.sso_browser_back) as ImageView
            forwardButton = findViewByIdSafe(R.id.sso_browser_forward) as ImageView
            refreshButton = findViewByIdSafe(R.id.sso_browser_refresh) as ImageView
            backButton!!.setOnClickListener(BackClickListener())
            forwardButton!!.setOnClickListener(ForwardClickListener())
            refreshButton!!.setOnClickListener(ReloadClickListener())
        } else {
            actionBarContainer!!.setVisibility(View.GONE)
        }
        webView!!.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        webView!!.setScrollbarFadingEnabled(true)
        val webSettings = webView!!.getSettings()
        webSettings.setBuiltInZoomControls(false)
        webSettings.setLoadsImagesAutomatically(true)
        // JavaScript and DOM storage are enabled because the bridges added below are reachable
        // only from page scripts.
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDomStorageEnabled(true)
        // The WebView client routes links and errors, the chrome client answers file inputs, and
        // the download listener fetches files through the request queue.
        webView!!.setWebViewClient(SsoWebViewClient())
        webView!!.setWebChromeClient(FileChooserChromeClient())
        webView!!.setDownloadListener(SsoDownloadListener())
        if (Utils.isWave2LocationsEnabled()) {
            webView!!.getSettings().setGeolocationEnabled(true)
        }
        if (showToolbar) {
            // The icon set follows the asset brightness from ColorContainer: light assets get the
            // light drawables, all others the dark ones.
            if (ColorContainer.getInstance().assetIsLight()) {
                backButton!!.setImageResource(R.drawable.sso_navigation_light_back)
                forwardButton!!.setImageResource(R.drawable.sso_navigation_light_forward)
                refreshButton!!.setImageResource(R.drawable.sso_navigation_light_refresh)
            } else {
                backButton!!.setImageResource(R.drawable.sso_navigation_dark_back)
                forwardButton!!.setImageResource(R.drawable.sso_navigation_dark_forward)
                refreshButton!!.setImageResource(R.drawable.sso_navigation_dark_refresh)
            }
        }
        // Nothing has loaded yet, so this leaves both buttons disabled until the first page
        // finishes.
        updateNavigationButtons()
        if (parent != null) {
            KeyboardVisibilityListener(parent).addListener(visibilityListener)
        }
        val intent = activityIntent
        if (intent != null && intent.hasExtra("key_launch_screen")) {
            launchScreen = intent.getStringExtra("key_launch_screen")
        }
        // For an external broker URL, the argument value replaces any launch screen taken from the
        // intent, even when the argument is missing and the value becomes null.
        if (isExternalBrokerUrl) {
            val bundle = arguments
            if (bundle != null) {
                launchScreen = bundle.getString("key_launch_screen")
            }
        }
        // Bridges come from the SDK list of the navigation item named by KEY_SSO_ID. Here the item
        // is looked up only with findItem, whereas onCreate also searches feature and utility
        // items. An item that is not an SSOItem, or that has no SDK list, gets no bridges.
        if (intent != null) {
            val navItemId = intent.getStringExtra(
                "KEY_SSO_ID"
            )
            val navItem =
                NavigationManager.findItem(navItemId ?: "")
            if (navItem is SSOItem) {
                val sdks = (navItem as SSOItem).sdks
                if (sdks == null) {
                    navItem.id
                } else {
                    for (item in sdks) {
                        // Each known SDK id adds its bridge, most of them only when their boolean
                        // resource is true. The CommHub, EntrustCardMgmt, PopIO and VisaProvision
                        // bridges all register under the name "Android". WebView replaces an
                        // object injected under a name already in use, so the last of these in the
                        // list is the one the page sees.
                        when (item.id) {
                            "Ciphertext" -> if (Utils.isCiphertextEnabled()) {
                                // Makes onActivityResult call the page's addToWalletComplete()
                                // after any activity result.
                                addToWalletEnabled = true
                                webView!!.addJavascriptInterface(
                                    PushDestinationJSInterface(
                                        requireContext(), webView!!
                                    ), "IssueDirectPushJs"
                                )
                            }
                            "CommHub" -> {
                                // Kept in a field so onDestroy can unregister it.
                                meltatecInterface = CommHubWebInterface(requireContext(), webView!!)
                                webView!!.addJavascriptInterface(
                                    meltatecInterface,
                                    "Android"
                                )
                            }
                            "EntrustCardMgmt" -> {
                                // If the resource lookup throws, the flag stays false and the
                                // bridge is not added.
                                var entrustEnabled = false
                                try {
                                    entrustEnabled = Utils.getBooleanResource(R.bool.entrust_provision_enabled)
                                } catch (e: Exception) {
                                }
                                if (entrustEnabled) {
                                    // Kept in a field so onActivityResult can forward each result
                                    // to it.
                                    entrustInterface = EntrustCardProvisioningJSInterface(
                                        this, webView!!
                                    )
                                    webView!!.addJavascriptInterface(
                                        entrustInterface, "Android"
                                    )
                                }
                            }
                            "PopIO" -> {
                                // A failed resource lookup is logged and treated as disabled.
                                val popIoEnabled = try {
                                    Utils.getBooleanResource(R.bool.popio_enabled)
                                } catch (e: Exception) {
                                    e.message
                                    Utils.logError()
                                    false
                                }
                                if (popIoEnabled) {
                                    // Kept so onActivityResult can hand it the
                                    // FTActivityRequestCode.TERMS result, and so onDestroy can
                                    // call de_register on it.
                                    popIoInterface = PopIOWebInterface(
                                        this, webView!!
                                    )
                                    webView!!.addJavascriptInterface(
                                        popIoInterface, "Android"
                                    )
                                }
                            }
                            "VisaProvision" -> {
                                var visaEnabled = false
                                try {
                                    visaEnabled = Utils.getBooleanResource(R.bool.visa_provision_enabled)
                                } catch (e: Exception) {
                                }
                                if (visaEnabled) {
                                    webView!!.addJavascriptInterface(
                                        VisaProvisionWebInterface(this, webView!!, hostContext),
                                        "Android"
                                    )
                                }
                            }
                            "FISDigitalPayments" -> {
                                // With no whitelisted domains, the payments interface is not
                                // installed and the loop moves on to the next SDK entry.
                                if (item.whitelistDomains.isEmpty()) {
                                    continue
                                }
                                val domainWhitelist = item.whitelistDomains.toTypedArray()
                                // Installing the interface needs the hosting activity; if the
                                // fragment is detached at this point, the entry is skipped.
                                if (activity != null) {
                                    FISDigitalPaymentsManager.getInstance()
                                        .setJSInterface(activity, webView!!, domainWhitelist)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Cookies are accepted before the first load, so the SSO session cookies set by the page
        // are kept. onPageFinished flushes them to storage.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // After recreation, restoreState brings back the WebView history, and the request fields
        // come back under the same keys onSaveInstanceState wrote. The page is reloaded from the
        // saved request only when the restored WebView has no current URL.
        if (savedInstanceState != null) {
            webView!!.restoreState(savedInstanceState)
            requestUrl =
                savedInstanceState.getString("KEY_SSO_REQUEST_URL")
            requestHeaders =
                savedInstanceState.getSerializable("KEY_SSO_REQUEST_HEADER") as HashMap<String, String>?
            ignorableErrors = savedInstanceState.getParcelable(
                "KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS"
            )
            if (webView!!.getUrl() == null) {
                loadUrlWithHeaders(requestUrl, requestHeaders)
            }
        } else {
            // For a fresh external broker launch, the URL comes from the arguments and the headers
            // from Utils.buildAuthHeaders. If building or loading throws, a backend-error alert is
            // shown and nothing loads.
            if (isExternalBrokerUrl) {
                val bundle = arguments
                if (bundle != null) {
                    requestUrl = bundle.getString("KEY_SSO_REQUEST_URL")
                    try {
                        requestHeaders = Utils.buildAuthHeaders() as HashMap<String, String>?
                        loadUrlWithHeaders(requestUrl, requestHeaders)
                    } catch (e: AppPropertyException) {
                        DialogUtils.showAlertDialog(
                            activity,
                            R.string.AlertTitle_Sorry,
                            R.string.AlertMessage_BackendServerError,
                            null
                        )
                    } catch (e: Exception) {
                        e.message
                        DialogUtils.showAlertDialog(
                            activity,
                            R.string.AlertTitle_Sorry,
                            R.string.AlertMessage_BackendServerError,
                            null
                        )
                    }
                }
            } else {
                // Otherwise the URL and headers come from the activity intent. Without a
                // KEY_SSO_REQUEST_URL extra, no page is loaded.
                val requestIntent = activityIntent
                if (requestIntent != null && requestIntent.hasExtra("KEY_SSO_REQUEST_URL")) {
                    requestUrl = requestIntent.getStringExtra("KEY_SSO_REQUEST_URL")
                    requestHeaders = requestIntent.getSerializableExtra("KEY_SSO_REQUEST_HEADER") as HashMap<String, String>?
                    loadUrlWithHeaders(requestUrl, requestHeaders)
                }
            }
        }
    }

    /**
     * Bridge references set in onActivityCreated. They stay null when their SDK entry or resource
     * flag is absent, and the null checks in onActivityResult and onDestroy rely on that.
     */
    @JvmField var meltatecInterface: CommHubWebInterface? =
        null
    @JvmField var popIoInterface: PopIOWebInterface? = null
    @JvmField var entrustInterface: EntrustCardProvisioningJSInterface? =
        null
    @JvmField var addToWalletEnabled = false
    /**
     * The same view as actionBar (sso_browser_action_bar), but looked up in onCreateView, so it is
     * available when onActivityCreated hides it for a toolbar-less page.
     */
    @JvmField var actionBarContainer: View? = null

    /**
     * Hands each result to every interested party in turn. The Entrust bridge receives all
     * results, and the add-to-wallet script runs after any result when that SDK is on. PopIO
     * receives only the TERMS request code. Request code 1 with a pending upload callback is
     * answered here and returns early; all other results go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (entrustInterface != null) {
            if (data != null) data.extras?.toString()
            entrustInterface!!.onEntrustActivityResult(requestCode, resultCode)
        }
        if (addToWalletEnabled) {
            webView!!.evaluateJavascript("addToWalletComplete();", null)
        }
        // The check on requestCode keeps results from other activities away from the PopIO bridge.
        if (popIoInterface != null && requestCode == FTActivityRequestCode.TERMS.value) {
            popIoInterface!!.onPopIOActivityResult(requestCode, resultCode)
        }
        if (requestCode == 1
            && filePathCallback != null
        ) {
            // Left null when the user cancels or no usable data comes back; passing null tells the
            // WebView the file input was cancelled.
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                // A result with no data string is taken to come from the camera, which wrote to
                // photoPath; a result with a data string is a picked image URI.
                if (data == null || data.dataString == null) {
                    // Capture a photo from the camera option
                    if (photoPath != null) {
                        results = arrayOf(Uri.parse(photoPath))
                    }
                } else {
                    // Select from the image picker
                    val dataString = data.dataString
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            } else {
                // Remove the unused camera photo file
                if (photoPath != null) {
                    val path = Uri.parse(photoPath).getPath()
                    val photo = File(path)
                    if (photo.exists()) {
                        try {
                            photo.delete()
                        } catch (e: SecurityException) {
                        }
                    }
                }
            }
            // The callback is answered once and then cleared. Otherwise the next onShowFileChooser
            // would try to cancel a callback that was already used.
            filePathCallback!!.onReceiveValue(results)
            filePathCallback = null
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Resets the action bar height from sso_browser_action_bar_height on landscape and portrait
     * changes, so the dimension for the new configuration takes effect. actionBar must already be
     * set by onActivityCreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentOrientation = newConfig.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE || currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            val layoutParams = actionBar!!.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.height = requireContext().getResources()
                .getDimension(R.dimen.sso_browser_action_bar_height).toInt()
            actionBar!!.setLayoutParams(layoutParams)
        }
    }

    /**
     * Decides toolbar visibility before any view exists. The KEY_SSO_ID item is searched in the
     * regular, then feature, then utility item lists. The toolbar shows only for an SSOItem whose
     * hideToolbar is false. For example, a found SSOItem with hideToolbar false gives true, while
     * a plain Item or an id found nowhere gives false. An intent without the id keeps the toolbar.
     * The activity intent itself must exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navItemId =
            activityIntent!!.getStringExtra("KEY_SSO_ID")
        var ssoItem : Item? = null
        var shouldShowToolbar = true
        if(navItemId != null) {
            ssoItem = NavigationManager.findItem(navItemId)
            if (ssoItem == null) ssoItem = NavigationManager.findFeatureItem(
                navItemId
            )
            if (ssoItem == null) ssoItem = NavigationManager.findUtilityFeatureItem(navItemId)
            val isHidden = (ssoItem as? SSOItem)?.hideToolbar ?: true
            shouldShowToolbar = ssoItem != null && !isHidden
        }
         showToolbar = shouldShowToolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is assigned first, and the lookups that follow and onActivityCreated's cast
        // both use it.
        rootView = wrapInflater(inflater).inflate(R.layout.sso_browser_layout, container, false)
        val appBarLayout = findViewByIdSafe(R.id.sso_browser_toolbar) as AppBarLayout
        toolbar = appBarLayout.findViewById(R.id.account_history_toolbar)
        titleView = appBarLayout.findViewById(R.id.toolbar_title)
        searchView = appBarLayout.findViewById(R.id.transaction_search_view)
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon)
        actionBarContainer = findViewByIdSafe(R.id.sso_browser_action_bar)
        // The flag is read here so that onActivityCreated, which runs later, already knows whether
        // to use the arguments or the intent.
        if (arguments != null && arguments!!.getBoolean("IS_EXTERNAL_BROKER_URL", false)) {
            isExternalBrokerUrl = true
        }
        return rootView
    }

    /**
     * Deletes the files that downloads on older Android versions wrote to the download cache
     * directory, then unregisters the CommHub and PopIO bridges if they were created. listFiles
     * returns null when the directory cannot be listed, and then nothing is deleted.
     */
    override fun onDestroy() {
        super.onDestroy()
        val cachedFiles: Array<File>? = getDownloadCacheDir()!!.listFiles()
        if (cachedFiles != null) {
            for (file in cachedFiles) {
                file.delete()
            }
        }
        if (meltatecInterface != null) {
            meltatecInterface!!.unregister()
        }
        if (popIoInterface != null) {
            popIoInterface!!.de_register()
        }
    }

    /**
     * Finishes the two permission prompts started by this fragment. For 1001 (camera), a grant
     * opens the camera-plus-picker chooser and a denial opens the picker with no camera entry, so
     * the page's file input is still answered. For 5 (phone), the permissionRequested flag is
     * reset so a later tel link can ask again. A grant then dials the stored number, and a denial
     * offers the settings dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1001 -> {
                if (PermissionUtils.allGranted(grantResults)) {
                    launchCameraOrFilePicker()
                } else {
                    startFileChooser(arrayOf<Intent>())
                }
            }
            5 -> {
                PermissionUtils.permissionRequested = false
                if (PermissionUtils.allGranted(grantResults)) {
                    Utils.callPhoneNumber(telephoneNumber)
                } else {
                    val title = R.string.phonecall_permission_explanation_title
                    val msg = R.string.error_phonecall_permission_denied
                    PermissionUtils.showSettingsDialog(
                        requireActivity(), title, msg,
                        true
                    )
                }
            }
        }
    }

    /**
     * Writes the WebView state and the request fields under the keys onActivityCreated reads back.
     * It expects webView to be set, which onActivityCreated does.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView!!.saveState(outState)
        outState.putString("KEY_SSO_REQUEST_URL", requestUrl)
        outState.putSerializable("KEY_SSO_REQUEST_HEADER", requestHeaders)
        outState.putParcelable(
            "KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS", ignorableErrors
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        // Single-pane mode comes from AccountDetailActivity when that is the host; otherwise it
        // comes from the IS_SINGLE_PANE_KEY argument, which defaults to false when the argument or
        // the bundle is missing.
        val isSinglePane =
            if (activity is AccountDetailActivity) activity.isSinglePane else arguments?.getBoolean(
                "IS_SINGLE_PANE_KEY",
                false
            ) ?: false
        // In single-pane mode, the toolbar is shown in the theme's primary colour with the
        // account-detail title and the up indicator. The search view is hidden, and the logout
        // icon gets a click listener. In the other layout, the toolbar is hidden entirely.
        if (isSinglePane) {
            toolbar!!.setNavigationIcon(R.drawable.up_indicator)
            toolbar!!.setBackgroundColor(ThemeColors.getPrimaryColor())
            titleView!!.setText(R.string.Account_DetailScreen_Title)
            titleView!!.setTextColor(ThemeColors.getOnPrimaryColor())
            titleView!!.setVisibility(View.VISIBLE)
            searchView!!.setVisibility(View.GONE)
            logoutIcon!!.setColorFilter(ThemeColors.getOnPrimaryColor())
            logoutIcon!!.setOnClickListener(ViewActionListener(this, 5))
            toolbar!!.setNavigationOnClickListener(
                SearchClickListener(
                    this,
                    4
                )
            )
        } else {
            toolbar!!.setVisibility(View.GONE)
        }
    }

    /**
     * Saves a downloaded file and opens it with a matching viewer app.
     */
    @JvmField
    val downloadCallback: ResponseListener<ByteArray> =
        object : ResponseListener<ByteArray> {
            private var fileName: String? = null
            private var mimeType: String? = null
            override fun parseResponse(response: HttpResponse): ByteArray {
                val headers = response.headers
                if (headers != null) {
                    val originalMime = headers["Content-Type"]
                    // Any Content-Type that contains application/pdf, in any letter case, is
                    // normalised to exactly "application/pdf", so the viewer intent gets a plain
                    // type. Other types are kept as sent.
                    mimeType = if (!TextUtils.isEmpty(originalMime) && originalMime!!.lowercase(Locale.getDefault())
                            .contains("application/pdf")
                    ) "application/pdf" else originalMime
                    val disposition = headers["Content-Disposition"]
                    var dispositionName = ""
                    if (!TextUtils.isEmpty(disposition)) {
                        // The name is the text after "filename=", with quotes removed. For
                        // example, `attachment; filename="report.pdf"` finds the marker at index
                        // 12 and keeps the text from index 21, which gives report.pdf. A marker at
                        // index 0, or no marker, gives an empty name.
                        dispositionName =
                            disposition!!.indexOf("filename=").takeIf { it > 0 }
                                ?.run { disposition.substring(this + 9).replace("\"", "") } ?: ""
                    }
                    fileName = Utils.urlEncode(dispositionName)
                    // When no usable name comes from the header, the name becomes the current
                    // milliseconds plus the text after "/" in the MIME type. For example,
                    // application/pdf gives "<millis>.pdf", and an empty type gives just the
                    // milliseconds.
                    if (TextUtils.isEmpty(fileName)) {
                        fileName =
                            (System.currentTimeMillis().toString() + (if (!TextUtils.isEmpty(
                                    mimeType
                                )
                            ) ".${mimeType?.substring(mimeType!!.indexOf("/") + 1)}" else ""))
                    }
                }
                return response.data
            }

            // A failed download closes the loading dialog and shows the generic backend-error
            // alert.
            override fun onError(error: VolleyError) {
                dismissLoadingDialog()
                DialogUtils.showAlertDialog(
                    activity,
                    R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_BackendServerError,
                    null
                )
            }

            // Saves the bytes and opens them. Before Android Q, the file goes into the download
            // cache directory and is shared through the FileProvider. From Q on, it becomes a
            // MediaStore Downloads entry. A viewer is launched only after a successful write. The
            // loading dialog is dismissed in every case, including when the fragment has no
            // activity.
            override fun onResponse(bytes: ByteArray) {
                val activity = activity
                if (activity != null) {
                    var success = false
                    val outFile: File?
                    val uri: Uri?
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        outFile = File(
                            getDownloadCacheDir(), fileName!!
                        )
                        // An existing file with the same name is deleted first, so the new
                        // download replaces it instead of being appended to stale content.
                        if (outFile.exists()) {
                            outFile.delete()
                        }
                        try {
                            val `is`: InputStream = ByteArrayInputStream(bytes)
                            BufferedOutputStream(FileOutputStream(outFile))
                                .use { output ->
                                    val buf = ByteArray(1024)
                                    var bytesRead: Int
                                    while (`is`.read(buf).also { bytesRead = it } != -1) {
                                        output.write(buf, 0, bytesRead)
                                    }
                                }
                            success = true
                            `is`.close()
                        } catch (e: IOException) {
                        }
                        uri = FileProvider.getUriForFile(
                            hostContext, "com.ifs.banking.fiid1649.provider", outFile
                        )
                    } else {
                        val contentValues = ContentValues()
                        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                        contentValues.put(MediaStore.Downloads.MIME_TYPE, mimeType)
                        // IS_PENDING keeps the entry hidden from other apps while it is written.
                        // It is cleared after the copy finishes.
                        contentValues.put(MediaStore.Downloads.IS_PENDING, true)
                        val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                        val mediaContentUri =
                            activity.getContentResolver().insert(collection, contentValues)
                        if (mediaContentUri != null) {
                            Toast.makeText(
                                hostContext,
                                Utils.getStringResource(R.string.save_file_to_downloads),
                                Toast.LENGTH_SHORT
                            ).show()
                            try {
                                val `is`: InputStream = ByteArrayInputStream(bytes)
                                var os: OutputStream?
                                os = activity.getContentResolver()
                                    .openOutputStream(mediaContentUri)
                                var bytesRead: Int
                                val buf = ByteArray(1024)
                                os!!.use { out ->
                                    while (`is`.read(buf).also { bytesRead = it } != -1) {
                                        out.write(buf, 0, bytesRead)
                                    }
                                }
                                contentValues.put(MediaStore.Downloads.IS_PENDING, false)
                                activity.getContentResolver().update(
                                    mediaContentUri,
                                    contentValues,
                                    null,
                                    null
                                )
                                success = true
                            } catch (e: IOException) {
                                // A failed write removes the half-written Downloads entry, so no
                                // broken file is left behind.
                                activity.getContentResolver().delete(mediaContentUri, null, null)
                            }
                        }
                        uri = mediaContentUri
                    }
                    if (success) {
                        // The viewer gets read permission on the URI and NO_HISTORY, so it does
                        // not stay in the back stack. If no app handles the type, a toast is shown
                        // instead.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(uri, mimeType)
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivity(intent)
                        } else {
                            // Tell the user that supported application wasn't found
                            Toast.makeText(
                                hostContext,
                                Utils.getStringResource(R.string.supported_applications_not_found),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        DialogUtils.showAlertDialog(
                            getActivity(),
                            R.string.AlertTitle_Sorry,
                            R.string.AlertMessage_BackendServerError,
                            null
                        )
                    }
                }
                dismissLoadingDialog()
            }
        }

    inner class SsoWebViewClient : WebViewClient() {
        /**
         * Before redirecting, it checks that a session is active or MFA was started. It builds a
         * LoginActivity intent with the given reason key set to true. It logs out with the
         * cross-sell flags only when a session is active, and then calls logoutAndRedirect.
         * Handler() uses the looper of the calling thread, which here is the WebView callback
         * thread.
         */
        fun redirectToLogin(reason: String) {
            // Redirects to the login screen once the MFA dialog duration has passed
            Handler().postDelayed({
                if (isSessionActive || LoginFlowFragment.mfaStarted) {
                    loginIntent = Intent(hostContext, LoginActivity::class.java)
                    loginIntent!!.putExtra(reason, true)
                    if (isSessionActive) {
                        logoutWithXSell(true, true)
                    }
                    logoutAndRedirect()
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
        }

        /**
         * Flushes cookies so the session cookies are written to storage. It then updates the
         * navigation buttons for the new history and dismisses the loading dialog shown in
         * onPageStarted.
         */
        override fun onPageFinished(view: WebView, url: String) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.flush()
            updateNavigationButtons()
            dismissLoadingDialog()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Each page start shows the loading dialog; onPageFinished is where it is dismissed.
            showLoadingDialog()
            val cookieManager = CookieManager.getInstance()
            cookieManager.getCookie(url)
        }

        /**
         * Decides whether a load error ends the session view. A single error matching the stored
         * ignorable URL and code is dropped. Errors in sub-resources are ignored. For main-frame
         * errors, SSOErrorActivity is opened with the page title, and this activity is finished.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            val errorCode = error.getErrorCode()
            error.getDescription()
            request.getUrl()
            // Both the URL, compared without letter case, and the error code must match. The
            // stored entry is then cleared, so only one such error is swallowed.
            if (ignorableErrors != null && request.getUrl() != null) {
                val url = request.getUrl().toString()
                val errorUrl = ignorableErrors!!.description
                val ignorableError = ignorableErrors!!.errorCode
                if (errorUrl?.equals(url, ignoreCase = true) == true && ignorableError == errorCode
                ) {
                    ignorableErrors = null
                    return
                }
            }
            if (!request.isForMainFrame) {
                return
            }
            val errorActivity = Intent(hostContext, SSOErrorActivity::class.java)
            // The title comes from the activity intent extras, or else from the fragment
            // arguments, or else it is an empty string.
            if (getActivityIntent() != null && getActivityIntent()!!.extras != null) {
                errorActivity.putExtra(
                    "KEY_SSO_WEBVIEW_TITLE",
                    getActivityIntent()!!.extras!!.getString("KEY_SSO_WEBVIEW_TITLE")
                )
            } else if (arguments != null) {
                errorActivity.putExtra(
                    "KEY_SSO_WEBVIEW_TITLE",
                    arguments!!.getString("KEY_SSO_WEBVIEW_TITLE")
                )
            } else {
                errorActivity.putExtra("KEY_SSO_WEBVIEW_TITLE", "")
            }
            // -10  unsupported scheme
            // -8   connection timeout
            // -4   authentication failure
            if (errorCode == -10) {
                if ("cid".equals(request.getUrl().scheme, ignoreCase = true)) {
                    return
                }
            } else if (errorCode == -8 || errorCode == -4) {
                errorActivity.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true)
            } else if (!(ServiceLocator.getConfiguration(
                    WebViewConfiguration::class.java
                ) as WebViewConfiguration).isNonFatalErrorsCheckEnabled()) {
                // non-fatal errors are not reported
                return
            }
            startActivity(errorActivity)
            finishActivity()
        }

        /**
         * Shows the certificate-error alert. Its button leaves the page: to MoreOptionsActivity
         * when launchScreen is "more_screen", otherwise home through the injected logoutHandler.
         * In both cases this activity is then finished.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            error.toString()
            val logoutOnClickListener =
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    if ("more_screen" == launchScreen) {
                        val intent = Intent(
                            hostContext, MoreOptionsActivity::class.java
                        )
                        startActivity(intent)
                        finishActivity()
                    } else {
                        NavigationRouter.navigateHome(
                            logoutHandler!!, activity, null
                        )
                        finishActivity()
                    }
                }
            DialogUtils.showAlertDialog(
                activity,
                R.string.AlertTitle_Sorry,
                R.string.AlertMessage_SSOCertError,
                logoutOnClickListener
            )
        }

        /**
         * Handles some schemes itself and returns true for them, so the WebView does not load
         * them. Returning false lets the WebView load the URL in place.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url: Uri = request.getUrl()
            val urlString: String = url.toString()
            request.getMethod()
            val scheme: String? = url.scheme
            val activity: FragmentActivity? = activity
            // A tel link always stops the load. Without telephony, a toast is shown. An empty
            // number does nothing. If CALL_PHONE is missing and has not yet been requested, the
            // number is kept and permission is requested under code 5. Otherwise the number is
            // dialled and the CALL event is tracked.
            if ("tel".equals(scheme, ignoreCase = true)) {
                telephoneNumber = url.getSchemeSpecificPart()
                if (DeviceCapabilities.hasTelephony()) {
                    if (!TextUtils.isEmpty(telephoneNumber)) {
                        if (!PermissionUtils.permissionRequested && PermissionCompat.checkPermission(
                                activity,
                                Manifest.permission.CALL_PHONE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            PermissionUtils.requestPermissionForFragment(
                                5,
                                this@SsoBrowserFragment,
                                Manifest.permission.CALL_PHONE
                            )
                        } else {
                            Utils.callPhoneNumber(telephoneNumber)
                            AnalyticsTracker.trackEvent(IfsAppEvent.CALL)
                        }
                    }
                } else {
                    activity?.let {
                        Toast.makeText(
                            it,
                            Utils.getStringResource(R.string.AlertMessage_TelephoneNotPresent),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                return true
            } else if ("mailto".equals(scheme, ignoreCase = true)) {
                activity?.let { Utils.openMailComposer(it, url.toString()) }
                return true
            } else if ("geo".equals(scheme, ignoreCase = true)) {
                if (activity != null) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        url
                    )
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                }
                return true
            } else if ("market".equals(scheme, ignoreCase = true) ||
                scheme!!.startsWith("cma")
            ) {
                try {
                    val navItemId: String? =
                        activityIntent?.getStringExtra("KEY_SSO_ID")
                    val navItem: Item? =
                        navItemId?.let { NavigationManager.findItem(it) }
                    // The cma callback carries its result right after the prefix
                    if (urlString.startsWith("cma://?response=")) {
                        val result: String =
                            urlString.substring("cma://?response=".length)
                        if (result.startsWith("success")) {
                            val actionId: String? =
                                url.getQueryParameter("actionId")
                            val urlString1: String = Utils.parseUri(requestUrl).toString()
                            val resultUri: Uri =
                                Uri.parse(urlString1).buildUpon().appendQueryParameter(
                                    "actionId",
                                    actionId
                                ).build()
                            if (navItem != null && !TextUtils.isEmpty(navItem.fetchLabel())) {
                                NavigationManager.openSsoLink(
                                    activity as IFSActivityController, null, resultUri.toString(),
                                    navItem.fetchLabel()
                                )
                            }
                            finishActivity()
                        } else if (result.startsWith("lockout")) {
                            redirectToLogin("too_many_attempts")
                        } else if (result.startsWith("stopped")) {
                            redirectToLogin("service_stopped")
                        } else if (result.startsWith("userHold")) {
                            redirectToLogin("user_on_hold")
                        }
                        return true
                    } else if (activity != null) {
                        val intent =
                            Intent(Intent.ACTION_VIEW)
                        intent.data = url
                        activity.startActivity(intent)
                        return true
                    }
                } catch (t: Throwable) {
                    Utils.logError()
                }
            } else if (request.isForMainFrame && !request.isRedirect &&
                !url.host.equals(Uri.parse(requestUrl ?: "").host, ignoreCase = true) &&
                (NavigationManager.findItem(activityIntent?.getStringExtra("KEY_SSO_ID") ?: "") as? SSOItem)?.sdks?.isNotEmpty() == true
            ) {
                // the page's bridges answer the SSO site only: a link to another site opens in the browser
                if (activity != null) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        url
                    )
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    }
                }
                return true
            }
            return false
        }
    }

    inner class ReloadClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            webView!!.reload()
        }
    }

    inner class ForwardClickListener : View.OnClickListener {
        /**
         * Moves forward only when history allows it. The buttons are refreshed right away, and
         * again by onPageFinished once the page loads.
         */
        override fun onClick(v: View) {
            if (webView!!.canGoForward()) {
                webView!!.goForward()
            }
            updateNavigationButtons()
        }
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            }
            updateNavigationButtons()
        }
    }

    /**
     * Answers the page's file inputs with a camera-or-image picker. The picker offers images
     * whatever accept types the page asks for.
     */
    inner class FileChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // A chooser still pending is cancelled with null before the new callback is stored, so
            // the WebView is never left waiting on an earlier file input.
            if (this@SsoBrowserFragment.filePathCallback != null) {
                this@SsoBrowserFragment.filePathCallback!!.onReceiveValue(null)
            }
            this@SsoBrowserFragment.filePathCallback = filePathCallback
            // Without camera permission, the request uses code 1001, and
            // onRequestPermissionsResult then opens the picker with or without the camera.
            if (PermissionCompat.checkPermission(
                    hostContext,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                this@SsoBrowserFragment.requestPermissions(
                    arrayOf<String>(Manifest.permission.CAMERA),
                    1001
                )
            } else {
                launchCameraOrFilePicker()
            }
            // Returning true tells the WebView the app will answer the callback, which happens
            // later in onActivityResult.
            return true
        }
    }

    inner class SsoDownloadListener : DownloadListener {
        /**
         * Downloads the file outside the WebView with the request queue and downloadCallback. An
         * empty URL only shows the generic error alert.
         */
        override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            if (TextUtils.isEmpty(url)) {
                DialogUtils.showAlertDialog(
                    activity,
                    R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_BackendServerError,
                    null
                )
                return
            }
            // A PDF download records its URL as an ignorable error, so an error that
            // onReceivedError reports for that same URL with the matching code does not open the
            // error screen.
            if ("application/pdf".equals(mimetype, ignoreCase = true)) {
                ignorableErrors = WebViewResourceIgnorableErrors(url)
            }
            val request = HttpRequest(url!!, HttpMethod.GET)
            val requestQueue = RequestQueueFactory
                .create(hostContext, null)
            val type = Request.Priority.NORMAL
            val userName = resources.getString(R.string.app_name)
            val headers = HashMap<String, String>()
            // The WebView's cookies for the URL are sent with the request, so the download runs in
            // the same SSO session as the page.
            headers["Cookie"] = CookieManager.getInstance().getCookie(url)
            val requestString = when (request.methodValue) {
                0 -> ByteArrayRequest(request, downloadCallback)
                1, 2 -> {
                    val stringRequest = ByteArrayRequest(
                        request,
                        downloadCallback
                    )
                    // place this string in the request body
                    if (!TextUtils.isEmpty(null)) {
                        stringRequest.requestBody = null
                    }
                    stringRequest
                }
                3 -> ByteArrayRequest(request, downloadCallback)
                else -> null
            }
            // Requests are tagged with the app name and use normal priority, the given timeout
            // policy and caching before they are queued.
            requestString!!.requestTag = userName
            requestString.requestPriority = type
            requestString.requestHeaders = headers
            requestString.timeoutPolicy = TimeoutRetryPolicy(
                10000,
                1
            )
            requestString.cacheEnabled = true
            if (!TextUtils.isEmpty(null)) {
                requestString.requestText = null
            }
            requestQueue.add(requestString)
            // The loading dialog stays up until downloadCallback's onResponse or onError dismisses
            // it.
            showLoadingDialog()
        }
    }

    companion object {

        @JvmStatic
        fun getDownloadCacheDir(): File? {
            // Use the external cache directory while writable external storage is mounted,
            // otherwise the internal cache directory.
            return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() &&
                Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() &&
                Environment.MEDIA_MOUNTED_READ_ONLY != Environment.getExternalStorageState()
            ) {
                Utils.appContext!!.externalCacheDir
            } else {
                Utils.appContext!!.cacheDir
            }
        }
    }
}

/*
 * Bridges a web page in the host's WebView to Android contacts and printing. Inner classes are
 * exposed to JavaScript; their methods run on the WebView's bridge thread, post work to the UI
 * thread through the host activity, and answer by evaluating a page-named callback with a
 * JavaScript literal. Permission and pick flows are asynchronous: they record a request code,
 * pending callback or result handler on the connector, then hand control to the host, which owns
 * requestPermissions and startActivityForResult. Printing either sends a document adapter straight
 * to the print manager or loads content into a temporary WebView that prints once loading
 * finishes.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.Settings
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.ViewFinder
import java.io.FileOutputStream

/**
 * Holds state shared by the inner JavaScript interfaces; activity and context are read from
 * listener on each use rather than cached.
 */
internal class PayrailzWebViewConnect(val listener: WebViewHost) {
    var params: Map<String, Any?>? = null
    /**
     * Request code of the last contact-permission request (39652 from ContactsBase), written
     * before the host is asked.
     */
    var permissionRequestCode = 0
    /**
     * Request code of the last contact pick, copied from PickContact before the picker starts.
     */
    var pickRequestCode = 0
    /**
     * Callback name saved by authorizeGetContacts while its permission request is outstanding.
     */
    var pendingCallback: String? = null
    /**
     * Picker result handler taking the result code and returned intent; each pickContact call
     * replaces it.
     */
    var activityResultHandler: ((Int, Intent?) -> Unit)? = null
    private val activity: Activity? get() = listener.activity
    private val context: Context get() = listener.webView.context

    /**
     * Implemented by the hosting screen, which owns the WebView and performs permission and
     * activity-result requests for the connector.
     */
    internal interface WebViewHost {
        val activity: Activity?
        val webView: WebView
        fun requestPermissions(permissions: Array<String>, requestCode: Int)
        fun startActivityForResult(intent: Intent, requestCode: Int)
    }

    /**
     * Posts to the UI thread because WebView calls belong there, and does nothing without an
     * activity. retval is JavaScript source, so strings must arrive quoted, as in 'authorized'.
     */
    private fun invokeCallback(callbackName: String?, retval: String) {
        val currentActivity = activity ?: return
        currentActivity.runOnUiThread(
            JsCallbackRunnable(this, callbackName, retval)
        )
    }

    /**
     * Contact logic shared by both contact interfaces; each subclass instance has its own
     * authorizeRequested flag, so asking through one does not change the status the other reports.
     */
    open inner class ContactsBase {
        @JavascriptInterface
        fun authorizeGetContacts(callback: String) {
            // Once set, a missing permission reports denied instead of notDetermined.
            authorizeRequested = true
            val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
            // Code and callback are stored on the connector before the request is posted; with no
            // activity the request is dropped but this state stays.
            val code = requestCode
            permissionRequestCode = code
            pendingCallback = callback
            val currentActivity = activity ?: return
            currentActivity.runOnUiThread(
                PermissionRequester(
                    this@PayrailzWebViewConnect, permissions, code
                )
            )
        }

        @JavascriptInterface
        fun getContactsAuthorizationStatus(callback: String) {
            val permission = Manifest.permission.READ_CONTACTS
            activity?.runOnUiThread {
                // Reports to the page whether contact access is granted, refused after a request, or not yet asked
                val status = when {
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED -> "authorized"
                    authorizeRequested -> "denied"
                    else -> "notDetermined"
                }
                invokeCallback(callback, "'$status'")
            }
        }

        @JavascriptInterface
        fun goToSettings(callback: String) {
            // Opens this app's details page in system settings; the callback fires immediately
            // with no argument, not when the user returns.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            activity?.startActivity(intent)
            invokeCallback(callback, "")
        }

        val requestCode = 39652
        var authorizeRequested = false

        /**
         * Columns are read by name; data1, data2 and data3 hold different fields depending on each
         * row's mimetype, as fillContact shows.
         */
        val projection = arrayOf("contact_id", "mimetype", "data2", "data3", "data1", "data1", "data2", "data1")
        /**
         * Supplies the four IN (?, ?, ?, ?) placeholders in both contact queries.
         */
        val mimeTypes = arrayOf(
            StructuredName.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
            Email.CONTENT_ITEM_TYPE
        )

        /**
         * Merges one Data row into contact according to its mimetype; later email, company and
         * name rows overwrite earlier ones.
         */
        protected fun fillContact(cur: Cursor, contact: JSONObject) {
            val mimetype = ViewFinder.getColumnString(cur, "mimetype")
            if (mimetype != null) {
                when (mimetype) {
                    Phone.CONTENT_ITEM_TYPE -> {
                        // The first phone row is always stored; a later one replaces it only when
                        // its data2 type is 2, so phones typed 1 then 2 keep the second, while a
                        // null type never replaces.
                        if (!contact.has("mobilePhone") || cur.getColumnIndex("data2")
                                .takeIf { c -> !cur.isNull(c) }?.let { c -> (cur.getInt(c)) } == 2
                        ) {
                            contact.put("mobilePhone", ViewFinder.getColumnString(cur, "data1"))
                        }
                    }

                    Email.CONTENT_ITEM_TYPE -> {
                        contact.put("email", ViewFinder.getColumnString(cur, "data1"))
                    }

                    Organization.CONTENT_ITEM_TYPE -> {
                        contact.put("company", ViewFinder.getColumnString(cur, "data1"))
                    }

                    StructuredName.CONTENT_ITEM_TYPE -> {
                        contact.put("firstName", ViewFinder.getColumnString(cur, "data2"))
                        contact.put("lastName", ViewFinder.getColumnString(cur, "data3"))
                    }
                }
            }
        }
    }

    /**
     * Returns every matching contact synchronously as a JSON array of objects with id plus any
     * filled fields; an empty or null cursor yields [].
     */
    inner class GetContactsInterface : ContactsBase() {
        @JavascriptInterface
        @Throws(JSONException::class)
        fun getContacts(): String {
            // Sorting by contact id keeps each contact's rows adjacent, which the grouping below
            // depends on.
            val cursor = context.contentResolver.query(
                Data.CONTENT_URI, projection,
                "mimetype IN (?, ?, ?, ?)", mimeTypes, Data.CONTACT_ID
            )
            val contacts = JSONArray()
            var contact: JSONObject? = null
            if ((cursor?.count ?: 0) > 0) {
                while (cursor?.moveToNext() == true) {
                    val contact_id = ViewFinder.getColumnString(cursor, Data.CONTACT_ID)
                    // A new object starts whenever the id changes, so rows for ids 5, 5, 7 give
                    // two entries.
                    if (contact == null || contact.getString("id") != contact_id) {
                        contact = JSONObject()
                        contact.put("id", contact_id)
                        contacts.put(contact)
                    }
                    fillContact(cursor, contact)
                }
            }
            cursor?.close()
            return contacts.toString()
        }
    }

    /**
     * Lets the page pick one contact through the system picker and returns its fields, or
     * undefined, to a named callback.
     */
    inner class PickContact : ContactsBase() {
        /**
         * Shadows the connector's pickRequestCode; pickContact copies this value outward.
         */
        val pickRequestCode = 10838

        @JavascriptInterface
        fun isEnabled(): String {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "vnd.android.cursor.dir/contact"
            return if (intent.resolveActivity(context.packageManager) != null) "true" else "false"
        }

        @JavascriptInterface
        fun pickContact(callback: String) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "vnd.android.cursor.dir/contact"
            // Runs later with the picker result; any result other than RESULT_OK sends undefined.
            activityResultHandler = { resultCode: Int, data: Intent? ->
                var result: JSONObject? = null
                if (resultCode == Activity.RESULT_OK) {
                    // The returned URI names the chosen contact; its _ID then selects that
                    // contact's Data rows.
                    val cursor = context.contentResolver.query(
                        data!!.data!!,
                        arrayOf(Contacts._ID), null, null, null
                    )!!
                    cursor.moveToFirst()
                    val id = cursor.getLong(0)
                    cursor.close()
                    val another = context.contentResolver.query(
                        Data.CONTENT_URI,
                        projection,
                        "contact_id = ? AND mimetype IN (?, ?, ?, ?)",
                        arrayOf(id.toString(), *mimeTypes), null
                    )
                    // All matching rows merge into one object; with no rows result stays null and
                    // undefined is sent.
                    if ((another?.count ?: 0) > 0) {
                        result = JSONObject()
                        while (another?.moveToNext() == true)
                            fillContact(another, result)
                    }
                    another?.close()
                }
                val str = result?.toString() ?: "undefined"
                invokeCallback(callback, str)
            }
            pickRequestCode.also { code -> this@PayrailzWebViewConnect.pickRequestCode = code }
            // The handler and code are stored first, so they are in place when the result comes
            // back.
            listener.startActivityForResult(intent, pickRequestCode)
        }
    }

    /**
     * Print support exposed to JavaScript; the print manager is looked up once, at construction,
     * from the activity present then.
     */
    class PrintHtml(val connect: PayrailzWebViewConnect) {
        private val printManager =
            connect.activity?.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        var printingWebView: WebView? = null
        /**
         * Hands the adapter to the print manager under jobName or the default name, then reports
         * true to the callback.
         */
        fun printDocument(
            jobName: String?, callbackId: String?, getAdapter: (String) -> PrintDocumentAdapter
        ) {
            printManager?.print(
                jobName ?: "Payrailz Document",
                getAdapter(jobName ?: "Payrailz Document"), PrintAttributes.Builder().build()
            )
            connect.invokeCallback(callbackId, "true")
        }

        /**
         * Creates a new off-screen WebView that prints its page once loading finishes; callers
         * load content into printingWebView right after this, on the UI thread.
         */
        fun createPrintingWebView(jobName: String?, callbackId: String?) {
            printingWebView = WebView(connect.activity!!)
            printingWebView!!.webViewClient = object : WebViewClient() {
                @Suppress("OVERRIDE_DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    return false
                }

                // The job uses the view passed in, so clearing printingWebView afterwards does not
                // affect it.
                override fun onPageFinished(view: WebView, url: String) {
                    printDocument(
                        jobName, callbackId
                    ) { view.createPrintDocumentAdapter(it) }
                    printingWebView = null
                }
            }
        }

        /**
         * False when there was no activity at construction or the lookup gave no PrintManager.
         */
        @JavascriptInterface
        fun isPrintAvailable(): Boolean = printManager != null

        @JavascriptInterface
        fun printUrl(url: String, jobName: String?, callbackId: String?) {
            // Both print entry points move to the UI thread because they create and drive
            // WebViews.
            connect.activity?.runOnUiThread(UrlPrinter(url, this, jobName, callbackId))
        }

        @JavascriptInterface
        fun printHtml(html: String?, jobName: String?, callbackId: String?) {
            connect.activity?.runOnUiThread(HtmlPrinter(html, this, jobName, callbackId))
        }

        /**
         * Prints a Base64 payload as one document of unknown page count, named after the job.
         */
        class Base64DocumentAdapter(val base64Data: String, val name: String) :
            PrintDocumentAdapter() {
            override fun onLayout(
                oldAttributes: PrintAttributes?, newAttributes: PrintAttributes,
                cancellationSignal: CancellationSignal?, callback: LayoutResultCallback,
                bundle: Bundle
            ) {
                if (cancellationSignal?.isCanceled == true) {
                    callback.onLayoutCancelled()
                    return
                }

                // Define the print document info
                val pdi =
                    PrintDocumentInfo.Builder(name)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                        .build()
                // Notify the system that the layout is finished
                callback.onLayoutFinished(pdi, newAttributes != oldAttributes)
            }

            override fun onWrite(
                pageRanges: Array<PageRange>, destination: ParcelFileDescriptor,
                cancellationSignal: CancellationSignal?, callback: WriteResultCallback
            ) {
                try {
                    // The whole payload is decoded up front; malformed Base64 throws and is
                    // reported through onWriteFailed.
                    val pdfBytes =
                        Base64.decode(base64Data, Base64.DEFAULT)
                    FileOutputStream(destination.fileDescriptor).use { it.write(pdfBytes) }
                    // Cancellation is checked only after the bytes are written.
                    if (cancellationSignal?.isCanceled == true)
                        callback.onWriteCancelled()
                    else
                        callback.onWriteFinished(arrayOf<PageRange>(PageRange.ALL_PAGES))
                } catch (e: Exception) {
                    callback.onWriteFailed(e.message)
                }
            }
        }
    }
}

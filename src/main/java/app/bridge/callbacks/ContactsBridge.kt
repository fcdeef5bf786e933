package app.bridge.callbacks

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.webkit.JavascriptInterface
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject

/**
 * JavaScript bridge that lets the page pick a recipient from the device's contacts: the contact
 * list, then the contact's screen where one phone number or e-mail address is chosen; the choice
 * goes back to the page through [callback] (see [ActivityResultDispatcher] and [DispatchRunnable]).
 */
class ContactsBridge(
    val fragment: BridgeFragment,
    val callback: (String) -> Unit
) {
    /** The page's answer callback, under the name the dispatchers use. */
    val evaluateJs: (String) -> Unit
        get() = callback

    /** The last contact handed to the page. */
    var result: JSONObject? = null

    private val resultDispatcher = ActivityResultDispatcher(this, 0)

    /** The contact's screen; its JSON answer is read by [ActivityResultDispatcher] (kind 0). */
    internal val contactDetailLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { resultDispatcher.onActivityResult(it) }

    private val contactListLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val contactUri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && contactUri != null) {
                contactDetailLauncher.launch(Intent(fragment.requireContext(), ContactDetailActivity::class.java).setData(contactUri))
            }
        }

    private val permissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) launchContactPicker() else callback(JsResultHandler.imageErrorResponse())
        }

    /** Back from the app's settings page: goes on if the contacts permission was granted there. */
    val dialerLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (hasContactsPermission()) launchContactPicker()
        }

    private fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_CONTACTS) ==
            PackageManager.PERMISSION_GRANTED

    /** The page asks for a contact: the list opens once the contacts permission is granted. */
    @JavascriptInterface
    fun selectContact() {
        if (hasContactsPermission()) launchContactPicker() else permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
    }

    /** Opens the device's contact list. */
    fun launchContactPicker() {
        contactListLauncher.launch(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI))
    }

    /** Opens the contact list again (after the contact's screen was left without a choice). */
    fun requestContact() = launchContactPicker()
}

/*
 * Bundles several unrelated callback interfaces into one class. Each method casts `target` to the
 * type it needs, so an instance only works for the methods that match the object it was built
 * with. Any other call throws ClassCastException. In onActivityResult, `kind` equal to 2 treats
 * the target as a PhotoBridge, and any other value treats it as a QrBridge. The remaining methods
 * handle a TIN account choice on the deposit activity and run work against a SQLiteEventStore or
 * an Uploader.
 */
package app.deposit2

import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.media.a_2
import app.bridge.callbacks.BridgePermissions
import app.bridge.callbacks.PhotoBridge
import app.bridge.callbacks.QrBridge
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.DepositCheckActivity
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment as AmountEntryFragment
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment.DepositCallback
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import org.json.JSONObject
import app.banking.PrefsStore
import app.session.SessionManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/**
 * Shared callback holder; [target] is the object the callback works on and
 * [kind] selects how a permission result is handled.
 */
class DepositCallbacks(private val target: Any, private val kind: Int) :
    DepositCallback,
    TinChoiceBottomSheetDialogFragment.TinSelectionListener,
    ActivityResultCallback<Boolean>,
    SynchronizationGuard.CriticalSection<Any?>,
    java.util.function.Function<Any?, Any?> {

    /**
     * Saves the chosen account in the session first. The title bar is bound only when the session
     * reports a selection and the container is non-null.
     */
    override fun onTinSelected(account: TINAccount?) {
        val activity = target as DepositCheckActivity
        SessionManager.getInstance().tinAccounts.setSelectedTINAccountForRDC(account)
        val session = SessionManager.getInstance()
        if (session.tinAccountSelected) {
            val container = session.tinAccounts
            if (container != null) {
                activity.tinTitleBar.bind(container.getSelectedTINAccountForRDCIndexed())
            }
        }
        // Every check-deposit fragment is re-registered under the deposit fragment id and has its
        // three TIN views hidden. It then sends a fresh RDC registration request, whose type is
        // first copied into the shared static requestType.
        for (fragment in activity.supportFragmentManager.fragments) {
            if (fragment is AmountEntryFragment) {
                activity.registerFragment(fragment, R.id.deposit_fragment_id)
                fragment.tinPromptView.visibility = View.GONE
                fragment.tinSelectorView.visibility = View.GONE
                fragment.tinDividerView.visibility = View.GONE
                val request: BaseInfoObj = RDCRegistrationInfoObj()
                AmountEntryFragment.requestType = request.requestType
                fragment.sendRequest(request)
            }
        }
    }

    /** The deposit screen asks its host to reload the accounts; the host here is the deposit activity. */
    override fun refreshAccounts() {
        (target as DepositCheckActivity).refreshAccounts()
    }

    /**
     * `result` true means the permission was granted, and the camera is launched after an event is
     * sent to the fragment.
     */
    override fun onActivityResult(result: Boolean) {
        when (kind) {
            2 -> {
                val bridge = target as PhotoBridge
                val fragment = bridge.fragment
                if (result) {
                    fragment.sendEvent(ServiceLocator.decodeString(111, ""))
                    bridge.launchCamera()
                } else {
                    // When permission is denied on the photo path, the user is sent to the app
                    // settings through the bridge's settings launcher.
                    BridgePermissions.openAppSettings(fragment, 106, bridge.settingsLauncher)
                }
            }
            else -> {
                val bridge = target as QrBridge
                val fragment = bridge.fragment
                if (result) {
                    fragment.sendEvent(a_2.w0(-90, ""))
                    bridge.launchCamera()
                } else {
                    val context = fragment.requireContext()
                    val storedValue = PrefsStore.getStringOrDefault(a_2.w0(575, ""), "")
                    // Report back to the bridge when nothing is stored or the stored value matches
                    if (storedValue.isEmpty() || storedValue.equals(a_2.w0(175, ""), true)) {
                        // Builds a two-entry JSON object, with the second value left empty, and
                        // hands it to the bridge's delayed JavaScript call.
                        val json = JSONObject()
                        json.put(a_2.w0(-59, ""), a_2.w0(16, ""))
                        json.put(a_2.w0(4, ""), "")
                        bridge.evaluateJsDelayed(json)
                    }
                    // The photo picker opens on every denial in this branch, whether or not the
                    // JSON report was sent.
                    bridge.openPhotoPicker()
                }
            }
        }
    }

    /**
     * The suppressions let this code reach members that Kotlin visibility rules would otherwise
     * hide.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun apply(input: Any?): Any? {
        // Runs two statements on the database it receives, and the second one is built from the
        // store's current wall-clock time. It returns null because callers get no value back.
        val store = target as SQLiteEventStore
        val database = input as SQLiteDatabase
        database.compileStatement("").execute()
        database.compileStatement("" + store.wallClock.time).execute()
        return null
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun execute(): Any? {
        (target as Uploader).clientHealthMetricsStore.resetClientMetrics()
        return null
    }

}

/*
 * Runs the out-of-band verification step for approving or declining an approval item. The item and
 * transaction id come from the launching intent on first creation and from saved state afterwards,
 * and the action-bar title is built from the item's type and chosen action. Each resume
 * re-resolves the initiate fragment's previously selected contact from its call and SMS maps,
 * rebuilds the channel listing and gives the fragment a fresh request object. Registration with
 * the feature store lasts from onResume to onPause. The subscribed handlers either start the
 * polling screen, reset navigation, cancel, or finish with a result intent that carries success,
 * transaction id, state handle and error type.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import app.approval.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ApprovalOOBInitiateFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog
import com.banking.bankinglibrary.components.ActionBarWrapper
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent
import com.banking.bankinglibrary.events.OOBRequestErrorEvent
import com.banking.bankinglibrary.events.OOBStartPollingEvent
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum
import com.banking.bankinglibrary.utils.Utils
import org.greenrobot.eventbus.Subscribe
import events.CannotAccessNumbersEvent
import androidx.core.app.NavUtils
import app.session.SessionManager

class ApprovalOOBActivity : IFSActivityController() {
    /**
     * Written back under the same key in onSaveInstanceState, so it survives recreation.
     */
    var approvalTarget: ApprovalItem? = null
    var transactionId: String? = null
    var approvalTitle: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh launch. Otherwise the values stored by onSaveInstanceState
        // are used, so a recreated activity keeps the same item and transaction.
        if (savedInstanceState == null) {
            val intent = intent
            // The nullable cast yields null when the extra is absent, which leaves the title unset
            // below.
            approvalTarget = intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
            transactionId = intent.getStringExtra(Utils.getStringResource(R.string.approval_oob_trnx_id_key))
        } else {
            approvalTarget = savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
            transactionId = savedInstanceState.getString(Utils.getStringResource(R.string.approval_oob_trnx_id_key))
        }
        val layout = R.layout.approval_oob_activity
        // The local at the next line only shadows the same wrapper, so this call and the later
        // ones act on one object.
        actionBarWrapper.setColorEnabled(true)
        val actionBarWrapper: ActionBarWrapper = actionBarWrapper
        val target = approvalTarget
        if (target != null) {
            // The approve action uses approve_title and the decline action uses decline_title. If
            // neither is selected, approvalTitle stays null. Type 0, 1 and 2 supply the payment,
            // template or user word as the format argument; any other type passes null. For
            // example, type 1 with approve selected gives approve_title formatted with the
            // template string.
            if (target.isApproveSelected()) {
                approvalTitle = Utils.getFormattedString(
                        R.string.approve_title,
                        when (target.getType()) {
                            0 -> Utils.getStringResource(R.string.payment)
                            1 -> Utils.getStringResource(R.string.template)
                            2 -> Utils.getStringResource(R.string.user)
                            else -> null
                        })
            } else if (target.isDeclineSelected()) {
                approvalTitle = Utils.getFormattedString(
                        R.string.decline_title,
                        when (target.getType()) {
                            0 -> Utils.getStringResource(R.string.payment)
                            1 -> Utils.getStringResource(R.string.template)
                            2 -> Utils.getStringResource(R.string.user)
                            else -> null
                        })
            }
        }
        // The title can be null here when there is no target or no action is selected.
        actionBarWrapper.setTitleText(approvalTitle)
        actionBarWrapper.setBackEnabled(0)
        // onResume looks up fragment_ApprovalOOBFragment by id, so that id must stay in this list.
        setupContentLayout(layout, false,
                *intArrayOf(R.id
                        .fragment_ApprovalOOBHeader, R.id.fragment_ApprovalOOBFragment))
    }

    override fun handleMenuItem(itemId: Int): Boolean {
        // Home is reported as handled without reaching the base class. The actual up-navigation is
        // done in onOptionsItemSelected.
        return if (R.id.home == itemId) true else super.handleMenuItem(itemId)
    }

    public override fun onResume() {
        // Relies on the fragment created by setupContentLayout in onCreate.
        val fragment: ApprovalOOBInitiateFragment = supportFragmentManager.findFragmentById(R.id
                .fragment_ApprovalOOBFragment) as ApprovalOOBInitiateFragment
        val destinations = OOBDestinationsInfoObj()
        destinations.setFICustomerId(SessionManager.getDataStore().productGuid)
        val container: OOBDestinationDataContainer? = fragment.oobDestinationContainer
        // Look up the previously selected destination among the call and SMS contacts
        if (!TextUtils.isEmpty(fragment.selectedDestination)) {
            val selectedDestinationID: String? = fragment.selectedDestination
            val container: OOBDestinationDataContainer = fragment.oobDestinationContainer
            if (!TextUtils.isEmpty(selectedDestinationID)) {
                val map: Map<String, ContactInfo?> = container.getCallMap()
                val contactItr: Iterator<ContactInfo?> = map.values.iterator()
                // Each contact is assigned tentatively and cleared again unless its getIDType
                // equals the selected id. The loop therefore stops on the first match or when the
                // map is exhausted. For example, with call contacts A then B and "B" selected, A
                // is assigned and cleared, then B is kept. A contact already set on the fragment
                // skips the loop entirely.
                while (fragment.selectedContact == null && contactItr.hasNext()) {
                    fragment.selectedContact = contactItr.next()
                    if (!TextUtils.equals(selectedDestinationID, fragment.selectedContact
                                    ?.getIDType())) fragment.selectedContact = null
                }
                // SMS contacts are searched only when no call contact matched, so call contacts
                // win on duplicate ids.
                if (fragment.selectedContact == null) {
                    val map: Map<String, ContactInfo?> = container.getSmsMap()
                    val contactItr: Iterator<ContactInfo?> = map.values.iterator()
                    while (fragment.selectedContact == null && contactItr.hasNext()) {
                        fragment.selectedContact = contactItr.next()
                        if (!TextUtils.equals(selectedDestinationID, fragment.selectedContact
                                        ?.getIDType())) fragment.selectedContact = null
                    }
                }
            }
            // Clearing the id stops the next resume from searching again. selectedContact keeps
            // whatever the search left, possibly null.
            fragment.selectedDestination = null
        }
        // Runs after the lookup, so the listing is rebuilt with the contact resolved above.
        fragment.setupChannelListing()
        // A new request object carrying the transaction id and session customer id replaces the
        // fragment's previous one on every resume.
        val destinationInfo = InitOOBHighRiskInfoObj()
        destinationInfo.setTrnxId(transactionId)
        destinationInfo.setFICustomerId(SessionManager.getDataStore().productGuid)
        fragment.destInfoObj = destinationInfo
        // Paired with the unregister in onPause.
        Utils.getFeatureStore().register(this)
        super.onResume()
    }

    public override fun onPause() {
        Utils.getFeatureStore().unregister(this)
        super.onPause()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as a Parcelable because onCreate reads it back with getParcelable under the same
        // key.
        outState.putParcelable(Utils.getStringResource(R.string.target), approvalTarget as Parcelable?)
        outState.putString(Utils.getStringResource(R.string.approval_oob_trnx_id_key), transactionId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.home) {
            NavUtils.navigateUpFromSameTask(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe
    fun onDialogConfirmation(event: OOBDialogConfirmationEvent) {
        // A value of 1 resets navigation selection and 2 cancels and finishes. Other values are
        // ignored.
        when (event.value2) {
            1 -> resetNavSelection()
            2 -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with data forwards the returned intent unchanged as this activity's
        // result and finishes. Any other outcome leaves the activity open.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                val isValidVipToken: String? = data.getStringExtra(Utils.getStringResource(R.string.mfa_status))
                val tokenString: String? = data.getStringExtra(Utils.getStringResource(R.string.di_vip_token))
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Tests the event's own key code. Back navigates up instead of finishing, matching the
        // home option.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            NavUtils.navigateUpFromSameTask(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The result code is always RESULT_OK, even when success is false. The receiver tells outcomes
     * apart through oob_success_key and oob_error_type_key, the keys ApprovalsActivity reads for
     * request code 2.
     */
    fun finishWithResult(success: Boolean, err: P2POOBErrorNotificationEnum?) {
        val result = Intent()
        result.putExtra("oob_success_key", success)
        result.putExtra("trnxid_key", transactionId)
        result.putExtra("state_handle_key", stateHandle)
        result.putExtra("oob_error_type_key", err)
        setResult(RESULT_OK, result)
        finish()
    }

    @Subscribe
    fun OnOOBStartPolling(event: OOBStartPollingEvent) {
        val pollingIntent = Intent(this, P2POOBPollingActivity::class.java)
        // With FLAG_ACTIVITY_FORWARD_RESULT, the polling activity's result goes to whoever started
        // this activity. That is why this activity can finish right after starting it.
        pollingIntent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        val contactInfo: ContactInfo = event.getContactInfo()
        pollingIntent.putExtra("oob_phone_number_key", contactInfo.getContactInfo())
        pollingIntent.putExtra("oob_protocol_key", contactInfo.getProtocol())
        pollingIntent.putExtra("oob_contact_id_key", contactInfo.getIDType())
        pollingIntent.putExtra("oob_country_code_key", contactInfo.getCountryCode())
        pollingIntent.putExtra("trnxid_key", transactionId)
        // Read from the session flags at this moment, not cached.
        pollingIntent.putExtra("state_handle_key", stateHandle)
        pollingIntent.putExtra(Utils.getStringResource(R.string.title_id), approvalTitle)
        startActivity(pollingIntent)
        finish()
    }

    @Subscribe
    fun cannotAccessNumbers(event: CannotAccessNumbersEvent?) {
        // Shows the on-hold notice with a single OK button and the event
        // OOBDialogConfirmationEvent(2) as its confirmation payload.
        val containerDialog: DialogFragment = ConfirmationDialog.newInstance(
                Utils.getStringResource(
                        R.string.p2p_on_hold_title),
                Utils.getStringResource(R.string.p2p_on_hold_msg),
                Utils.getStringResource(R.string.AlertButton_OK),
                OOBDialogConfirmationEvent(2),
                null,
                null)
        // The class name is used as the fragment tag.
        containerDialog.show(supportFragmentManager, ApprovalOOBActivity::class.java.name)
    }

    @Subscribe
    fun onOOBNoDestinations(event: OOBNoDestinationsEvent) {
        // Success comes from the event, while the error type fixes which failure the caller sees.
        // onOOBRequestError differs only by reporting OOB_SERVICE_ERROR.
        finishWithResult(event.isSuccess(), P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS)
    }

    @Subscribe
    fun onOOBRequestError(event: OOBRequestErrorEvent) {
        finishWithResult(event.isSuccess(), P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR)
    }

    /**
     * Recomputed on every read from the session flags. It is null when the state-handle key is
     * absent from the map.
     */
    val stateHandle: String?
        get() {
            val store: SessionManager = SessionManager.getDataStore()
            val flags: HashMap<String, String> = store.flags
            return flags.get(Utils.getStringResource(R.string.intuit_ifs_statehandle))
        }
}

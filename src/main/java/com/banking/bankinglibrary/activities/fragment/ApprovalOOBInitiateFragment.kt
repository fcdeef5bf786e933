/*
 * Drives the out-of-band verification screen for an approval. It reads the approval item and auth
 * id from the host intent or from saved state. From the session's OOBDestinationDataContainer it
 * builds one row per destination number with text and call buttons, plus an optional security-code
 * row and an optional fingerprint row. A click on a row copies the chosen ContactInfo into
 * destInfoObj and sends it, and records its request type in currentRequestId2; the later refresh
 * and error callbacks branch on that id to list destinations, start polling or report an error
 * event. Events raised while paused are parked in OOBInitiateFragment.unsentEvent and posted on
 * the next onResume, and a fingerprint success checked by FingerprintVault finishes the host
 * activity with stored credentials.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.activities.SecurityCodeActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent
import com.banking.bankinglibrary.events.OOBRequestErrorEvent
import com.banking.bankinglibrary.events.OOBStartPollingEvent
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj
import com.banking.bankinglibrary.utils.Utils
import app.approval.ApprovalItem
import app.biometric.FingerprintController
import app.biometric.FingerprintController.StateListener
import app.biometric.FingerprintHelper
import app.biometric.FingerprintResult
import events.CannotAccessNumbersEvent
import app.banking.PrefsStore
import app.session.SessionManager
import tracking.AnalyticsTracker
import vault.CacheCleaner
import vault.FingerprintVault
import java.io.Serializable
import java.net.HttpURLConnection
import java.util.Locale

/**
 * Acts as its own fingerprint StateListener, so onStateChanged receives each scan result from
 * FingerprintController while the dialog opened in onClick is up.
 */
class ApprovalOOBInitiateFragment : BankingFragment(), StateListener {
    var destInfoObj: InitOOBwithDestInfoObj? = null
    var selectedContact: ContactInfo? = null
    var selectedDestination: String? = null
    /**
     * Request type of the last destination request sent; 1047 and 1048 choose the branch in
     * canShowErrorDialog and onRefreshRequested, and -1 marks it as handled. It starts at
     * DEFAULT_INT (0), which neither callback acts on.
     */
    private var currentRequestId2 = DEFAULT_INT
    /**
     * True only between onResume and onPause; postOrDeferEvent reads it to choose between posting
     * an event and parking it.
     */
    private var resumed = false
    /**
     * Set by handleNetworkError when request 1047 fails with HTTP 404; canShowErrorDialog then
     * posts OOBNoDestinationsEvent instead of OOBRequestErrorEvent.
     */
    private var userNotFound = false
    private var targetInfo: ApprovalItem? = null
    private var authId: String? = null
    private var fingerprintDialog: AlertDialog? = null
    private var lastFingerprintError = -1
    /**
     * Content view of the fingerprint dialog; showFingerprintError writes into it, so it must be
     * inflated in onClick before any error or help state arrives.
     */
    private var fingerprintView: View? = null
    /**
     * Passed to the host through sendResultToHost when the user falls back from fingerprint.
     */
    private val retryRequestCode = 9002

    /**
     * For ids 1047 and 1048 it reports the error as an event for the host and returns false. The
     * id is reset to -1, so a second call with no new request returns true, as does any other id,
     * such as 0 before the first request.
     */
    override fun canShowErrorDialog(): Boolean {
        if (currentRequestId2 == 1047) {
            Utils.logIfEnabled()
            // userNotFound comes from an earlier handleNetworkError with HTTP 404, so a missing
            // user is reported as having no destinations.
            if (!userNotFound) {
                postOrDeferEvent(OOBRequestErrorEvent(currentRequestId2))
            } else {
                postOrDeferEvent(OOBNoDestinationsEvent())
            }
            currentRequestId2 = -1
            return false
        } else if (currentRequestId2 == 1048) {
            Utils.logIfEnabled()
            postOrDeferEvent(OOBRequestErrorEvent(currentRequestId2))
            currentRequestId2 = -1
            return false
        }
        return true
    }

    /**
     * Continues the flow based on the request just sent: 1047 builds the destination list and 1048
     * starts polling for the chosen contact. The id is cleared first, so a repeated refresh does
     * nothing.
     */
    override fun onRefreshRequested() {
        when (currentRequestId2) {
            1047 -> {
                currentRequestId2 = -1
                val dataContainer: OOBDestinationDataContainer? = oobDestinationContainer
                // An approval that needs VIP but has no vipToken in the container finishes the
                // activity with result code 5000 instead of listing destinations.
                if (targetInfo?.isVipEnabled() == true && dataContainer?.vipToken == null) {
                    requireActivity().setResult(5000)
                    requireActivity().finish()
                } else {
                    setupChannelListing()
                }
            }
            1048 -> {
                currentRequestId2 = -1
                // Nothing is posted when no contact is chosen, for example after recreation,
                // because only selectedDestination is restored and selectedContact is not.
                selectedContact?.let { postOrDeferEvent(OOBStartPollingEvent(it)) }
            }
            else -> {
            }
        }
    }

    /**
     * Maps each fingerprint result onto the UI. Failures, errors and hints go into the dialog's
     * message view; cancel or key invalidation closes the dialog; success finishes the activity
     * with the vault credentials. A null result or a null state is ignored.
     */
    override fun onStateChanged(fingerprintResult: FingerprintResult?) {
        val result = fingerprintResult ?: return
        val fingerPrintState: FingerPrintState? = result.state
        when (fingerPrintState) {
            null -> {
            }
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                // The stored biometric settings are cleared, and the toast text depends on whether
                // any finger is still enrolled.
                FingerprintController.clearBiometricPreferences()
                if (FingerprintHelper.getInstance().isFingerprintEnrolled()) {
                    result.statusMessage =
                        com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                } else {
                    result.statusMessage =
                        com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none)
                }
                // Does nothing when no dialog was ever shown, which is the case when onClick sends
                // this state because no finger is enrolled.
                dismissFingerprintDialog()
                Toast.makeText(requireContext(), result.statusMessage, Toast.LENGTH_LONG).show()
            }
            // These states need no UI change.
            FingerPrintState.NO_HARDWARE,
            FingerPrintState.NO_ENROLLED_FINGERPRINTS,
            FingerPrintState.SCAN_STARTED -> {
            }
            FingerPrintState.AUTHENTICATION_CANCELED -> {
                dismissFingerprintDialog()
            }
            FingerPrintState.AUTHENTICATION_FAIL -> {
                // A rejected finger leaves the dialog open for another try; only its message
                // changes.
                showFingerprintError(com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.fingerprint_authentication_failure))
            }
            FingerPrintState.AUTHENTICATION_SUCCESS -> {
                dismissFingerprintDialog()
                val vault = CacheCleaner.getVault(FingerprintVault::class.java) as FingerprintVault
                // The decrypted value must match the value stored in PrefsStore. An empty stored
                // value skips the success path, so the dialog is closed and no result is set.
                val storedUuid = PrefsStore.getString(androidx.media.a_2.a0())
                if (!TextUtils.isEmpty(storedUuid) && vault.verify(result.decrypted, storedUuid) ) {
                    val key = vault.get(androidx.media.a_2.M())
                    val alternate = vault.get(androidx.media.a_2.K())
                    // Both vault entries must be non-empty; otherwise nothing further happens and
                    // the user stays on this screen with the dialog closed.
                    if (key.isNotEmpty() && alternate.isNotEmpty()) {
                        // The result carries channel 0 plus the consumer key and the alternate
                        // credentials, under resource-string keys that the receiver must read with
                        // the same strings.
                        val intent = Intent().apply {
                            putExtra(
                                com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.mfa_bio_channel),
                                0
                            )
                            putExtra(
                                com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.di_oob_consumerkey),
                                key
                            )
                            putExtra(
                                com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.di_oob_altcredentials),
                                alternate
                            )
                        }
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }
            }
            FingerPrintState.AUTHENTICATION_FALLBACK_ATTEMPT -> {
                dismissFingerprintDialog()
                // Tells the host, through retryRequestCode, that the user chose the fallback
                // instead of fingerprint.
                sendResultToHost(retryRequestCode)
            }
            FingerPrintState.AUTHENTICATION_ERROR -> {
                // A lockout cancels the running scan so no further results arrive and then shows
                // the too-many-attempts text. A cancel error shows nothing, and every other error
                // shows its status message, or an empty text if there is none.
                if (result.errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) { // lock out (too many failed attempts)
                    lastFingerprintError =
                        FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                    FingerprintController.cancelAuthentication()
                    showFingerprintError(com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.fingerprint_too_many_attempts))
                } else if (result.errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    showFingerprintError(result.statusMessage ?: "")
                }
            }
            FingerPrintState.HELP_MESSAGE -> {
                showFingerprintError(result.statusMessage ?: "")
            }
            else -> {
            }
        }
    }

    /**
     * Only for request 1047 is the error container for msg.arg2 checked; an HTTP 404 there sets
     * userNotFound before the base handler runs. Every error still reaches
     * super.handleNetworkError.
     */
    override fun handleNetworkError(msg: Message) {
        msg.toString()
        com.banking.bankinglibrary.utils.Utils.logIfEnabled()
        if (currentRequestId2 == 1047) {
            val errorCont = SessionManager.getInstance().getErrorContainer(msg.arg2)
            if (HttpURLConnection.HTTP_NOT_FOUND == errorCont.httpStatusCode) {
                errorCont.statusMessage
                errorCont.httpStatusCode
                Utils.logIfEnabled()
                userNotFound = true
            }
        }
        super.handleNetworkError(msg)
    }

    /**
     * Inflates the security-code row, whose button is handled in onClick as
     * btn_enter_security_code; the layout passed in must not be null.
     */
    private fun addVipTokenRow(layout: LinearLayout?) {
        val view = layoutInflater.inflate(R.layout.mfa_vip_token_row, null)
        val button = view.findViewById<Button>(R.id.btn_enter_security_code)
        button.setOnClickListener(this)
        layout!!.addView(view)
    }

    /**
     * Closes the dialog only while it is showing; a null or already closed dialog is left alone.
     */
    private fun dismissFingerprintDialog() {
        if (fingerprintDialog?.isShowing == true) {
            fingerprintDialog!!.dismiss()
        }
    }

    /**
     * Looked up in SessionManager on every access rather than cached; the cast fails if no
     * container of this type is stored.
     */
    val oobDestinationContainer: OOBDestinationDataContainer
        get() {
            return SessionManager.getInstance().getDataContainer(
                OOBDestinationDataContainer::class.java.name
            ) as OOBDestinationDataContainer
        }

    /**
     * Copies the protocol, ID type and contact value of selectedContact into the shared
     * destInfoObj and sends it with a loading indicator. The request type is stored first so the
     * callbacks for this request branch on it. Without destInfoObj nothing happens, and without a
     * contact only a log entry is made.
     */
    private fun initiateWithContact() {
        // Set the destination and send the request again.
        val destination = destInfoObj
        if (destination != null) {
            val contact = selectedContact
            if (contact != null) {
                destination.channelType = contact.getProtocol()
                destination.setIdType(contact.getIDType())
                destination.contactInfo = contact.getContactInfo()
                currentRequestId2 = destination.requestType
                sendRequestWithLoading(destination)
            } else {
                // ERROR
                Utils.logIfEnabled()
            }
        }
    }

    /**
     * While the fragment is paused the event bus is unregistered, so the event is parked in OOBInitiateFragment.unsentEvent
     * (overwriting any earlier parked one) and posted on the next onResume. A null event is
     * ignored.
     */
    private fun postOrDeferEvent(event: Serializable?) {
        if (event != null) {
            if (!resumed) {
                OOBInitiateFragment.unsentEvent = event
            } else {
                // The parked slot is cleared before posting, so the event that onResume replays is
                // not posted a second time.
                OOBInitiateFragment.unsentEvent = null
                Utils.getEventBus().post(event)
            }
        }
    }

    /**
     * Builds the destination UI from the session container and is called from onRefreshRequested
     * after request 1047. With no display numbers it hides the can't-access button and posts
     * OOBNoDestinationsEvent. Otherwise it shows the security-code row for VIP approvals or one
     * row per number, then may add a fingerprint row.
     */
    internal fun setupChannelListing() {
        val cantAccess = findViewByIdSafe(R.id.btn_cant_access) as Button
        val numbers: List<String>? =
            oobDestinationContainer.getDisplayNumberList()
        // A null list counts as empty.
        val size = numbers?.size ?: 0
        if (size > 0) {
            cantAccess.visibility = View.VISIBLE
            //0 indicates there are no places to go so hide the buttons and show one message
            if (1 < size) {
                cantAccess.setText(R.string.init_oob_cant_access_numbers)
            } else {
                // Change message on button
                cantAccess.setText(R.string.init_oob_cant_access_number)
                val paddingView = findViewByIdSafe(R.id.layout_padding)
                paddingView?.visibility = View.INVISIBLE
            }
            cantAccess.setOnClickListener(this)
            val dataContainer = oobDestinationContainer
            val callMap: Map<String, ContactInfo> = dataContainer.callMap
            val smsMap: Map<String, ContactInfo> = dataContainer.smsMap
            val displayNumbers: List<String> =
                dataContainer.displayNumberList
            val numberContainerLayout =
                findViewByIdSafe(R.id.number_row_layout) as LinearLayout?

            if (targetInfo?.isVipEnabled() == true) {
                // only   vip is enabled show vip token row if present...
                if(dataContainer.vipToken!=null)
                     addVipTokenRow(numberContainerLayout)
                else{
                    // A VIP approval without a vipToken finishes with result code 5000, the same
                    // check onRefreshRequested makes.
                    requireActivity().setResult(5000)
                    requireActivity().finish()
                }
            } else if (displayNumbers.isNotEmpty() && numberContainerLayout != null) {
                //Clearing all the previous destinations if any
                numberContainerLayout.removeAllViews()
                // Each display number is the key into both maps. A number found in neither map
                // gets the security-code row when a vipToken exists; otherwise it still gets a row
                // with both buttons disabled.
                for (numFormatString in displayNumbers) {
                    val smsInfo = smsMap[numFormatString]
                    val callInfo = callMap[numFormatString]

                    if (smsInfo == null && callInfo == null && dataContainer.vipToken != null) {
                        addVipTokenRow(numberContainerLayout)
                        continue
                    }

                    //inflate child layout
                    val numberRowView =
                        layoutInflater.inflate(R.layout.mfa_number_row, null)
                    val contentDescriptionVal: String
                    // Set "TXT ME" button
                    val textButton = numberRowView.findViewById<Button>(R.id.btn_txtme)
                    if (smsInfo != null) {
                        textButton.setOnClickListener(this)
                        // The ContactInfo travels on the button tag; onClick casts it back and
                        // sends it as the destination.
                        textButton.tag = smsInfo
                        textButton.isEnabled = true
                        contentDescriptionVal =
                            resources.getString(R.string.enabled_text_btn)
                    } else {
                        textButton.isEnabled = false
                        contentDescriptionVal =
                            resources.getString(R.string.disabled_text_btn)
                    }
                    // Only the text button gets a content description, which tells screen readers
                    // whether it is enabled.
                    textButton.contentDescription = contentDescriptionVal
                    // Set "CALL ME" button
                    val callButton = numberRowView.findViewById<Button>(R.id.btn_callme)
                    if (callInfo != null) {
                        callButton.setOnClickListener(this)
                        callButton.tag = callInfo
                        callButton.isEnabled = true
                    } else {
                        callButton.isEnabled = false
                    }
                    //Use the sms info if the call info is missing
                    val destination: ContactInfo? = smsInfo ?: callInfo
                    // The label shows the contact's own value and prefers the SMS entry. The
                    // display string is kept only when neither entry exists or when the display
                    // string is empty.
                    var formattedNum: String? = numFormatString
                    if (destination != null && !TextUtils.isEmpty(numFormatString)) {
                        formattedNum = destination.getContactInfo()
                    }
                    (numberRowView.findViewById<View>(R.id.txt_phone_num) as TextView).text = formattedNum
                    numberContainerLayout.addView(numberRowView)
                }
            }

            // The fingerprint row needs three things: the per-user FINGERPRINT_OOB flag, touch ID
            // enabled in the user configuration, and fingerprint hardware that is detected.
            var showFingerPrint = false

            val userGuid = SessionManager.getInstance().userId
            // The preferences are per user, because the file name is the URL-encoded user id taken
            // from the session.
            val userFlagsPreferences: SharedPreferences = com.banking.bankinglibrary.utils.Utils.appContext.getSharedPreferences(
                com.banking.bankinglibrary.utils.Utils.urlEncode(userGuid),
                Context.MODE_PRIVATE
            )
            val isFingerPrint = userFlagsPreferences.getBoolean("FINGERPRINT_OOB", false) // if null load default value false
            if(isFingerPrint) {
                // From User Configuration Data Container
                // check if TouchID is enabled
                val userConfigurationDataContainer = SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer
                val isTouchIDEnabled = userConfigurationDataContainer.isTouchIdAuthenticationEnabled

                if(isTouchIDEnabled) {
                    // check if the device can authenticate with fingerprint
                    if (FingerprintController.isHardwareDetected()) {
                        showFingerPrint = true
                    }
                }
            }

            if(showFingerPrint){
                //inflate child layout
                val fingerprintScanner =
                    layoutInflater.inflate(R.layout.mfa_scan_finger_row, null)
                val fingerPrintButton = fingerprintScanner.findViewById<Button>(R.id.btn_scan_finger_print)
                fingerPrintButton.setOnClickListener(this)
                // Requires number_row_layout in the inflated view; the row is also added after a
                // VIP row.
                numberContainerLayout!!.addView(fingerprintScanner)
            }

        } else {
            // Don't show the cant_access button
            cantAccess.visibility = View.INVISIBLE
            // Notify the host that there are no destinations
            postOrDeferEvent(OOBNoDestinationsEvent())
        }
    }

    /** Display a message in the fingerprint dialog. */
    private fun showFingerprintError(msg: String) {
        // fingerprintView exists only after onClick has built the dialog.
        val fingerprintMessageView : TextView = fingerprintView!!.findViewById(R.id.fingerprint_message)
        fingerprintMessageView.text = msg
    }

    /**
     * A fresh start drops any event parked by an earlier instance, because unsentEvent is shared
     * through OOBInitiateFragment. On recreation the saved destination, flag and request id come
     * back, and the saved event is used only if nothing is parked already.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (null == savedInstanceState) {
            OOBInitiateFragment.unsentEvent = null
        } else {
            selectedDestination = savedInstanceState.getString(
                "initiate_bbo_selected_destination_key"
            )
            userNotFound = savedInstanceState.getBoolean("user_not_found_key")
            // A missing key gives -1, meaning no request is pending.
            currentRequestId2 = savedInstanceState.getInt(
                    "current_request_id_key",
                    -1
                )
            if (null == OOBInitiateFragment.unsentEvent) {
                OOBInitiateFragment.unsentEvent =
                    savedInstanceState.getSerializable("initiate_oob_unsent_event_key")
            }
        }
    }
    /**
     * Dispatches each button this fragment wires up; the base onClick runs afterwards for every
     * view.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.btn_cant_access -> {
                // Posted straight to the bus, without the deferral that postOrDeferEvent provides.
                Utils.getEventBus().post(CannotAccessNumbersEvent())
            }
            R.id.btn_txtme -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TEXT)
                selectedContact = v.tag as ContactInfo
                initiateWithContact()
            }
            R.id.btn_callme -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_VOICE)
                selectedContact = v.tag as ContactInfo
                initiateWithContact()
            }
            R.id.btn_enter_security_code -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TOKEN)
                // The auth id and the approval item must both be known, and the container must
                // still hold a vipToken; otherwise the click does nothing.
                if (authId != null && targetInfo != null) {
                    val oobDestinationDataContainer = oobDestinationContainer
                    val vipToken: ContactInfo? = oobDestinationDataContainer.vipToken
                    if (vipToken != null) {
                        val idType: String = vipToken.getIDType()
                        val protocol: String = vipToken.getProtocol()
                        val intent = Intent(
                            appContext,
                            SecurityCodeActivity::class.java
                        )
                        // The cast requires ApprovalOOBActivity as the host; its approvalTitle
                        // becomes the title extra.
                        val activity: ApprovalOOBActivity = activity as ApprovalOOBActivity
                        val approvalString: String = activity.approvalTitle.toString()


                        intent.putExtra(
                            Utils.getStringResource(R.string.title_id), approvalString
                        )

                        intent.putExtra(
                            Utils.getStringResource(R.string.auth_id), authId
                        )
                        intent.putExtra(
                            Utils.getStringResource(R.string.destination_id), idType
                        )
                        intent.putExtra(
                            Utils.getStringResource(R.string.protocol),
                            protocol
                        )
                        // Started from the activity with request code 500, so the activity's
                        // onActivityResult receives the outcome, not this fragment's.
                        requireActivity().startActivityForResult(intent, 500)
                    }
                }
            }
            R.id.btn_scan_finger_print -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TOUCH)
                // With no enrolled finger, the invalidation branch of onStateChanged runs
                // directly: it clears biometric settings and shows a toast without opening a
                // dialog.
                if (!FingerprintHelper.getInstance().isFingerprintEnrolled()) {
                    onStateChanged(
                        FingerprintResult(
                            null, null, null,
                            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null,
                            -1
                        )
                    )
                } else {
                    val builder = AlertDialog.Builder(activity)
                    val inflater: LayoutInflater = layoutInflater
                    fingerprintView = inflater.inflate(R.layout.fingerprint_dialog, null)

                    builder.setView(fingerprintView)
                    val title = StringBuilder()


                    // The title joins the action and the item type; for example, isApproveSelected
                    // with type 0 gives the Approve string, a space and the payment string in
                    // lower case.
                    val li = this.targetInfo
                    if (li != null) {
                        when {
                            li.isApproveSelected() -> title.append(com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.Approve))
                            li.isDeclineSelected() -> title.append(com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.Decline))
                        }
                        val type: String? = when( li.getType() ) {
                            0 -> com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.payment)
                            1 ->  com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.template)
                            2 ->  com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.user)
                            else -> null
                        }
                        title.append(" ${type?.lowercase(Locale.ROOT)}")
                    }

                    builder.setTitle(title)
                    
                    // The only button carries the cancel text and is handled by
                    // ConfirmDialogClickListener2 with id 0.
                    builder.setPositiveButton(
                        R.string.fingerprint_dialog_button_cancel,
                        ConfirmDialogClickListener2(
                            this,
                            0
                        )
                    )


                    val dialog = builder.create()
                    // Back and outside touches cannot close it, so it closes only through its
                    // button or dismissFingerprintDialog.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)

                    fingerprintDialog = dialog
                    // The dialog is stored and shown before authentication starts, because
                    // incoming results write into fingerprintView and dismiss fingerprintDialog.
                    dialog.show()

                    // Try starting authentication.
                    FingerprintController.getInstance().startAuthentication(this, requireContext(), this)
                }
            }
        }
        super.onClick(v)
    }

    /**
     * The auth id and approval item come from the host intent on first creation and from saved
     * state after recreation, under the keys that onSaveInstanceState writes. selectedDestination
     * and userNotFound are reset here, and the later onActivityCreated restores them from the
     * bundle.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (savedInstanceState == null) {
            val intent = activityIntent
            authId = intent.getStringExtra(Utils.getStringResource(R.string.auth_id))

            targetInfo = intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        } else {
            authId = savedInstanceState.getString(Utils.getStringResource(R.string.auth_id))
            targetInfo =
                savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        }
        selectedDestination = null
        userNotFound = false
        mParentView = wrapInflater(inflater).inflate(
            R.layout.initoob_text_me_call_me_layout, null
        )
        return mParentView
    }

    /**
     * With the bus unregistered and resumed false, events raised while paused are parked by
     * postOrDeferEvent.
     */
    override fun onPause() {
        Utils.getEventBus().unregister(this)
        resumed = false
        super.onPause()
    }

    /**
     * The bus is registered and resumed is set before the parked event is replayed, so
     * postOrDeferEvent posts it instead of parking it again.
     */
    override fun onResume() {
        Utils.getEventBus().register(this)
        resumed = true
        postOrDeferEvent(OOBInitiateFragment.unsentEvent)
        super.onResume()
    }

    /**
     * Saves everything that onCreateView and onActivityCreated read back; only the ID type of the
     * chosen contact is kept, not the contact itself.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //Save the current destination chosen
        selectedContact?.let {
            outState.putString(
                "initiate_bbo_selected_destination_key",
                it.getIDType()
            )
        }
        outState.putInt("current_request_id_key", currentRequestId2)
        outState.putBoolean("user_not_found_key", userNotFound)
        outState.putSerializable("initiate_oob_unsent_event_key", OOBInitiateFragment.unsentEvent)
        outState.putString(Utils.getStringResource(R.string.auth_id), authId)
        outState.putParcelable(Utils.getStringResource(R.string.target), targetInfo as Parcelable?)
    }

    companion object {
        /**
         * Initial request id, matching neither of the tracked ids.
         */
        private const val DEFAULT_INT = 0
    }
}

/*
 * Shows a business user's pending payment, template and user approvals in a swipeable list and
 * sends the approve or decline action chosen for one row. onCreate restores the selected row, the
 * approval date and the list position, and copies the selection into ApprovalHolder so
 * buildApprovalRows can carry its flags into rebuilt rows. Every server reply arrives in
 * onMessage, where arg1 separates success, session end and errors, and arg2 names the request. A
 * refused action can lead to a second step chosen from the OOB-enabled table: a fingerprint
 * prompt, token enforcement, OOB destinations, or a VIP-token resend. The swipe listener and the
 * handler reach the fragment through weak references, and both act on selectedItem and
 * approvalItems.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.components.FlingTouchListener
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import app.approval.ApprovalAdapter
import app.approval.ApprovalItem
import selection.ApprovalHolder
import app.banking.PrefsStore
import app.biometric.FingerprintController
import app.biometric.FingerprintHelper
import app.biometric.FingerprintResult
import app.session.SessionManager
import vault.CacheCleaner
import vault.FingerprintVault
import java.lang.ref.WeakReference

/**
 * Implements FingerprintController.StateListener so that the controller started in onMessage
 * reports each prompt state back through onStateChanged.
 */
class ApprovalsFragment : BankingFragment(), FingerprintController.StateListener {

  /**
   * The host activity is expected to implement this. onAttach casts the activity to it, and
   * onStateChanged reports an invalidated biometric key through it.
   */
  interface FingerprintResultCallback {
    fun onFingerprintError(result: FingerprintResult)
  }

  /**
   * The list view's scroll state. It comes from the intent extra "state" or the saved bundle,
   * setupApprovalList restores it, and onSaveInstanceState refreshes it.
   */
  var savedListState: Parcelable? = null
  /**
   * The approvals response. It stays null until the request returns, unless onCreate took it from
   * the data store because a saved list state existed.
   */
  var paymentApprovals: BusinessPaymentApprovalsDataContainer? = null
  var listView: ListView? = null
  /**
   * The same list object is handed to the adapter, so handler message 2 clears and refills it in
   * place rather than replacing it.
   */
  var approvalItems: ArrayList<ApprovalItem>? = null
  var statusHeader: View? = null

  /**
   * Created only when setupApprovalList finds rows. Until then updateSelection posts nothing.
   */
  var handler: FragmentHandler? = null
  var rowListener: RowSelectionListener? = null
  /**
   * The row the user opened by swiping, or the one restored from the intent or bundle. Both
   * request builders and the fingerprint dialog title read it.
   */
  var selectedItem: ApprovalItem? = null
  var alertDialog: AlertDialog? = null
  var adapter: ApprovalAdapter? = null
  var fingerprintDialog: AlertDialog? = null
  /**
   * Starts at -1. It changes only when the prompt reports a lockout, and then it holds the lockout
   * code.
   */
  var fingerprintErrorCode = -1
  /**
   * The inflated dialog layout. setFingerprintMessage writes into it, so the dialog must be built
   * before any message is shown.
   */
  var fingerprintView: View? = null
  var resultCallback: FingerprintResultCallback? = null
  /**
   * Read from the intent or bundle and passed unchanged into every approve or decline request.
   */
  var approvalDate: String? = null

  /**
   * When the given item matches the current selection, its approve and decline flags are copied
   * onto the selection. The request is then sent for the selection whether or not anything
   * matched. onResume passes selectedItem itself, so there the copy changes nothing.
   */
  fun updateApproval(item: ApprovalItem?) {
    val selected = selectedItem
    if (selected != null && selected.matches(item)) {
      selected.setApproveSelected(item!!.isApproveSelected())
      selected.setDeclineSelected(item.isDeclineSelected())
    }
    sendApprovalDecline(selected)
  }

  /**
   * Does nothing when no dialog exists or it is no longer showing, so each fingerprint state can
   * call it without checking first.
   */
  fun dismissFingerprintDialog() {
    if (fingerprintDialog != null && fingerprintDialog!!.isShowing) {
      fingerprintDialog!!.dismiss()
    }
  }

  /**
   * Hides the list and shows the empty layout with only its second line visible.
   */
  fun showNoApprovals() {
    listView?.visibility = View.GONE
    val noData = findViewByIdSafe(R.id.no_approval_layout)
    if (noData != null) {
      val line1 = noData.findViewById<View>(R.id.no_data_line_1) as TextView
      val line2 = noData.findViewById<View>(R.id.no_data_line_2) as TextView
      // buildApprovalRows is called again only to choose the wording. A null result means there is
      // no response or no payments list, which gives the error text. An empty list gives the plain
      // "no approvals" text.
      line2.text = Utils.getStringForId(
        if (buildApprovalRows() == null) R.string.no_approval_error else R.string.no_approval
      )
      noData.visibility = View.VISIBLE
      line1.visibility = View.GONE
    }
  }

  // Returns the matching row, or null when none matches
  fun findApprovalItem(item: ApprovalItem?): ApprovalItem? {
    // With a null item or no rows this returns null. Otherwise it returns the matching row, or
    // null when none matches.
    var found: ApprovalItem? = null
    // The first row for which matches returns true wins, and the search stops there.
    if (item != null && approvalItems != null) {
      for (candidate in approvalItems!!) {
        if (candidate.matches(item)) {
          found = candidate
          break
        }
      }
    }
    return found
  }

  /**
   * Builds the rows in a fixed order: payments, then templates, then users. It returns null when
   * there is no response or its payments list is null, and in that case templates and users are
   * skipped too. The size of each group is recorded in ApprovalHolder. For example, 3 payments, 2
   * templates and no users list give 5 rows, paymentCount 3 and templateCount 2, and userCount is
   * not written.
   */
  fun buildApprovalRows(): ArrayList<ApprovalItem>? {
    var result: ArrayList<ApprovalItem>? = null
    if (paymentApprovals != null) {
      val payments = paymentApprovals!!.payments
      val templates = paymentApprovals!!.templates
      val users = paymentApprovals!!.users
      if (payments != null) {
        result = ArrayList(payments.size + payments.size + payments.size)
        ApprovalHolder.paymentCount = payments.size

        // The held selection is applied only when its type is 0, 1 or 2. Those are the payment,
        // template and user codes used for labels in onMessage.
        var holderValuesValid = false
        if (ApprovalHolder.selected != null) {
          val t = ApprovalHolder.selected!!.getType()
          holderValuesValid = t == 0 || t == 1 || t == 2
        }

        if (holderValuesValid) {
          for (p in payments) {
            // The match on approval item id is case-sensitive. Only the matching entry is
            // replaced, and every other payment gets a fresh row.
            if (p.approvalItemId.equals(ApprovalHolder.selected?.getApprovalItemId(), false)) {
              // The matching row is built from the held selection's target, not from the fresh
              // payment. The open, pending, approve, decline and token flags are then copied, so
              // the row the user was working on keeps its state across a rebuild.
              val payment = ApprovalHolder.selected?.getTarget() as BusinessPaymentApprovalsDataContainer.Payment
              val row = ApprovalRowPayment(payment)
              if (ApprovalHolder.selected != null) {
                row.actionPending = ApprovalHolder.selected!!.isActionPending()
                row.open = ApprovalHolder.selected!!.isOpen()
                row.approveSelected = ApprovalHolder.selected!!.isApproveSelected()
                row.declineSelected = ApprovalHolder.selected!!.isDeclineSelected()
                row.tokenEnforced = ApprovalHolder.selected!!.isTokenEnforced()
              }
              result.add(row)
            } else {
              result.add(ApprovalRowPayment(p))
            }
          }
        } else {
          for (p in payments) {
            result.add(ApprovalRowPayment(p))
          }
        }
        // Templates are read only when the payments list exists, and the same held-selection rule
        // as for payments applies to them.
        if (templates != null) {
          ApprovalHolder.templateCount = templates.size
          var tv = false
          if (ApprovalHolder.selected != null) {
            val t = ApprovalHolder.selected!!.getType()
            tv = t == 0 || t == 1 || t == 2
          }
          if (tv) {
            for (t in templates) {
              if (t.approvalItemId.equals(ApprovalHolder.selected?.getApprovalItemId(), false)) {
                val temp = ApprovalHolder.selected?.getTarget() as BusinessPaymentApprovalsDataContainer.Template
                val row = ApprovalRowTemplate(temp)
                if (ApprovalHolder.selected != null) {
                  row.actionPending = ApprovalHolder.selected!!.isActionPending()
                  row.open = ApprovalHolder.selected!!.isOpen()
                  row.approveSelected = ApprovalHolder.selected!!.isApproveSelected()
                  row.declineSelected = ApprovalHolder.selected!!.isDeclineSelected()
                  row.tokenEnforced = ApprovalHolder.selected!!.isTokenEnforced()
                }
                result.add(row)
              } else {
                result.add(ApprovalRowTemplate(t))
              }
            }
          } else {
            for (t in templates) {
              result.add(ApprovalRowTemplate(t))
            }
          }
        }
        // Users follow the same rule: the held selection's id picks the one row rebuilt from its
        // target.
        if (users != null) {
          ApprovalHolder.userCount = users.size
          var uv = false
          if (ApprovalHolder.selected != null) {
            val t = ApprovalHolder.selected!!.getType()
            uv = t == 0 || t == 1 || t == 2
          }
          if (uv) {
            for (u in users) {
              if (u.approvalItemId.equals(ApprovalHolder.selected?.getApprovalItemId(), false)) {
                val us = ApprovalHolder.selected?.getTarget() as BusinessPaymentApprovalsDataContainer.User
                val row = ApprovalRowUser(us)
                if (ApprovalHolder.selected != null) {
                  row.actionPending = ApprovalHolder.selected!!.isActionPending()
                  row.open = ApprovalHolder.selected!!.isOpen()
                  row.approveSelected = ApprovalHolder.selected!!.isApproveSelected()
                  row.declineSelected = ApprovalHolder.selected!!.isDeclineSelected()
                  row.tokenEnforced = ApprovalHolder.selected!!.isTokenEnforced()
                }
                result.add(row)
              } else {
                result.add(ApprovalRowUser(u))
              }
            }
          } else {
            for (u in users) {
              result.add(ApprovalRowUser(u))
            }
          }
        }
      }
    }
    return result
  }

  /**
   * Builds an approve or decline request from the fiid resource, the session tin guid, the item id
   * (or ""), the action value (or "") and the display name. Only the channel type sets this
   * builder apart from sendVipTokenDecline and sendFingerprintDecline.
   */
  fun sendApprovalDecline(item: ApprovalItem?) {
    val fiId = Utils.getStringForId(R.string.fiid)
    val authId = SessionManager.getInstance().tinGuid
    val guid: String = item?.getApprovalItemId() ?: ""
    val action = getApprovalActionValue(item) ?: ""
    val actionType = getApprovalDisplayName(item)
    // If reading the flag throws, it counts as false, so the channel type becomes "".
    val isChannelEnabled = try {
      Utils.getBooleanResource(R.bool.approval_channel_enabled)
    } catch (ex: Throwable) {
      false
    }
    val channelType = if (isChannelEnabled) "UNDEFINED" else ""
    val approvalDecline = BusinessApprovalDeclineInfoObj(
      fiId, authId, guid, action, actionType, channelType, approvalDate
    )
    sendRequestWithLoading(approvalDecline)
  }

  /**
   * Its reply comes back through onMessage under REQUEST_BIZ_PAYMENT_APPROVALS, which replaces
   * paymentApprovals and rebuilds the list.
   */
  fun requestPaymentApprovals() {
    val authId = SessionManager.getInstance().tinGuid
    val req: AccountDetailsInfoObj = BusinessPaymentApprovalsInfoObj()
    req.setFIID(Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid)))
    req.setFICustomerId(authId)
    Utils.logIfEnabled()
    sendRequestWithLoading(req)
  }

  /**
   * Nothing is sent when the business customer has no company id. In that case the
   * token-enforcement step, and the OOB destinations request that follows its reply, never happen.
   */
  fun requestTokenEnforcement() {
    val fiId = Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid))
    val customerId = SessionManager.getDataStore().businessCustomer.companyId
    if (customerId != null) {
      val req = TokenEnforcementInfoObj(fiId, customerId)
      Utils.logIfEnabled()
      sendRequestWithLoading(req)
    }
  }

  /**
   * Closes every open row except selectedRow, so at most that one stays open. It then posts
   * message 1 so the adapter redraws. It does nothing when no rows have been built.
   */
  fun updateSelection(selectedRow: ApprovalItem?) {
    if (approvalItems != null) {
      for (item in approvalItems!!) {
        if (item.isOpen() && item != selectedRow) {
          item.setOpen(false)
        }
      }
      handler?.sendEmptyMessage(1)
    }
  }

  /**
   * arg1 2002 is a successful reply and arg2 names the request that produced it. 2005 ends the
   * session. Every other code goes to handleNetworkError.
   */
  override fun onMessage(msg: Message) {
    msg.data.toString()
    Utils.logIfEnabled()
    when (msg.arg1) {
      2002 -> {
        refreshAfterError(true)
        // findApprovalItem returns null when nothing matches, so no row is acted on in that case.
        val selected = findApprovalItem(selectedItem)
        when (msg.arg2) {
          // If the selected row needs a token and no VIP token is on file, setup is requested.
          // Otherwise the OOB activity starts with the auth id, the matched row and the
          // transaction guid from the last decline reply, under request code 2 on the host
          // activity.
          BaseRequestCreator.REQUEST_OOB_DESTINATIONS -> {
            val oobDestination = SessionManager.getDataStore().getDataContainer(
              OOBDestinationDataContainer::class.java.name
            ) as OOBDestinationDataContainer
            if (selectedItem != null && selectedItem!!.isTokenEnforced() && oobDestination.getVIPToken() == null) {
              showErrorWithMessage(
                R.string.AlertMessage_TokenSetup_Required,
                R.string.AlertTitle_TokenSetup_Required
              )
            } else if (selected != null) {
              val approvalDeclineData = SessionManager.getDataStore().businessApprovalDecline
              val intent = Intent(applicationContext, ApprovalOOBActivity::class.java)
              intent.putExtra(Utils.getStringForId(R.string.auth_id), SessionManager.getInstance().tinGuid)
              intent.putExtra(Utils.getStringForId(R.string.target), selected as Parcelable)
              intent.putExtra(Utils.getStringForId(R.string.approval_oob_trnx_id_key), approvalDeclineData.guid)
              requireActivity().startActivityForResult(intent, 2)
            }
          }
          // selected was looked up before setupApprovalList replaced the rows, so it is still the
          // row marked completed by a successful decline reply. It now drives the status header.
          BaseRequestCreator.REQUEST_BIZ_PAYMENT_APPROVALS -> {
            paymentApprovals = SessionManager.getDataStore().businessPaymentApprovals
            setupApprovalList()
            if (selected != null && selected.isCompleted()) {
              val statusText = StringBuilder()
              // For example, type 1 with decline chosen gives the template string, a space, the
              // declined string and "!". The flag is then cleared so the message is not repeated.
              val typeName = when (selected.getType()) {
                0 -> Utils.getStringForId(R.string.payment)
                1 -> Utils.getStringForId(R.string.template)
                2 -> Utils.getStringForId(R.string.user)
                else -> null
              }
              statusText.append(typeName ?: "")
              if (selected.isApproveSelected()) {
                statusText.append(" " + Utils.getStringForId(R.string.approved) + "!")
                selected.setApproveSelected(false)
              } else if (selected.isDeclineSelected()) {
                statusText.append(" " + Utils.getStringForId(R.string.declined) + "!")
                selected.setDeclineSelected(false)
              } else {
                // A completed row with neither flag set leaves the new list in place and skips the
                // header and the refresh.
                return
              }
              selected.setOpen(false)
              updateSelection(selected)
              val statusHeaderText = findViewByIdSafe(R.id.payment_approval_text) as TextView
              statusHeaderText.text = statusText.toString()
              RefreshThread(this).start()
            }
          }
          // A successful reply marks the row completed and asks for the list again. The completion
          // is reported when that list arrives.
          BaseRequestCreator.REQUEST_BIZ_APPROVAL_DECLINE -> {
            val approvalDeclineData = SessionManager.getDataStore().businessApprovalDecline
            val oobCached = approvalDeclineData.isOobCached
            val success = approvalDeclineData.isSuccess
            if (selected != null) {
              if (success) {
                selected.markCompleted()
                requestPaymentApprovals()
              } else {
                // a refused action: the status of an earlier one no longer stands
                (findViewByIdSafe(R.id.payment_approval_text) as TextView).text = ""
                // OOB support is looked up as table[row type][action ordinal]. For example, a user
                // row (type 2) with decline chosen reads entry [2][DECLINE.ordinal]. A type past
                // the last AccountType, or a row with neither action chosen, leaves enabled false.
                val accType = selected.getType()
                val actType = BusinessPaymentApprovalsDataContainer.ApprovalState.values().size
                var enabled = false
                if (accType <= BusinessPaymentApprovalsDataContainer.AccountType.values().size - 1) {
                  var approvalStateOrdinal = 0
                  var stateEnabled = true
                  if (selected.isApproveSelected()) {
                    approvalStateOrdinal = BusinessPaymentApprovalsDataContainer.ApprovalState.APPROVE.ordinal
                  } else if (selected.isDeclineSelected()) {
                    approvalStateOrdinal = BusinessPaymentApprovalsDataContainer.ApprovalState.DECLINE.ordinal
                  } else {
                    stateEnabled = false
                    Utils.logIfEnabled()
                  }
                  if (stateEnabled) {
                    enabled = paymentApprovals?.getOOBEnabledActionsAry()?.get(accType)?.get(approvalStateOrdinal) ?: false
                  }
                } else {
                  Utils.logIfEnabled()
                }
                // When OOB is enabled and nothing is cached, the fingerprint, token or
                // destinations path is chosen. A cached OOB resends straight away with no token.
                // When OOB is not enabled, a built message with arg1 2016 goes to
                // handleNetworkError and falls through to the base handler.
                if (enabled) {
                  if (!oobCached) {
                    val authType = PrefsStore.getString("preferred_login_mode")
                    // The fingerprint path is taken only when the stored login mode is fingerprint
                    // and the user configuration enables touch id.
                    if (authType == "fingerprint_login"
                      && (SessionManager.getDataStore().getDataContainer(
                        UserConfigurationDataContainer::class.java.name
                      ) as UserConfigurationDataContainer).isTouchIdAuthenticationEnabled
                    ) {
                      val status = FingerprintHelper.getInstance().isFingerprintEnrolled()
                      // With no fingerprint enrolled, a KEY_INVALIDATED result is made up and sent
                      // through onStateChanged. That clears the biometric preferences and passes
                      // the error to the host.
                      if (!status) {
                        val fpResult = FingerprintResult(
                          null, null, null,
                          FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1
                        )
                        onStateChanged(fpResult)
                      } else {
                        // The title joins the action and the lowercased object name. For example,
                        // approve on a payment gives the Approve string followed by " payment".
                        val builder = AlertDialog.Builder(activity)
                        val inflater = layoutInflater
                        fingerprintView = inflater.inflate(R.layout.fingerprint_dialog, null)
                        builder.setView(fingerprintView)
                        // Set title
                        val approvalString = StringBuilder()
                        val item = selectedItem
                        if (item != null) {
                          when {
                            item.isApproveSelected() -> approvalString.append(Utils.getStringForId(R.string.Approve))
                            item.isDeclineSelected() -> approvalString.append(Utils.getStringForId(R.string.Decline))
                          }
                          val objectType = StringBuilder()
                          objectType.append(" ")
                          var objectName: String? = null
                          when (item.getType()) {
                            0 -> objectName = Utils.getStringForId(R.string.payment)
                            1 -> objectName = Utils.getStringForId(R.string.template)
                            2 -> objectName = Utils.getStringForId(R.string.user)
                          }
                          if (objectName != null) {
                            objectName = objectName.lowercase()
                          }
                          objectType.append(objectName)
                          approvalString.append(objectType.toString())
                        }
                        builder.setTitle(approvalString)
                        // Set up the buttons
                        builder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, DialogClickHandler(this, 0))
                        val fingerprintAlert = builder.create()
                        // The dialog cannot be dismissed by back or an outside tap. Only its
                        // cancel button or a fingerprint state closes it.
                        fingerprintAlert.setCancelable(false)
                        fingerprintAlert.setCanceledOnTouchOutside(false)
                        fingerprintDialog = fingerprintAlert
                        fingerprintAlert.show()
                        // This fragment is both the caller and the state listener, so every prompt
                        // result comes back to onStateChanged.
                        FingerprintController.getInstance().startAuthentication(this, requireContext(), this)
                      }
                    } else {
                      val prefContainer = SessionManager.getDataStore().getDataContainer(
                        UserConfigurationDataContainer::class.java.name
                      ) as UserConfigurationDataContainer
                      // With FI VIP tokens enabled, token enforcement is requested first, and its
                      // reply then asks for OOB destinations. Otherwise destinations are requested
                      // directly.
                      if (prefContainer.isFiVipTokenEnabled) {
                        requestTokenEnforcement()
                      } else {
                        val oobRequest = OOBDestinationsInfoObj()
                        oobRequest.setFICustomerId(SessionManager.getDataStore().productGuid)
                        sendRequestWithLoading(oobRequest)
                      }
                    }
                  } else {
                    sendVipTokenDecline(null)
                  }
                } else {
                  val fakeMsg = Message()
                  fakeMsg.arg1 = 2016
                  handleNetworkError(fakeMsg)
                }
              }
            }
          }
          // Stores the enforcement flag on the matched row before destinations are fetched. The
          // OOB destinations branch then checks token setup against the selected item.
          BaseRequestCreator.REQUEST_BIZ_TOKEN_ENFORCEMENT -> if (selected != null) {
            val strongDevice = SessionManager.getDataStore().tokenEnforcementDataContainer
            selected.setTokenEnforced(strongDevice.isTokenEnforced)
            // Refresh OOB Destinations
            val oobRequest = OOBDestinationsInfoObj()
            oobRequest.setFICustomerId(SessionManager.getDataStore().productGuid)
            sendRequestWithLoading(oobRequest)
          }
        }
      }
      2005 -> {
        dismissLoading()
        // Logout is started only while the base class still marks the session as active.
        if (BankingFragment.isSessionActive) {
          logoutAndRedirect()
        }
      }
      else -> {
        // refreshAfterError runs before the error is shown, as it does on the success path.
        refreshAfterError(true)
        handleNetworkError(msg)
      }
    }
  }

  /**
   * SUCCESS closes the dialog and sends the stored credentials. FAILED and HELP write a message
   * into the open dialog. KEY_INVALIDATED clears the biometric preferences and passes the error to
   * the host. INITIAL_STATE closes the dialog and reports 9002 to the host. For ERROR, a lockout
   * cancels authentication and shows a too-many-attempts message, a cancel is ignored, and any
   * other error shows its message.
   */
  override fun onStateChanged(status: FingerprintResult?) {
    when (status!!.state) {
      FingerPrintState.SUCCESS_AUTHENTICATION -> {
        dismissFingerprintDialog()
        val vault = CacheCleaner.getVault(FingerprintVault::class.java) as FingerprintVault
        val biometricUuid = PrefsStore.getString(androidx.media.a_2.a0())
        // Credentials are sent only when a stored biometric id exists, the vault unlocks with this
        // prompt's result, and both stored values are non-empty. Otherwise the dialog just closes.
        if (!TextUtils.isEmpty(biometricUuid) && vault.unlock(status.decrypted, biometricUuid)) {
          val cData = vault.readValue(androidx.media.a_2.M())
          val cAlt = vault.readValue(androidx.media.a_2.K())
          if (cData != null && cData.length > 0) {
            if (cAlt != null && cAlt.length > 0) {
              // The two vault values go out as the consumer key and the alternate credentials,
              // under the "ANDROID_FINGERPRINT" channel when the channel flag is on.
              sendFingerprintDecline("ANDROID_FINGERPRINT", cData, cAlt)
            }
          }
        }
      }
      FingerPrintState.SYSTEM_CANCELED -> dismissFingerprintDialog()
      FingerPrintState.FAILED_AUTHENTICATION -> {
        setFingerprintMessage(Utils.getStringForId(R.string.fingerprint_authentication_failure))
      }
      FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
        FingerprintController.clearBiometricPreferences()
        // The wording depends on whether any fingerprint is enrolled now: one message asks the
        // user to set up again, the other says none exists.
        if (FingerprintHelper.getInstance().isFingerprintEnrolled()) {
          status.statusMessage = Utils.getStringForId(
            R.string.fingerprint_authentication_key_invalidated_new_enroll
          )
        } else {
          status.statusMessage = Utils.getStringForId(
            R.string.fingerprint_authentication_key_invalidated_none
          )
        }
        dismissFingerprintDialog()
        resultCallback!!.onFingerprintError(status)
      }
      FingerPrintState.INITIAL_STATE -> {
        dismissFingerprintDialog()
        sendResultToHost(9002)
      }
      FingerPrintState.ERROR -> when (status.errorCode) {
        FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> {
          fingerprintErrorCode = FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
          FingerprintController.cancelAuthentication()
          val errorMessage = Utils.getStringForId(R.string.fingerprint_too_many_attempts)
          setFingerprintMessage(errorMessage)
        }
        FingerprintManager.FINGERPRINT_ERROR_CANCELED -> {
        }
        else -> setFingerprintMessage(status.statusMessage)
      }
      FingerPrintState.HELP -> setFingerprintMessage(status.statusMessage)
      else -> {
      }
    }
  }

  /**
   * Handles 2004 replies to request 2022 whose error code is one of two known codes by showing a
   * specific dialog. Codes 2009, 2003 and 2006 get their own messages, and everything else goes to
   * the base handler.
   */
  override fun handleNetworkError(message: Message) {
    when (message.arg1) {
      2004 -> {
        if (message.arg2 == 2022) {
          val data = SessionManager.getDataStore().businessApprovalDecline
          val code = data.errorCode
          when (code) {
            "PAYMENTS-APP007" -> {
              showErrorWithMessage(
                R.string.AlertMessage_Payment_Past_Due,
                R.string.AlertTitle_Request_Failed
              )
              return
            }
            "PAYMENTS-APP008" -> {
              showErrorWithMessage(
                R.string.AlertMessage_Invalid_Deliver_Date,
                R.string.AlertTitle_Request_Failed
              )
              return
            }
          }
        }
        // Any 2004 not handled by one of the two codes above falls through to the base handling.
        super.handleNetworkError(message)
      }
      2009 -> {
        val builder = AlertDialog.Builder(activity)
        val selected = findApprovalItem(selectedItem)
        when {
          // The approval wording is used only when the matched row has approve chosen. A null
          // match or a decline uses the decline wording.
          selected != null && selected.isApproveSelected() -> builder
            .setMessage(
              Utils.getStringForId(
                R.string.transaction_approval_company_decline_error_message
              )
            )
          else -> builder.setMessage(
            Utils.getStringForId(
              R.string.transaction_decline_company_decline_error_message
            )
          )
        }
        builder.setTitle(Utils.getStringForId(R.string.self_approval_disabled_title))
          .setPositiveButton(R.string.OK) { dialog, _ -> dialog.dismiss() }

        // Create the AlertDialog
        val dialog = builder.create()
        dialog.show()
      }
      2003 -> {
        val selfTransaction = Utils.getStringForId(R.string.self_approval_disabled_message)
        setErrorStatus(R.string.self_approval_disabled_title, selfTransaction)
      }
      2006 -> {
        val selfDecline = Utils.getStringForId(R.string.self_decline_disabled_message)
        setErrorStatus(R.string.self_approval_disabled_title, selfDecline)
      }
      else -> super.handleNetworkError(message)
    }
  }

  /**
   * Approvals are requested only when onCreate did not already take them from the data store.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Request approvals
    if (paymentApprovals == null) {
      requestPaymentApprovals()
    }
  }

  /**
   * A host that does not implement FingerprintResultCallback leaves resultCallback null.
   */
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    try {
      resultCallback = activity as FingerprintResultCallback
    } catch (cce: ClassCastException) {
    }
  }

  /**
   * On first creation the values come from the launching intent. On recreation they come from the
   * bundle, under the same keys that onSaveInstanceState writes.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState == null) {
      val intent = activityIntent
      if (intent != null) {
        selectedItem = intent.getParcelableExtra<Parcelable>(Utils.getStringForId(R.string.target)) as ApprovalItem?
        approvalDate = intent.getStringExtra(Utils.getStringForId(R.string.date_key))
        savedListState = intent.getParcelableExtra("state")
      }
    } else {
      selectedItem = savedInstanceState.getParcelable<Parcelable>(Utils.getStringForId(R.string.target)) as ApprovalItem?
      approvalDate = savedInstanceState.getString(Utils.getStringForId(R.string.date_key))
      savedListState = savedInstanceState.getParcelable("state")
    }
    // Publishing the selection here lets buildApprovalRows restore that row's flags the first time
    // it builds the list.
    ApprovalHolder.selected = selectedItem

    if (savedListState != null) {
      paymentApprovals = SessionManager.getDataStore().businessPaymentApprovals
    }
  }

  /**
   * The list is built here only when data already exists. Otherwise setupApprovalList runs when
   * the approvals reply arrives.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    mParentView = inflater.inflate(R.layout.approvals_list_layout, null)
    statusHeader = findViewByIdSafe(R.id.payment_approval_status_header)
    if (paymentApprovals != null) {
      setupApprovalList()
    }
    return mParentView
  }

  /**
   * Unregisters from the feature store, matching the registration in onResume.
   */
  override fun onPause() {
    super.onPause()
    Utils.getFeatureStore().unregister(this)
  }

  override fun onResume() {
    super.onResume()
    Utils.getFeatureStore().register(this)
    // Each resume resends a selection marked as action-pending through updateApproval.
    if (selectedItem != null && selectedItem!!.isActionPending()) {
      updateApproval(selectedItem)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(Utils.getStringForId(R.string.target), selectedItem as Parcelable?)
    outState.putString(Utils.getStringForId(R.string.date_key), approvalDate)
    // The list state is captured from the live list when there is one. Otherwise the earlier saved
    // value is written back.
    if (listView != null) {
      savedListState = listView!!.onSaveInstanceState()
    }
    outState.putParcelable("state", savedListState)
  }

  /**
   * A null or empty row list shows the empty state. Otherwise each call creates a new handler,
   * adapter, click listener and swipe listener over the new rows, and restores the saved list
   * position.
   */
  fun setupApprovalList() {
    val approvalRows: ArrayList<ApprovalItem>? = buildApprovalRows()
    approvalItems = approvalRows
    approvalRows?.let { rows ->
      if (rows.size == 0) {
        showNoApprovals()
      } else {
        val fragmentHandler = FragmentHandler()
        fragmentHandler.fragmentRef = WeakReference(this)
        handler = fragmentHandler
        listView = findViewByIdSafe(R.id.approval_list) as ListView?
        adapter = ApprovalAdapter(
          requireContext(),
          R.layout.approval_title_layout,
          rows
        )
        listView!!.adapter = adapter
        listView?.let { list ->
          val listState = savedListState
          if (listState != null) {
            list.onRestoreInstanceState(listState)
          }
        }
        listView!!.onItemClickListener = ApprovalItemClickListener(this)

        val selectionListener = RowSelectionListener()
        selectionListener.fragmentRef = WeakReference(this)
        rowListener = selectionListener
        // A missing list view falls through to the empty state below
        listView?.let { list ->
          list.setOnTouchListener(FlingTouchListener(list, rowListener))
        }
      }
    } ?: showNoApprovals()
  }

  /**
   * Builds the same request as sendApprovalDecline with the "VIPTOKEN" channel. It attaches the
   * given token, which is null on the cached-OOB path, and copies the cached flag from the last
   * decline reply.
   */
  fun sendVipTokenDecline(vipToken: String?) {
    val selected = selectedItem
    val fiId = Utils.getStringForId(R.string.fiid)
    val authId = SessionManager.getInstance().tinGuid
    val guid: String = selected?.getApprovalItemId() ?: ""
    val action = getApprovalActionValue(selected) ?: ""
    val actionType = getApprovalDisplayName(selected)
    val isChannelEnabled = try {
      Utils.getBooleanResource(R.bool.approval_channel_enabled)
    } catch (ex: Throwable) {
      false
    }
    val channelType = if (isChannelEnabled)
      "VIPTOKEN"
    else
      ""
    val approvalDecline = BusinessApprovalDeclineInfoObj(
      fiId, authId, guid, action, actionType, channelType, approvalDate
    )
    approvalDecline.vIPToken = vipToken
    val data = SessionManager.getDataStore().businessApprovalDecline
    approvalDecline.isOOBCached = data.isOobCached
    sendRequestWithLoading(approvalDecline)
  }

  /**
   * Builds the same request with osType as the channel when the flag is on. It attaches the two
   * credential values read from the vault, along with the cached flag from the last decline reply.
   */
  fun sendFingerprintDecline(osType: String?, fingerCData: String?, fingerCAlt: String?) {
    val selected = selectedItem
    val fiId = Utils.getStringForId(R.string.fiid)
    val authId = SessionManager.getInstance().tinGuid
    var guid: String = ""
    if (selected != null) {
      guid = selected.getApprovalItemId() ?: ""
    }
    val action: String = getApprovalActionValue(selected) ?: ""
    val actionType = getApprovalDisplayName(selected)
    val isChannelEnabled = try {
      Utils.getBooleanResource(R.bool.approval_channel_enabled)
    } catch (ex: Throwable) {
      false
    }
    val channelType = if (isChannelEnabled) osType ?: "" else ""
    val approvalDecline = BusinessApprovalDeclineInfoObj(
      fiId, authId, guid, action, actionType, channelType, approvalDate
    )
    approvalDecline.consumerKey = fingerCData
    approvalDecline.alternateCredentials = fingerCAlt
    val data = SessionManager.getDataStore().businessApprovalDecline
    approvalDecline.isOOBCached = data.isOobCached
    sendRequestWithLoading(approvalDecline)
  }

  /**
   * fingerprintView must already be inflated by the dialog setup in onMessage.
   */
  fun setFingerprintMessage(text: String?) {
    val error = fingerprintView!!.findViewById<View>(R.id.fingerprint_message) as TextView
    error.text = text
  }

  /**
   * Swiping left opens a closed row and makes it the selection. Swiping right closes an open row
   * and clears the selection. This inner class sets selectedItem directly, while updateSelection
   * runs through the weak reference.
   */
  inner class RowSelectionListener : FlingTouchListener.SwipeListener {
    var fragmentRef: WeakReference<ApprovalsFragment?>? = null

    override fun onSwipeLeft(target: View) {
      val approvalItem = target.tag
      if (approvalItem is ApprovalItem) {
        val frag = fragmentRef?.get()
        if (!approvalItem.isOpen()) {
          approvalItem.setOpen(true)
          selectedItem = approvalItem
          frag?.updateSelection(approvalItem)
        }
      }
    }

    override fun onSwipeRight(target: View) {
      val approvalItem = target.tag
      if (approvalItem is ApprovalItem) {
        val item = approvalItem
        if (item.isOpen()) {
          // Already selected, clear it
          item.setOpen(false)
          selectedItem = null
          val frag = fragmentRef?.get()
          frag?.updateSelection(item)
        }
      }
    }

    /**
     * Only views tagged with an ApprovalItem can be swiped.
     */
    override fun canSwipe(target: View): Boolean {
      var canSwipe = false
      val tag = target.tag
      if (tag is ApprovalItem) {
        canSwipe = true
      }
      return canSwipe
    }
  }

  /**
   * Uses the default Handler constructor, so it binds to the looper of the thread that creates it
   * in setupApprovalList. Messages that arrive after the fragment has been collected are ignored.
   */
  class FragmentHandler : Handler() {
    var fragmentRef: WeakReference<ApprovalsFragment?>? = null
    override fun handleMessage(msg: Message) {
      val frag = fragmentRef?.get()
      if (frag != null) {
        var additionalItems: ArrayList<ApprovalItem>
        when (msg.what) {
          1 -> frag.adapter?.notifyDataSetChanged()
          // Message 2 rebuilds the rows into the adapter's own list, so the adapter sees the new
          // rows without being replaced.
          2 -> if (frag.approvalItems != null) {
            frag.approvalItems!!.clear()
            additionalItems = frag.buildApprovalRows()!!
            frag.approvalItems!!.addAll(additionalItems)
            frag.adapter?.notifyDataSetChanged()
          }
        }
      }
    }
  }

  companion object {
    const val DEFAULT_INDEX = 0

    @JvmStatic
    fun getApprovalDisplayName(item: ApprovalItem?): String {
      if (item != null) {
        if (item.getType() == 1) {
          val templateName = item.getTemplateName()
          if (templateName != null) {
            return templateName.uppercase()
          }
        } else {
          val displayName = item.getDisplayName()
          if (displayName != null) {
            return displayName
          }
        }
      }
      return ""
    }

    @JvmStatic
    fun getApprovalActionValue(item: ApprovalItem?): String? {
      var result: String? = null
      if (item != null) {
        if (item.isApproveSelected()) {
          result = ApprovalActionTypeEnum.APPROVED.value
        } else if (item.isDeclineSelected()) {
          result = ApprovalActionTypeEnum.REJECTED.value
        } else {
          result = ""
        }
      }
      return result
    }
  }
}

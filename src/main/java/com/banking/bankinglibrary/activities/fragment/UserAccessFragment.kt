/*
 * Shows the users kept in SessionManager in a ListView and reacts to the results of user requests
 * handed to onMessage. On a fresh start fetchUsers sends the list request. Each later message is
 * routed by arg1 (success, timeout or failure) and arg2 (which request) to a dialog, an error text
 * or a list refresh. refreshUserList always rebuilds the adapter from SessionManager's list, so
 * local edits must be written back there to show. selectedUserPos and selectedDestinationPos must
 * point at the user and destination acted on before its response arrives, since the handlers index
 * by them.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog
import com.banking.bankinglibrary.adapters.UserAccessListViewAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import app.session.SessionManager
import java.io.Serializable

class UserAccessFragment : BankingFragment() {

    private var userListView: ListView? = null
    private var userAdapter: UserAccessListViewAdapter? = null
    private var errorView: TextView? = null
    /**
     * Scroll and selection state of the list, reapplied each time refreshUserList installs a new
     * adapter.
     */
    private var listViewState: Parcelable? = null
    private var users: List<UserAccessConfiguration.User>? = null
    /**
     * -1 means no user is chosen. userName and the hold/unhold branch index users with it
     * directly, so they need a valid position, while the reset-password branch uses getOrNull and
     * skips.
     */
    internal var selectedUserPos = -1
    /**
     * It is not saved with the instance state, so after recreation it is -1 until set again and a
     * reset-password success then shows no dialog.
     */
    internal var selectedDestinationPos = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On recreation the saved values are read again, as onCreateView already did, and no
        // request goes out; only a fresh start fetches users.
        if (savedInstanceState != null) {
            selectedUserPos = savedInstanceState.getInt("user_pos")
            users = savedInstanceState.getSerializable("user_list") as List<UserAccessConfiguration.User>?
            listViewState = savedInstanceState.getParcelable("view_state")
        } else {
            fetchUsers()
        }

    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("user_pos", selectedUserPos)
        savedInstanceState.putSerializable("user_list", users as Serializable?)
        if (userListView != null) {
            // Reads the live list's state so the latest scroll position is saved, not the one from
            // the last restore.
            listViewState = userListView!!.onSaveInstanceState()
            savedInstanceState.putParcelable("view_state", listViewState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // mParentView is set first because the view lookups below read from it.
        mParentView = inflater.inflate(R.layout.user_access_list_layout, container, false)
        userListView = findViewByIdSafe(R.id.user_list) as ListView?
        errorView = mParentView.findViewById<TextView>(R.id.user_access_error)
        if (savedInstanceState != null) {
            selectedUserPos = savedInstanceState.getInt("user_pos")
            users = savedInstanceState.getSerializable("user_list") as List<UserAccessConfiguration.User>?
            listViewState = savedInstanceState.getParcelable("view_state")
        }
        // This replaces the users just restored with SessionManager's current list.
        refreshUserList()
        return mParentView
    }

    override fun onMessage(msg2: Message) {
        msg2.toString()
        // The progress dialog is dismissed for every message, whatever its result.
        Utils.dismissProgressDialog()
        when (msg2.arg1) {
            // Result of a user access action
            2002 -> handleUserAccessActionResponse(msg2)
            // Session timed out
            2005 -> handleSessionTimeout()
            else -> {
                // Any arg1 other than 2002 or 2005 counts as a failure; arg2 then names the failed
                // request to choose the message shown.
                refreshAfterError(true)
                refreshUserList()
                when (msg2.arg2) {
                    BaseRequestCreator.REQUEST_USER_RESET_PASSWORD -> {
                        errorView?.visibility = View.VISIBLE
                        showConfirmationDialog(Utils.getStringResource(R.string.error_dialog_title), Utils.getStringResource(R.string.user_description_error_msg))
                    }
                    BaseRequestCreator.REQUEST_USER_UNLOCK -> {
                        // Uses userName, so a failed unlock needs selectedUserPos to be a valid
                        // index.
                        val confirmation = Utils.getFormattedString(R.string.user_unlock_fail, userName.toString())
                        showConfirmationDialog(Utils.getStringResource(R.string.user_dialog_title_unlock), confirmation)
                    }
                    BaseRequestCreator.REQUEST_USER_ACCESS_CODE -> {
                        val confirmation = Utils.getFormattedString(R.string.user_dialog_title_generate_access_code, userName.toString())
                        showConfirmationDialog(confirmation, Utils.getStringResource(R.string.user_generate_access_code_fail))
                    }
                    // A failed list request shows only the inline error text, with no dialog.
                    BaseRequestCreator.REQUEST_USER_ACCESS -> errorView?.visibility = View.VISIBLE
                    else -> handleNetworkError(msg2)
                }
            }
        }
    }

    private fun handleSessionTimeout() {
        // Cleanup runs on every timeout, but logout and redirect happen only while the session is
        // still marked active.
        performCleanup()
        if (BankingFragment.isSessionActive) {
            logoutAndRedirect()
        }
    }

    private fun handleUserAccessActionResponse(msg: Message) {
        refreshAfterError(true)
        when (msg.arg2) {
            BaseRequestCreator.REQUEST_USER_RESET_PASSWORD -> {
                // An out-of-range position, including -1, yields null here, and then no dialog is
                // shown.
                val user = users?.getOrNull(selectedUserPos)
                val destination = user?.destinations?.destinationList?.getOrNull(selectedDestinationPos)
                if (destination != null) {
                    val confirmedNo = Utils.formatPhoneNumber(destination.contactInfo)
                    // Success or failure is read from SessionManager's reset container, not from
                    // the message.
                    val info: String = if (SessionManager.getInstance().resetPasswordContainer.isResetSuccessful) {
                        Utils.getFormattedString(R.string.user_reset_password_success_msg, confirmedNo,
                                destination.protocol)
                    } else {
                        Utils.getFormattedString(R.string.user_reset_password_fail_msg, confirmedNo,
                                destination.protocol)
                    }
                    showInfoDialog(Utils.getStringResource(R.string.user_title_reset_password), info)
                }
            }
            BaseRequestCreator.REQUEST_USER_UNLOCK -> {
                val info = Utils.getFormattedString(R.string.user_unlock_success, userName.toString())
                showInfoDialog(Utils.getStringResource(R.string.user_dialog_title_unlock), info)
            }
            BaseRequestCreator.REQUEST_USER_ACCESS_CODE -> {
                val confirmation = Utils.getFormattedString(
                        R.string.user_dialog_title_generate_access_code, userName.toString())
                // The message is the OTP, a blank line, then the success text formatted with the
                // OTP's age.
                val info = StringBuilder(SessionManager.getInstance().accessCodeContainer.otp).append("\n\n").append(Utils.getFormattedString(R.string.user_generate_access_code_success,
                        SessionManager.getInstance().accessCodeContainer.otpAge)).toString()
                showConfirmationDialog(confirmation, info)
            }
            else -> {
                // Codes 2020 and 2019 hold and unhold the selected user in the local list. Writing
                // the list back to SessionManager is what lets refreshUserList, which reads from
                // there, show the change.
                if (msg.arg2 == 2020) {
                    users!![selectedUserPos].holdUser()
                    SessionManager.getInstance().users = users
                }
                if (msg.arg2 == 2019) {
                    users!![selectedUserPos].unholdUser()
                    SessionManager.getInstance().users = users
                }
                refreshUserList()
            }
        }
    }

    /**
     * First and last name of the selected user joined by one space; it throws if users is null or
     * selectedUserPos is out of range.
     */
    internal val userName: StringBuilder
        get() = StringBuilder().append(users!![selectedUserPos].firstName).append(" ").append(users!![selectedUserPos].lastName)

    private fun refreshUserList() {
        users = SessionManager.getInstance().users
        val userList = users ?: return
        // A null or empty list returns early and leaves the old adapter and the error text's
        // visibility as they were.
        if (userList.isEmpty()) return
        // A new adapter is built on each refresh and given this fragment.
        val userAccessListViewAdapter = UserAccessListViewAdapter(requireContext(), R.layout.user_access_list_row, userList, this)
        this.userAdapter = userAccessListViewAdapter
        userListView!!.adapter = userAccessListViewAdapter
        // State is restored only after the adapter is set, so the list has rows to scroll to.
        if (listViewState != null) userListView!!.onRestoreInstanceState(listViewState)
        // The error text is hidden only once a non-empty list is shown.
        errorView!!.visibility = View.GONE
    }

    private fun showInfoDialog(title: String, message: String) {
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, FragmentDialogClickHandler(this, 1))
                .create().show()
    }

    private fun showConfirmationDialog(title: String, message: String) {
        val openBusinessAccountDialog = SimpleConfirmationDialog.newInstance(title, -1, message, DialogConfirmationEvent())
        val fragmentManager = activity?.supportFragmentManager
        // Without an activity there is no fragment manager, and the dialog is silently not shown.
        fragmentManager?.let {
            openBusinessAccountDialog.show(fragmentManager, UserAccessFragment::class.java.name)
        }

    }

    internal fun fetchUsers() {
        val userAccessRequest = UserAccessInfoObj()
        // The request carries the fiid string resource and SessionManager's productGuid as the
        // customer id.
        userAccessRequest.fiid = Utils.getStringResource(R.string.fiid)
        userAccessRequest.fiCustomerId = SessionManager.getInstance().productGuid
        // The response is delivered later through onMessage.
        sendRequestWithLoading(userAccessRequest)
    }
}

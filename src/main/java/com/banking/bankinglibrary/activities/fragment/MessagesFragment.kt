/*
 * The fragment shows a notification center list made of "new feature" entries and alert messages.
 * The feature entries come from per-user feature lists kept in shared preferences. onResume first
 * loads the feature flags into companion fields, then builds the list and creates the shared
 * MessageHandler. Unless either of two Utils channel checks is on, it also asks MAISCoordinator
 * for seven days of message history through an AlertMessageListener. The NotificationListener
 * callbacks call scheduleListRefresh, which posts codes to the handler so the list is rebuilt on
 * the handler's looper thread. Item clicks mark a feature known and open its screen, or show a
 * confirmation dialog for transfer alerts, and onPause tears down the handler and the listener.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import app.accounts.details.AlertMessageListener
import app.banking.BillPayUtils
import app.banking.McwTransactionManager
import app.banking.PrefsStore
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.BillPayActivity
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.activities.MCWActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.PRListActivity
import com.banking.bankinglibrary.activities.PushNotificationActivity
import com.banking.bankinglibrary.activities.QuickAccessActivity
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity
import com.banking.bankinglibrary.activities.ReceiptsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog
import com.banking.bankinglibrary.adapters.NotificationHistoryAdapter
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.events.DialogRejectionEvent
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage
import com.banking.bankinglibrary.model.datacontainer.common.LinkedActivityNotification
import com.banking.bankinglibrary.model.datacontainer.common.NewFeatureMessage
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Date
import org.joda.time.MutableDateTime
import tracking.AnalyticsTracker
import org.greenrobot.eventbus.Subscribe
import messaging.NotificationListener
import notification.NotificationView

/**
 * Fragment which displays message list, and implements callbacks informing about notification data
 * changes.
 */
class MessagesFragment : BankingFragment(), NotificationListener, AdapterView.OnItemClickListener {

    /**
     * Set from the inflater in onCreateView. Because it is lateinit, reading it earlier (for
     * example, building the list before the view exists) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentContext: Context

    /**
     * Looked up again from the root view on every buildNotificationList call, so it always refers
     * to the current view hierarchy.
     */
    lateinit var listView: ListView

    /**
     * Alert message listener, active while the fragment is resumed.
     */
    var navigationHelper: AlertMessageListener? = null

    /**
     * List of displayed messages.
     */
    var displayedMessages: ArrayList<BaseMessage>? = null

    val featureChecker = McwTransactionManager()
    /**
     * Latest alerts from onAlertsUpdated. Each call replaces the contents instead of merging.
     * buildNotificationList appends these after the feature entries, or shows the no-messages
     * placeholder when the list is empty.
     */
    val alertNotifications = ArrayList<NotificationMessage>()

    /**
     * Recreated on each build. markFeatureSeen only refreshes it when a build has already
     * happened.
     */
    var notificationAdapter: NotificationHistoryAdapter? = null
    /**
     * Cache of the feature entries. Null means the next buildNotificationList recreates them from
     * the companion flags. startFeatureActivity and the locations and SSO click branches set it to
     * null, so entries can drop after a feature is marked known. It survives recreation through
     * onSaveInstanceState and onCreateView.
     */
    var newFeatureMessages: ArrayList<BaseMessage>? = null
    /**
     * Held weakly so the fragment does not keep the view alive. When the reference is null or its
     * target has been collected, the callbacks below skip the view call and only schedule a
     * refresh.
     */
    var notificationListenerRef: WeakReference<NotificationView>? = null
    /**
     * Passed to messageHistory as its load flag, then set false. So only the first history request
     * of a fragment instance asks for a load, unless a saved true value is restored in
     * onCreateView.
     */
    var shouldLoadData = true
    /**
     * Set true by scheduleListRefresh and reset false in onResume. Handler code 102 reads it to
     * choose between onRetryTimeout and refreshAfterError(true).
     */
    var listRefreshPending = false

    /**
     * Shows alert dialog.
     */
    override fun onAlertReceived(title: String, message: String) {
        // The view is told about the alert first, then the list is rebuilt through the handler.
        // This keeps the UI work on the handler's thread.
        notificationListenerRef?.get()?.showAlertDialog(title, message)

        scheduleListRefresh()
    }

    /**
     * Updates notification list
     */
    override fun onDataRefreshed() {
        // Status change goes to the view, if one is still referenced, before the list rebuild is
        // queued.
        notificationListenerRef?.get()?.onNotificationStatusChanged()

        scheduleListRefresh()
    }

    /**
     * The alerts service refused the session (authentication failure): the user is logged out and
     * sent back to the login screen.
     */
    override fun showAuthFailure() {
        logoutAndRedirect()
    }

    /**
     * Updates notification list.
     */
    override fun onAlertsUpdated(
        alerts: ArrayList<NotificationMessage>
    ) {
        // The same list object is cleared and refilled, so other holders of alertNotifications see
        // the new contents. An empty argument leaves it empty, and the next build then shows the
        // placeholder.
        alertNotifications.clear()
        alertNotifications.addAll(alerts)

        scheduleListRefresh()
    }

    /**
     * Schedules notification list update on the handler.
     */
    fun scheduleListRefresh() {
        // The flag is set before posting so that the queued 102 message sees it as true and takes
        // the refreshAfterError path.
        listRefreshPending = true
        // Between onPause and the next onResume the handler is null, so nothing is posted.
        // onResume rebuilds the list anyway and resets the flag.
        messageHandler?.let { handler ->
            // 102: refresh state, 101: rebuild list
            handler.sendEmptyMessage(102)
            // Both go to the same looper queue, so 102 is always handled before 101.
            handler.sendEmptyMessage(101)
        }
    }

    /**
     * Builds notification list UI.
     */
    fun buildNotificationList() {
        // The cast is unchecked. It throws if the lookup returns null or a view that is not a
        // ListView.
        listView = findViewByIdSafe(R.id.listNotificationList) as ListView

        // The cached list is reused when present. Otherwise a new list is stored in the field
        // straight away and filled from the companion flags. Entries appear in the order of the
        // checks below: with only the push and receipts flags on, the list is the push entry
        // followed by the receipts entry.
        val internalNewFeatureList = newFeatureMessages ?: ArrayList<BaseMessage>().also {
            newFeatureMessages = it

            if (pushNotificationEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                // The category text is also the key onItemClick compares against to choose what a
                // click does. If two titles resolve to the same string, the earlier branch there
                // wins.
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.notification_center_pn_title)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_pn_text)
                it.add(newFeatureMessage)
            }

            if (fingerprintFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.finger_print_text)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_fingerprint_text)
                it.add(newFeatureMessage)
            }

            if (quickBalanceFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.qb_text)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_quickbalance_text)
                it.add(newFeatureMessage)
            }

            if (quickBalanceWidgetFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.qb_widget_title)
                // The text comes from Utils.getStringResource rather than the fragment's
                // resources, unlike the neighbouring entries.
                newFeatureMessage.notificationText =
                    Utils.getStringResource(R.string.notification_center_widget_text)
                it.add(newFeatureMessage)
            }

            if (quickBalanceSortFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.notification_center_quickbalance_sort_title)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_quickbalance_sort_text)
                it.add(newFeatureMessage)
            }

            if (wearFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.android_wear_text)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_wear_text)
                it.add(newFeatureMessage)
            }

            if (mcwFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.notification_center_mcw_title)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_mcw_text)
                it.add(newFeatureMessage)
            }

            if (mySettingsFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                // onItemClick compares the title against this same Utils.getMySettingsTitle()
                // value, so both must produce equal strings.
                newFeatureMessage.notificationCategory = Utils.getMySettingsTitle()
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.my_settings_text)
                it.add(newFeatureMessage)
            }

            if (transactionsSearchFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.transactions_search_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.transactions_search_feature_text
                )
                it.add(newFeatureMessage)
            }

            // No companion flag gates this entry. It appears whenever both Utils and
            // McwTransactionManager checks are true, and it is a LinkedActivityNotification for
            // MCWActivity rather than a NewFeatureMessage.
            if (Utils.isPelnoViaEnabled() && McwTransactionManager.isMcwStaged()) {
                val featureMessage = LinkedActivityNotification(
                        MCWActivity::class.java,
                        Date().toString()
                )

                featureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.notification_center_mcw_pending_title)

                featureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.notification_center_mcw_pending_text)

                it.add(featureMessage)
            }

            // Needs both the global bill pay switch and the user's feature flag. The edit-payment
            // entry below uses the same pair.
            if (BillPayUtils.isBillPayEnabled() && billPayFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.bill_pay_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.bill_pay_feature_text
                )
                it.add(newFeatureMessage)
            }

            if (BillPayUtils.isBillPayEnabled() && billPayEditPaymentFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.bill_pay_edit_pay_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.bill_pay_edit_pay_feature_text
                )
                it.add(newFeatureMessage)
            }

            // All three conditions must hold. onItemClick re-checks Utils.isTransferEnabled before
            // opening the transfer screen.
            if (TransferUtils.isScheduledRecurringEnabled() && editRecurringTransferFeatureEnabled && Utils.isTransferEnabled()) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.edit_recurring_transfer_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.edit_recurring_transfer_feature_text
                )
                it.add(newFeatureMessage)
            }

            if (editPayeeFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.edit_payee_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.edit_payee_feature_text
                )
                it.add(newFeatureMessage)
            }

            if (externalBrokerFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.external_account_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.external_account_feature_text
                )
                it.add(newFeatureMessage)
            }

            if (accountDetailFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.account_detail_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.account_detail_feature_text
                )
                it.add(newFeatureMessage)
            }

            if (purchaseRewardFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.purchase_rewards_title
                )
                // The count is passed twice: once to pick the plural form and once as the format
                // argument. A count of 1 selects the singular wording and shows 1.
                val prCount = androidx.activity.PurchaseRewardsOffers.count()
                newFeatureMessage.notificationText = Utils.getQuantityString(
                        R.plurals.purchase_rewards_feature_text,
                        prCount,
                        prCount
                )
                it.add(newFeatureMessage)
            }

            if (receiptsFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.receipts_feature_title)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.receipts_feature_text)
                it.add(newFeatureMessage)
            }

            if (Utils.isWave2LocationsEnabled() && wave2LocationsFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory = fragmentContext.resources.getString(
                    R.string.wave2_locations_feature_title
                )
                newFeatureMessage.notificationText = fragmentContext.resources.getString(
                    R.string.wave2_locations_feature_text
                )
                it.add(newFeatureMessage)
            }

            // Gated by a boolean resource as well as the user flag, so a build with the resource
            // off never shows this entry.
            if (Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled) &&
                    jackHenryZelleFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.zelle_feature_title)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.zelle_feature_text)
                it.add(newFeatureMessage)
            }

            if (Utils.isCiphertextEnabled() && ciphertextFeatureEnabled) {
                val newFeatureMessage = NewFeatureMessage()
                newFeatureMessage.notificationCategory =
                    fragmentContext.resources.getString(R.string.ciphertext_feature_title)
                newFeatureMessage.notificationText =
                    fragmentContext.resources.getString(R.string.ciphertext_feature_text)
                it.add(newFeatureMessage)
            }
        }

        // build adapter from a copy of internal list, to avoid it being modified by alerts.
        val displayedNotifications = ArrayList(internalNewFeatureList)

        // add alert messages.
        if (alertNotifications.isNotEmpty()) {
            // Alerts follow the feature entries, so their click positions start after the last
            // feature entry.
            displayedNotifications.addAll(alertNotifications)
        } else {
            // The placeholder keeps the list from being empty. Its NO_MESSAGES_NOTIFICATION type
            // matches no branch in onItemClick, so clicking it does nothing.
            val noNotificationMsg = BaseMessage(AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION)
            noNotificationMsg.notificationText = Utils.getStringResource(R.string.no_notification)
            displayedNotifications.add(noNotificationMsg)
        }

        // onItemClick indexes into this same list, so positions always line up with what the
        // adapter shows.
        displayedMessages = displayedNotifications
        listView.visibility = View.VISIBLE
        listView.onItemClickListener = this

        notificationAdapter = NotificationHistoryAdapter(fragmentContext, displayedNotifications)
        listView.adapter = notificationAdapter
        listView.contentDescription = "\u00a0"

        val isForeground = IFSActivityController.isForeground
        // The stored new-notification count is removed once the list has been shown.
        PrefsStore.remove("NEW_NOTIFICATION_COUNT")

        // Cancels any status-bar notification posted with a null tag and this id.
        compat.NotificationHelper(fragmentContext).notificationManager.cancel(null, 9999)
    }

    @Subscribe
    fun onConfirmationEvent(dialogConfirmationEvent: DialogConfirmationEvent) {
        // Dialog state is cleared first, even when no navigation follows.
        clearDialogState()

        // Nothing happens while paused, because navigationHelper is null then. The event value is
        // the transfer action (1) set in onItemClick. It is looked up in the listener's navigation
        // items, and the matching NavigationManager item is opened. A missing key or item ends the
        // chain without navigating.
        navigationHelper?.let { delegate ->
            navigationHelper?.navigationItems?.getOrDefault(
                    dialogConfirmationEvent.value,
                    null
            )?.let{ navItem ->
                NavigationManager.findItem(navItem.id)
            }?.also { item ->
                NavigationManager.navigateTo(requireActivity() as IFSActivityController, item, false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Stored before anything else, because buildNotificationList and onItemClick read
        // resources through it.
        fragmentContext = inflater.context

        rootView = inflater.inflate(R.layout.notification_center_layout, container, false)

        // On first creation there is no bundle, so shouldLoadData stays true and the cache stays
        // null.
        savedInstanceState?.let {
            shouldLoadData = it.getBoolean("LOAD_DATA")
            // A missing key gives null, which makes the next build recreate the feature entries
            // from the flags.
            newFeatureMessages = it.getParcelableArrayList("NEW_FEATURE_NOTIFICATIONS")
        }

        return rootView
    }

    /**
     * Handles click on a notification item.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
        // displayedMessages is set in buildNotificationList before the click listener is attached,
        // so it is non-null here. The bounds check skips positions outside the list.
        if (pos < displayedMessages!!.size) {
            val baseMessage = displayedMessages!![pos]
            val messageType = baseMessage.messageType
            when {
                AppConstants.MessageTypeEnum.NEW_FEATURE == messageType -> {
                    // The category is matched against each title string in turn. A null category
                    // equals none of them, so the click falls through every branch.
                    if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.notification_center_pn_title))) {
                        val intent = Intent(hostContext, PushNotificationActivity::class.java)
                        startFeatureActivity(intent, "push_notification_feature")
                        // Tracked right after the push settings screen is started.
                        AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_NOTIFICATION_ENABLE_SUCCESS)
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.qb_text))) {
                        val intent = Intent(hostContext, QuickBalanceSettingsActivity::class.java)
                        startFeatureActivity(intent, "quick_balance_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.qb_widget_title))) {
                        // Entries with no screen are only marked read. The cache is not cleared,
                        // so the entry stays listed, now read, when the next onResume reuses the
                        // cached list.
                        markFeatureSeen("quick_balance_widget_feature", baseMessage)
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.notification_center_quickbalance_sort_title))) {
                        val intent = Intent(hostContext, QuickAccessActivity::class.java)
                        startFeatureActivity(intent, "quick_balance_sort_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.android_wear_text))) {
                        val intent = Intent(hostContext, AndroidWearSettingsActivity::class.java)
                        startFeatureActivity(intent, "wear_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.finger_print_text))) {
                        val intent = Intent(hostContext, FingerPrintSettingsActivity::class.java)
                        startFeatureActivity(intent, "fingerprint_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.notification_center_mcw_title))) {
                        val intent = Intent(hostContext, MCWActivity::class.java)
                        startFeatureActivity(intent, "mcw_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            Utils.getMySettingsTitle())) {
                        markFeatureSeen("my_settings_feature", baseMessage)
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.transactions_search_feature_title))) {
                        markFeatureSeen("transactions_search_feature", baseMessage)
                    } else if (baseMessage.notificationCategory.equals(fragmentContext.resources
                            .getString(R.string.bill_pay_feature_title))) {
                        val intent = Intent(hostContext, BillPayActivity::class.java)
                        startFeatureActivity(intent, "bill_pay_feature")
                    } else if (baseMessage.notificationCategory.equals(fragmentContext.resources
                            .getString(R.string.bill_pay_edit_pay_feature_title))) {
                        val intent = Intent(hostContext, BillPayActivity::class.java)
                        startFeatureActivity(intent, "bill_pay_edit_payment_feature")
                    } else if (baseMessage.notificationCategory.equals(fragmentContext.resources
                            .getString(R.string.edit_recurring_transfer_feature_title)) &&
                            Utils.isTransferEnabled()) {
                        val intent = Intent(hostContext, TransferActivity::class.java)
                        startFeatureActivity(intent, "edit_recurring_transfer_feature")
                    } else if (baseMessage.notificationCategory.equals(fragmentContext.resources
                            .getString(R.string.edit_payee_feature_title))) {
                        markFeatureSeen("edit_payee_feature", baseMessage)
                    } else if (baseMessage.notificationCategory.equals(fragmentContext.resources
                            .getString(R.string.external_account_feature_title))) {
                        markFeatureSeen("external_broker_feature", baseMessage)
                    } else if (baseMessage.notificationCategory.equals(fragmentContext.resources
                            .getString(R.string.account_detail_feature_title))) {
                        markFeatureSeen("account_detail_feature", baseMessage)
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.purchase_rewards_title))) {
                        val intent = Intent(hostContext, PRListActivity::class.java)
                        startFeatureActivity(intent, "purchase_reward_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.receipts_feature_title))) {
                        val intent = Intent(hostContext, ReceiptsActivity::class.java)
                        startFeatureActivity(intent, "receipts_feature")
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.wave2_locations_feature_title)
                        )
                    ) {
                        // Clears the cache and records the feature, like startFeatureActivity, but
                        // opens locations through NavigationManager. The activity cast throws if
                        // the fragment is hosted by any other activity type.
                        newFeatureMessages = null
                        Utils.markFeatureKnown("wave2_locations_feature")

                        NavigationManager.openLocations(
                                activity as MessagesActivity,
                                Utils.getLoginLabel(StaticNavigationItem.MESSAGES.id),
                                "messages_screen"
                        )
                    } else if (baseMessage.notificationCategory.equals(
                            fragmentContext.resources.getString(R.string.ciphertext_feature_title)
                        )
                    ) {
                        // The cache is cleared and the feature recorded even when no SSO item is
                        // found below and nothing opens.
                        newFeatureMessages = null
                        Utils.markFeatureKnown("ciphertext_feature")

                        val messagesActivity = activity as MessagesActivity
                        NavigationManager.findCiphertextSsoItem()?.let {
                            // A null label is passed as null. A label whose string is null is
                            // passed as an empty string.
                            NavigationManager.openSsoLink(
                                messagesActivity,
                                it.id,
                                it.url,
                                it.label?.let { label -> label.string ?: "" }
                            )
                        }
                    }
                }
                AppConstants.MessageTypeEnum.ALERT == messageType -> {
                    // ALERT entries come from alertNotifications, so the cast holds for messages
                    // built in this fragment.
                    val notificationMessage = baseMessage as NotificationMessage

                    // Clicks on alerts do nothing while the listener is absent, that is, outside
                    // the resumed state.
                    navigationHelper?.let{
                        // 1 when the alert offers a transfer action, 0 otherwise
                        val transferAction = if (notificationMessage.notificationAlertActions?.any { action ->
                            action.equals("Transfer", ignoreCase = true)
                        } == true) 1 else 0

                        if (transferAction != 0) {
                            // The confirmation event carries the action value, which
                            // onConfirmationEvent later uses as the navigation map key.
                            val dialog = ConfirmationDialog.newInstance(
                                notificationMessage.notificationDialogTitle,
                                notificationMessage.notificationDialogText,
                                notificationMessage.notificationDialogActionButtonText,
                                DialogConfirmationEvent(transferAction),
                                Utils.getStringResource(R.string.close),
                                DialogRejectionEvent()
                            )
                            dialog.isCancelable = true
                            // parentFragmentManager throws when the fragment is detached, so the
                            // dialog is only shown while it is added.
                            if (isAdded) {
                                dialog.show(parentFragmentManager, "MessagesFragment")
                            }
                        }
                    }
                }
                AppConstants.MessageTypeEnum.LINKED_ACTIVITY_NOTIFICATION == messageType -> {
                    val linkedActivityNotification: LinkedActivityNotification? = baseMessage as LinkedActivityNotification
                    // When getIntent returns null, nothing is started.
                    linkedActivityNotification!!.getIntent(hostContext)?.also { intent ->
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Marks new feature notification as seen.
     */
    fun markFeatureSeen(str: String, baseMessage: BaseMessage) {
        // The message object is shared with the adapter's list, so changing it in place and
        // notifying redraws the row as read.
        baseMessage.setUnreadState(false)
        Utils.markFeatureKnown(str)
        if (notificationAdapter != null) {
            notificationAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Starts the feature's activity.
     */
    fun startFeatureActivity(intent: Intent, str: String) {
        // With the cache cleared, the next buildNotificationList (in the next onResume) recreates
        // the feature entries from freshly loaded flags.
        newFeatureMessages = null
        Utils.markFeatureKnown(str)
        startActivity(intent)
    }

    override fun onPause() {
        // Unregistered before super.onPause, the reverse of the order used in onResume.
        Utils.getFeatureStore().unregister(this)
        super.onPause()

        // Stops scheduleListRefresh from posting. Messages already queued are still delivered to
        // the old handler, which reaches the fragment only through its weak reference.
        messageHandler = null

        // The listener is detached from the fragment and the coordinator and then dropped.
        // onResume creates a new one.
        navigationHelper?.let{
            it.viewRef = null
            MAISCoordinator.getInstance().removeListener(it)
            navigationHelper = null
        }

        this.refreshAfterError(true)
    }

    override fun onResume() {
        Utils.getFeatureStore().register(this)
        super.onResume()

        // Flags must be loaded before the build, because buildNotificationList reads them whenever
        // the cache is null.
        loadFeatureFlags()

        buildNotificationList()

        // init handler.
        messageHandler ?: (MessageHandler(this).also { messageHandler = (it) })
        // Resetting the flag makes the 102 message below take the onRetryTimeout path.
        listRefreshPending = false

        // A fresh listener is created on every resume, matching its removal in onPause.
        navigationHelper = AlertMessageListener(activity)

        messageHandler!!.sendEmptyMessage(102)

        // When either Utils check is true, takeIf yields null, so the run block only schedules a
        // refresh instead of requesting message history.
        navigationHelper?.takeIf { !Utils.isTpvRetailAlertEnabled() && !Utils.isCommHubChannelEnabled() }?.also { helper ->
            helper.viewRef = WeakReference(this)
            val isLoadData: Boolean = shouldLoadData

            // message history of the last 7 days
            val time = MutableDateTime()
            time.addDays(-7)
            val sevenDaysAgo = time.toString()
            Utils.isLoggingEnabled()

            val currentTime = try {
                // If the charset name is rejected, the catch branch supplies an empty string,
                // which is still passed on.
                URLEncoder.encode(sevenDaysAgo, "UTF8").also { Utils.isLoggingEnabled() }
            } catch (e: UnsupportedEncodingException) {
                Utils.isLoggingEnabled()
                ""
            }

            MAISCoordinator.getInstance().messageHistory(currentTime, isLoadData)
            // Later resumes of this instance request history without the load flag.
            shouldLoadData = false
        } ?: run {
            scheduleListRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreateView under the same keys. A null cache is saved as null and so is
        // rebuilt after restoration.
        outState.putBoolean("LOAD_DATA", shouldLoadData)
        outState.putParcelableArrayList("NEW_FEATURE_NOTIFICATIONS", newFeatureMessages)
        super.onSaveInstanceState(outState)
    }

    /**
     * Rebuilds the notification list (101) and refreshes the loading state (102).
     */
    class MessageHandler(fragment: MessagesFragment) : Handler() {
        /**
         * Held weakly so queued messages do not keep the fragment alive. If it has been collected,
         * handleMessage drops the message. The no-argument Handler binds to the looper of the
         * thread that creates it, which is onResume's thread.
         */
        val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            fragmentRef.get()?.let {
                when (msg.what) {
                    101 -> { it.buildNotificationList() }
                    102 -> {
                        // After scheduleListRefresh the flag is true, so 102 calls
                        // refreshAfterError(true) and the following 101 rebuilds the list. The
                        // direct 102 sent from onResume sees false and calls onRetryTimeout.
                        if (!it.listRefreshPending) {
                            it.onRetryTimeout()
                        } else {
                            it.refreshAfterError(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * These flags are static, so every instance shares them. loadFeatureFlags writes them, and
     * buildNotificationList reads them only when its cache is null.
     */
    companion object {
        // new feature notifications to show.
        @JvmField var pushNotificationEnabled = false
        @JvmField var wearFeatureEnabled = false
        @JvmField var fingerprintFeatureEnabled = false
        @JvmField var quickBalanceFeatureEnabled = false
        @JvmField var quickBalanceWidgetFeatureEnabled = false
        @JvmField var quickBalanceSortFeatureEnabled = false
        @JvmField var mcwFeatureEnabled = false
        @JvmField var mySettingsFeatureEnabled = false
        @JvmField var transactionsSearchFeatureEnabled = false
        @JvmField var billPayFeatureEnabled = false
        @JvmField var billPayEditPaymentFeatureEnabled = false
        @JvmField var editRecurringTransferFeatureEnabled = false
        @JvmField var editPayeeFeatureEnabled = false
        @JvmField var externalBrokerFeatureEnabled = false
        @JvmField var accountDetailFeatureEnabled = false
        @JvmField var purchaseRewardFeatureEnabled = false
        @JvmField var receiptsFeatureEnabled = false
        @JvmField var wave2LocationsFeatureEnabled = false
        @JvmField var jackHenryZelleFeatureEnabled = false
        @JvmField var ciphertextFeatureEnabled = false

        /**
         * Handler staging variable.
         */
        @JvmField var messageHandler: MessageHandler? = null

        /**
         * Loads feature flags
         */
        @JvmStatic
        fun loadFeatureFlags() {
            // Every flag is reset first, so a feature no longer in the stored list does not stay
            // on from an earlier load.
            pushNotificationEnabled = false
            quickBalanceFeatureEnabled = false
            wearFeatureEnabled = false
            fingerprintFeatureEnabled = false
            quickBalanceWidgetFeatureEnabled = false
            mcwFeatureEnabled = false
            quickBalanceSortFeatureEnabled = false
            mySettingsFeatureEnabled = false
            transactionsSearchFeatureEnabled = false
            billPayFeatureEnabled = false
            billPayEditPaymentFeatureEnabled = false
            editRecurringTransferFeatureEnabled = false
            editPayeeFeatureEnabled = false
            externalBrokerFeatureEnabled = false
            accountDetailFeatureEnabled = false
            purchaseRewardFeatureEnabled = false
            receiptsFeatureEnabled = false
            wave2LocationsFeatureEnabled = false
            jackHenryZelleFeatureEnabled = false
            ciphertextFeatureEnabled = false

            Utils.refreshEnabledFeatures()
            Utils.syncUserFeatureLists()
            // Without a user id, the preferences step is skipped and every flag stays false.
            val userId = SessionManager.getInstance().userId
            if (!TextUtils.isEmpty(userId)) {
                // Each user has a preferences file named by the URL-encoded user id.
                val sharedPreferences = Utils.appContext.getSharedPreferences(
                        Utils.urlEncode(userId),
                        Context.MODE_PRIVATE
                )
                var stringList: List<String>? = null
                // The stored value is a comma-separated list with no trimming.
                // "wear_feature,receipts_feature" turns on those two flags when their prompts are
                // not due, but " receipts_feature" with a leading space matches nothing.
                if (sharedPreferences.getString("user_new_feature", null) != null) {
                    stringList = sharedPreferences.getString("user_new_feature", null)!!.split(",")
                }
                // Each entry is compared exactly against every key, so duplicate entries just set
                // the same flag again. A flag stays off while Utils.isPromptDue returns true for
                // its key.
                stringList?.forEach { str ->
                    if (str.equals("push_notification_feature") && !Utils.isPromptDue(str)) {
                        pushNotificationEnabled = true
                    }
                    if (str.equals("quick_balance_feature") && !Utils.isPromptDue(str)) {
                        quickBalanceFeatureEnabled = true
                    }
                    if (str.equals("quick_balance_widget_feature") && !Utils.isPromptDue(str)) {
                        quickBalanceWidgetFeatureEnabled = true
                    }
                    if (str.equals("quick_balance_sort_feature") && !Utils.isPromptDue(str)) {
                        quickBalanceSortFeatureEnabled = true
                    }
                    if (str.equals("wear_feature") && !Utils.isPromptDue(str)) {
                        wearFeatureEnabled = true
                    }
                    if (str.equals("fingerprint_feature") && !Utils.isPromptDue(str)) {
                        fingerprintFeatureEnabled = true
                    }
                    // This flag also requires Utils.isPelnoViaEnabled.
                    if (str.equals("mcw_feature") && Utils.isPelnoViaEnabled() && !Utils.isPromptDue(str)) {
                        mcwFeatureEnabled = true
                    }
                    if (str.equals("my_settings_feature") && !Utils.isPromptDue(str)) {
                        mySettingsFeatureEnabled = true
                    }
                    if (str.equals("transactions_search_feature") && !Utils.isPromptDue(str)) {
                        transactionsSearchFeatureEnabled = true
                    }
                    if (str.equals("bill_pay_feature") && !Utils.isPromptDue(str)) {
                        billPayFeatureEnabled = true
                    }
                    if (str.equals("bill_pay_edit_payment_feature") && !Utils.isPromptDue(str)) {
                        billPayEditPaymentFeatureEnabled = true
                    }
                    if (str.equals("edit_recurring_transfer_feature") && !Utils.isPromptDue(str)) {
                        editRecurringTransferFeatureEnabled = true
                    }
                    if (str.equals("edit_payee_feature") && !Utils.isPromptDue(str)) {
                        editPayeeFeatureEnabled = true
                    }
                    if (str.equals("external_broker_feature") && !Utils.isPromptDue(str)) {
                        externalBrokerFeatureEnabled = true
                    }
                    if (str.equals("account_detail_feature") && !Utils.isPromptDue(str)) {
                        accountDetailFeatureEnabled = true
                    }
                    if (str.equals("purchase_reward_feature") && !Utils.isPromptDue(str)) {
                        purchaseRewardFeatureEnabled = true
                    }
                    if (str.equals("receipts_feature") && !Utils.isPromptDue(str)) {
                        receiptsFeatureEnabled = true
                    }
                    if (str.equals("wave2_locations_feature") && !Utils.isPromptDue(str)) {
                        wave2LocationsFeatureEnabled = true
                    }
                    if (str.equals("jack_henry_zelle_feature") && !Utils.isPromptDue(str)) {
                        jackHenryZelleFeatureEnabled = true
                    }
                    if (str.equals("ciphertext_feature") && !Utils.isPromptDue(str)) {
                        ciphertextFeatureEnabled = true
                    }
                }
            }
        }
    }
}

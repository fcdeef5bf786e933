/*
 * Shows the signed-in user's summary accounts in a list under a themed header, with a pager of
 * promotion cards above it, and runs the checks that follow a login. onCreate restores the
 * selected index from the session. onCreateView builds the header and the list, then asks for
 * Segmint offers or falls back to the session's promotion messages. onStart shows cached accounts,
 * or requests fresh account details when the cached data is invalidated. When accounts arrive,
 * loadAccounts selects the first account and draws the list, and one second later runStartupChecks
 * handles links, pending push codes, quick balance and prompts. mLoadState, refreshState and
 * selectedAccountIndex carry state between these callbacks, and the index is mirrored into the
 * session's requestCount.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.CallbackAdapter
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.adapters.AccountListAdapter
import com.banking.bankinglibrary.adapters.XSellPagerAdapter
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.components.TinTitleBar
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.MessageLocation
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.core.commands.GetSegmintZoneCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout

import app.banking.AccountHelper
import app.banking.DateFormatter
import app.banking.HtmlAspectRatio
import app.banking.PermissionUtils
import app.banking.PrefsStore
import app.banking.QuickLinkUtils
import app.banking.ViewFadeIn
import app.banking.WearDeepLinkHandler
import app.biometric.FingerprintController
import app.session.SessionManager

import tracking.AnalyticsTracker
import views.ViewFinder
import theme.ThemeColors
import quickbalance.QuickBalanceUpdate
import notifications.NotificationHelper
import deeplink.DeepLinkHandler
import events.CodeEvent
import app.navigation2.AppState
import listeners.AccountsFragmentListener
import navigation.ActivityNavigator

import java.util.ArrayList
import java.util.Collections
import java.util.stream.Collectors

import me.relex.circleindicator.CircleIndicator

/**
 * Implements the session, quick balance, fingerprint, offer pager and Segmint listener interfaces,
 * so the answers to requests it starts come back to this same instance.
 */
class AccountDetailsFragment : HiltFragmentBase(), AccountsFragmentListener, QuickBalanceManager.AuthListener, FingerprintController.ResultCallback2, XSellPagerAdapter.XSellPagerListener, GetSegmintZoneCommand.GetSegmintZoneListener {
    /**
     * Assigned in onCreateView; several methods force-unwrap it, so they must not run before the
     * view exists.
     */
    var accountList: RecyclerView? = null
    /**
     * Index into getSummaryAccounts(), passed to the list adapter to mark the selected row;
     * restored from the session in onCreate, set on a tap and reset to 0 by loadAccounts.
     */
    var selectedAccountIndex = 0

    var backgroundImage: ImageView? = null

    /**
     * Holds one of the companion load states: WAITING_FOR_LOGIN while onViewCreated starts a load,
     * LOADED after loadAccounts, and DO_NOT_LOAD after a network error, which makes
     * runStartupChecks return early.
     */
    var mLoadState = DEFAULT_STATE
    lateinit var notificationHelper: NotificationHelper
    lateinit var walletHelper: DeepLinkHandler
    lateinit var linkHelper: WearDeepLinkHandler
    lateinit var offersPager: ViewPager
    lateinit var pagerIndicator: CircleIndicator
    /**
     * Adapter over messagesList; loadPromotionMessages and setCurrentPage each build a new one.
     */
    var messagesAdapter: XSellPagerAdapter<MessageDataContainer>? = null
    @JvmField
    var accountDetailActivity: AccountDetailsListener? = null
    var promotionsTopFrame: FrameLayout? = null
    lateinit var toolbar: Toolbar
    lateinit var toolbarTitle: TextView
    lateinit var logoutIcon: ImageView
    lateinit var notificationBadgeLayout: RelativeLayout
    var mToolbarLogoImage: ImageView? = null
    var mGradientImage: ImageView? = null
    var messageIcon: ImageView? = null
    lateinit var appBarLayout: AppBarLayout
    /**
     * Starts as the theme header color and is replaced in onCreateView when a header logo is
     * configured; showLastLoginToast derives the toast card's color from it.
     */
    var mHeaderColor = 0
    var activityNavigator: ActivityNavigator? = null

    /**
     * Attached to the NestedScrollView in onCreateView, so it receives every scroll change of the
     * page.
     */
    val scrollListener = CallbackAdapter(this, 1)

    /**
     * Handed to each AccountListAdapter built in showAccounts, so row taps come back here.
     */
    val accountsAdapterListener: AccountListAdapter.OnAccountClickListener = object : AccountListAdapter.OnAccountClickListener {
        /** Selects the tapped account (kept in the session's requestCount) and shows its details. */
        override fun onItemRowClick(position: Int) {
            val accounts = getSummaryAccounts()
            // Positions outside the current list are ignored; with 3 accounts, a tap reported at
            // position 3 changes nothing.
            if (accounts != null && position in accounts.indices) {
                selectedAccountIndex = position
                SessionManager.getInstance().requestCount = position
                // Both the row list and the detail pane are driven by the host activity's
                // currentAccount, which is set before showAccountDetails is called.
                val ad = accountDetailActivity as AccountDetailActivity
                ad.currentAccount = accounts[position]
                ad.showAccountDetails(ad.currentAccount)
            }
        }
    }

    /**
     * REFRESH_PENDING means dialog cleanup was skipped because the activity was detached; onResume
     * retries it.
     */
    var refreshState = REFRESH_NONE

    /**
     * Kept so setCurrentPage can rebuild the pager from the same messages.
     */
    var messagesList: List<MessageDataContainer> = ArrayList()
    /**
     * Called when the last promotion card is dismissed: the pager and its dots are hidden and the
     * account list slides up into the freed space.
     */
    override fun onAllCardsRemoved() {
        offersPager!!.visibility = View.GONE
        pagerIndicator!!.visibility = View.GONE
        val slideUp = AnimationUtils.loadAnimation(hostContext, R.anim.accounts_slide_up)
        accountList!!.startAnimation(slideUp)
    }


    /**
     * Clears the dialog state now, or marks it pending if the activity is detached. It then shows
     * the no-accounts view and the one-time last-login toast. When arg2 is 1002 it also sets
     * DO_NOT_LOAD, so later runStartupChecks calls stop early, and passes the message to
     * handleNetworkError. A null message throws at the arg2 check.
     */
    override fun handleAccountsMessage(msg: Message?) {
        if (isActivityDetached) {
            refreshState = REFRESH_PENDING
        } else {
            clearDialogState()
        }

        showNoAccountsView()
        showLastLoginToast()

        if (msg!!.arg2 == 1002) {
            mLoadState = DO_NOT_LOAD
            handleNetworkError(msg)
            return
        }
    }


    /**
     * Reloads accounts only when the session status is 1002, and clears the "updateAcc" preference
     * after the reload.
     */
    override fun onRefreshRequested() {
        val session = SessionManager.getInstance()
        if (session.status == 1002) {
            loadAccounts()
            PrefsStore.putBoolean("updateAcc", false)
        }
    }

    /**
     * LOADED and REFRESH_PENDING share the value 1000 but live in separate fields (mLoadState and
     * refreshState), so they never collide.
     */
    companion object {
        private const val DEFAULT_STATE = 0
        private const val LOADED = 1000
        private const val DO_NOT_LOAD = 1001
        private const val WAITING_FOR_LOGIN = -1

        private const val REFRESH_NONE = -1
        private const val REFRESH_PENDING = 1000
    }

    /**
     * Fingerprint controller answer: records a face or fingerprint prompt event depending on
     * BiometricUtils, refreshes the options menu, and opens the fingerprint settings screen. It
     * passes the answer and a bottom tab selection equal to the last tab's index; with 5 tabs the
     * extra is 4.
     */
    override fun onResult(enabled: Boolean?) {

        if(BiometricUtils.isFaceIdEnabled(appContext)){
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT)
        }else{
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT)
        }
        requireActivity().invalidateOptionsMenu()

        val fingerPrintSettingsActivity =
            Intent(requireContext(), FingerPrintSettingsActivity::class.java)
        fingerPrintSettingsActivity.putExtra("fingerprint_prompt_enable", enabled)
        fingerPrintSettingsActivity.putExtra(
            "BOTTOM_NAV_SELECTION_ID",
            NavigationManager.getTabItems()
                .size - 1
        )
        startActivity(fingerPrintSettingsActivity)
    }

    override fun onCardsUpdated() {
        // Sends an opt-out message request for message id 116481, with the normalized fiid and the
        // active user's guid.
        val messagesInfoObj = MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT).apply {
            fiid = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))
            fiCustomerId = SessionManager.getInstance().getActiveUserGuid()
            messageId = Integer.toString(116481)
        }
        sendRequest(messagesInfoObj)
    }

    /**
     * An empty list shows the no-accounts view. Otherwise the promotion frame and the list are
     * made visible, and a new adapter gets the selected index, the account-card messages, the
     * session's regDD flag and whether the layout is two-pane.
     */
    fun showAccounts(list: List<Account>) {
        if (list.isEmpty()) {
            showNoAccountsView()
        } else {
            promotionsTopFrame!!.visibility = View.VISIBLE
            accountList!!.visibility = View.VISIBLE
            val messageDataContainer = SessionManager.getInstance()
                .getDataContainer(MessagesDataContainer::class.java.name) as MessagesDataContainer?
            val messageDataContainerList =
                messageDataContainer?.getMessageForSingleLocation(MessageLocation.MOBILE_ACCOUNT_CARD)
            SessionManager.getInstance()
            val regDDDisplayed = SessionManager.isRegDDDisplayed()
            val hostActivity: FragmentActivity = requireActivity()
            // Any host other than AccountDetailActivity is treated as single pane, so the
            // adapter's last argument is false.
            val isSinglePane = if (hostActivity is AccountDetailActivity) hostActivity.isSinglePane else true
            val mAdapter = AccountListAdapter(
                requireContext(),
                list,
                selectedAccountIndex,
                HtmlAspectRatio(messageDataContainerList),
                accountsAdapterListener,
                regDDDisplayed,
                !isSinglePane
            )
            // Hides the no-accounts layout that an earlier showNoAccountsView may have left
            // visible.
            accountList!!.setAdapter(mAdapter)
            val noAccountsView = findViewByIdSafe(R.id.no_account_layout)
            noAccountsView?.visibility = View.GONE
        }
    }

    /**
     * Runs at most once per session flag: displayRegDD is cleared before anything is shown, so
     * later calls return at the first check. The session accessToken is formatted with the
     * resource date pattern, or with "EEE, MMM d, yyyy" when there is none. An empty result shows
     * no toast.
     */
    fun showLastLoginToast() {
        if (!SessionManager.getInstance().displayRegDD) {
            return
        }
        SessionManager.getInstance().displayRegDD = false
        val sessAccessToken = SessionManager.getInstance().accessToken
        val dateFormat = Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy)
        val dd = DateFormatter.formatDate(
            sessAccessToken,
            dateFormat ?: "EEE, MMM d, yyyy"
        )
        if (!TextUtils.isEmpty(dd)) {
            val cardView = layoutInflater.inflate(
                R.layout.custom_last_login_toast_layout,
                findViewByIdSafe(R.id.custom_toast_last_login_card_container) as ViewGroup?
            ) as CardView
            cardView.setCardBackgroundColor(ThemeColors.getCardColor())
            // The card color actually shown is the header color passed through
            // ColorConfig.lightenColor with 0.85, because it replaces the theme card color set
            // just above.
            cardView.setCardBackgroundColor(
                ColorConfig.lightenColor(
                    mHeaderColor,
                    0.85f
                )
            )
            val textLastLoginMessage = cardView.findViewById<TextView>(
                R.id.last_login_message
            )
            // The configured label is localized with Utils.getLocale(); no label or an empty
            // string hides the message line instead of showing a blank one.
            val lastLoginMessageLabel =
                (ServiceLocator.getConfiguration(FISpecificConfiguration::class.java) as FISpecificConfiguration).lastLoginMessageLabel
            val message = if (lastLoginMessageLabel != null) {
                lastLoginMessageLabel.getStringForLocale(Utils.getLocale())
            } else ""
            if (!TextUtils.isEmpty(message)) {
                textLastLoginMessage.text = message
                textLastLoginMessage.visibility = View.VISIBLE
            } else {
                textLastLoginMessage.visibility = View.GONE
            }
            val textDateLastLogin = cardView.findViewById<TextView>(R.id.last_login_date)
            val lastLoginLabel = Utils.getStringResource(R.string.user_last_login_label)
            // The resource label is used as a format string for the date; without it the "%s"
            // fallback shows the bare date.
            textDateLastLogin.text = String.format(lastLoginLabel ?: "%s", dd)
            val toast = Toast(appContext)
            // Places the custom card toast centered at the bottom, raised by a y offset of 172.
            toast.setGravity(Gravity.CENTER or Gravity.BOTTOM, 0, 172)
            toast.duration = Toast.LENGTH_LONG
            toast.view = cardView
            toast.show()
        }
    }


    /**
     * The steps run in order. The options menu is refreshed, then a DO_NOT_LOAD state stops
     * everything else, then dialog cleanup runs now or is deferred, then quick balance is set up.
     * After that exactly one of four things happens: an unauthorised link, a pending deep link, a
     * sticky push code, or the fingerprint and notification prompts. The notification permission
     * request comes last and is made only once.
     */
    override fun runStartupChecks() {
        requireActivity().invalidateOptionsMenu()

        if (mLoadState == DO_NOT_LOAD) {
            return
        }

        if (isActivityDetached) {
            refreshState = REFRESH_PENDING
        } else {
            clearDialogState()
        }
        val quickBalanceManager = QuickBalanceManager.getInstance()

        if (QuickBalanceManager.isQuickBalanceEnabledInConfig()) {
            val session = SessionManager.getInstance()
            // oauthState is read while holding the session's lock. Quick balance counts as set up
            // for this user when that state is non-zero and either the user has it enabled and
            // activated, or wear is enabled with the wear permission and the stored qb_enabled_id
            // is absent, empty or belongs to this user. Example: wear on, permission true, no
            // qb_enabled_id stored gives true even when not activated.
            val quickBalanceSetupState = synchronized(session) {
                session.oauthState
            }
            val isQuickBalanceSetupForUser =
                quickBalanceSetupState != 0
                        && ((QuickBalanceManager.isEnabledForCurrentUser() && QuickBalanceManager.isQuickBalanceActivated()) ||
                        (QuickBalanceManager.isWearEnabled() && PrefsStore.getBoolean("isWearPermissionEnabled") && (!PrefsStore.contains("qb_enabled_id") || PrefsStore.getString("qb_enabled_id").isEmpty() || QuickBalanceManager.isEnabledForCurrentUser())))
            if (isQuickBalanceSetupForUser) {
                // The fragment becomes the auth listener before the fetch, so the fetch's result
                // reaches onAuthResult.
                quickBalanceManager.authListener = this
                QuickBalanceManager.saveQuickBalanceId()
                quickBalanceManager.fetchQuickBalances()
                QuickBalanceManager.persistDdSettings()
            }
        }
        if (QuickLinkUtils.hasRecentUnauthorisedLink()) {
            val controller = activity as IFSActivityController?
            if (QuickLinkUtils.hasRecentUnauthorisedLink()) {
                // The stored link is removed before it is handled, so a later run of these checks
                // does not open it again.
                val lastLink = QuickLinkUtils.getLastUnauthorisedLink()
                PrefsStore.remove("LAST_UNAUTHORISED_APP_LINK")
                // Requires the host activity to be an IFSActivityController, which the deep link
                // handler receives along with the parsed token.
                linkHelper.handleDeepLink(controller, Uri.parse(lastLink.token))
            }
        } else if (DeepLinkHandler.hasPendingLink()) {
            DeepLinkHandler.handlePendingLink(activity as IFSActivityController?)
        } else if (Utils.getFeatureStore().getStickyEvent(CodeEvent::class.java) != null) {
            // a push's action tapped while signed out (PushNotificationLandingActivity) opens its screen (a card hub push the card hub)
            val code = Utils.getFeatureStore().removeStickyEvent(CodeEvent::class.java).code
            // The sticky event is removed as it is read, so it is handled once.
            // "ON_DOT_NOTIFICATION" maps to the static ONDOT item and any other code is looked up
            // by action; an unknown code finds no item and nothing is opened.
            val item = if (code == "ON_DOT_NOTIFICATION") NavigationManager.getItem(StaticNavigationItem.ONDOT.id) else AppState.findItemByAction(code)
            if (item != null) NavigationManager.navigate(activity as IFSActivityController, item)
        } else {
            FingerprintController.getInstance()
            // When no fingerprint prompt is shown, the notification helper checks its status and
            // shows its own prompts instead, so the two never appear together from this call.
            if (!FingerprintController.showFingerprintPrompt(
                    requireContext(),
                    this@AccountDetailsFragment
                )
            ) {
                notificationHelper.checkStatus()
                notificationHelper.showPrompts()
            }
        }

        // The flag is written right after the request, whatever the answer, so the permission is
        // asked for at most once per install.
        if(!PrefsStore.contains("PUSH_NOTIFICATIONS_DIALOG_SHOWN")){
            PermissionUtils.requestPermissionForFragment(
                7,
                this@AccountDetailsFragment, "android.permission.POST_NOTIFICATIONS")
            PrefsStore.putBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN",true)
        }
    }

    /**
     * With no account details container the error text is shown; with a container whose summary
     * list is empty, the plain "no account" text. The first line is hidden, then the list and the
     * promotion frame are hidden as well.
     */
    fun showNoAccountsView() {
        val noData = findViewByIdSafe(R.id.no_account_layout)
        if (noData != null) {
            val line1TypeView = noData.findViewById<TextView>(R.id.no_data_line_1)
            val line2TypeView = noData.findViewById<TextView>(R.id.no_data_line_2)
            line2TypeView.text = Utils.getStringResource(
                if (accountDetailsContainer == null) R.string.no_account_error else R.string.no_account
            )
            noData.visibility = View.VISIBLE
            line1TypeView.visibility = View.GONE
        }
        // Force-unwrapped, so this must only run after onCreateView.
        accountList!!.visibility = View.GONE
        //Hide promotion messages when no accounts are available
        hidePromotionsFrame()
    }

    /**
     * Reads the three top account locations from the session's messages. With no messages
     * container nothing changes; with no messages the frame is hidden. Otherwise a new adapter
     * fills the pager, the dots follow its data set, and one second later the pager moves to page
     * 1. ViewPager clamps that index, so with a single card it stays on page 0.
     */
    fun loadPromotionMessages() {
        val messageDataContainer = SessionManager.getInstance()
            .getDataContainer(MessagesDataContainer::class.java.name) as MessagesDataContainer?
        if (messageDataContainer != null) {
            messagesList = messageDataContainer.getMessagesByLocations(
                MessageLocation.MOBILE_ACCOUNT_TOP_1,
                MessageLocation.MOBILE_ACCOUNT_TOP_2,
                MessageLocation.MOBILE_ACCOUNT_TOP_3
            )
            if (messagesList.isNotEmpty()) {
                messagesAdapter = XSellPagerAdapter(appContext, messagesList, this)
                offersPager!!.currentItem = 0
                offersPager!!.adapter = messagesAdapter
                offersPager!!.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
                pagerIndicator!!.setViewPager(offersPager)
                messagesAdapter!!.registerDataSetObserver(pagerIndicator!!.dataSetObserver)
                Handler().postDelayed(Runnable { offersPager!!.currentItem = 1 }, 1000)
            } else {
                //Hide promotion frame if no promotional messages are available
                hidePromotionsFrame()
            }
        }
    }

    /**
     * Read from the session on each access, so it reflects the latest stored container and is null
     * until one is stored.
     */
    val accountDetailsContainer: AccountDetailsDataContainer?
        get() = SessionManager.getInstance()
            .getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?


    fun getSummaryAccounts(): List<Account> {
        // Keeps only accounts flagged isSummary, in sortedList order; with no container the result
        // is an empty list. A container without a sortedList throws here.
        val accountDetailsContainer = accountDetailsContainer
        return if (accountDetailsContainer != null) {
            accountDetailsContainer.sortedList!!.stream().filter { obj: Account -> obj.isSummary }.collect(
                Collectors.toList())
        } else Collections.emptyList<Account>()
    }


    /**
     * Acts only while the frame is visible, so repeated calls do not replay the slide-up
     * animation.
     */
    fun hidePromotionsFrame() {
        if (promotionsTopFrame!!.visibility == View.VISIBLE && accountList != null) {
            promotionsTopFrame!!.visibility = View.GONE
            val slideUp = AnimationUtils.loadAnimation(hostContext, R.anim.accounts_slide_up)
            accountList!!.startAnimation(slideUp)
        }
    }

    /**
     * Registers with the session using 3000L and this fragment, restores the selected row from the
     * session's requestCount, and creates the deep link helpers that runStartupChecks uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SessionManager.getInstance().addListener(3000L, this)
        PrefsStore.putInt(R.drawable.icon_accounts, "screenId")
        notificationHelper = ViewFinder.getNotificationHelper()
        selectedAccountIndex = SessionManager.getInstance().requestCount
        walletHelper = DeepLinkHandler()
        linkHelper = WearDeepLinkHandler(requireActivity())
    }


    /**
     * Inflates the layout and themes the header. It then sets up the account list inside the
     * scroll view, applies an optional logo and background image, hides the TIN bar, and starts
     * loading the promotion cards.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val wrappedInflater = wrapInflater(inflater)
        val rootView = wrappedInflater.inflate(R.layout.account_details_layout, container, false)
        this.rootView = rootView
        backgroundImage = rootView.findViewById<ImageView>(R.id.account_background_image)
        promotionsTopFrame = rootView.findViewById<FrameLayout>(R.id.promotionsTopFrame)
        offersPager = rootView.findViewById<ViewPager>(R.id.accounts_pager_xsell_top)
        pagerIndicator = rootView.findViewById<CircleIndicator>(R.id.accounts_indicator_xsell_top)
        mGradientImage = rootView.findViewById(R.id.gradient_image)
        appBarLayout= rootView.findViewById<AppBarLayout>(R.id.account_details_app_bar_layout)
        val nestedScrollView = rootView.findViewById<NestedScrollView>(R.id.nestedScrollView)
        toolbar = rootView.findViewById<Toolbar>(R.id.account_details_toolbar)


        mHeaderColor = ThemeColors.getHeaderColor()
        toolbar.setBackgroundColor(mHeaderColor)

        notificationBadgeLayout = rootView.findViewById(R.id.notification_badge_layout)
        messageIcon = rootView.findViewById(R.id.message_icon)
        // An "Alerts.UI" navigation item wins over "Messages"; when neither exists no icon is
        // loaded.
        var item: Item? = NavigationManager.findItem("Messages")
        if (NavigationManager.findItem("Alerts.UI") != null) {
            item = NavigationManager.findItem("Alerts.UI")
        }
        item?.loadIcon(messageIcon)
        messageIcon!!.setColorFilter(ThemeColors.getHeaderTextColor())
        toolbarTitle = rootView.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.setTextColor(ThemeColors.getHeaderTextColor())
        // The title comes from the host, which must be an AccountDetailActivity or this cast
        // throws.
        toolbarTitle.text = (requireActivity() as AccountDetailActivity).getTitleLabel()
        logoutIcon = rootView.findViewById(R.id.logout_icon)
        logoutIcon.setColorFilter(ThemeColors.getHeaderTextColor())
        mToolbarLogoImage = rootView.findViewById(R.id.toolbar_logo_image)
        // The gradient fills the screen height minus the action bar, for example 1920 - 168 =
        // 1752.
        val displayHeight = Utils.getMetricsHeight() - Utils.getActionBarHeight()
        mGradientImage!!.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, displayHeight
        )

        toolbar.setNavigationIcon(null)

        notificationBadgeLayout.setOnClickListener(ViewActionListener(this, 0))

        logoutIcon.setOnClickListener(SearchClickListener(this, 0))


        accountList = findViewByIdSafe(R.id.listAccountList) as RecyclerView
        // Nested scrolling is off, so the list moves with the NestedScrollView, whose scroll
        // changes go to scrollListener.
        accountList!!.isNestedScrollingEnabled = false
        nestedScrollView.setOnScrollChangeListener(scrollListener)
        accountList!!.contentDescription = "\u00a0"

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        accountList!!.layoutManager = linearLayoutManager

        // A logo URL is taken only when the accounts configuration and its header logo config both
        // exist.
        val accountsConfiguration = ServiceLocator.getConfiguration(AccountsConfiguration::class.java) as AccountsConfiguration?
        var newLogoUrl: String? = null
        if (accountsConfiguration != null) {
            if (accountsConfiguration.headerLogoImageConfig != null) {
                newLogoUrl = accountsConfiguration.headerLogoImageConfig.url
            }
        }
        // With a logo, the logo replaces the title text, and the header, gradient and icons are
        // recolored from AccountHelper or from white and black defaults. The logo then fades in
        // through ViewFadeIn with 750 and 0.0f.
        if (!TextUtils.isEmpty(newLogoUrl)) {
            newLogoUrl?.let {
                Glide.with(Utils.appContext).load(it).into(mToolbarLogoImage!!)
            }
            toolbarTitle.setVisibility(View.GONE)

            // Both AccountHelper colors must be non-zero: an icon color with a background of 0
            // still gives a white header and black icons.
            if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0) {
                mHeaderColor = AccountHelper.getHeaderBackgroundColor()
            } else {
                mHeaderColor = Utils.getColorValue(R.color.white)
            }
            toolbar.setBackgroundColor(mHeaderColor)
            mGradientImage!!.setVisibility(View.VISIBLE);
            mGradientImage!!.setColorFilter(mHeaderColor);

            if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0) {
                val iconColor = AccountHelper.getHeaderIconColor()
                logoutIcon.setColorFilter(iconColor)
                messageIcon!!.setColorFilter(iconColor)
            } else {
                logoutIcon.setColorFilter(Utils.getColorValue(R.color.black))
                messageIcon!!.setColorFilter(Utils.getColorValue(R.color.black))
            }
            ViewFadeIn.fadeInView(mToolbarLogoImage, 750, 0.0f)
        }

        val backgroundImageUrl = AccountHelper.getBackgroundImageUrl()
        // The background image is loaded and faded in only when a URL is configured.
        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            backgroundImageUrl?.let {
                Glide.with(Utils.appContext).load(it).into(backgroundImage!!)
            }
            ViewFadeIn.fadeInView(backgroundImage, 750, 0.0f)
        }

        val tinAccountLayout = findViewByIdSafe(R.id.account_tin_layout)
        val tinTitle = tinAccountLayout.findViewById<TextView>(R.id.tin_title_bar_name)
        val tinSubtitle = tinAccountLayout.findViewById<TextView>(R.id.tin_title_bar_subtitle)
        val tinMore = tinAccountLayout.findViewById<ImageView>(R.id.tin_title_bar_more_img)
        val alertListener = DialogActionListener(this, 0)
        // Starts hidden; taps go to a DialogActionListener, and bindTinAccounts fills the bar when
        // a TIN account is selected.
        tinAccountLayout.visibility = View.GONE
        tinAccountLayout.setOnClickListener(alertListener)

        // Segmint offers are only requested when no TIN account is selected
        val segmintEnabled = if (!SessionManager.getInstance().tinAccountSelected) {
            (ServiceLocator.getConfiguration(SegmintConfiguration::class.java) as SegmintConfiguration).enabled
        } else false
        // Stays null when Segmint is disabled or the configuration has no accounts-page zone, and
        // then the session's promotion messages are used instead.
        var segmintZone: SegmintConfiguration.SegmintZoneConfig? = null
        if (segmintEnabled) {
            segmintZone = (ServiceLocator.getConfiguration(SegmintConfiguration::class.java) as SegmintConfiguration).getAccountsPageMap()
        }
        if (segmintZone != null) {
            // The answer arrives in onSegmintZoneSuccess or onSegmintZoneError; both fall back to
            // loadPromotionMessages when they have no offers.
            GetSegmintZoneCommand(
                requireContext(),
                segmintZone.getZoneId(),
                segmintZone.getMaxCount(),
                this
            ).execute()
        } else {
            loadPromotionMessages()
        }
        return rootView
    }

    // The notifications question (7) is answered, either way: no request is in flight any more.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionUtils.permissionRequested = false
    }

    /**
     * Retries dialog cleanup that was deferred while detached, and leaves it pending if the
     * activity is still detached. It then sends what=1 to the controller's refresh handler when
     * one exists, updates the badge, and shows a pending quick link error.
     */
    override fun onResume() {
        super.onResume()
        if (refreshState == REFRESH_PENDING) {
            refreshState = REFRESH_NONE
            if (isActivityDetached) {
                refreshState = REFRESH_PENDING
            } else {
                clearDialogState()
            }
        }
        val doRefresh = IFSActivityController.refreshHandler
        if (doRefresh != null) {
            doRefresh.sendEmptyMessage(1)
        }
        // the new push messages the messaging service counted (the messages screen resets it)
        val notificationCounter: Int = PrefsStore.getInt("NEW_NOTIFICATION_COUNT")

        val counterView = notificationBadgeLayout.findViewById<TextView>(R.id.counter)
        // A positive count shows the badge, formatted with the app locale (for example 3 shows as
        // "3"), and gives the message icon a matching accessibility text; zero hides the badge.
        if (notificationCounter > 0) {
            counterView.visibility = View.VISIBLE
            counterView.text = String.format(
                Utils.getLocale(),
                "%d",
                notificationCounter
            )
            messageIcon!!.contentDescription =
                Utils.getNotificationsAccessibilityText(notificationCounter)
        } else {
            counterView.visibility = View.GONE
        }
        // The flag is cleared before the error is shown, so the error appears once.
        if (SessionManager.getInstance().rdcEnabled) {
            SessionManager.getInstance().rdcEnabled = false
            QuickLinkUtils.showQuickLinkError(requireActivity() as IFSActivityController?)
        }
    }

    /**
     * With an invalidated container, fresh details are requested and the answer arrives later;
     * with a valid one the cached summary accounts and the TIN bar are shown at once. With no
     * container nothing is drawn here.
     */
    override fun onStart() {
        super.onStart()
        notifyHostAction(0)
        val accountDetailsDataContainer = accountDetailsContainer
        if (accountDetailsDataContainer != null) {
            if (accountDetailsDataContainer.isInvalidated) {
                requestAccountDetails()
            } else {
                showAccounts(getSummaryAccounts())
                bindTinAccounts()
            }
        }
    }

    /**
     * Binds the TIN title bar only when a TIN account is selected and the session holds the TIN
     * account list.
     */
    fun bindTinAccounts() {
        val session = SessionManager.getInstance()
        if (session.tinAccountSelected) {
            val tinAccountDataContainer = session.tinAccounts
            if (tinAccountDataContainer != null) {
                TinTitleBar(findViewByIdSafe(R.id.account_tin_layout))
                    .bind(tinAccountDataContainer.getSelectedTINAccountIndexed())
            }
        }
    }

    /**
     * Requests the account details for the active user. The retail flag is set only when a TIN
     * account is selected, and it is true only when that selected account exists and is retail.
     */
    fun requestAccountDetails() {
        val accountDetailsInfoObj = AccountDetailsInfoObj().apply {
            fiid = Utils.getStringResource(R.string.fiid)
            fiCustomerId = SessionManager.getInstance().getActiveUserGuid()
        }
        val session = SessionManager.getInstance()
        val tinAccountDataContainer = session.tinAccounts
        if (session.tinAccountSelected && tinAccountDataContainer != null) {
            val tinAccount = tinAccountDataContainer.getSelectedTINAccount()
            accountDetailsInfoObj.setRetailTinSelected(tinAccount != null && tinAccount.isRetailTin)
        }
        sendRequest(accountDetailsInfoObj)
    }


    /**
     * Only a first creation (no saved state) with the SHOW_LOADING_DIALOG extra starts a load, so
     * recreating the fragment does not start it again. In every other case, unless the state is
     * WAITING_FOR_LOGIN, the fingerprint prompt is offered right away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity().intent.hasExtra("SHOW_LOADING_DIALOG") && savedInstanceState == null) {
            mLoadState = WAITING_FOR_LOGIN

            // With no TIN account selected the account list is fetched through LoginService in the
            // background; with a TIN account selected (only when the extra is true) the selected tax
            // id's accounts are requested, whose answer clears the wait and loads the accounts.
            if (!SessionManager.getInstance().tinAccountSelected) {
                val accountLoadIntent = Intent()
                accountLoadIntent.putExtra("KEY_GET_ACCOUNT", true)
                accountLoadIntent.setClass(appContext, LoginService::class.java)
                startBackgroundService(accountLoadIntent)
                onRetryTimeout()
            } else if (requireActivity().intent.extras!!.getBoolean("SHOW_LOADING_DIALOG")) {
                requestAccountDetails()
                onRetryTimeout()
            }
        } else if (mLoadState != WAITING_FOR_LOGIN) {
            FingerprintController.getInstance()
            FingerprintController.showFingerprintPrompt(
                requireContext(),
                this@AccountDetailsFragment
            )
        }
    }

    /**
     * Dots are pointless for one card, so only the pager stays visible.
     */
    override fun onSingleCardRemaining() {
        pagerIndicator!!.visibility = View.GONE
    }


    /**
     * A result of 0 saves the settings and notifies quick balance listeners, 1 only saves the
     * settings, and any other value does nothing.
     */
    override fun onAuthResult(authResult: Int) {
        if (authResult == 0) {
            QuickBalanceManager.getInstance()
            QuickBalanceManager.persistDdSettings()
            QuickBalanceUpdate.Notifier.notifyUpdated()
        }
        if (authResult == 1) {
            QuickBalanceManager.getInstance()
            QuickBalanceManager.persistDdSettings()
        }
    }


    /**
     * Rebuilds the pager from messagesList and jumps to the given page. The dots are re-bound to
     * the pager, but the adapter's data set observer is not registered as it is in
     * loadPromotionMessages.
     */
    override fun setCurrentPage(position: Int) {
        messagesAdapter = XSellPagerAdapter(appContext, messagesList, this)
        offersPager.setAdapter(messagesAdapter)
        offersPager.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        pagerIndicator.setViewPager(offersPager)
        offersPager.setCurrentItem(position)
    }

    /**
     * Resets the selection to the first account, both here and in the session. In a two-pane
     * layout it shows the second frame and the first account's details, or hides the frame when
     * there are no accounts. It then draws the TIN bar, the list and the last-login toast.
     */
    override fun loadAccounts() {
        mLoadState = LOADED
        val accounts = getSummaryAccounts()
        selectedAccountIndex = 0
        SessionManager.getInstance().requestCount = selectedAccountIndex
        val ad = accountDetailActivity as AccountDetailActivity
        if (accounts == null || accounts.isEmpty()) {
            if (!ad.isSinglePane) {
                ad.secondFrame?.visibility = View.GONE
            }
        } else {
            ad.currentAccount = accounts[0]
            if (!ad.isSinglePane) {
                ad.secondFrame?.visibility = View.VISIBLE
            }
            if (!ad.isSinglePane) {
                ad.showAccountDetails(ad.currentAccount)
            }
        }
        bindTinAccounts()
        showAccounts(accounts)
        showLastLoginToast()
        // The start-up checks run one second later, while the screen is still there (a push's screen
        // may have cleared it); the Handler is tied to the thread that runs loadAccounts.
        Handler().postDelayed(Runnable { if (isAdded) runStartupChecks() }, 1000)
    }

    /**
     * Offers replace the pager's adapter starting at page 0, without re-binding the dots; a null
     * response or zero offers falls back to the session's promotion messages.
     */
    override fun onSegmintZoneSuccess(response: SegmintZoneResponseModel?) {
        if (response != null && response.offers.size > 0) {
            val segmintOffers = XSellPagerAdapter(appContext, response.offers, this)
            offersPager!!.currentItem = 0
            offersPager!!.adapter = segmintOffers
            offersPager!!.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        } else {
            loadPromotionMessages()
        }
    }

    /**
     * Any Segmint error falls back to the session's promotion messages.
     */
    override fun onSegmintZoneError(error: ErrorResponse?) {
        error?.message
        loadPromotionMessages()
    }

    /**
     * Has no members; it is only the declared type of accountDetailActivity, which is cast to
     * AccountDetailActivity where it is used.
     */
    interface AccountDetailsListener
}

/*
 * Runs the accounts home screen as an activity. It inflates a layout whose variant decides
 * single-pane or dual-pane mode. It keeps two state managers, held by ViewModelProvider, that own
 * their interactor and presenter across recreation, and it observes their LiveData. Every account,
 * history, browser and promotion fragment goes through one FragmentStateHelper, which calls back
 * into getFragmentKey and getContainerId to pick tags and frames. currentAccountCard and the
 * helper's saved state go into the instance state bundle and come back in onCreate. Logout is
 * confirmed through a dialog whose event reaches onLogoutConfirmationEvent over the event bus,
 * which is registered between onStart and onStop.
 */
package com.banking.home.controllers

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.accounts.FavoritesContract as AccountsInteractor
import app.accounts.AccountsFavoritesPresenter as AccountsInteractorImpl
import app.accounts.callback.AccountsPresenter
import com.banking.R
import com.banking.accounts.controllers.AccountsStateManager
import com.banking.accounts.controllers.ViewModelFactory
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.ui.AccountsWidget
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.XSellActivity
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment2
import com.banking.bankinglibrary.activities.fragment.ChangeObserver
import com.banking.bankinglibrary.activities.fragment.DispatchObserver
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment.AccountSelectionListener
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppSection
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.FragmentStateHelper
import com.banking.bankinglibrary.controller.FragmentStateHelper.FragmentAdapterCallbacks
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.services.LogoutService
import com.banking.bankinglibrary.utils.MessageLocation
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.CacheManager
import com.banking.home.models.TemplateCardModel
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import events.NavigationEvent
import app.banking.AccountHelper
import app.banking.ViewFadeIn
import home.HomePageCallbacks as HomePageInteractor
import home.HomePagePresenter as HomePageInteractorImpl
import homepresenter.HomePagePresenter
import logging.AppLogger
import navigation.ActivityNavigator
import app.promotions.HomeFragment
import app.promotions.PromotionsFragment
import app.promotions.SegmintOffersFragment
import app.promotions.SegmintOffersFragment.OffersCallback
import app.session.SessionManager
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import templatecards.TemplateCardView
import templatecards.TemplateCardView.LinkClickListener
import tracking.AnalyticsTracker
import viewbindings.HomePageBinding
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

/**
 * This class represents the home screen of the application. It hosts fragments that contain
 * the primary content displayed to the user.
 */
@AndroidEntryPoint(IFSActivityController::class)
class HomePageController : Hilt_HomePageController(), FragmentAdapterCallbacks,
    AccountSelectionListener, OffersCallback {
    /**
     * Assigned in onCreate from the interactor held by the home state manager; loadHomePage is
     * called on it only when the activity starts without saved state.
     */
    lateinit var interactor: HomePageInteractor

    /**
     * ViewModel-scoped manager whose interactor field outlives configuration changes, so the
     * presenter chain is built only once per ViewModel store.
     */
    private lateinit var homePageStateManager: HomePageStateManager

    /**
     * Taken from AccountsStateManager in onCreate; onStart calls loadAccounts on it on every
     * start.
     */
    var accountsInteractor: AccountsInteractor? = null

    var accountsStateManager: AccountsStateManager? = null

    /**
     * Some views exist only in certain layout variants, so their binding fields are nullable;
     * singlePane and the template cards depend on that.
     */
    lateinit var activityBinding: HomePageBinding

    @Inject
    lateinit var router: ActivityNavigator

    @Inject
    lateinit var cacheManager: CacheManager

    /**
     * Its id is what getContainerId returns for promotion fragments with the top promotion topic.
     */
    private var topPromoFrame: FrameLayout? = null

    /**
     * Its id is what getContainerId returns for promotion fragments with the bottom promotion
     * topic.
     */
    private var bottomPromoFrame: FrameLayout? = null

    /**
     * Host frame for every non-promotion fragment: primeFrame in single-pane layouts, secondFrame
     * otherwise.
     */
    private var primePaneFrame: FrameLayout? = null

    /**
     * Read from SessionManager in onCreate; while it is null, no message-center promotions are
     * shown and onNoOffers does nothing.
     */
    private var messagesDataContainer: MessagesDataContainer? = null

    /**
     * Created in onCreate with this activity as its adapter callbacks; all fragment lookups, adds
     * and removes in this class go through it.
     */
    var fragmentController: FragmentStateHelper? = null

    /**
     * Set in onCreate before any fragment is added or cleared, because accessibility, back-key
     * handling and clearSinglePaneFragments all branch on it.
     */
    var singlePane = false

    /**
     * Restored from the saved bundle in onCreate; in dual-pane mode onResume re-opens its details.
     */
    private var currentAccountCard: AccountCardModel? = null

    var accountsWidget: AccountsWidget? = null

    /**
     * Provides the StaticNavigationItem representing accounts
     * @return StaticNavigationItem.ACCOUNTS
     */
    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.ACCOUNTS
    }

    /**
     * Tracks the same analytics event as the LOGOUT menu path; the logout itself only happens once
     * the dialog's confirmation event is delivered.
     */
    override fun onLogoutClicked() {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
        showLogoutDialog()
    }

    /**
     * Processes selections from the action bar menu
     * @param menuItem Menu selection String
     */
    fun handleMenuSelection(menuItem: String?) {
        if (menuItem != null) {
            // Uppercasing with Locale.ROOT makes matching case-insensitive and independent of the
            // device locale, so "Logout" becomes "LOGOUT"; any other string, and null, is ignored.
            val selection = menuItem.uppercase(Locale.ROOT)
            if (selection == "LOGOUT") {
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                showLogoutDialog()
            } else if (selection == "MESSAGES") {
                router.showMessages(this)
            } else if (selection == "SETTINGS") {
                router.showSettings(this)
            }
        }
    }

    /**
     * Called by the offers fragment when it has nothing to show; message-center top promotions
     * then fill the slot, and passing true makes showPromotions replace the slot's content instead
     * of adding to the back stack.
     */
    override fun onNoOffers() {
        messagesDataContainer?.let {
            showTopPromotions(it, true)
        }
    }

    /**
     * Handles user interactions with templated marketing cards
     */
    private val linkClickListener: LinkClickListener = object : LinkClickListener {
        // resolveActivity returning null means no installed app handles the link, and the click is
        // then dropped instead of starting an activity that cannot be resolved.
        override fun onLinkClicked(linkUrl: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Limits what accessibility services can reach. In single-pane mode only the last fragment in
     * the manager's list stays reachable. In dual-pane mode, with account details on top, the
     * history pane is hidden. Otherwise only the last fragment is marked important.
     */
    override fun updateAccessibilityFocus() {
        val supportFragmentManager = supportFragmentManager
        val fragments: List<Fragment> = supportFragmentManager.fragments
        // The last entry of the manager's fragment list is treated as the top-most, visible
        // fragment.
        val lastFragment = supportFragmentManager.fragments[fragments.size - 1]
        if (singlePane) {
            for (fragment in fragments) {
                val fragmentView = fragment.view
                if (fragmentView != null) {
                    if (fragment == lastFragment) {
                        fragmentView.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        // Skips the hide assignment below so the top fragment alone stays
                        // reachable.
                        continue
                    }
                    fragmentView.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            }
        } else if (lastFragment is AccountDetailsFragment2) {
            for (fragment in fragments) {
                val fragmentView = fragment.view
                if (fragmentView != null) {
                    // Only history fragments are hidden here; every other fragment keeps its
                    // current accessibility setting.
                    if (fragment is TransactionHistoryFragment) {
                        fragmentView.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                }
            }
        } else {
            if (lastFragment.view != null) {
                lastFragment.requireView().importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.handleStatusBarColor()
        val binding = HomePageBinding.inflate(layoutInflater)
        this.activityBinding = binding
        setContentLayout(binding.root)
        // Must exist before the saved bundle is read, so the restored fragment state has somewhere
        // to go.
        fragmentController = FragmentStateHelper(this, supportFragmentManager)

        savedInstanceState?.let{
            // Restored before singlePane is known; onResume, which runs later, is what uses it.
            currentAccountCard = it.getParcelable(currentAccountKey)
            fragmentController?.restoreState(it.getBundle(dualPaneStateKey))
        }

        // Mode detection relies on the singlePane view existing only in the single-pane layout
        // variant.
        this.singlePane = this.activityBinding.singlePane != null
        this.primePaneFrame =
            (if (singlePane) activityBinding.primeFrame else activityBinding.secondFrame)
        this.topPromoFrame = activityBinding.topPromoFrame
        this.bottomPromoFrame = activityBinding.bottomPromoFrame
        // The cast is to a nullable type, so a session without a messages container leaves the
        // field null rather than failing.
        messagesDataContainer = SessionManager.getInstance().getDataContainer(
            MessagesDataContainer::class.java.name
        ) as MessagesDataContainer?
        accountsWidget = activityBinding.accountsWidget
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val queryIntent = intent
        val queryAction: String? = queryIntent.action
        // A search intent at launch is only logged; queries are forwarded to the history fragment
        // only by onNewIntent.
        if (Intent.ACTION_SEARCH == queryAction) {
            val filterString: String? = queryIntent.getStringExtra(SearchManager.QUERY)
            AppLogger.instance.log("OnCreate transaction filter string: $filterString")
        }

        handlesBackNavigation = true
        backPressedHandler.isEnabled = false

        // Store half of the screen dimensions once, in portrait orientation
        if (Utils.halfPortraitWidth == 0) {
            val height = Utils.getMetricsHeight()
            val width = Utils.getMetricsWidth()
            if (resources.configuration.orientation == 1) {
                Utils.halfPortraitHeight = height / 2
                Utils.halfPortraitWidth = width / 2
            } else {
                Utils.halfPortraitHeight = width / 2
                Utils.halfPortraitWidth = height / 2
            }
        }
        val homeViewModelFactory = ViewModelFactory(1)

        // ViewModelProvider hands back the same manager for this activity's store after
        // recreation, so the null check below builds the interactor and presenter chain only on
        // first creation.
        val homeManager = ViewModelProvider(
            this, homeViewModelFactory
        )[HomePageStateManager::class.java]
        // Links the presenter to the state manager and the interactor to the presenter, then parks
        // the interactor on the manager so later activity instances reuse it.
        if (homeManager.interactor == null) {
            val presenter = HomePagePresenter()
            val homePageInteractor = HomePageInteractorImpl(this)
            homePageInteractor.presenter = presenter
            homeManager.interactor = homePageInteractor
            presenter.stateManager = homeManager
            interactor = homePageInteractor
        }
        // Runs in both cases, so the lateinit interactor always ends up as the manager's retained
        // instance.
        homeManager.interactor?.let {
            interactor = it
        }
        homePageStateManager = homeManager

        // Observers are bound to this activity's lifecycle, so they stop receiving updates when it
        // is destroyed and need no manual removal.
        homeManager._currentHomepageHeaderModel.observe(this, StateObserver(this, 0))
        homePageStateManager.currentErrorModel.observe(this, ResultObserver(this, 0))

        val accountsViewModelFactory = ViewModelFactory(0)

        val accountsManager = ViewModelProvider(
            this, accountsViewModelFactory
        )[AccountsStateManager::class.java]
        // Same first-creation wiring as the home manager, here for the accounts presenter chain.
        if (accountsManager.interactor == null) {
            val presenter = AccountsPresenter()
            val newAccountsInteractor = AccountsInteractorImpl(this)
            newAccountsInteractor.presenter = presenter
            accountsManager.interactor = newAccountsInteractor
            presenter.controller = accountsManager
            accountsInteractor = newAccountsInteractor
        }
        accountsStateManager = accountsManager
        // Overwrites the field with the retained interactor, so a recreated activity reuses the
        // one built earlier.
        accountsInteractor = accountsManager.interactor

        // Each accounts LiveData gets its own observer object bound to this lifecycle; LiveData
        // also hands a newly registered observer its latest value.
        accountsManager._currentErrorResponseModel.observe(this, ControllerUpdateObserver(this, 0))
        val accountsViewModelObserver = ControllerObserver(this, 0)
        accountsStateManager?._currentAccountsViewModel?.observe(this, accountsViewModelObserver)
        val accountCardObserver = ControllerStateObserver(this, 0)
        accountsStateManager?._currentAccountsRegDDTextModel?.observe(this, accountCardObserver)
        val widgetUtilityObserver = PromptObserver(this, 0)
        accountsStateManager?._currentAccountsWidgetUtilityModel?.observe(this, widgetUtilityObserver)
        val loadingStateObserver = ChangeObserver(this, 1)
        accountsStateManager?._currentLoadingState?.observe(this, loadingStateObserver)
        val messageObserver = DispatchObserver(this, 2)
        accountsStateManager?._currentAccountsMessageModel?.observe(this, messageObserver)

        // Pending fragments mean the saved state held a fragment layout, which is restored as it
        // was; otherwise the screen is built from scratch below.
        if (fragmentController?.pendingFragments?.isNotEmpty() == true) {
            fragmentController?.restoreFragments()
        } else {
            clearSinglePaneFragments()

            // The tag lookup keeps recreation from stacking a second HomeFragment.
            if (fragmentController?.findFragment(homeFragmentTag) as HomeFragment? == null) {
                fragmentController?.addFragment(HomeFragment())
            }

            var hasPromotionCard = false

            // Offers count as enabled only when the session does not suppress them and the
            // configuration enables them; the page map is read only in that case, and a null map
            // falls back to message-center top promotions.
            val segmintEnabled = if (SessionManager.getInstance().isSegmintSuppressed) {
                false
            } else {
                (ServiceLocator.getConfiguration(SegmintConfiguration::class.java) as SegmintConfiguration).enabled
            }
            val promotionsPageMap = if (segmintEnabled) {
                (ServiceLocator.getConfiguration(SegmintConfiguration::class.java) as SegmintConfiguration).accountsPageMap
            } else {
                null
            }
            if (promotionsPageMap != null) {
                // The offers fragment is added only if none exists under the top tag; its
                // container comes from getContainerId, which maps the top topic to topPromoFrame.
                if (fragmentController?.findFragment(topPromotionFragmentTag) as SegmintOffersFragment? == null) {
                    val segmintOffersFragment: Fragment = SegmintOffersFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("ZONE_CONFIG", promotionsPageMap)
                    segmintOffersFragment.arguments = bundle
                    fragmentController?.let { controller ->
                        val containerId = controller.adapter.getContainerId(segmintOffersFragment, topPromotionFragmentTag)
                        controller.fragmentManager.beginTransaction().run {
                            add(containerId, segmintOffersFragment, topPromotionFragmentTag)
                            addToBackStack(topPromotionFragmentTag)
                            commit()
                        }
                    }
                }
                // The flag is set even when the offers fragment already existed, so message-center
                // top promotions stay hidden while Segmint owns the top slot. If the offers later
                // turn out to be unavailable, onNoOffers fills the slot.
                hasPromotionCard = true
            }

            // show top/bottom promotion card messages
            messagesDataContainer?.let { data ->
                if (!hasPromotionCard) {
                    showTopPromotions(data,false)
                }
                data.getMessagesByLocations(MessageLocation.MOBILE_ACCOUNT_CARD).let {
                    val listOfBottomMessages: List<MessageDataContainer> = it
                    if (listOfBottomMessages.isNotEmpty()) {
                        showPromotions(bottomPromotionFragmentTag, listOfBottomMessages, false)
                    }
                }
            }
        }

        // Without a background URL the image view is left untouched and not faded in.
        AccountHelper.getBackgroundImageUrl()?.let {
            Glide.with(Utils.appContext).load(it).into(activityBinding.accountBackgroundImage)
            ViewFadeIn.fadeInView(activityBinding.accountBackgroundImage, 750, 0f)
        }

        // When no template card configuration is present, both card models are null and the cards
        // are still bound with null; card views missing from a layout variant are skipped.
        val zones = SessionManager.getInstance()
            .getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer?

        val topTemplateCardModel = zones?.templateCardConfiguration?.let {
            TemplateCardModel(
                it.topImageUrl,
                it.topLinkUrl
            )
        }
        activityBinding.templateCardTop?.let {
            TemplateCardView(it).bind(topTemplateCardModel, linkClickListener)
        }

        val bottomTemplateCardModel = zones?.templateCardConfiguration?.let {
            TemplateCardModel(
                it.bottomImageUrl,
                it.bottomLinkUrl
            )
        }
        activityBinding.templateCardBottom?.let {
            TemplateCardView(it).bind(bottomTemplateCardModel, linkClickListener)
        }

        // After recreation the home data is not reloaded; the retained state manager's LiveData
        // supplies the last state to the new observers instead.
        if (savedInstanceState == null) {
            interactor.loadHomePage()
        }

        router.initLandaRo(this.application)
    }

    /**
     * Overridden Activity method to allow handling the search intent
     * outside of onCreate or onResume
     * @param intent The passed intent
     */
    override fun onNewIntent(intent: Intent) {
        // Search queries go to the open history fragment only when they are non-empty; without
        // that fragment the query is dropped.
        super.onNewIntent(intent)
        val transactionHistoryFragment = findTransactionHistoryFragment()

        intent?.run {
            if (Intent.ACTION_SEARCH == action) {
                val filterString: String? = getStringExtra(SearchManager.QUERY)
                if (!TextUtils.isEmpty(filterString) && transactionHistoryFragment != null) {
                    transactionHistoryFragment.sendSearchQuery(filterString!!)
                }
            }
        }

        // A new intent other than a search also clears single-pane detail fragments, so the
        // activity comes back to the list.
        if (Intent.ACTION_SEARCH != intent.action) {
            clearSinglePaneFragments()
        }
    }

    /**
     * Registers the activity for events.
     */
    override fun onStart() {
        super.onStart()
        AppLogger.instance.log("Register for events")
        // Registration is paired with the unregister in onStop, so logout and navigation events
        // reach this activity only while it is started.
        Utils.getEventBus().register(this)
        // Accounts are reloaded on every start, including returns from other screens.
        accountsInteractor?.loadAccounts()
    }

    /**
     * Deregisters the activity for events when it stops.
     */
    override fun onStop() {
        super.onStop()
        AppLogger.instance.log("Deregister for events.")
        Utils.getEventBus().unregister(this)
    }

    /**
     * Resumes the activity and displays the selected account if present.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.startTracking(this)
        AnalyticsTracker.setState(IfsAppState.ACCOUNT_TNX)
        AnalyticsTracker.setSection(IfsAppSection.ACCOUNTS)
        // In single-pane mode detail fragments come back through the fragment state instead, so
        // only dual-pane re-opens the remembered card here.
        if (currentAccountCard != null && !singlePane) {
            showAccountDetails(currentAccountCard!!)
        }
        // update badge counter
        activityBinding.homePageToolbarLayout.setNotificationCounter(
            IFSActivityController.getBadgeCount()
        )
    }

    /**
     * Pauses the activity and stops tracking.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.stopTracking()
    }

    /**
     * Saves the instance state.
     *
     * @param outState Instance state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when a card is set; the fragment helper's state goes under dualPaneStateKey,
        // which onCreate reads back.
        currentAccountCard?.let {
            outState.putParcelable(currentAccountKey, it)
        }
        outState.putBoolean("IS_SINGLE_PANE_KEY", singlePane)
        outState.putBundle(dualPaneStateKey, fragmentController?.saveState())
    }

    /**
     * Logs out and redirects to the cross-sell or login screen
     */
    @Subscribe
    fun onLogoutConfirmationEvent(e: DialogConfirmationEvent?) {
        // The cache is cleared before either route. NEW_TASK with CLEAR_TASK drops the existing
        // task, so back cannot return to this screen. Only the login route starts LogoutService in
        // this method.
        cacheManager.clear()
        if (Utils.isCrossSellEnabled()) {
            val xSell = Intent(applicationContext, XSellActivity::class.java)
            xSell.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            xSell.putExtra("keyRestartGroup", true)
            startActivity(xSell)
        } else {
            startService(Intent(applicationContext, LogoutService::class.java))
            val login = Intent(applicationContext, LoginActivity::class.java)
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            login.putExtra("keyRestartGroup", true)
            startActivity(login)
        }
    }

    @Subscribe
    fun onAccountItemReselected(e: NavigationEvent) {
        AppLogger.instance.log("Accounts bottom navigation item is selected.")
    }

    private fun findTransactionHistoryFragment(): TransactionHistoryFragment? {
        // The nullable cast relies on this tag being used only for TransactionHistoryFragment, as
        // getFragmentKey maps it; a fragment of another type under the tag would throw.
        return fragmentController?.findFragment(accountsHistoryFragmentTag) as TransactionHistoryFragment?
    }

    internal fun findAccountDetailsFragment(): AccountDetailsFragment2? {
        return fragmentController?.findFragment(additionalAccountDetailsFragmentTag) as AccountDetailsFragment2?
    }

    /**
     * Does nothing in dual-pane mode; in single-pane mode it removes any details, browser and
     * history fragments, in that order, leaving the home and promotion fragments.
     */
    private fun clearSinglePaneFragments() {
        if (singlePane) {
            val detailFragment = findAccountDetailsFragment()
            val ssoFragment = fragmentController?.findFragment(
                ssoBrowserFragmentTag
            ) as SsoBrowserFragment?
            val historyFragment = findTransactionHistoryFragment()

            detailFragment?.let {
                fragmentController?.removeFragment(it)
            }

            ssoFragment?.let {
                fragmentController?.removeFragment(it)
            }

            historyFragment?.let {
                fragmentController?.removeFragment(it)
            }
        }
    }

    /**
     * Handles account list row click to display linked account details
     *
     * @param account potential linked account for display details
     */
    override fun onAccountSelected(account: Account?) {
        // Null accounts are ignored, and so are clicks while a details fragment already exists, so
        // at most one details fragment is open.
        if (account != null && findAccountDetailsFragment() == null) {

            // fragment to show details of the clicked account
            AccountDetailsFragment2().run {
                arguments = Bundle().apply {
                    putParcelable("ACCOUNT_KEY", account)
                }
                fragmentController?.addFragment(this)
            }
        }
    }

    /**
     * Updates accountDetailsFragment Panel when account card is selected
     * @param accountCardModel account card model
     */
    internal fun showAccountDetails(accountCardModel: AccountCardModel) {
        // Copies the card's fields into the account object the fragments expect: nullable numbers
        // go through toStringOrNull, dates through convertDate, and a missing details block leaves
        // most fields null. The result then selects the panel: an external web view for aggregated
        // or broker accounts, the transaction history for the rest.
        val a = accountCardModel.accountFeatureCardModel

        val builder = with(EpoxyToCBSAccountMapper) {
            EpoxyToCBSAccountMapper.Builder()
                .accountId( a.id )
                .displayFlag( a.details?.displayFlag )
                .hostPromotions( a.details?.loanInfo?.hostPromotion )
                .description( a.details?.description )
                .displayAccNumber( a.details?.displayAccountNumber )
                .displayPrimaryMemberNumber( a.details?.displayPrimaryHolderId )
                .primaryHolderName( a.details?.primaryHolderName )
                .category( a.details?.category )
                .accountType( a.details?.accountType )
                .ownershipType( a.details?.ownershipType )
                .nickName( a.details?.nickname )
                .accountStatus( a.details?.accountStatus )
                .dueDate( convertDate(a.details?.loanInfo?.nextPaymentDate) )
                .routingNumber( a.details?.routingNumber )
                .displayRoutingNumber( a.details?.displayRoutingNumber )
                .paymentRule( a.details?.loanInfo?.paymentRule.toString() )
                .externalBroker( a.details?.externalBroker )
                .tpvReference( a.details?.tpvReference )
                .tpvProductCode( a.details?.tpvProductCode )
                .maturityDate( convertDate(a.details?.maturityDate) )
                .nextPayment( a.details?.loanInfo?.nextPaymentAmount?.toStringOrNull() )
                .payOff( a.details?.loanInfo?.payoffAmount.toString() )
                .accountNumber( a.details?.accountNumber )
                .overDraftAccountNumber( a.details?.overdraftAccountNumber )
                .overdraftLimit( a.details?.overdraftLimit?.toStringOrNull() )
                .overdraftBalance( a.details?.overdraftAvailableAmount?.toStringOrNull() )
                .fiAccountType( a.details?.fiAccountTypeObject?.type.toString())
                .fiAccountTypeDescription( a.details?.fiAccountTypeObject?.description )
                .currentBalance( a.details?.balance?.toStringOrNull() )
                .availableBalance( a.details?.availableBalance?.toStringOrNull() )
                .averageDailyBalance( a.details?.averageDailyBalance?.toStringOrNull() )
                .lastStmtBalance( a.details?.lastStatementBalance?.toStringOrNull() )
                .maxTransferCount( a.details?.regDLimits?.maxTransferCount?.toString() )
                .hostTransferCount( a.details?.regDLimits?.hostTransferCount?.toString() )
                .hostTotalRegDCount( a.details?.regDLimits?.hostTotalRegDCount?.toString() )
                .maxRegDCount( a.details?.regDLimits?.maxRegDCount?.toString())
                .minimumPaymentAmount( a.details?.loanInfo?.minPaymentAmount?.toStringOrNull() )
                .achId( a.details?.achId )
                .micrNumber( a.details?.micrNumber )
                .masterAccountNumber( a.details?.masterAccountNumber )
                .creditLineNumber( a.details?.creditLineNumber )
                .noteNumber( a.details?.noteNumber )
                .annualPercentageYield( a.details?.annualPercentageYield?.toStringOrNull() )
                .interestRate( a.details?.interestRate?.toStringOrNull() )
                .interestYearToDate( a.details?.interestYearToDate?.toStringOrNull() )
                .accruedInterest( a.details?.accruedInterest?.toStringOrNull() )
                .interestPriorYearToDate( a.details?.interestPriorYearToDate?.toStringOrNull() )
                .lastStatementStartDate( convertDate(a.details?.lastStatementCycleDate) )
                .lastStatementEndDate( convertDate(a.details?.lastStatementThruDate) )
                .lastInterestPaymentAmount( a.details?.lastInterestPaymentAmount?.amount?.toStringOrNull() )
                .lastInterestPaymentDate( convertDate(a.details?.lastInterestPaymentDate) )
                .lastDividendAmount( a.details?.lastDividendAmount?.toStringOrNull() )
                .issueDate( convertDate(a.details?.issueDate) )
                .issueAmount( a.details?.issueAmount?.toStringOrNull() )
                .principalBalance( a.details?.currentPrincipalBalance?.toStringOrNull() )
                .pastDuePrincipalAmount( a.details?.loanInfo?.pastDuePrincipal?.toStringOrNull() )
                .pastDueInterestAmount( a.details?.loanInfo?.pastDueInterest?.toStringOrNull() )
                .pastDueDate( convertDate(a.details?.loanInfo?.datePastDue) )
                .lastPrincipalPaymentAmount( a.details?.loanInfo?.lastPrincipalPaid?.toStringOrNull() )
                .loanOriginalAmount( a.details?.loanInfo?.loanOriginationAmount?.toStringOrNull() )
                .loanOriginationDate( convertDate(a.details?.loanInfo?.originatedOn) )
                .creditLimit( a.details?.loanInfo?.creditLimit?.toStringOrNull() )
                .term( a.details?.loanInfo?.loanTerm?.toString() )
                .termType( a.details?.loanInfo?.loanTermType )
                .payOff( a.details?.loanInfo?.payoffAmount?.toStringOrNull() )
                .payoffByDate( convertDate(a.details?.loanInfo?.payoffBy) )
                .fiAccountType(  a.details?.fiAccountTypeObject?.type.toString() )
                .escrowBalanceAmount( a.details?.loanInfo?.escrowBalance?.toStringOrNull() )
                .escrowInterestAmount( a.details?.loanInfo?.escrowInterestEarned?.toStringOrNull() )
                .escrowTaxDueDate( convertDate(a.details?.loanInfo?.escrowTaxDueDate) )
                .escrowPriorYearToDateInterestAmount( a.details?.loanInfo?.escrowPriorYearToDate?.toStringOrNull() )
                .escrowYearToDateInterestAmount( a.details?.loanInfo?.escrowYearToDate?.toStringOrNull() )
                .escrowYearToDateTax( a.details?.loanInfo?.taxYearToDate?.toStringOrNull() )
                .escrowPriorYearToDateTax( a.details?.loanInfo?.taxPriorYearToDate?.toStringOrNull() )
                .lateChargesDue( a.details?.lateChargesDue?.toStringOrNull() )
                .availableCashAdvance(a.details?.availableCashAdvance?.toStringOrNull() )
                .cashAdvanceLimit( a.details?.cashAdvanceLimit?.toStringOrNull()  )
                .mxAccount( a.mxAccount)
                .build()
        }

        // The broker check reads the built account, so it depends on the externalBroker value
        // copied above.
        val isExternalBroker = AccountHelper.isExternalBrokerAccount(builder)
        if (a.mxAccount == true || isExternalBroker) {

            // mxAccount is a nullable Boolean, so only an explicit true selects mxUrl; a broker
            // account uses the URL AccountHelper derives.
            val accountUrl = if (a.mxAccount == true)
                    a.mxUrl
                else AccountHelper.getExternalBrokerUrl(builder)

            // An account whose URL fails this check, for example an aggregated account with a null
            // mxUrl, opens nothing and leaves the current panels as they are.
            if (Utils.isNonEmptyWebUrl(accountUrl)) {
                showExternalAccountUrl(accountUrl)
            }
        } else {

            // Internal accounts close any open browser fragment, then either retarget the existing
            // history fragment or add a new one, so only one history panel exists.
            val historyFragment = findTransactionHistoryFragment()
            val ssoFragment = fragmentController?.findFragment(
                ssoBrowserFragmentTag
            ) as SsoBrowserFragment?

            ssoFragment?.let {
                fragmentController?.removeFragment(it)
            }

            if (historyFragment == null) {
                TransactionHistoryFragment().run {
                    arguments = Bundle().apply {
                        putParcelable("ACCOUNT_KEY", builder)
                        // The new history fragment is told the pane mode and that it was opened by
                        // an account click.
                        putBoolean("IS_SINGLE_PANE_KEY", singlePane)
                        putBoolean("IS_ACCOUNT_CLICKED", true)
                    }
                    fragmentController?.addFragment(this)
                }
            } else {
                historyFragment.setAccount(builder)
            }
        }
    }

    /**
     * Shows the logout dialog.
     */
    private fun showLogoutDialog() {
        // The confirmation event goes with the Yes button and is what onLogoutConfirmationEvent
        // subscribes to; the No button carries null.
        ConfirmationDialog.newInstance(
            Utils.getStringResource(R.string.AlertTitle_Confirmation),
            Utils.getStringResource(R.string.Exit_confirmation_temp),
            Utils.getStringResource(R.string.AlertButton_Yes),
            DialogConfirmationEvent(),
            Utils.getStringResource(R.string.AlertButton_No),
            null
        ).run {
            isCancelable = true
            show(supportFragmentManager, HomePageController::class.java.name)
        }
    }

    /**
     * Handles the back key. In single-pane mode, when the top back-stack entry is a history,
     * details or browser fragment, that panel is popped. Every other case, including all dual-pane
     * states, asks for logout confirmation, so back never leaves the activity directly; other keys
     * go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (singlePane) {
                // the fragment on top of the back stack
                val currentFragment = fragmentController?.let { controller ->
                    val fragmentManager = controller.fragmentManager
                    if (fragmentManager.backStackEntryCount > 0) {
                        // The entry's name is used as the fragment tag; an unnamed entry yields no
                        // fragment and falls through to the logout dialog.
                        val entry = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
                        entry.name?.let { fragmentManager.findFragmentByTag(it) }
                    } else {
                        null
                    }
                }
                if (currentFragment is TransactionHistoryFragment || currentFragment is AccountDetailsFragment2 || currentFragment is SsoBrowserFragment) {
                    val tag = currentFragment.tag
                    if (tag != null) {
                        fragmentController?.let { controller ->
                            controller.savedStates.remove(tag)
                            controller.pendingFragments.removeIf { it.restorationKey == tag }
                        }
                    }
                    // The pop runs synchronously, so the fragment is gone before the key event is
                    // reported as handled.
                    fragmentController?.fragmentManager?.popBackStackImmediate()
                    return true
                }
            }
            showLogoutDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These strings are both fragment tags and FragmentStateHelper keys; getFragmentKey and
     * getContainerId compare against them.
     */
    internal val homeFragmentTag = "HomeFragment"
    private val accountsHistoryFragmentTag = "AccountsHistoryFragment"
    private val ssoBrowserFragmentTag = "SSOBrowserFragment"
    private val additionalAccountDetailsFragmentTag = "AdditionalAccountDetailsFragment"
    private val topPromotionFragmentTag = "TopPromotionFragment"
    private val bottomPromotionFragmentTag = "BottomPromotionFragment"
    /**
     * Bundle keys for onSaveInstanceState and onCreate; they must match between saving and
     * restoring.
     */
    private val currentAccountKey = "CurrentAccountKey"
    private val dualPaneStateKey = "DualPaneStateKey"

    companion object {
        const val DEFAULT_VIEW_ID = 0
    }

    /**
     * Use the fragment to make various fragment updates
     *
     * @param fragment The child fragment
     */
    override fun onAttachFragment(fragment: Fragment) {
        // Lets row selections in any attached history fragment reach onAccountSelected.
        if (fragment is TransactionHistoryFragment) {
            fragment.accountSelectionListener = this
        }
    }

    /**
     * Return a topic string associated with an instance of {@link Fragment}
     *
     * @param fragment Fragment
     * @return String of the fragment's topic or tag
     */
    override fun getFragmentKey(fragment: Fragment): String {
        // Fragment types not listed here get an empty key.
        return when (fragment) {
            is TransactionHistoryFragment -> accountsHistoryFragmentTag
            is AccountDetailsFragment2 -> additionalAccountDetailsFragmentTag
            is SsoBrowserFragment -> ssoBrowserFragmentTag
            is HomeFragment -> homeFragmentTag
            else -> ""
        }
    }

    /**
     * Retrieve the container view Id for the specified Fragment and String topic or tag combination
     *
     * @param fragment The Fragment to add or display
     * @param topic    FragmentAdapterCallbacks Topic to associate with the Fragment
     * @return Int view Id of the Fragment's host container view
     */
    override fun getContainerId(fragment: Fragment, topic: String): Int {
        // Promotion fragments go to the top or bottom frame by topic; everything else goes to the
        // main pane. A frame that is still null, or a promotion topic matching neither tag, gives
        // 0. For example, a PromotionsFragment with the home tag returns 0.
        if (fragment is PromotionsFragment || fragment is SegmintOffersFragment) {
            if (topic == topPromotionFragmentTag) {
                topPromoFrame?.run {
                    return this.id
                }
            } else if (topic == bottomPromotionFragmentTag) {
                bottomPromoFrame?.run {
                    return this.id
                }
            }
        } else {
            primePaneFrame?.run {
                return this.id
            }
        }
        return 0
    }

    override fun onCloseRequested(requestCode: Int) {
        // finish runs before the superclass handles the request code.
        finish()
        super.onCloseRequested(requestCode)
    }

    /**
     * Display the account's external browser view
     *
     * @param url Account external URL to display
     */
    private fun showExternalAccountUrl(url: String?) {
        // Closes any open history, details or browser panel before opening the new browser, so
        // only one account panel is shown at a time.
        val openAccountFragments = listOf(
            findTransactionHistoryFragment(),
            findAccountDetailsFragment(),
            fragmentController?.findFragment(
                ssoBrowserFragmentTag
            ) as SsoBrowserFragment?
        )

        openAccountFragments.forEach {
            it?.run {
                fragmentController?.removeFragment(this)
            }
        }

        SsoBrowserFragment().run {
            arguments = Bundle().apply {
                putBoolean("IS_EXTERNAL_BROKER_URL", true)
                putBoolean("KEY_SSO_SHOW_CHROME_ALERT", false)
                putString("key_launch_screen", "navigation_screen")
                putString("KEY_SSO_WEBVIEW_TITLE", Utils.getStringResource(R.string.Account_DetailScreen_Title))
                // The account URL goes in as the browser's request URL, and the pane mode is
                // passed along as for history fragments.
                putString("KEY_SSO_REQUEST_URL", url)
                putBoolean("IS_SINGLE_PANE_KEY", singlePane)
            }
            fragmentController?.addFragment((this))
        }
    }

    /**
     * Prepare a list of marketing messages for display in a promotion fragment
     * @param id promotion fragment topic
     * @param messages list of Marketing messagesDataContainer
     * @param isComingFromSegmint Boolean to determine the source, either Segmint or CBS
     */
    fun showPromotions(id: String, messages: List<MessageDataContainer>, isComingFromSegmint: Boolean) {
        // Message-center calls reuse an existing fragment under the topic and otherwise add one to
        // the back stack. Calls made for missing offers always build a new fragment and replace
        // whatever the container holds, such as the offers fragment, without a back-stack entry.
        var promotionsFragment: Fragment? = null
        if (!isComingFromSegmint) {
            promotionsFragment = fragmentController?.findFragment(id) as PromotionsFragment?
        }

        if (promotionsFragment == null) {
            val newPromotionsFragment: Fragment = PromotionsFragment()
            newPromotionsFragment.arguments = Bundle().apply {
                // Messages are copied into an ArrayList because putParcelableArrayList accepts
                // only that type.
                putParcelableArrayList(
                    "PROMOTION_MESSAGES",
                    ArrayList<MessageDataContainer>(messages)
                )
            }

            if (isComingFromSegmint) {
                fragmentController?.let { controller ->
                    val containerId = controller.adapter.getContainerId(newPromotionsFragment, id)
                    val fragmentManager = controller.fragmentManager
                    // This replace can arrive from an offers callback at any time; once state is
                    // saved a commit would throw, so the replacement is skipped then.
                    if (!fragmentManager.isStateSaved) {
                        fragmentManager.beginTransaction().run {
                            replace(containerId, newPromotionsFragment, id)
                            commit()
                        }
                    }
                }
            } else {
                fragmentController?.let { controller ->
                    val containerId = controller.adapter.getContainerId(newPromotionsFragment, id)
                    controller.fragmentManager.beginTransaction().run {
                        add(containerId, newPromotionsFragment, id)
                        addToBackStack(id)
                        commit()
                    }
                }
            }
        }
    }

    /**
     * Shows the top promotion messages, if there are any
     * @param list - projected Message center messages
     */
    fun showTopPromotions(list: MessagesDataContainer, isComingFromSegmint: Boolean) {
        // Collects messages for the three top locations; with none, no promotion fragment is
        // touched.
        val topMessages = list.getMessagesByLocations(
            MessageLocation.MOBILE_ACCOUNT_TOP_1,
            MessageLocation.MOBILE_ACCOUNT_TOP_2,
            MessageLocation.MOBILE_ACCOUNT_TOP_3
        )

        if (topMessages.isNotEmpty()) {
            showPromotions(topPromotionFragmentTag, topMessages, isComingFromSegmint)
        }
    }
}

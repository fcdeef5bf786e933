/*
 * Builds the session's navigation from the Navigation configuration, caches it, and turns a chosen
 * item into a screen launch. getTabItems fills the caches in order: applyFeatureAvailability
 * filters the configured items, the widgets are stored, the tab list is filled, and page and menu
 * group tabs are expanded into an id map. findItem calls it first so those maps exist before any
 * lookup. The item, id, page, tab and widget caches each have a signed-in and a signed-out copy,
 * picked on every call from SessionManager's loggedIn flag. navigateTo maps an item to a
 * StaticNavigationItem and either starts an Intent through startIntent or hands off to a router,
 * custom tab or SSO helper.
 */
package com.banking.bankinglibrary.navigation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.activity.PurchaseRewardsOffers
import tracking.AnalyticsTracker
import app.navigation2.AppState
import app.navigation2.CustomTabsLauncher
import views.ViewFinder
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.ApprovalsActivity
import com.banking.bankinglibrary.activities.BillPayActivity
import com.banking.bankinglibrary.activities.PridaliaZelleActivity
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.JackHenryZelleActivity
import com.banking.bankinglibrary.activities.LandingPageActivity
import com.banking.bankinglibrary.activities.LocationActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.PelnoViaActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.P2PActivity
import com.banking.bankinglibrary.activities.PRListActivity
import com.banking.bankinglibrary.activities.RDCCheckDepositActivity
import com.banking.bankinglibrary.activities.RDCGetStartedActivity
import com.banking.bankinglibrary.activities.RDCNoCameraActivity
import com.banking.bankinglibrary.activities.ReceiptsActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.bankinglibrary.activities.UserAccessActivity
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DeeplinkDialogEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig
import com.banking.bankinglibrary.model.JSON.navigation.Navigation
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.core.models.response.LabelModel
import com.di.mobilesdk.exceptions.DIException
import compat.PermissionCompat
import app.banking.BillPayUtils
import app.banking.DeviceCapabilities
import app.banking.NavigationRouter
import app.banking.PermissionUtils
import logging.AppLogger
import r5.NavigatorHolder
import app.session.SessionManager
import dagger.hilt.android.EntryPointAccessors
import java.io.Serializable
import java.util.UUID

/**
 * This class is used for Navigating to a page or url from a Navigation Item.
 */
object NavigationManager {

    /**
     * The not logged in navigation items cache.
     */
    @JvmField
    val navigationItems: MutableMap<String, Item> = mutableMapOf()

    /**
     * The logged in navigation items cache.
     */
    @JvmField
    val loggedInNavigationItems: MutableMap<String, Item> = mutableMapOf()

    /**
     * The logged in tabItemsById cache.
     * With Id as the Key and Mapping to an Item.
     */
    @JvmField
    var loggedInItemsById: MutableMap<String, Item> = mutableMapOf()

    /**
     * The not logged in tabItemsById cache.
     * With Id as the Key and Mapping to an Item.
     */
    @JvmField
    var itemsById: MutableMap<String, Item> = mutableMapOf()

    /**
     * The feature items by id cache.
     */
    @JvmField
    var featureItems: MutableMap<String, Item> = mutableMapOf()

    /**
     * The utility feature items by id cache.
     */
    @JvmField
    var utilityFeatureItems: MutableMap<String, Item> = mutableMapOf()

    /**
     * The ArrayList، the logged in page items cache.
     */
    @JvmField
    var loggedInPageItems: ArrayList<Item> = arrayListOf()

    /**
     * The ArrayList, the not logged in page items cache.
     */
    @JvmField
    var pageItems: ArrayList<Item> = arrayListOf()

    /**
     * The Static (hard coded) Navigation Items by id
     */
    @JvmField
    val staticNavigationItems: HashMap<String, StaticNavigationItem> = hashMapOf()

    /**
     * The ArrayList، the logged in items for tab items cache.
     */
    @JvmField
    val loggedInTabItems: ArrayList<Item> = arrayListOf()

    /**
     * The ArrayList، the not logged in items for tab items cache.
     */
    @JvmField
    val tabItems: ArrayList<Item> = arrayListOf()

    /**
     * The not logged in widgets
     */
    @JvmField
    val widgets = mutableMapOf<String, Widget>()

    /**
     * The logged in widgets
     */
    @JvmField
    val loggedInWidgets = mutableMapOf<String, Widget>()

    /**
     * Indexes every StaticNavigationItem by its id so navigateTo can turn an item's featureId or
     * type value into a constant with a single map lookup. If two constants share an id, the one
     * later in values() order overwrites the earlier entry.
     */
    init {
        for (item in StaticNavigationItem.values()) {
            staticNavigationItems[item.id] = item
        }
    }

    /**
     * Ids of static items, in a fixed order, built on first access and then reused. Nothing in
     * this object reads the list.
     */
    @JvmStatic
    val standardDeeplinkNavigationItems: List<String> by lazy {
        listOf(
            StaticNavigationItem.ACCOUNTS.id,
            StaticNavigationItem.TRANSFERS.id,
            StaticNavigationItem.BILLPAY.id,
            StaticNavigationItem.RDC.id,
            StaticNavigationItem.MESSAGES.id,
            StaticNavigationItem.BMA_APPROVAL.id,
            StaticNavigationItem.REWARDS.id,
            StaticNavigationItem.MOBILE_CASH.id,
            StaticNavigationItem.LOCATIONS.id,
            StaticNavigationItem.MARKETING_FEED.id,
            StaticNavigationItem.RECEIPTS.id,
            StaticNavigationItem.JHAZELLE.id,
            StaticNavigationItem.FISERVZELLE.id,
            StaticNavigationItem.BMA_BILL_PAY.id,
            StaticNavigationItem.BMA_BB_PAYMENT.id,
            StaticNavigationItem.BMA_TRANSFERS.id,
            StaticNavigationItem.BMA_RDC.id,
            StaticNavigationItem.BMA_MESSAGES.id,
            StaticNavigationItem.BMA_ACCOUNTS.id,
            StaticNavigationItem.BMA_MANAGE_ACH_POSITIVE_PAY.id,
            StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY.id,
            StaticNavigationItem.BMA_DECISION_ACH_POSITIVE_PAY.id,
            StaticNavigationItem.BMA_PRIDALIA_ZELLE.id,
            StaticNavigationItem.ONDOT.id,
            StaticNavigationItem.OBSARIX.id,
            StaticNavigationItem.BMA_SETTINGS.id,
            StaticNavigationItem.BMA_USER_ACCESS.id
        )
    }

    /**
     * Clear caches.
     */
    @JvmStatic
    fun clearCaches() {
        // Only the signed-in caches are emptied; the signed-out maps, lists and widgets survive.
        // Because loggedInTabItems ends up empty, the next getTabItems call while signed in
        // rebuilds the signed-in set from the configuration.
        loggedInNavigationItems.clear()
        loggedInItemsById.clear()
        loggedInPageItems.clear()
        loggedInTabItems.clear()
        loggedInWidgets.clear()
    }

    /**
     * Resolve page items.
     *
     * @param pageItem the page item
     *
     * @return array list of items
     */
    @JvmStatic
    fun resolvePageItems(pageItem: PageItem): ArrayList<Item> {
        // The result is new on each call and is never cached here; getPageItems stores it in the
        // field for the current login state.
        val itemList: ArrayList<Item> = ArrayList()

        // Widgets come from the widget map of the current login state, so getTabItems must already
        // have run putWidgets for that state. Otherwise no widgets are found and the page resolves
        // to an empty list.
        val widgetList = getPageWidgets(pageItem)
        if (widgetList != null) {
            // Item ids from all of the page's widgets are collected in widget order before any
            // lookup. Duplicate ids are kept, so an item listed by two widgets appears twice in
            // the result.
            val itemIds = mutableListOf<String>()

            for (widget in widgetList) {
                // Only NAVIGATION_LIST and QUICK_ACTION_BAR widgets contribute ids; any other
                // widget type adds an empty list.
                itemIds.addAll(
                    if (widget.type == Widget.Type.NAVIGATION_LIST.value)
                        (widget as NavigationListWidget).itemIds
                    else if (widget.type == Widget.Type.QUICK_ACTION_BAR.value)
                        (widget as QuickActionBarWidget).itemIds
                    else emptyList()
                )
            }

            // A menu group is followed directly by its resolved children, one level deep. Example:
            // widget ids give [a, g] and g is a MENU_GROUP listing [x, y], so the result is [a, g,
            // x, y]. Children that are themselves groups are added but not expanded.
            for (item in resolveItems(itemIds)) {
                itemList.add(item)
                if (item.type == Item.Type.MENU_GROUP) {
                    itemList.addAll(resolveItems((item as SectionItem).itemIds))
                }
            }
        }

        return itemList
    }

    /**
     * Copies the items for the given ids into outItemList, keeping the id order. The list is
     * cleared first, so earlier contents are always replaced. Ids missing from the map are
     * skipped, and a null map leaves the list empty.
     */
    @JvmStatic
    fun fillItemList(
        itemIdList: List<String>,
        itemsById: Map<String, Item>?,
        outItemList: ArrayList<Item>
    ) {
        outItemList.clear()

        for (id in itemIdList) {
            if (itemsById != null) {
                itemsById[id]?.let {
                    outItemList.add(it)
                }
            }
        }
    }

    /**
     * Decides item by item whether a configured item is available on this build and device, and
     * stores only the available ones into outItemsById under item.id. Items that are turned off
     * are never inserted, so later id lookups through getItemById and resolveItems simply skip
     * them. Entries already in the map are not removed.
     */
    @JvmStatic
    fun applyFeatureAvailability(items: List<Item>, outItemsById: MutableMap<String, Item>?) {
        for (item in items) {
            var isFeatureEnabled = true

            when (item.type) {
                Item.Type.STANDARD -> {
                    // STANDARD items are checked by featureId against build flags and device
                    // capabilities. A featureId not listed below counts as enabled.
                    isFeatureEnabled = when (item.featureId) {
                        StaticNavigationItem.TRANSFERS.id -> Utils.isTransferEnabled()
                        StaticNavigationItem.BILLPAY.id -> Utils.getBooleanResource(R.bool.bill_pay_enabled)
                        // Deposit needs the deposit flag, and on tablets it also needs a camera.
                        // Example: a tablet without a camera gives true && (false || false), which
                        // is false, so the item is left out. A phone gives true whenever the flag
                        // is set.
                        StaticNavigationItem.RDC.id -> Utils.getBooleanResource(R.bool.deposit_enabled) && (!DeviceCapabilities.isTablet() || DeviceCapabilities.hasCamera())
                        StaticNavigationItem.P2P.id -> Utils.isP2pEnabled()
                        StaticNavigationItem.GLIA_CHAT.id,
                        StaticNavigationItem.GLIA_VOICE.id,
                        StaticNavigationItem.GLIA_VIDEO.id,
                        StaticNavigationItem.GLIA_NAV.id -> Utils.isGliaEnabled()
                        StaticNavigationItem.REWARDS.id -> Utils.isPurchaseRewardsEnabled()
                        StaticNavigationItem.MOBILE_CASH.id -> Utils.isPelnoViaEnabled()
                        StaticNavigationItem.LOCATIONS.id -> Utils.isMapsAvailable()
                        StaticNavigationItem.MARKETING_FEED.id -> Utils.isMarketingNotificationsEnabled()
                        StaticNavigationItem.RECEIPTS.id -> Utils.isReceiptsEnabled()
                        StaticNavigationItem.JHAZELLE.id -> Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled)
                        StaticNavigationItem.FISERVZELLE.id -> Utils.getBooleanResource(R.bool.pridalia_zelle_enabled)
                        // A failing resource lookup for card_hub_enabled is treated as off. The
                        // item is also turned off on tablets whatever the flag says.
                        StaticNavigationItem.ONDOT.id -> {
                            var value: Boolean
                            try {
                                value = Utils.getBooleanResource(R.bool.card_hub_enabled)
                            } catch (e: Exception) {
                                value = false
                            }
                            value && !DeviceCapabilities.isTablet()
                        }
                        StaticNavigationItem.OBSARIX.id -> Utils.getBooleanResource(R.bool.obsarix_enabled)
                        else -> true
                    }
                }
                // SSO items are dropped when the externAppCode query parameter of their parsed URL
                // matches this one value, ignoring case. Any other SSO item stays enabled.
                Item.Type.SSO -> {
                    val ssoItem = item as SSOItem
                    val appCode = Uri.parse(Utils.parseUri(ssoItem.url).toString())
                        .getQueryParameter("externAppCode")

                    if (appCode.equals("BBTapPaySSO.Link", true)) {
                        isFeatureEnabled = false
                    }
                }
                else -> {}
            }

            // Badge counters are refreshed only for items that passed the availability check, just
            // before they are stored.
            if (isFeatureEnabled) {
                when (item.featureId) {
                    // The rewards counter becomes the number of offers when new offers are
                    // flagged, and 0 otherwise. It is left untouched when rewards are disabled.
                    StaticNavigationItem.REWARDS.id -> {
                        if (Utils.isPurchaseRewardsEnabled()) {
                            if (!PurchaseRewardsOffers.hasNewOffers) {
                                item.notificationCounter = 0
                            } else {
                                item.notificationCounter = PurchaseRewardsOffers.count()
                            }
                        }
                    }
                    // The approvals counter is parsed from the session's approvalsTotalCount
                    // string; a null string gives 0. When the session has no approval count
                    // container at all, the counter keeps its previous value.
                    StaticNavigationItem.BMA_APPROVAL.id -> {
                        SessionManager.getInstance().businessApprovalCount?.let { container ->
                            item.notificationCounter = container.approvalsTotalCount?.let {
                                Utils.parseIntOrDefault(it)
                            } ?: 0
                        }
                    }
                }

                outItemsById?.put(item.id, item)
            }
        }
    }

    /**
     * Adds each widget under its id without clearing the target map first, so a widget with a
     * repeated id overwrites the earlier one. A null list or a null map makes this a no-op.
     */
    @JvmStatic
    fun putWidgets(widgetArray: List<Widget>?, outWidgets: MutableMap<String, Widget>?) {
        widgetArray?.let {
            for (widget in it) {
                outWidgets?.put(widget.id, widget)
            }
        }
    }

    /**
     * Finds an item by feature id. The lookup order is: a fixed set of always-available ids, then
     * hidden quick links, then the tab-derived id maps for the current login state, and finally
     * the signed-out map.
     */
    @JvmStatic
    fun findItem(id: String): Item? {
        // The navigation items and id maps of the session are built on first use.
        getTabItems()
        // Messages and settings ids, compared ignoring case, bypass the hidden quick link check
        // and are always looked up in the full navigation item maps.
        if (id.equals(StaticNavigationItem.MESSAGES.id, true) ||
            id.equals(StaticNavigationItem.BMA_MESSAGES.id, true) ||
            id.equals(StaticNavigationItem.SETTINGS.id, true) ||
            id.equals(StaticNavigationItem.BMA_SETTINGS.id, true)
        ) {
            // Excluding the messages from the hidden quick links. Messages should always be around.
            return findItemInDefault(id)
        }

        // Hidden feature ids come from the QuickLinksConfiguration; a null list is treated as
        // empty. The contains check is case-sensitive, unlike the ignore-case feature id matching
        // used below.
        val hiddenQuickLinks = (ServiceLocator.getConfiguration(QuickLinksConfiguration::class.java) as QuickLinksConfiguration)
            .hiddenFeatures ?: arrayListOf()

        if (hiddenQuickLinks.isNotEmpty() && hiddenQuickLinks.contains(id)) {
            // Hidden quick links are only looked up in the default navigation items.
            return findItemInDefault(id)
        }

        // While signed in, the signed-in id map is searched first. If nothing is found there, the
        // signed-out map is used, so a feature available only in the signed-out configuration can
        // still be returned while signed in.
        var item: Item? = null
        if (SessionManager.getInstance().loggedIn) {
            item = findItemByFeature(id, loggedInItemsById)
        }
        return item ?: findItemByFeature(id, itemsById)
    }

    /**
     * Gets page items based on whether logged in or not
     *
     * @param pageItem the page item
     *
     * @return an array list of items
     */
    @JvmStatic
    fun getPageItems(pageItem: PageItem): ArrayList<Item> {
        // Each call resolves the page again and replaces the stored list for the current login
        // state, so callers get a fresh list rather than the cached one.
        return if (SessionManager.getInstance().loggedIn) {
            // Page items are resolved for the given page on every call; the latest result is kept
            // in the page items field of the current login state.
            loggedInPageItems = resolvePageItems(pageItem)
            loggedInPageItems
        } else {
            pageItems = resolvePageItems(pageItem)
            pageItems
        }
    }

    /**
     * A utility method to map a Utility Link of type Standard/SSO/Public/Custom/AppLink into a Navigation Item.
     *
     * @param accountsItem      Can either be "Standard", "SSO," "Custom,", "AppLink", or "Public"
     * @param label             Human readable label for the Navigation Item you want the object see
     * @param fallbackLabel     The fallback label if the label is not formatted correctly.
     * @param itemLink          URL to link to.
     * @param labelId           Label ID as a String
     * @param itemAppConnectId  App Connect ID of the app to launch for AppLink items
     * @param autoLogin         Whether or not to auto log in.
     *
     * @return New Navigation Item of Type Standard, SSO, Custom, AppLink or Public with the label ID or Random UUID as the ID.
     */
    @JvmStatic
    fun createUtilityItem(accountsItem: String?, label: LabelModel?, fallbackLabel: String?, itemLink: String?, labelId: String?, itemAppConnectId: String?, autoLogin: Boolean?): Item? {
        // Returns null immediately when no item type is given. Each type branch below returns its
        // own item or null, and an unknown type falls through to the final return null.
        accountsItem?.let {

            // labelId is used as the item id when present; otherwise a random UUID is used. Calls
            // without a labelId therefore never produce the same id twice. An empty labelId passes
            // through unchanged and fails the isEmpty checks below.
            val linkId = labelId ?: UUID.randomUUID().toString()

            when (accountsItem) {
                // A STANDARD item needs only a link. Its label falls back to an empty string when
                // fallbackLabel is null, and the LabelModel is not used.
                Item.Type.STANDARD.value -> {
                    return if (itemLink.isNullOrEmpty() || linkId.isEmpty()) {
                        AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() " +
                                "Unable to create STANDARD Utility link Navigation Item")
                        null

                    } else {
                        AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() for STANDARD")
                        StandardItem(fallbackLabel ?: "", null, itemLink, linkId, Item.Type.STANDARD)
                    }
                }

                // An SSO item needs a LabelModel with a supported locale, an autoLogin value, a
                // fallback label and a link. The link id serves as both id and featureId, and the
                // label is taken from the model rather than from fallbackLabel.
                Item.Type.SSO.value -> return if (label == null ||
                    label.getSupportedLocale().isNullOrEmpty() ||
                    autoLogin == null ||
                    fallbackLabel.isNullOrEmpty() || itemLink.isNullOrEmpty() || linkId.isEmpty()
                ) {
                        AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() " +
                                "Unable to create SSO Utility link Navigation Item")
                        null

                } else {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() for SSO")
                    SSOItem(url = itemLink, autoLogin = autoLogin, id = linkId, featureId = linkId, type = Item.Type.SSO)
                        .apply {
                            setLabel(label)
                        }
                }

                // PUBLIC and CUSTOM items both need a non-empty fallback label and a link, and
                // they differ only in the class and type that are built.
                Item.Type.PUBLIC.value -> return if (fallbackLabel.isNullOrEmpty() ||
                    itemLink.isNullOrEmpty() || linkId.isEmpty()
                ) {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() " +
                            "Unable to create PUBLIC Utility link Navigation Item")
                    null

                } else {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() for Public Link")
                    PublicItem(fallbackLabel, itemLink, linkId, Item.Type.PUBLIC)
                }

                Item.Type.CUSTOM.value -> return if (fallbackLabel.isNullOrEmpty() ||
                    itemLink.isNullOrEmpty() || linkId.isEmpty()
                ) {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() " +
                            "Unable to create CUSTOM Utility link Navigation Item")
                    null

                } else {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                    CustomItem(fallbackLabel, itemLink, linkId, Item.Type.CUSTOM)
                }

                // An APPLINK item needs the app connect id, which navigateTo later uses as the
                // package name to launch. It also needs a link. No label is required.
                Item.Type.APPLINK.value -> return if (itemAppConnectId.isNullOrEmpty() ||
                    itemLink.isNullOrEmpty() || linkId.isEmpty()
                ) {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() " +
                            "Unable to create APPLINK Utility link Navigation Item")
                    null

                } else {
                    AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                    AppLinkItem(itemAppConnectId, itemLink, linkId, Item.Type.APPLINK)
                }

                else -> AppLogger.debug("mapUtilityItemFromAccountsToNavigationItem() No match found, Item is of type $accountsItem")
            }
        }

        // Reached when accountsItem is null or matches none of the known type values.
        return null
    }

    /** Same as [findItem], under the names the screens and AppState use. */
    @JvmStatic
    fun getItem(id: String): Item? = findItem(id)

    /**
     * Another name for findItem, so it follows the same hidden quick link and login-state rules.
     */
    @JvmStatic
    fun getNavigationItem(id: String): Item? = findItem(id)

    /** The navigation item for a navigation key (deep link / push destination). */
    @JvmStatic
    fun itemForKey(key: String): Item? = findItem(key)

    /** Same as [resolveItems]. */
    @JvmStatic
    fun getItems(itemIds: List<String>?): ArrayList<Item> = resolveItems(itemIds)

    /** Same as [getPageWidgets]. */
    @JvmStatic
    fun getWidgets(pageItem: PageItem?): List<Widget>? = getPageWidgets(pageItem)

    /** Same as [clearCaches]: at logout the navigation caches of the session are dropped. */
    @JvmStatic
    fun clear() = clearCaches()

    /**
     * Scans the map's values in iteration order and returns the first item whose featureId equals
     * the argument, ignoring case. The lookup is by featureId, not by map key. Kotlin's nullable
     * equals treats two nulls as equal, so a null featureId matches the first item whose featureId
     * is also null.
     */
    @JvmStatic
    fun findItemByFeature(featureId: String?, items: Map<String, Item>?): Item? {
        items?.let {
            for (item in it.values) {
                if (item.featureId.equals(featureId, true)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Searches the full feature-filtered navigation item maps instead of the tab-derived id maps.
     * Signed-in items are searched first when signed in, then signed-out items.
     */
    @JvmStatic
    fun findItemInDefault(id: String): Item? {
        var item: Item? = null
        if (SessionManager.getInstance().loggedIn) {
            item = findItemByFeature(id, loggedInNavigationItems)
        }
        return item ?: findItemByFeature(id, navigationItems)
    }

    /**
     * Gets item by id.
     *
     * @param id the id
     *
     * @return the item by id
     */
    @JvmStatic
    fun getItemById(id: String): Item? {
        // Looks up by map key, which is item.id, in the full navigation item map of the current
        // login state. Items turned off by applyFeatureAvailability are absent and give null.
        val itemMap = if (SessionManager.getInstance().loggedIn)
            loggedInNavigationItems
        else
            navigationItems
        try {
            return itemMap[id]
        } catch (e: Exception) {
            AppLogger.debug("Navigation Item Not found $id")
        }
        return null
    }

    /**
     * Resolve items array list.
     *
     * @param itemIds the item ids
     *
     * @return the array list
     */
    @JvmStatic
    fun resolveItems(itemIds: List<String>?): ArrayList<Item> {
        // Keeps the order of itemIds and skips every id that has no available item. A null id list
        // gives an empty list.
        val list = ArrayList<Item>()
        itemIds?.let {
            for (id in it) {
                getItemById(id)?.let {
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     * Gets page widgets.
     *
     * @param pageItem the page item
     *
     * @return the page widgets
     */
    @JvmStatic
    fun getPageWidgets(pageItem: PageItem?): List<Widget>? {
        // Picks the widget store for the current login state; putWidgets must have filled it, as
        // getTabItems does.
        val widgetMap = if (SessionManager.getInstance().loggedIn) loggedInWidgets else widgets
        if (widgetMap == null) {
            return listOf()
        }

        // Returns null when the page item or its widget id list is null. Otherwise it returns the
        // widgets found, in id order, skipping ids that have no stored widget.
        pageItem?.let { item ->
            item.widgetIds?.let {
                val list = mutableListOf<Widget>()
                for (widgetId in it) {
                    widgetMap[widgetId]?.let { widget ->
                        list.add(widget)
                    }
                }

                return list
            }
        }

        return null
    }

    /**
     * Returns the first SSOItem in the current login state's navigation items that has an sdk
     * entry whose id matches "Ciphertext" ignoring case. The order among several matches follows
     * map iteration.
     */
    @JvmStatic
    fun findCiphertextSsoItem(): SSOItem? {
        val map = if (SessionManager.getInstance().loggedIn) loggedInNavigationItems else navigationItems
        map.let {
            for (o in it.values) {
                val item: Item = o
                if (item is SSOItem) {
                    item.sdks.let { sdks ->
                        if (sdks.isNotEmpty()) {
                            for (sdk in sdks) {
                                if (sdk != null && !TextUtils.isEmpty("Ciphertext") && sdk.id.equals("Ciphertext",true)) {
                                    return item as SSOItem
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * It gives the index of the tab where the desired page or menu section is located under.
     * Returns index of the label of the page or menu section
     */
    @JvmStatic
    fun indexOfLabel(labelId: String?): Int {
        // Returns the index of the first tab that carries the label, or -1 for a null label or no
        // match. Link-type tabs are compared by their own label; PAGE and MENU_GROUP tabs match if
        // any resolved child has the label.
        if (labelId == null) return -1
        // Calling getTabItems here builds the caches if needed, so the index refers to the same
        // tab list the tab bar uses.
        getTabItems().forEachIndexed { index, item ->
            when (item.type) {
                Item.Type.STANDARD,
                Item.Type.SSO,
                Item.Type.PUBLIC,
                Item.Type.APPLINK,
                Item.Type.CUSTOM -> if (item.fetchLabel() == labelId) {
                    return index
                }
                Item.Type.PAGE -> {
                    // Calling getPageItems replaces the cached page item list for the current
                    // login state as a side effect of this search.
                    val pageItems = getPageItems(item as PageItem)
                    if (pageItems.isNotEmpty() && pageItems.any { item -> item.fetchLabel() == labelId }) {
                        return index
                    }
                }
                Item.Type.MENU_GROUP -> {
                    val resolvedItems = resolveItems((item as SectionItem).itemIds)
                    if (resolvedItems.isNotEmpty() && resolvedItems.any { item -> item.fetchLabel() == labelId }) {
                        return index
                    }
                }
                else -> {}
            }
        }
        return -1
    }

    /**
     * Builds the tab list and its caches once per login state and then returns the cached list. A
     * non-empty tab list is the only marker that the build has run. If the configured tab bar ids
     * resolve to no available items, the list stays empty and the build repeats on every call.
     */
    @JvmStatic
    fun getTabItems(): ArrayList<Item> {
        // Despite its name, this flag holds loggedIn, so true selects the signed-in caches
        // throughout this method.
        val isLoggedOut = SessionManager.getInstance().loggedIn
        var tabItems = if (isLoggedOut) this.loggedInTabItems else this.tabItems

        if (tabItems.size <= 0) {
            val itemsExisting = if (isLoggedOut) this.loggedInNavigationItems else this.navigationItems
            val itemsNew = (ServiceLocator.getConfiguration(Navigation::class.java) as Navigation).getNavigationItemsList()

            // Filtering runs first because the tab list, page items and menu group children are
            // all resolved through the navigation item map it fills.
            applyFeatureAvailability(itemsNew, itemsExisting)
            if (isLoggedOut) {
                // Widgets must be stored before the page tabs are expanded below, since
                // getPageItems reads them through getPageWidgets.
                putWidgets((ServiceLocator.getConfiguration(Navigation::class.java) as Navigation).getWidgetList(), this.loggedInWidgets)
            } else {
                putWidgets((ServiceLocator.getConfiguration(Navigation::class.java) as Navigation).getWidgetList(), this.widgets)
            }

            // Fill in the tab bar items.
            if (isLoggedOut) {
                // The tab list is filled from the configured tab bar ids by looking them up in the
                // just-filled navigation item map. Ids whose feature is disabled drop out of the
                // tab bar.
                fillItemList((ServiceLocator.getConfiguration(Navigation::class.java) as Navigation).getTabBarItemIdList(),
                        itemsExisting, this.loggedInTabItems)
            } else {
                fillItemList((ServiceLocator.getConfiguration(Navigation::class.java) as Navigation).getTabBarItemIdList(),
                        itemsExisting, this.tabItems)
            }

            // Resolve Page Items and Menu Group Items
            val navigationItems: ArrayList<Item> = arrayListOf()
            // Each tab is added followed by its expansion. A page adds its resolved widget items,
            // and a menu group adds its resolved children; other item types are ignored.
            for (item in if (isLoggedOut) this.loggedInTabItems else this.tabItems) {
                when (item.type) {
                    Item.Type.STANDARD,
                    Item.Type.SSO,
                    Item.Type.PUBLIC,
                    Item.Type.APPLINK,
                    Item.Type.CUSTOM -> navigationItems.add(item)

                    Item.Type.PAGE -> {
                        navigationItems.add(item)
                        navigationItems.addAll(getPageItems(item as PageItem))
                    }

                    Item.Type.MENU_GROUP -> {
                        navigationItems.add(item)
                        navigationItems.addAll(resolveItems((item as SectionItem).itemIds))
                    }

                    else -> { }
                }
            }

            // Create local Map of Navigation Items by ID.
            val itemsNewByID = navigationItems
                .associateByTo(mutableMapOf()) { it.id }
            // The id map is replaced with a new map rather than updated in place. It holds only
            // tab items and their page or group children, which is what findItem searches first.
            if (isLoggedOut) {
                this.loggedInItemsById = itemsNewByID
            } else {
                this.itemsById = itemsNewByID
            }

            // The list is read again so the caller receives the field that fillItemList has just
            // filled.
            tabItems = if (isLoggedOut) this.loggedInTabItems else this.tabItems
        }

        return tabItems
    }

    @JvmStatic
    fun findFeatureItem(featureId: String?): Item? {
        return findItemByFeature(featureId, this.featureItems)
    }

    @JvmStatic
    fun findUtilityFeatureItem(featureId: String?): Item? {
        return findItemByFeature(featureId, this.utilityFeatureItems)
    }

    /**
     * Navigate directly to the real screen of the ifs app.
     *
     * @param activity the activity
     * @param item     the item
     */
    @JvmStatic @JvmOverloads
    fun navigate(activity: IFSActivityController, item: Item?, isForced: Boolean = false) {
        // A forced navigation (a deep link or push followed once signed in) counts as link navigation.
        navigateTo(activity, item, isForced)
    }

    /**
     * Navigate by the Navigation Item
     *
     * @param activity  the activity
     * @param item      the item
     * @param isLink    the is link
     */
    @JvmStatic @JvmOverloads
    fun navigateTo(activity: IFSActivityController, item: Item?, isLink: Boolean = false) {
        // The navigator holder is taken from the application's Hilt entry point before the null
        // check, so it is fetched even when the item is null.
        val navigatorHolder = EntryPointAccessors.fromApplication(activity, NavigatorHolder::class.java) as NavigatorHolder
        var intent: Intent? = null

        if (item == null) {
            return
        }

        // STANDARD and PAGE items are routed by featureId. All other items are routed by their
        // type value, which must match a StaticNavigationItem id such as the SSO, PUBLIC or
        // MENU_GROUP entries. Anything unmatched gives null and reaches the empty else branch.
        val staticNavigationItem = if (item.type == Item.Type.STANDARD || item.type == Item.Type.PAGE)
            staticNavigationItems[item.featureId]
        else
            staticNavigationItems[item.type.value]

        // The current feature id is only overwritten when the item has one, so a null featureId
        // keeps the previous value.
        if (item.featureId != null)
            Utils.currentFeatureId = item.featureId

        // The link flag is recorded globally before routing, so screens launched below can read
        // whether this was link navigation.
        AppState.isLinkNavigation = isLink

        // Branches that launch their destination themselves leave intent null. The rest assign an
        // Intent that is started once at the end through startIntent.
        when (staticNavigationItem) {
            StaticNavigationItem.ACCOUNTS,
            StaticNavigationItem.BMA_ACCOUNTS -> {
                // Intent directed to home screen
                NavigationRouter.navigateHome(
                    navigatorHolder.getNavigator(),
                    activity,
                    Intent(activity, AccountDetailActivity::class.java).apply {
                        putExtra("ACCOUNTS_CLICKED", true)
                        // Home navigation returns early and bypasses startIntent. The tab bar flag
                        // is therefore computed here by checking whether the item is one of the
                        // current tabs.
                        putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", getTabItems().contains(item)) }
                )
                return
            }

            StaticNavigationItem.BILLPAY,
            StaticNavigationItem.BMA_BILL_PAY -> {
                // When the bill pay shut-off switch is on, a dialog replaces the screen. The
                // dialog carries a DeeplinkDialogEvent only when the caller is a DeepLinkActivity.
                intent = if (!BillPayUtils.getBillPayConfig().isShutOffSwitch) {
                    Intent(activity, (BillPayActivity::class.java))
                } else {
                    Utils.showDeeplinkDialog(activity,
                        Utils.getStringResource(R.string.AlertTitle_Sorry),
                        Utils.getStringResource(R.string.AlertMessage_BillNotPresent),
                        NavigationManager::class.java.name,
                        if (activity is DeepLinkActivity) DeeplinkDialogEvent() else null)

                    null
                }
            }

            StaticNavigationItem.TRANSFERS,
            StaticNavigationItem.BMA_TRANSFERS -> {
                // If transfers are disabled, intent stays null and nothing is launched.
                if (Utils.isTransferEnabled()) {
                    intent = Intent(activity, (TransferActivity::class.java))
                }
            }

            StaticNavigationItem.RDC,
            StaticNavigationItem.BMA_RDC -> {
                // The screen is chosen from the RDC configuration and device state.
                // newAlvetecUIEnabled must be non-null, because the !! on it throws otherwise.
                val unsecureRDCConfig = ServiceLocator.getConfiguration(UnsecureRDCConfig::class.java) as UnsecureRDCConfig
                val vendorType = unsecureRDCConfig.vendorName
                val newAlvetecUi = unsecureRDCConfig.newAlvetecUIEnabled
                val isNewAlvetecUiEnabled = newAlvetecUi!!
                val demoMode = Utils.demoModeEnabled
                val cameraPermission = DeviceCapabilities.hasCamera()

                // Initialize intent based on condition
                intent = if (vendorType.equals(UnsecureRDCConfig.VendorType.ALVETEC.vendorName, true)
                    && isNewAlvetecUiEnabled
                    && !demoMode
                ) {
                    Intent(activity, RDCCheckDepositActivity::class.java)
                } else if (cameraPermission) {
                    Intent(activity, RDCGetStartedActivity::class.java)
                } else {
                    Intent(activity, RDCNoCameraActivity::class.java)
                }
            }

            StaticNavigationItem.MESSAGES,
            StaticNavigationItem.BMA_MESSAGES -> intent =
                Intent(activity, MessagesActivity::class.java)

            StaticNavigationItem.P2P -> intent =
                Intent(activity, P2PActivity::class.java)

            StaticNavigationItem.REWARDS -> intent =
                Intent(activity, PRListActivity::class.java)

            StaticNavigationItem.MOBILE_CASH -> intent =
                Intent(activity, PelnoViaActivity::class.java)

            StaticNavigationItem.SETTINGS,
            StaticNavigationItem.BMA_SETTINGS -> intent =
                Intent(activity, SettingsActivity::class.java)

            StaticNavigationItem.LOCATIONS -> {
                // With the wave 2 flag, locations open in a custom tab through openLocations.
                // Otherwise the in-app LocationActivity is used.
                if (Utils.isWave2LocationsEnabled()) {
                    openLocations(activity, item.featureId, item.fetchLabel())
                } else {
                    intent = Intent(activity, LocationActivity::class.java)
                }
            }

            StaticNavigationItem.MARKETING_FEED -> {
                // The analytics tracker is attached to the activity only while the marketing feed
                // opens, then detached again.
                val notificationHelper = ViewFinder.getNotificationHelper()

                if (!notificationHelper.isUndefinedUser()) {
                    AnalyticsTracker.attachActivity(activity)
                    notificationHelper.openMarketingFeed()
                    AnalyticsTracker.detachActivity()

                } else if (activity is DeepLinkActivity) {
                    activity.finish()
                }
            }

            StaticNavigationItem.RECEIPTS -> intent =
                Intent(activity, ReceiptsActivity::class.java)

            StaticNavigationItem.JHAZELLE -> intent =
                Intent(activity, JackHenryZelleActivity::class.java)

            StaticNavigationItem.FISERVZELLE,
            StaticNavigationItem.BMA_PRIDALIA_ZELLE -> intent =
                Intent(activity, PridaliaZelleActivity::class.java)

            // Each of these four items starts GliaController with its own mode, using the
            // activity's fragment manager; no Intent is produced.
            StaticNavigationItem.GLIA_VOICE -> GliaController().startGlia(activity,
                GliaController.GliaType.VOICE, activity.getSupportFragmentManager())

            StaticNavigationItem.GLIA_CHAT -> GliaController().startGlia(activity,
                GliaController.GliaType.CHAT, activity.getSupportFragmentManager())

            StaticNavigationItem.GLIA_VIDEO -> GliaController().startGlia(activity,
                GliaController.GliaType.VIDEO, activity.getSupportFragmentManager())

            StaticNavigationItem.GLIA_NAV -> GliaController().startGlia(activity,
                GliaController.GliaType.SCREENSHARE, activity.getSupportFragmentManager())

            StaticNavigationItem.SSO -> {
                AppLogger.debug("Navigating to SSO with activity.")
                val ssoItem = item as SSOItem
                // The item URL is parsed again. When its path equals the configured
                // fmis_zelle_url_path resource, mobileRedirect=true is appended as a query
                // parameter before the SSO link opens.
                var uri = Utils.parseUri(ssoItem.url).toString()
                val fmisZelleUrlPath: String = Utils.getStringResource(R.string.fmis_zelle_url_path)

                if (Utils.parseUri(ssoItem.url).path == fmisZelleUrlPath) {
                    uri = Uri.parse(uri).buildUpon()
                        .appendQueryParameter("mobileRedirect", "true")
                        .build()
                        .toString()
                }

                openSsoLink(activity, item.featureId, uri, item.fetchLabel())
            }

            StaticNavigationItem.PUBLIC,
            StaticNavigationItem.CUSTOM -> {
                // Initialize variables
                var navigationUrl = ""
                var headerName = ""

                // PUBLIC and CUSTOM items differ only in their cast and in the analytics state
                // tracked with the label as header name.
                when (item.type.value) {
                    Item.Type.PUBLIC.value -> {
                        navigationUrl = (item as PublicItem).url
                        headerName = item.fetchLabel()
                        AnalyticsTracker.trackStateWithLabel(IfsAppState.TRACK_PUBLIC_LINK, headerName)
                    }

                    Item.Type.CUSTOM.value -> {
                        navigationUrl = (item as CustomItem).url
                        headerName = item.fetchLabel()
                        AnalyticsTracker.trackStateWithLabel(IfsAppState.TRACK_CUSTOM_LINK, headerName)
                    }

                    else -> {
                        AppLogger.debug("Trying to navigate to Public Or Custom Link but Item is of type ${item.type}")
                    }
                }

                // Handle URI based on schemes
                when {
                    "tel".equals(Utils.parseUri(navigationUrl).scheme, true) -> {
                        // Calling needs telephony. Without it, a dialog shows the number (the
                        // scheme-specific part) with the item label as its title.
                        if (DeviceCapabilities.hasTelephony()) {
                            val phoneNumber = Utils.parseUri(navigationUrl).schemeSpecificPart

                            if (!TextUtils.isEmpty(phoneNumber) && DeviceCapabilities.hasTelephony()) {
                                // Request permission if necessary
                                if (!PermissionUtils.permissionRequested &&
                                    PermissionCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // The CALL_PHONE permission is requested with request code 5
                                    // only if no request was made before and it is not granted. In
                                    // every other case, including after an earlier request, the
                                    // number is passed to Utils.callPhoneNumber and a CALL event
                                    // is tracked.
                                    PermissionUtils.requestPermissionForActivity(
                                        activity, Manifest.permission.CALL_PHONE, 5
                                    )
                                } else {
                                    Utils.callPhoneNumber(phoneNumber)
                                    AnalyticsTracker.trackEvent(IfsAppEvent.CALL)
                                }
                            }
                        } else {
                            Utils.showDeeplinkDialog(activity,
                                headerName,
                                Utils.parseUri(navigationUrl).schemeSpecificPart,
                                NavigationManager::class.java.name,
                                if (activity is DeepLinkActivity) DeeplinkDialogEvent() else null)
                        }
                    }

                    "mailto".equals(Utils.parseUri(navigationUrl).scheme, true) ->
                        Utils.openMailComposer(activity, navigationUrl)

                    else -> intent = Intent(Intent.ACTION_VIEW, Utils.parseUri(navigationUrl))
                }
            }

            StaticNavigationItem.APPLINK -> {
                // The app connect id is used as the package name. An installed app is launched
                // directly, bypassing startIntent.
                val packageManager = activity.getPackageManager()
                val appItem = item as AppLinkItem
                val packageName = appItem.appId
                val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)

                // Handle AppLink case
                if (launchIntentForPackage != null) {
                    AnalyticsTracker.trackStateWithLabel(IfsAppState.TRACK_APP_CONNECT_LINK, appItem.fetchLabel())
                    activity.startActivity(launchIntentForPackage)

                } else {
                    // When the app is not installed, the package name is formatted into the store
                    // link resource and opened through the shared ACTION_VIEW intent path.
                    AnalyticsTracker.trackState(IfsAppState.TRACK_APP_CONNECT_STORE_VIEW)
                    val formattedString = Utils.getFormattedString(
                        R.string.google_play_store_external_app_link, packageName)
                    intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(formattedString))
                }
            }

            StaticNavigationItem.MENU_GROUP -> {
                // The landing page receives the group's item id, not its featureId, under the
                // MENU_GROUP extra.
                intent = Intent(activity, LandingPageActivity::class.java).apply {
                    putExtra("MENU_GROUP", item.id) }
            }

            StaticNavigationItem.BMA_BB_PAYMENT,
            StaticNavigationItem.BMA_MANAGE_ACH_POSITIVE_PAY,
            StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY,
            StaticNavigationItem.BMA_DECISION_ACH_POSITIVE_PAY -> {
                // Retrieve the feature ID and construct the SSO URL
                val featureId = item.featureId
                val ssoUrl = featureId.let {
                        "https://${(SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer).fiBaseUrl}" +
                        "app/m?appcode=${item.featureId}"

                }

                // Open the SSO link
                openSsoLink(activity, featureId, ssoUrl, item.fetchLabel())
            }

            // The activity is finished unless the approvals count is exactly "0". A null count
            // also finishes it.
            StaticNavigationItem.BMA_APPROVAL -> {
                // Check for approval total count
                val approvalsTotalCount = SessionManager.getInstance().businessApprovalCount?.approvalsTotalCount

                // Handle Approval Counters
                if (approvalsTotalCount?.equals("0", false) != true) {
                    activity.finish()
                }

                // Create intent for ApprovalsActivity
                intent = Intent(activity, ApprovalsActivity::class.java).apply {
                    // The badge and the session count are both reset to 0 while the intent is
                    // being built, before ApprovalsActivity has started.
                    item.notificationCounter = 0
                    SessionManager.getInstance().businessApprovalCount?.let {
                        it.approvalsTotalCount = "0"
                    }
                }
            }

            StaticNavigationItem.BMA_USER_ACCESS -> intent = Intent(activity, UserAccessActivity::class.java)

            StaticNavigationItem.ONDOT -> {
                var showOnDot = false
                try {
                    // A failing lookup of card_hub_enabled leaves the item closed, the same as
                    // applyFeatureAvailability does.
                    showOnDot = Utils.getBooleanResource(R.bool.card_hub_enabled)
                } catch (e: Exception) {
                }

                if (showOnDot) {
                    navigatorHolder.getNavigator().openLandaRo(activity)
                }
            }

            StaticNavigationItem.OBSARIX -> {
                if (Utils.getBooleanResource(R.bool.obsarix_enabled)) {
                    navigatorHolder.getNavigator().openObsarix(activity, false, true)
                }
            }

            StaticNavigationItem.MORE -> intent =
                Intent(activity, MoreOptionsActivity::class.java)

            else -> {}
        }

        // Only the branches that assigned an Intent reach startIntent; every other branch has
        // already acted or done nothing.
        intent?.let {
            startIntent(item, it, activity)
        }
    }

    /**
     * Starts the Intent for a navigation item. Any Throwable from the checks or the launch is
     * logged with the item's featureId and swallowed, so callers never see a failed start.
     */
    @JvmStatic
    fun startIntent(item: Item, intent: Intent, controller: IFSActivityController) {
        try {
            // The tab bar extra is set only when the item is one of the current tabs. This check
            // builds the tab caches if they are empty.
            if (getTabItems().contains(item)) {
                intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
            }
            if (item.type == Item.Type.STANDARD) {
                // STANDARD destinations use REORDER_TO_FRONT with SINGLE_TOP, so an existing
                // instance is brought forward instead of being stacked again. Other item types
                // keep the Intent's own flags.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            controller.startActivity(intent)

        } catch (e: Throwable) {
            AppLogger.debug("Start activity from navigation failed: destination %s : %s ",
                item.featureId, e.message)
        }
    }

    @JvmStatic
    fun openSsoLink(
        activity: IFSActivityController,
        appCode: String?,
        href: String?,
        title: String?
    ) {
        // An empty href, a missing product GUID or an empty signature from buildSignature all show
        // the same backend error, and nothing opens.
        if (href.isNullOrEmpty()) {
            CustomTabsLauncher.showBackendError(activity)
        } else if (SessionManager.getInstance().productGuid == null) {
            CustomTabsLauncher.showBackendError(activity)
        } else {
            val sdkName = CustomTabsLauncher.buildSignature()

            if (sdkName.isNullOrEmpty()) {
                CustomTabsLauncher.showBackendError(activity)
            } else {
                try {

                    // For the item titled "Comm Hub" (an exact, case-sensitive match), a
                    // notification settings dialog is shown instead of the link when
                    // POST_NOTIFICATIONS is not granted.
                    if (title == "Comm Hub" && PermissionCompat.checkSelfPermission(
                            Utils.appContext, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                        Utils.showNotificationSettingsDialog(activity)

                    } else {
                        val intent = CustomTabsLauncher.createSsoIntentWithHeaders(activity, appCode, href, title,
                            sdkName, false)
                        activity.startActivity(intent)
                    }

                } catch (diException: DIException) {
                    // A DIException while building or starting the SSO intent is logged and
                    // reported as a backend error; other exceptions are not caught here.
                    AppLogger.debug("Opening SSO link failed: %s", diException.message)
                    CustomTabsLauncher.showBackendError(activity)
                }
            }
        }
    }

    /**
     * Navigate to the SSO link with the given link id.
     *
     * @param context the context
     * @param linkId  the link id
     */
    @JvmStatic
    fun navigateToSsoLink(context: Context, linkId: String) {
        // Opens an SSO item in SSOBrowserActivity from any Context. The id goes through findItem,
        // so the hidden quick link and login-state rules apply. A null result does nothing.
        AppLogger.debug("Navigating to SSO with LinkId: %s.", linkId)
        val item = findItem(linkId)
        if (item != null) {
            val productGuid = SessionManager.getInstance().productGuid
            val appCode = item.featureId
            // The found item must be an SSOItem; the cast throws for any other item type.
            val href = Utils.parseUri((item as SSOItem).url).toString()
            val title = item.fetchLabel()
            val sdkName = CustomTabsLauncher.buildSignature()

            // If any of the needed values is missing or empty, the method returns silently, with
            // no error shown, unlike openSsoLink.
            if (productGuid == null || TextUtils.isEmpty(appCode) || TextUtils.isEmpty(href)
                || TextUtils.isEmpty(title) || TextUtils.isEmpty(sdkName)
            ) {
                return
            }

            val requestHeader =
                CustomTabsLauncher.buildRequestHeaders(sdkName, true)

            val intent = Intent(context, SSOBrowserActivity::class.java).apply {
                // NEW_TASK is needed because the context may not be an Activity, and Android
                // requires that flag to start an activity from any other kind of context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                putExtra("KEY_SSO_ID", appCode)
                putExtra("KEY_SSO_REQUEST_URL", href)
                // The request headers are passed as a Serializable extra together with the SSO id,
                // URL and title, and the browser alert flag is set to false.
                putExtra("KEY_SSO_REQUEST_HEADER",
                    requestHeader as Serializable?)
                putExtra("KEY_SSO_WEBVIEW_TITLE", title)
                putExtra("KEY_SSO_SHOW_CHROME_ALERT", false)
            }

            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openLocations(
        activity: IFSActivityController,
        idAndTlsSockDebugCode: String?,
        title: String?
    ) {
        // The default URL comes from the location_url resource formatted with the normalized fiid.
        var url: String? = Utils.getFormattedString(R.string.location_url,
            Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))
        val config = ServiceLocator.getConfiguration(
            UnSecureLoginConfiguration::class.java) as UnSecureLoginConfiguration?

        if (config != null && config.isLocationUrlConfigured) {
            // A configured location URL replaces the default. It can be null when the
            // configuration has no locations entry.
            url = config.locations?.url
        }

        // The URL, the id argument and the title are handed to launchSso; the remaining parameters
        // are passed as null.
        CustomTabsLauncher.launchSso(activity, null, url, idAndTlsSockDebugCode, title, null)
    }
}

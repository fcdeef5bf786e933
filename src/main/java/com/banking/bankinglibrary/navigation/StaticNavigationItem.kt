/*
 * Fixed catalogue of navigation destinations, each binding an id string and an Item.Type to a
 * label string resource and an icon drawable. The deep-link lookup in
 * NavigationManagerStandardDeeplinkNavigationItemsClosure2 walks values(). It keeps only STANDARD
 * entries whose constant name does not start with "BMA" and keys them by id.lowercase(). So the
 * type, the constant name and the id together decide whether an entry can be reached that way, and
 * under which key.
 */
package com.banking.bankinglibrary.navigation

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/**
 * id is the lookup string and the source of the lower-case map key. labelResourceId and
 * drawableResourceId are Android resource ids for the shown text and icon. associateBy keeps the
 * last value for a repeated key, so if two STANDARD, non-BMA ids differ only in case, only the
 * later constant stays reachable.
 */
enum class StaticNavigationItem(val id: String, val type: Item.Type, val labelResourceId: Int, val drawableResourceId: Int) {
    ACCOUNTS("Accounts", Item.Type.STANDARD, R.string.navigation_accounts, R.drawable.account_icon),

    TRANSFERS("Transfers", Item.Type.STANDARD, R.string.navigation_transfer, R.drawable.transfer_icon),

    /**
     * Already lower case, so its map key equals the id: "ondot".
     */
    ONDOT("ondot", Item.Type.STANDARD, R.string.navigation_ondot, R.drawable.public_default_icon),

    BILLPAY("BillPay", Item.Type.STANDARD, R.string.navigation_paybills, R.drawable.billpay_icon),

    RDC("RDC", Item.Type.STANDARD, R.string.navigation_depositcheck, R.drawable.deposit_icon),

    P2P("P2P", Item.Type.STANDARD, R.string.navigation_paypeople, R.drawable.popmoney_icon),

    /**
     * The map key comes from the id, not the constant name, so this entry is never found under
     * "mobile_cash".
     */
    MOBILE_CASH("PelnoVia", Item.Type.STANDARD, R.string.navigation_mobile_cash, R.drawable.icon_mobile_cash),

    REWARDS("Rewards", Item.Type.STANDARD, R.string.navigation_rewards, R.drawable.purchasereward_icon),

    MESSAGES("Messages", Item.Type.STANDARD, R.string.navigation_center, R.drawable.messages),

    SETTINGS("Settings", Item.Type.STANDARD, R.string.navigation_settings, R.drawable.settings_icon),

    LOCATIONS("Locations", Item.Type.STANDARD, R.string.navigation_locations, R.drawable.location_icon),

    MARKETING_FEED("Interact", Item.Type.STANDARD, R.string.navigation_marketing_feed, R.drawable.interact),

    RECEIPTS("Receipts", Item.Type.STANDARD, R.string.navigation_receipts, R.drawable.icon_receipt),

    JHAZELLE("JackHenryZelle", Item.Type.STANDARD, R.string.navigation_jack_henry_zelle, R.drawable.public_default_icon),

    FISERVZELLE("PridaliaZelle", Item.Type.STANDARD, R.string.navigation_pridalia_zelle, R.drawable.public_default_icon),

    GLIA_VOICE("GLIA_VOICE", Item.Type.STANDARD, R.string.navigation_glia_voice, R.drawable.public_default_icon),

    GLIA_VIDEO("GLIA_VIDEO", Item.Type.STANDARD, R.string.navigation_glia_video, R.drawable.public_default_icon),

    GLIA_CHAT("GLIA_CHAT", Item.Type.STANDARD, R.string.navigation_glia_chat, R.drawable.public_default_icon),

    GLIA_NAV("GLIA_NAV", Item.Type.STANDARD, R.string.navigation_glia_screenshare, R.drawable.public_default_icon),

    /**
     * MORE and the five entries after it have non-STANDARD types, so the deep-link map leaves them
     * out.
     */
    MORE("More", Item.Type.PAGE, R.string.navigation_more, R.drawable.nav_more_icon),

    MENU_GROUP("MENU_GROUP", Item.Type.MENU_GROUP, R.string.navigation_menu_group, R.drawable.ic_section_header),

    /**
     * SSO, PUBLIC, APPLINK and CUSTOM share default_link_label, so this resource alone does not
     * tell them apart.
     */
    SSO("SSO", Item.Type.SSO, R.string.default_link_label, R.drawable.sso_icon_default),

    PUBLIC("PUBLIC", Item.Type.PUBLIC, R.string.default_link_label, R.drawable.public_default_icon),

    APPLINK("APP", Item.Type.APPLINK, R.string.default_link_label, R.drawable.ic_external_app),

    CUSTOM("CUSTOM", Item.Type.CUSTOM, R.string.default_link_label, R.drawable.public_default_icon),

    /**
     * Keyed as "crypto" in the deep-link map, since the key follows the id.
     */
    OBSARIX("crypto", Item.Type.STANDARD, R.string.navigation_obsarix, R.drawable.public_default_icon),

    /**
     * The BMA prefix keeps every BMA_ constant out of the deep-link map even when its type is
     * STANDARD. Renaming one without the prefix would add it under its lower-cased id, e.g.
     * "myaccounts.widget".
     */
    BMA_ACCOUNTS("MyAccounts.Widget", Item.Type.STANDARD, R.string.navigation_accounts, R.drawable.account_icon),

    BMA_TRANSFERS("Transfers.UI", Item.Type.STANDARD, R.string.navigation_transfer, R.drawable.transfer_icon),

    BMA_BILL_PAY("BillPaySSOtoFIS.Link", Item.Type.STANDARD, R.string.navigation_paybills, R.drawable.billpay_icon),

    BMA_RDC("BBManageRdcSSO.Link", Item.Type.STANDARD, R.string.navigation_depositcheck, R.drawable.deposit_icon),

    BMA_APPROVAL("BBApproval.Widget", Item.Type.STANDARD, R.string.navigation_approval, R.drawable.approve_icon),

    BMA_USER_ACCESS("BBEntitlements.Page", Item.Type.STANDARD, R.string.navigation_useraccess, R.drawable.user_access_icon),

    BMA_BB_PAYMENT("BBMakeCollectPayment.Page", Item.Type.STANDARD, R.string.navigation_bbpayment, R.drawable.payment_initiation_icon),

    /**
     * These three are also SSO-typed, so the type filter excludes them as well as the prefix.
     */
    BMA_MANAGE_CHECK_POSITIVE_PAY("BBManageCheckPositivePay.Page", Item.Type.SSO, R.string.navigation_bb_manage_check_positive_pay, R.drawable.ach_positive_pay),

    BMA_MANAGE_ACH_POSITIVE_PAY("BBManageACHPositivePay.Page", Item.Type.SSO, R.string.navigation_bb_manage_ach_positive_pay, R.drawable.ach_positive_pay),

    BMA_DECISION_ACH_POSITIVE_PAY("BBDecisionACHPositivePay.Page", Item.Type.SSO, R.string.navigation_bb_decision_ach_positive_pay, R.drawable.ach_positive_pay),

    BMA_MESSAGES("Alerts.UI", Item.Type.STANDARD, R.string.navigation_center, R.drawable.messages),

    BMA_SETTINGS("MySettings.Page", Item.Type.STANDARD, R.string.navigation_settings, R.drawable.settings_icon),

    BMA_PRIDALIA_ZELLE("BBZelleSSO.Link", Item.Type.STANDARD, R.string.navigation_pridalia_zelle, R.drawable.public_default_icon)
}

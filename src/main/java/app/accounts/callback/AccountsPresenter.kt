/*
 * Implements AccountsCallback by building AccountsResponse state objects from account responses
 * and handing them to the controller, which must be assigned before any callback runs. On load,
 * favorites and other accounts are filtered to those flagged for summary and shown; in a logged-in
 * session NavigationManager's feature and utility item maps are then rebuilt, and the RegDD text
 * and utility card are offered. On refresh, only a typed message and the utility card are shown.
 * Both paths end in showUtilityCard.
 */
package app.accounts.callback

import com.banking.accounts.controllers.AccountsController
import com.banking.accounts.models.AccountsMessageModel
import com.banking.accounts.models.AccountsMessageModel.AccountsMessageType
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel
import com.banking.core.models.response.ActionModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger
import app.session.SessionManager
import response.AccountsModelResponse as AccountsResponse
import state.RegDDTextState

class AccountsPresenter : AccountsCallback {
    /**
     * Assigned from outside; a callback that arrives before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: AccountsController

    override fun onStart() {
        controller.start()
    }

    override fun onComplete() {
        controller.complete()
    }

    override fun onAccountsLoaded(accountsResponseModel: AccountsResponseModel) {
        val accountsResponseState = AccountsResponse()
        val clonedAccountsResponse: AccountsResponseModel = accountsResponseModel.copy()
        val clonedFavoriteAccounts: List<AccountFeatureCardModel> =
            clonedAccountsResponse.favorites
        val filteredFavoriteAccounts: MutableList<AccountFeatureCardModel> =
            ArrayList<AccountFeatureCardModel>()
        // Keeps an account only when details, displayFlag and summary are all present and summary
        // is true; a null at any level, or false, drops it. For example, three favorites with
        // summary true, summary false and a null displayFlag leave one.
        for (account in clonedFavoriteAccounts) {
            var displaySummary = false
            val displayFlag = account.details?.displayFlag
            if (displayFlag != null) {
                displaySummary = displayFlag.summary == true
            }
            if (displaySummary) filteredFavoriteAccounts.add(account)
        }
        clonedAccountsResponse.favorites = filteredFavoriteAccounts

        val clonedOtherAccounts: List<AccountFeatureCardModel> =
            clonedAccountsResponse.otherAccounts
        val filteredOtherAccounts: MutableList<AccountFeatureCardModel> =
            ArrayList<AccountFeatureCardModel>()
        // Same rule as the favorites loop, written as one safe-call chain.
        for (account in clonedOtherAccounts) {
            val displaySummary =
                account.details?.displayFlag?.summary == true
            if (displaySummary) filteredOtherAccounts.add(account)
        }
        clonedAccountsResponse.otherAccounts = filteredOtherAccounts

        accountsResponseState.accounts = clonedAccountsResponse
        // The controller gets the filtered lists, but the navigation steps below read from
        // accountsResponseModel rather than clonedAccountsResponse, so accounts dropped by the
        // summary filter still contribute their utilities.
        controller.showAccounts(accountsResponseState)

        if (SessionManager.getInstance().loggedIn) {
            // Keyed by item id. Favorites are visited before other accounts, a repeated id
            // overwrites the earlier value while keeping its first position, and a null from
            // createUtilityItem is skipped. The finished map replaces featureItems as a whole.
            val items: LinkedHashMap<String, Item> =
                LinkedHashMap<String, Item>()
            val _accountsClone: AccountsResponseModel = accountsResponseModel.copy()
            for (acct in _accountsClone.favorites) {
                for (item in acct.utilities) {
                    val itemBO: Item? = NavigationManager.createUtilityItem(
                        item.mobileType, item.label, item.url, item.mobileId, item.featureId,
                        item.packageName, item.hideToolBar
                    )
                    if (itemBO != null) items.put(itemBO.id, itemBO)
                }
            }
            for (acct in _accountsClone.otherAccounts) {
                for (item in acct.utilities) {
                    val itemBO: Item? = NavigationManager.createUtilityItem(
                        item.mobileType, item.label, item.url, item.mobileId, item.featureId,
                        item.packageName, item.hideToolBar
                    )
                    if (itemBO != null) items.put(itemBO.id, itemBO)
                }
            }
            NavigationManager.featureItems = items
        }

        if (SessionManager.getInstance().loggedIn) {
            // Built from the response's top-level utilities rather than per-account ones, with the
            // same id and null handling, then assigned to utilityFeatureItems. When the session is
            // not logged in, neither NavigationManager map is touched.
            val items: LinkedHashMap<String, Item> =
                LinkedHashMap<String, Item>()
            val accounts: List<ActionModel> = accountsResponseModel.copy().utilities
            for (item in accounts) {
                val itemBO: Item? = NavigationManager.createUtilityItem(
                    item.mobileType, item.label, item.url, item.mobileId, item.featureId,
                    item.packageName, item.hideToolBar
                )
                if (itemBO != null) items.put(itemBO.id, itemBO)
            }
            NavigationManager.utilityFeatureItems = items
        }

        // Show the RegDDText
        val writer = AppLogger
        writer.write("showRegDDText is called to display the RegDDText")
        val regDDTextState = AccountsResponse()
        regDDTextState.accounts = accountsResponseModel
        // Null when regDDLabel is null; a null or empty result skips showRegDDText below.
        val regDDText: String? = accountsResponseModel.regDDLabel?.getSupportedLocale()
        val isUtilityEmpty: Boolean =
            accountsResponseModel.utilities.isNullOrEmpty()
        // True for both a null and an empty utilities list.
        val regDDTextDisplayModel = RegDDTextState(regDDText, isUtilityEmpty)
        regDDTextState.regDDText = regDDTextDisplayModel

        if (regDDText != null && regDDText.length > 0) {
            writer.write("regDDText is not empty so displaying the RegDDText")
            controller.showRegDDText(regDDTextState)
        } else {
            writer.write("regDDText is empty so NOT displaying the RegDDText")
        }
        // Runs whether or not the RegDD text was shown.
        showUtilityCard(accountsResponseModel)
    }

    override fun onAccountsRefreshed(accountsResponseModel: AccountsResponseModel) {
        val accountsResponseState = AccountsResponse()
        var messageState: AccountsMessageModel? = null
        // Null when the message is absent; both null and any type string matching none of the
        // three known types fall through to DEFAULT.
        val accountMessageType: String? = accountsResponseModel.message?.type

        if (accountMessageType == AccountsMessageType.NO_ACCOUNTS.type) {
            messageState = AccountsMessageModel(
                AccountsMessageType.NO_ACCOUNTS,
                accountsResponseModel.message?.label?.getSupportedLocale()
            )
        } else if (accountMessageType == AccountsMessageType.HIDDEN_ACCOUNTS.type) {
            messageState = AccountsMessageModel(
                AccountsMessageType.HIDDEN_ACCOUNTS,
                accountsResponseModel.message?.label?.getSupportedLocale()
            )
        } else if (accountMessageType == AccountsMessageType.ERROR.type) {
            messageState = AccountsMessageModel(
                AccountsMessageType.ERROR,
                accountsResponseModel.message?.label?.getSupportedLocale()
            )
        } else {
            messageState = AccountsMessageModel(
                AccountsMessageType.DEFAULT,
                accountsResponseModel.message?.label?.getSupportedLocale()
            )
        }
        accountsResponseState.message = messageState

        val isUtilityEmpty: Boolean =
            accountsResponseModel.utilities.isNullOrEmpty()
        // The inverse of isUtilityEmpty: utilities that are null or [] give false, and one or more
        // utilities give true. The state already holds messageState, so the controller sees this
        // updated flag.
        messageState.dismissed = if (isUtilityEmpty) false else true
        controller.showMessage(accountsResponseState)

        showUtilityCard(accountsResponseModel)
    }

    override fun onError(errorResponse: ErrorResponse) {
        controller.onError(errorResponse)
    }

    /**
     * Offers only the first utility to the controller, and only when its url or its localized
     * label text is non-empty; a null or empty utilities list makes no call. For example, a first
     * utility with url "" and a null label is logged and not shown, even if later utilities have
     * content.
     */
    fun showUtilityCard(accountsResponseModel: AccountsResponseModel) {
        // Show the utility card.
        val writer = AppLogger
        writer.write("showUtilityCardView is called to display the Accounts Widget Utility")
        val _utilityResponse = AccountsResponse()
        _utilityResponse.accounts = accountsResponseModel
        val utilities: List<ActionModel>? = accountsResponseModel.utilities
        if (utilities != null && !utilities.isEmpty()) {
            val _utilityModel: ActionModel = accountsResponseModel.utilities.first()
            val utilityText: String? = _utilityModel.label?.getSupportedLocale()
            val utilityUrl = _utilityModel.url

            _utilityResponse.utility = _utilityModel

            if ((utilityUrl != null && !utilityUrl.isEmpty()) || (utilityText != null && !utilityText.isEmpty())) {
                writer.write("Accounts Widget Utility is not empty so displaying the Accounts Widget Utility")
                controller.showUtilityCard(_utilityResponse)
            } else {
                writer.write("Accounts Widget Utility is empty so NOT displaying the Accounts Widget Utility")
            }
        }
    }
}

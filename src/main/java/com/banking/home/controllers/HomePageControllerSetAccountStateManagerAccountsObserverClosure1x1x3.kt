/*
 * Records a favorite toggle for an account. It logs the account name and copies the new flag onto
 * the matching entries in the state manager's cached favorites and other-accounts lists, matching
 * on preference id. It then hands the model to the interactor's markFavorite.
 */
package com.banking.home.controllers

import logging.AppLogger
import com.banking.accounts.models.IconTitleIconModel
import kotlin.jvm.internal.Lambda

/** Handles marking/unmarking an account as a favorite */
internal class HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x3(controller: HomePageController) :
        Lambda<Unit>(1), Function1<IconTitleIconModel, Unit> {
    /** The controller whose onFavoriteIconSelected this closure calls. */
    private val receiver: Any = controller

    override fun invoke(accountCardModel: IconTitleIconModel) {
        val controller = receiver as HomePageController
        AppLogger.log.debug(
            "onFavoriteIconSelected for account: %s",
            accountCardModel.accountName
        )
        controller.accountsStateManager?.run {
            /* Mirror the new favorite flag onto the matching cached favorite and other-account entries. */
            val isFavorite = accountCardModel.isFavorite
            val preferenceId = accountCardModel.preferenceId

            // Only the first entry with a matching preference id is changed; a missing view model,
            // model or match leaves that list untouched.
            val favorite = _currentAccountsViewModel.value?.model?.favorites
                ?.firstOrNull { it.preferenceId == preferenceId }
            favorite?.isFavorite = isFavorite

            val other = _currentAccountsViewModel.value?.model?.otherAccounts
                ?.firstOrNull { it.preferenceId == preferenceId }
            if (other != null) {
                other.isFavorite = isFavorite
            }
        }
        // This sits outside the run block, so it is called even when accountsStateManager is null.
        controller.accountsInteractor?.markFavorite(accountCardModel)
    }
}

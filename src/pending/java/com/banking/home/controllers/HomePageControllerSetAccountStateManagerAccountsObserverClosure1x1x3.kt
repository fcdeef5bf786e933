package com.banking.home.controllers

import com.banking.accounts.models.IconTitleIconModel
import kotlin.jvm.internal.FunctionReferenceImpl

/** Handles marking/unmarking an account as a favorite */
internal class HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x3(controller: HomePageController) :
        FunctionReferenceImpl(
                1,
                controller,
                HomePageController::class.java,
                "onFavoriteIconSelected",
                "onFavoriteIconSelected(Lcom/banking/accounts/models/IconTitleIconModel;)V",
                0), Function1<IconTitleIconModel, Unit> {
    override fun invoke(accountCardModel: IconTitleIconModel) {
        val controller = receiver as HomePageController
        bk.a_2.a.a(
            "onFavoriteIconSelected for account: %s",
            accountCardModel.accountName
        )
        controller.accountsStateManager?.run {
            /* Mirror the new favorite flag onto the matching cached favorite and other-account entries. */
            val isFavorite = accountCardModel.isFavorite
            val preferenceId = accountCardModel.preferenceId

            // The cached models are changed in place, without posting a new value, so observers
            // are not notified by this step.
            val favorite = currentAccountsViewModel.value.value?.responseModel?.favorites
                ?.firstOrNull { it.preferenceId == preferenceId }
            favorite?.favorite = isFavorite

            // An account may appear in both favorites and other accounts, so both lists are
            // updated to keep the flag consistent.
            val other = currentAccountsViewModel.value.value?.responseModel?.otherAccounts
                ?.firstOrNull { it.preferenceId == preferenceId }
            if (other != null) {
                other.favorite = isFavorite
            }
        }
        // The interactor update runs even when no state manager is set, so only the cache update
        // is skipped.
        controller.accountsInteractor?.markFavorite(accountCardModel)
    }
}

/*
 * Repeats the creation and eligibility flows of PelnoViaViewModel with no enrolled-accounts
 * listing. Both LiveData fields wrap their values in SingleUseContent through the second lambda
 * passed to loadResource. Creation reads the fiid and current user id from sessionRepo, builds a
 * NewPelnoViaAccount from the chosen eligible account and passes it to pelnoViaRepo.createAccount.
 * Eligibility pairs the current user id with the caller's account list.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData

import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.SingleUseContent
import com.banking.bankinglibrary.data.AccountQueries
import com.banking.bankinglibrary.data.PelnoViaRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaVisaInfo
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaAccount

class PelnoViaWelcomeViewModel : BaseViewModel() {
    val pelnoViaRepo: PelnoViaRepository = Dependencies.pelnoViaRepo
    val sessionRepo: AccountQueries = Dependencies.sessionRepo

    // Observable results
    val eligibleAccounts = MutableLiveData<SingleUseContent<Resource<List<PelnoViaEligibleAccount>>>>()
    val newPelnoViaAccount = MutableLiveData<SingleUseContent<Resource<List<PelnoViaAccount>>>>()

    /** Creates a new mobile cash account */
    fun createNewPelnoViaAccount(account: PelnoViaEligibleAccount) {
        newPelnoViaAccount.loadResource({
            val fiid = sessionRepo.getFiid()
            val userId = sessionRepo.getCurrentUserId()
            // When the session has no fiid, an empty string is sent in its place, and the routing
            // number comes from the eligible account's additionalInfo.
            val newAccount = NewPelnoViaAccount(
                fiid ?: "",
                userId,
                account.accountNumber,
                PelnoViaVisaInfo(account.additionalInfo.routingNumber)
            )
            pelnoViaRepo.createAccount(newAccount)
        }, { SingleUseContent(it) })
    }

    /** Loads the accounts available to be enrolled in mobile cash */
    fun getAccountsThatCanBeUsedForPelnoVia(accounts: List<Account>) {
        // The caller's accounts list is passed through unchanged, and the repository decides which
        // entries are eligible for this user.
        eligibleAccounts.loadResource({
            val currentUserId = sessionRepo.getCurrentUserId()
            pelnoViaRepo.getAccountsValidForPelnoVia(currentUserId, accounts)
        }, { SingleUseContent(it) })
    }
}

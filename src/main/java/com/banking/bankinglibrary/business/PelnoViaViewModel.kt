/*
 * Publishes three LiveData results for enrollment: creating an account from an eligible one,
 * listing eligible accounts, and listing enrolled accounts. Each public method runs its work
 * inside a loadResource block. The block reads the current user id, plus the fiid when creating,
 * from sessionRepo, and the repository call's return value becomes the matching LiveData's
 * content. Only enrolledAccounts passes a second lambda that wraps the result in SingleUseContent,
 * while newPelnoViaAccount and eligibleAccounts hold the Resource directly.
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

class PelnoViaViewModel : BaseViewModel() {
    /**
     * Both dependencies are read from Dependencies when the view model is built, and as vals they
     * keep those references for its lifetime.
     */
    val repository: PelnoViaRepository = Dependencies.pelnoViaRepo
    val sessionRepo: AccountQueries = Dependencies.sessionRepo

    // Observable results

    val enrolledAccounts = MutableLiveData<SingleUseContent<Resource<List<PelnoViaAccount>>>>()
    val newPelnoViaAccount = MutableLiveData<Resource<List<PelnoViaAccount>>>()
    val eligibleAccounts = MutableLiveData<Resource<List<PelnoViaEligibleAccount>>>()

    /** Creates a new mobile cash account */
    fun createNewPelnoViaAccountAccount(account: PelnoViaEligibleAccount) {
        newPelnoViaAccount.loadResource {
            val fiid = sessionRepo.getFiid()
            val userId = sessionRepo.getCurrentUserId()
            // A null fiid from the session becomes an empty string, and the visa info carries only
            // the eligible account's routing number.
            val newAccount = NewPelnoViaAccount(
                fiid ?: "",
                userId,
                account.accountNumber,
                PelnoViaVisaInfo(account.additionalInfo.routingNumber)
            )
            repository.createAccount(newAccount)
        }
    }

    /** Loads the accounts available to be enrolled in mobile cash */
    fun getAccountsThatCanBeUsedForPelnoVia(accounts: List<Account>) {
        // The user id is read inside the block, so it reflects the session at the time the load
        // runs.
        eligibleAccounts.loadResource {
            val currentUserId = sessionRepo.getCurrentUserId()
            repository.getAccountsValidForPelnoVia(currentUserId, accounts)
        }
    }

    /** Gets users current accounts enrolled in mobile cash */
    fun getEnrolledAccounts() {
        // The second lambda maps each loaded value into SingleUseContent before it is stored,
        // unlike the other two results here.
        enrolledAccounts.loadResource({
            val userId = sessionRepo.getCurrentUserId()
            repository.getEnrolledPelnoViaAccounts(userId)
        }, { SingleUseContent(it) })
    }
}

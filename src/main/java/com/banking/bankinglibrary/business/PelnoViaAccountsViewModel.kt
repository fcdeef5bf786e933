/*
 * Creates a PelnoVia account for an eligible bank account and exposes the resulting list of
 * accounts as single-use content. The request combines the session's institution and user ids with
 * the chosen account's number and routing number.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.SingleUseContent
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaVisaInfo
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaAccount

class PelnoViaAccountsViewModel : BaseViewModel() {

    val pelnoViaRepository = Dependencies.pelnoViaRepo
    val sessionRepository = Dependencies.sessionRepo

    val accountsLiveData = MutableLiveData<SingleUseContent<Resource<List<PelnoViaAccount>>>>()

    /**
     * The second lambda wraps each Resource in SingleUseContent so accountsLiveData holds the type
     * it declares and each result can be consumed once.
     */
    fun createAccount(account: PelnoViaEligibleAccount) {
        accountsLiveData.loadResource({
            pelnoViaRepository.createAccount(
                NewPelnoViaAccount(
                    institutionId = sessionRepository.getFiid() ?: "",
                    institutionUserId = sessionRepository.getCurrentUserId(),
                    accountNumber = account.accountNumber,
                    additionalInfo = PelnoViaVisaInfo(
                        routingNumber = account.additionalInfo.routingNumber
                    )
                )
            )
        }, { SingleUseContent(it) })
    }
}

/*
 * Drives the screen for requesting a PelnoVia access code: it loads eligible checking accounts,
 * fetches an open order or creates an authorization order, and publishes the results through
 * LiveData. The view model observes its own orderLiveData, so every successful order restarts a
 * per-second countdown to the code's expiry in expirationTimeLiveData. The observer is added in
 * init and removed in onCleared, which ties it to the view model's lifetime.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.SingleUseContent
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrder
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrderType
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaError
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaErrorCode
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaRecordNotFoundException
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaOrder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.coroutineContext
import kotlin.math.max

class PelnoViaRequestCodeViewModel : BaseViewModel() {
    val pelnoViaRepository = Dependencies.pelnoViaRepo
    val sessionRepository = Dependencies.sessionRepo

    val orderLiveData = MutableLiveData<Resource<PelnoViaOrder>>()
    val eligibleAccountsLiveData = MutableLiveData<SingleUseContent<Resource<List<PelnoViaEligibleAccount>>>>()
    val expirationTimeLiveData = MutableLiveData<Long>()

    /**
     * Kept in a field so the same instance can be removed in onCleared.
     */
    private val orderObserver = Observer<Resource<PelnoViaOrder>> { it.onOrderChanged() }
    /**
     * Only one countdown runs at a time, because a new order cancels the old job.
     */
    private var expirationJob: Job? = null

    init {
        orderLiveData.observeForever(orderObserver)
    }

    /**
     * Non-success states leave any running countdown untouched.
     */
    internal fun Resource<PelnoViaOrder>.onOrderChanged() {
        if (this is Resource.Success) {
            val order = data
            expirationJob?.cancel()
            // Emits the remaining time until the access code expires, once per second
            expirationJob = flow {
                // Example: an expiry 2500 ms away emits 2500, then about 1500, 500 and 0, after
                // which the loop ends because diff is no longer positive.
                val expirationTime = order.accessCodeExpiresTimeUtc.time
                var diff = expirationTime - System.currentTimeMillis()
                emit(max(diff, 0L))

                // The isActive check lets a cancelled job stop the loop between ticks.
                while (diff > 0 && coroutineContext[Job]?.isActive == true) {
                    delay(1000)
                    diff = max(expirationTime - System.currentTimeMillis(), 0L)
                    emit(diff)
                }
            }.onEach { expirationTimeLiveData.value = it }.launchIn(scope)
        }
    }

    override fun onCleared() {
        super.onCleared()
        orderLiveData.removeObserver(orderObserver)
    }

    /**
     * The order ties the session's institution and user ids to the chosen account's customer and
     * account ids.
     */
    fun createOrderForAccount(account: PelnoViaAccount) {
        orderLiveData.loadResource {
            pelnoViaRepository.createOrder(
                NewPelnoViaOrder(
                    institutionId = sessionRepository.getFiid() ?: "",
                    institutionUserId = sessionRepository.getCurrentUserId(),
                    orderType = PelnoViaOrderType.AUTHORIZATION,
                    pelnoViaCustomerId = account.pelnoViaCustomerId,
                    pelnoViaAccountId = account.id
                )
            )
        }
    }

    fun getEligibleAccountsForPelnoVia() {
        // The user id and open checking accounts are read from the session before the load starts
        // and are handed to the repository together.
        val institutionUserId = sessionRepository.getCurrentUserId()
        val accounts = sessionRepository.getOpenAccountsOfType(Account.AccountTypeEnum.CHECKING)
        eligibleAccountsLiveData.loadResource({
            pelnoViaRepository.getAccountsValidForPelnoVia(institutionUserId, accounts)
        }, { SingleUseContent(it) })
    }

    fun getOpenOrder(institutionUserId: String) {
        // No open order is the screen's "get a code" state (NotFound, as a missing record).
        orderLiveData.loadResource({ pelnoViaRepository.getOpenOrder(institutionUserId) }) { resource ->
            if (resource is Resource.Success) {
                // A successful call with no order becomes NotFound, so observers only ever see a
                // non-null order on success.
                resource.data?.let { Resource.Success(it) }
                    ?: Resource.NotFound(PelnoViaRecordNotFoundException(PelnoViaError(PelnoViaErrorCode.UNKNOWN_NOT_FOUND, "")))
            } else {
                // Other states pass through unchanged, and only their type parameter is narrowed.
                @Suppress("UNCHECKED_CAST")
                resource as Resource<PelnoViaOrder>
            }
        }
    }
}

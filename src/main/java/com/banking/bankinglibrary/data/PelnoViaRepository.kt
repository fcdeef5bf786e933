package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaBadAuthException
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaError
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaErrorCode
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrder
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrderStatus
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaRecordNotFoundException
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaVisaInfo
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaOrder
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PotentialPelnoViaAccount
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.google.gson.Gson
import java.net.HttpURLConnection
import retrofit2.HttpException
import app.pelnovia.PelnoViaApi

/**
 * Repository for loading and receiving mobile cash data.
 */
class PelnoViaRepository(
    private val pelnoViaService: PelnoViaApi,
) : Repository() {

    /**
     * Gets a list of accounts from a given list of accounts that are eligible for mobile cash
     */
    suspend fun getAccountsValidForPelnoVia(
        institutionUserId: String,
        accounts: List<Account>
    ): Resource<List<PelnoViaEligibleAccount>> {
        // Every given account is sent, whatever its type. Which ones are eligible is decided by
        // the service response, not filtered here.
        val checkingAccounts: List<PotentialPelnoViaAccount> = accounts.map {
            PotentialPelnoViaAccount(
                accountNumber = it.accountNumber.hostValue,
                additionalInfo = PelnoViaVisaInfo(routingNumber = it.routingNumber)
            )
        }
        // Thrown exceptions become Resource values, so this method does not throw for service
        // failures.
        return loadPelnoViaResource {
            pelnoViaService.checkEligibility(
                institutionUserId = institutionUserId,
                checkingAccounts = checkingAccounts
            )
        }
    }

    /**
     * Gets the mobile cash accounts that have already been enrolled for a user
     */
    suspend fun getEnrolledPelnoViaAccounts(institutionUserId: String): Resource<List<PelnoViaAccount>> =
        loadPelnoViaResource {
            pelnoViaService.getAccounts(
                institutionUserId = institutionUserId
            )
        }

    /**
     * Creates a mobile cash account
     */
    suspend fun createAccount(account: NewPelnoViaAccount): Resource<List<PelnoViaAccount>> =
        loadPelnoViaResource {
            // The endpoint takes a list. One account is wrapped, and the user id is taken from
            // that account, not passed separately.
            pelnoViaService.addAccounts(
                institutionUserId = account.institutionUserId,
                accounts = listOf(account)
            )
        }

    suspend fun getOpenOrder(institutionUserId: String): Resource<PelnoViaOrder?> =
        loadPelnoViaResource {
            // Only the first open order is returned. An empty list gives Success(null), not
            // NotFound.
            pelnoViaService.getOrders(
                institutionUserId = institutionUserId,
                orderStatus = PelnoViaOrderStatus.OPEN
            ).firstOrNull()
        }

    /**
     * Creates a mobile cash order
     */
    suspend fun createOrder(newPelnoViaOrder: NewPelnoViaOrder): Resource<PelnoViaOrder> =
        loadPelnoViaResource {
            pelnoViaService.placeOrder(
                newPelnoViaOrder = newPelnoViaOrder
            )
        }

    /**
     * Wraps the common Retrofit api loading request logic for use with
     * a mobile cash resource.
     *
     * A not found error response results in a [PelnoViaRecordNotFoundException], carrying the
     * [PelnoViaError] parsed from the body when available. An unauthorized response results
     * in a [PelnoViaBadAuthException] error.
     */
    suspend fun <T> loadPelnoViaResource(action: suspend () -> T): Resource<T> =
        when (val base = loadApiResource(action)) {
            is Resource.Error -> {
                // Only errors are inspected here. A Success or any other Resource passes through
                // unchanged.
                val error = base.error
                if (error is HttpException) {
                    when (error.code()) {
                        // A 404 is not returned as an Error. It becomes Resource.NotFound, so
                        // callers can treat a missing record apart from a failure.
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            Utils.logDebugIfEnabled()
                            // Any failure while reading or parsing the error body falls back to
                            // UNKNOWN_NOT_FOUND, so NotFound always carries a PelnoViaError.
                            val body = try {
                                (error as? HttpException)
                                    ?.response()
                                    ?.errorBody()
                                    ?.let {
                                        // The error body is read as a string only once here. A
                                        // null body or an empty parse result also falls through to
                                        // the default below.
                                        Gson().fromJson<PelnoViaError>(
                                            it.string(),
                                            object : com.google.gson.reflect.TypeToken<PelnoViaError>() {}.type
                                        )
                                    }
                            } catch (exception: Exception) {
                                null
                            } ?: PelnoViaError(
                                code = PelnoViaErrorCode.UNKNOWN_NOT_FOUND,
                                message = "Unknown Error"
                            )
                            Resource.NotFound(
                                PelnoViaRecordNotFoundException(
                                    body
                                )
                            )
                        }

                        // A 401 replaces the original HttpException with
                        // PelnoViaBadAuthException. The status details from the response are not
                        // kept.
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            Utils.logDebugIfEnabled()
                            Resource.Error(PelnoViaBadAuthException())
                        }

                        else -> base
                    }
                } else {
                    // Errors that are not HTTP errors, such as I/O or parse errors from the call
                    // itself, are returned as they are.
                    base
                }
            }

            else -> base
        }
}

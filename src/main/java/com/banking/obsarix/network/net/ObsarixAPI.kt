/*
 * Declares the Retrofit endpoints for crypto users, configuration, accounts, orders, transactions
 * and ticker history. Each method returns a Call that the caller still has to execute or enqueue.
 * A trade takes two requests: postInitiateCryptoTrade creates an order, and postConfirmCryptoTrade
 * executes it by putting its id in the path. Retrofit leaves a @Query parameter out of the URL
 * when its value is null, so the nullable parameters with defaults are optional filters.
 */
package com.banking.obsarix.network.net

import retrofit2.http.Body as BodyParam
import retrofit2.http.GET as HttpGet
import retrofit2.http.POST as HttpPost
import retrofit2.http.Path as PathParam
import retrofit2.http.Query as QueryParam

import com.banking.obsarix.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.obsarix.network.models.request.CreateCryptoUserRequestBody
import com.banking.obsarix.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import com.banking.obsarix.network.models.response.SelbeTorResponseModel
import com.banking.obsarix.network.models.response.CryptoUserResponseModel
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel

import retrofit2.Call

interface ObsarixAPI {

    @HttpGet("/v1/epoxy/crypto-currency-users")
    fun getCryptoCurrencyUser(): Call<CryptoUserResponseModel>

    /**
     * src is always sent. accountId is added only when the caller passes a non-null value.
     */
    @HttpGet("/v1/epoxy/crypto-currency-configurations")
    fun getCryptoCurrencyConfiguration(@QueryParam("src") src: String,
                                       @QueryParam("accountId") accountId: String? = null
    ): Call<ObsarixResponseModel>

    /**
     * accountID is required and goes into the query string as accountId.
     */
    @HttpGet("/v1/epoxy/crypto-currency-accounts")
    fun getCryptoUserAccounts(
            @QueryParam("accountId") accountID: String
    ): Call<CryptoUserAccountResponseModel>

    @HttpPost("/v1/epoxy/crypto-currency-users")
    fun postCreateCryptoUser(
            @BodyParam createCryptoUserRequestBody: CreateCryptoUserRequestBody
    ): Call<CryptoUserResponseModel>

    /**
     * Starts a trade. The id from the response is what postConfirmCryptoTrade expects in its path.
     */
    @HttpPost("/v1/epoxy/crypto-currency-orders")
    fun postInitiateCryptoTrade(
        @BodyParam initiateCryptoTradeRequestBody: InitiateCryptoTradeRequestBody
    ): Call<CryptoTransactionPendingModel>

    /**
     * quoteId fills the {id} segment, so it must be the order created through
     * postInitiateCryptoTrade.
     */
    @HttpPost("/v1/epoxy/crypto-currency-orders/{id}/execute")
    fun postConfirmCryptoTrade(
        @PathParam("id") quoteId: String,
        @BodyParam confirmCryptoTradeRequestBody: ConfirmCryptoTradeRequestBody
    ): Call<CryptoTransactionDetailModel>

    /**
     * The singular path returns one transaction selected by transactionId. The plural path below
     * returns a list.
     */
    @HttpGet("/v1/epoxy/crypto-currency-transaction")
    fun getCryptoTransactionDetail(
        @QueryParam("transactionId") transactionId: String
    ): Call<CryptoTransactionDetailModel>

    /**
     * accountId and userId are required. fromDate and toDate are passed on as plain strings with
     * no format check here, and each is omitted when null.
     */
    @HttpGet("/v1/epoxy/crypto-currency-transactions")
    fun getSelbeTor(
        @QueryParam("accountId") accountId: String,
        @QueryParam("userId") userId: String,
        @QueryParam("fromDate") fromDate: String? = null,
        @QueryParam("toDate") toDate: String? = null
    ): Call<SelbeTorResponseModel>

    /**
     * lookback has no default, so callers must pass it. Passing null sends the request without the
     * parameter.
     */
    @HttpGet("/v1/epoxy/crypto-currency-ticker")
    fun getCryptoHistoricalData(@QueryParam("lookback") lookback: String?
    ): Call<CryptoHistoricalDataResponseModel>
}

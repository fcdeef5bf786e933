/*
 * Declares the Retrofit endpoints of the banking API, each returning a Call that does nothing
 * until the caller executes or enqueues it. When the implementation comes from
 * ApiClient.createAPI, calls pass through its interceptors and gain the session headers and
 * signature. Query arguments passed as null are left out of the URL. Paths starting with a slash
 * replace any path in the environment's base URL, while those without one are resolved relative to
 * it, so the two forms reach the same place only when the base URL has no path.
 */
package app.network

import com.banking.core.models.response.CancelTransferResponse
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.MeltaTecRequestBody
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.MeltaTecResponseModel
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.GliaConfig
import com.banking.core.models.response.HomePageResponseModel
import com.banking.core.models.response.OndotSessionsResponse
import com.banking.core.models.response.PreLoginConfig
import com.banking.core.models.response.RecipientModel
import com.banking.core.models.response.RecipientsResponseModel
import com.banking.core.models.response.SegmintZoneResponseModel
import com.banking.core.models.response.SubscriptionsModel
import com.banking.core.models.response.TransferResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface EpoxyApi {
    // Accounts
    @GET("/v1/epoxy/accounts")
    @Headers("Cache-Control: no-cache")
    fun getAccountsNoCache(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") externalAccountsMobileSection: String
    ): Call<AccountsResponseModel>

    /**
     * Same path and queries as getAccountsNoCache; only that variant sends Cache-Control:
     * no-cache, which HeaderInterceptor keeps alongside the session headers.
     */
    @GET("/v1/epoxy/accounts")
    fun getAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") externalAccountsMobileSection: String
    ): Call<AccountsResponseModel>

    // Accounts preferences

    @GET("v1/epoxy/user-account-preferences")
    fun getAccountPreferences(): Call<AccountPreferencesResponseModel>

    /**
     * Reads the preferences configuration, a separate resource from the user's own preferences
     * returned by getAccountPreferences.
     */
    @GET("v1/epoxy/user-account-preferences-config")
    fun getAccountPreferencesConfig(): Call<AccountPreferencesConfigurationResponseModel>

    /**
     * The four update methods PUT to the same path and differ only in the body type they
     * serialize; each decodes an EmptyResponseModel.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateVisibility(@Body updateVisibilityRequestBody: AccountPreferenceUpdateVisibilityRequestBody): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateFavorites(@Body updateFavoritesRequestBody: AccountPreferencesUpdateFavoritesRequestBody?): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateNickname(@Body updateNicknameRequestBody: AccountPreferenceUpdateNicknameRequestBody): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateSortOrder(@Body updateSortOrderRequestBody: AccountPreferenceUpdateSortOrderRequestBody): Call<EmptyResponseModel>

    // Home Page
    @GET("/v1/epoxy/configurations")
    fun getHomePageConfig(
        @Query("channel") channel: String?,
        @Query("filter") filter: String?,
        @Query("pageType") pageType: String?
    ): Call<HomePageResponseModel>

    /**
     * Uses the v3 prefix and takes fiid as a path segment, which Retrofit URL-encodes before
     * substituting it.
     */
    @GET("/v3/fis/{fiid}/config")
    fun getPreLoginConfig(@Path("fiid") fiid: String): Call<PreLoginConfig>

    @GET("/v1/epoxy/ondot/sessions")
    fun getOndotSessions(): Call<OndotSessionsResponse>


    /**
     * All four filters are nullable; with every one null the request has no query string.
     */
    @GET("v1/epoxy/history/transactions")
    fun getTransactions(
        @Query("accountId") accountId: String?,
        @Query("locationId") locationId: String?,
        @Query("dateRangeStart") dateRangeStart: String?,
        @Query("dateRangeEnd") dateRangeEnd: String?
    ): Call<AccountTransactionsModel>

    @GET("v1/epoxy/check/image")
    fun getCheckImage(
        @Query("checkImageIdentifier") checkImageIdentifier: String?,
        @Query("dateTransaction") dateTransaction: String?,
        @Query("checkNumber") checkNumber: String?,
        @Query("accountId") accountId: String?,
        @Query("allowAccountsCall") allowAccountsCall: String?,
        @Query("fiId") fiId: String?,
        @Query("locationId") locationId: String?
    ): Call<CheckImageResponseModel>

    /**
     * The query is fixed in the path, so this reads only the MOBILE channel FEATURE configuration
     * for GLIA; getHomePageConfig reaches the same path with caller-chosen values.
     */
    @GET("/v1/epoxy/configurations?channel=MOBILE&filter=FEATURE&featureAppCode=GLIA")
    fun getGliaConfig(): Call<GliaConfig>

    @GET("v1/epoxy/recipients")
    fun getRecipients(): Call<RecipientsResponseModel>

    @GET("v1/epoxy/recipient")
    fun getRecipient(@Query("recipientId") recipientId: String): Call<RecipientModel>

    /**
     * Identifies the recipient by id but also sends account number, nickname and last name as
     * query parameters, all four non-null.
     */
    @DELETE("v1/epoxy/recipient")
    fun deleteRecipient(
        @Query("recipientId") recipientId: String,
        @Query("recipientAccountNumber") recipientAccountNumber: String,
        @Query("recipientNickname") recipientNickname: String,
        @Query("recipientLastname") recipientLastname: String
    ): Call<DeleteSingleRecipientResponseModel>

    @GET("v1/epoxy/transfers/scheduledTransfers")
    fun getScheduledTransfers(
        @Query("pageId") recipientId: String
    ): Call<SubscriptionsModel>

    /**
     * Shares path, query and body type with scheduleTransfer; the HTTP method, PUT here and POST
     * there, is what separates editing from creating.
     */
    @PUT("/v1/epoxy/transfers/scheduledTransfers")
    fun editScheduledTransfer(@Query("allowAccountsCall") allowAccountsCall: String, @Body scheduleTransferRequestBody: ScheduleTransferRequestBody): Call<SubscriptionsModel>

    @POST("/v1/epoxy/transfers/scheduledTransfers")
    fun scheduleTransfer(@Query("allowAccountsCall") allowAccountsCall: String, @Body scheduleTransferRequestBody: ScheduleTransferRequestBody): Call<SubscriptionsModel>

    /**
     * Takes the same body type as transferMoney but targets the fee path and sends no actionId.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun getTransferFee(@Query("allowAccountsCall") allowAccountsCall:String, @Body transferMoney: TransferMoneyRequestBody): Call<TransferResponseModel>

    /**
     * actionId is a required query value sent with allowAccountsCall and the transfer body.
     */
    @POST("/v1/epoxy/transfers")
    fun transferMoney(@Query("allowAccountsCall") allowAccountsCall:String, @Query("actionId") actionId: String, @Body transferMoney: TransferMoneyRequestBody): Call<TransferResponseModel>

    /**
     * A null subscriptionId drops the query parameter entirely.
     */
    @DELETE("v1/epoxy/transfers/scheduledTransfers")
    fun cancelScheduledTransfer(@Query("subscriptionId") subscriptionId: String?): Call<CancelTransferResponse>

    /**
     * Shares the fee path with getTransferFee but sends redirect and action queries and a
     * different body type.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun postMeltaTec(
        @Query("redirect") redirect: String,
        @Query("action") action: String,
        @Body meltaTecRequestBody: MeltaTecRequestBody
    ): Call<MeltaTecResponseModel>

    /**
     * Shares the recipients path with getRecipients, adding redirect, zoneId and maxOffersCount
     * queries and decoding a different response model.
     */
    @GET("v1/epoxy/recipients")
    fun getSegmintZones(
        @Query("redirect") redirect: String?,
        @Query("zoneId") zoneId: String?,
        @Query("maxOffersCount") maxOffersCount: Int?
    ): Call<SegmintZoneResponseModel>
}

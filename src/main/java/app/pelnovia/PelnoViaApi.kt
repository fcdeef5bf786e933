/*
 * Declares suspend Retrofit endpoints for pelnovia accounts and orders; by Retrofit's rules they
 * return the decoded body directly and throw HttpException on a non-2xx status. Account and order
 * reads and writes are scoped by the institutionUserId query, while placeOrder carries its data
 * only in the body.
 */
package app.pelnovia

import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrder
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrderStatus
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.NewPelnoViaOrder
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PotentialPelnoViaAccount
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PelnoViaApi {
    @GET("/pelnovia-accounts")
    suspend fun getAccounts(
        @Query("institutionUserId") institutionUserId: String,
    ): List<PelnoViaAccount>

    @PUT("/pelnovia-accounts")
    suspend fun addAccounts(
        @Query("institutionUserId") institutionUserId: String,
        @Body accounts: List<NewPelnoViaAccount>,
    ): List<PelnoViaAccount>

    /**
     * The fixed provisional=true stays in the URL and Retrofit appends institutionUserId after it,
     * giving ?provisional=true&institutionUserId=...
     */
    @POST("/pelnovia-accounts?provisional=true")
    suspend fun checkEligibility(
        @Query("institutionUserId") institutionUserId: String,
        @Body checkingAccounts: List<PotentialPelnoViaAccount>,
    ): List<PelnoViaEligibleAccount>

    /**
     * A null orderStatus leaves the status filter out of the query.
     */
    @GET("/pelnovia-orders")
    suspend fun getOrders(
        @Query("institutionUserId") institutionUserId: String,
        @Query("orderStatus") orderStatus: PelnoViaOrderStatus?,
    ): List<PelnoViaOrder>

    @POST("/pelnovia-orders")
    suspend fun placeOrder(
        @Body newPelnoViaOrder: NewPelnoViaOrder,
    ): PelnoViaOrder
}

/*
 * Decodes the entitled locations response with Moshi into TINAccount objects, wraps them in a
 * TINAccountsDataContainer, and publishes that container to the session data store under its lock.
 * Any entitlements that TinAccountEntitlementsParser stored earlier are then copied onto the new
 * container, so the two responses can be handled in either order.
 */
package app.parsers

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.model.responseParsers.JSON.EntLocContainer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.http.HttpResponse
import app.session.SessionManager
import java.util.ArrayList

class TinAccountsParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer {
        val sessionManager = SessionManager.getDataStore()
        var dataContainer: EntLocContainer?
        var tinAccountsArray: List<TINAccount>

        val responseData = String(response.body) // Response Text
        val moshi = Moshi.Builder().build()
        val jsonAdapter: JsonAdapter<EntLocContainer> = moshi.adapter(EntLocContainer::class.java)
        dataContainer = jsonAdapter.fromJson(responseData)
        val entitledLocations = dataContainer?.entitledLocations
        // A null container or a missing location list produces an empty account list instead of an
        // error.
        if (entitledLocations != null) {
            // Build the TIN accounts from the parsed locations; missing flags count as false
            val accounts = ArrayList<TINAccount>()
            for (tinAcctData in entitledLocations) {
                // The arguments must follow TINAccount's constructor order; swapping two of the
                // boolean flags would still compile but would mislabel the accounts.
                val tinAccount = TINAccount(
                    tinAcctData.locationName,
                    tinAcctData.productUserGuid,
                    tinAcctData.isDefaultLocation ?: false,
                    tinAcctData.isActive ?: false,
                    tinAcctData.isRetailTin ?: false,
                    tinAcctData.isEnableRetailTinTransfers ?: false
                )
                accounts.add(tinAccount)
            }
            tinAccountsArray = accounts
        } else {
            tinAccountsArray = emptyList()
        }
        val tinAccounts =
            TINAccountsDataContainer(tinAccountsArray)
        synchronized(SessionManager.LOCK) {
            sessionManager.tinAccounts = tinAccounts
        }
        val tinAccountEntitlements =
            sessionManager.tinAccountEntitlements
        if (tinAccountEntitlements != null) {
            // Set after publishing, on the same object the store now holds, so readers of the
            // store see the entitlements too.
            tinAccounts.entitlements = tinAccountEntitlements.entitlements
        }
        // Reads back from the store, which holds the container assigned above unless it has been
        // replaced in the meantime.
        return sessionManager.tinAccounts
    }
}

/*
 * Walks Gson's tree model to read the entitlements array, builds one TINAccountEntitlement per
 * well-formed object, and stores the resulting container in the session data store. An entry that
 * lacks any expected nested field is skipped instead of failing the whole response, and the log
 * line compares the counts received and kept. The list is also attached to any TIN accounts
 * container already in the store, so the two responses are linked whichever arrives first.
 */
package app.parsers

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlement
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import logging.AppLogger
import app.http.HttpResponse
import app.session.SessionManager
import java.util.ArrayList

class TinAccountEntitlementsParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer {
        val gson = GsonBuilder().create()
        val responseData = response.body.toString(Charsets.UTF_8)

        val entitlementJSON: JsonObject = gson
            .fromJson(responseData, JsonObject::class.java)
        // A response without an entitlements array gives null here, which throws because the
        // declaration is non-null.
        val entitlementsJSON: JsonArray = entitlementJSON.getAsJsonArray("entitlements")
        var failures = false
        val entitlements: MutableList<TINAccountEntitlement> = ArrayList()
        for (element in entitlementsJSON) {
            // Array elements that are not objects are skipped without setting failures.
            if (element is JsonObject) {
                try {
                    // Each value sits one or two objects deep, for example accountId.value or
                    // resource.productUserGuid.value; if any level is missing, the call throws
                    // into the catch below.
                    val entitlement = TINAccountEntitlement(
                        element.getAsJsonObject("accountId").getAsJsonPrimitive("value").asString,
                        element.getAsJsonObject("action").getAsJsonObject("id").getAsJsonPrimitive("value").asString,
                        element.getAsJsonObject("resource").getAsJsonPrimitive("description").asString,
                        element.getAsJsonObject("resource").getAsJsonObject("productUserGuid").getAsJsonPrimitive("value").asString
                    )
                    entitlements.add(entitlement)
                } catch (e: java.lang.Exception) {
                    failures = true
                }
            }
        }
        // For example, if 5 entries arrive and 4 parse, an error is logged showing both numbers.
        if (failures) {
            AppLogger.error(
                "At least one entitlement could not be parsed. Received %d from server, parsed %d.",
                entitlementsJSON.size(),
                entitlements.size
            )
        } else {
            AppLogger.info("Parsed %d entitlements", entitlements.size)
        }
        val dataContainer = TINAccountEntitlementsDataContainer(entitlements)

        val sessionManager = SessionManager.getDataStore()
        sessionManager.tinAccountEntitlements = dataContainer
        // Only affects accounts that are already stored; otherwise TinAccountsParser copies these
        // entitlements over when it runs.
        sessionManager.tinAccounts
            ?.entitlements = dataContainer.entitlements

        return dataContainer
    }
}

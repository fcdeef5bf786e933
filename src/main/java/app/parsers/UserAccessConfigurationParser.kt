/*
 * Parses the user access configuration with Gson, sorts its user list by full name, and stores
 * that list in the session data store under its lock. The whole configuration is returned.
 */
package app.parsers

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.http.HttpResponse
import app.session.SessionManager
import java.util.Collections

class UserAccessConfigurationParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer {
        val gson = GsonBuilder().create()
        val responseData = String(response.body) // Response Text
        val userAccessConfiguration: UserAccessConfiguration =
            gson.fromJson(responseData, UserAccessConfiguration::class.java)

        val users = userAccessConfiguration.userList

        // Collections.sort is stable, so users with the same full name keep the order the server
        // sent.
        Collections.sort(users, UserNameComparator())

        val sessionManager = SessionManager.getDataStore()
        synchronized(SessionManager.LOCK) {
            sessionManager.users = users
        }

        return userAccessConfiguration
    }
}

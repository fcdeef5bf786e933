/*
 * Decodes the response body with Gson into an access-code container, saves it as the session's
 * accessCodeContainer while holding SessionManager.lock, and returns it to the caller.
 */
package api.responses

import app.http.HttpResponse
import app.parsers.AbstractResponseParser
import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder

class UserAccessCodeHandler : AbstractResponseParser() {

    override fun parseContent(response: HttpResponse): BaseDataContainer {
        val gson = GsonBuilder().create()
        val container: UserAccessCodeContainer = gson.fromJson(String(response.body), UserAccessCodeContainer::class.java)

        SessionManager.getInstance().run {
            // Taken around the assignment, as in the other handlers' session writes.
            synchronized(SessionManager.lock) {
                accessCodeContainer = container
            }
        }

        return container
    }
}

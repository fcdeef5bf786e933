/*
 * Parses remote-deposit responses with Gson and stores the container on the shared session under
 * SessionManager.lock. It logs the parsed result on success and the raw body on error responses.
 */
package api.responses

import app.http.HttpResponse
import app.parsers.AbstractResponseParser
import app.session.SessionManager
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer
import com.google.gson.GsonBuilder
import logging.AppLogger

class RemoteDepositsHandler : AbstractResponseParser() {

    override fun parseError(response: HttpResponse): ErrorDataContainer? {
        AppLogger.logWriter.log("RDC remote deposits error: ${String(response.body)}")
        // Logs the raw body first, then leaves building the error container to the inherited
        // AbstractResponseParser logic.
        return super.parseError(response)
    }

    override fun parseContent(response: HttpResponse): BaseDataContainer {
        val gson = GsonBuilder().create()
        val container: RDCGetRemoteDepositsDataContainer = gson.fromJson(String(response.body), RDCGetRemoteDepositsDataContainer::class.java)

        SessionManager.getInstance().run {
            synchronized(SessionManager.lock) {
                remoteDeposits = container
            }
        }

        // Logs the container's string form after the session write has finished.
        AppLogger.logWriter.log("RDC remote deposits response: $container")

        return container
    }
}

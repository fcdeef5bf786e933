/*
 * Reads the response body into a deposit-slip image container with the serializer inherited from
 * ContainerResponseHandler, and returns it without touching the session.
 */
package api.responses

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer

class DepositSlipImageHandler : ContainerResponseHandler() {
    override fun parseContent(response: HttpResponse): BaseDataContainer {
        return serializer.read(DepositSlipImageDataContainer::class.java,
                String(response.body))
    }
}

/*
 * Unwraps an XML body whose root is Success to return the single P2PContact element inside it;
 * error bodies use the inherited container parsing.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import app.http.HttpResponse;

public final class P2PContactResponseHandler extends ContainerResponseHandler {

    /**
     * Non-strict, so other elements under Success are ignored rather than failing the read.
     */
    @Root(name = "Success", strict = false)
    public static final class P2PContactResponse {
        /**
         * Optional, so a Success without P2PContact makes parseContent return null.
         */
        @Element(name = "P2PContact", required = false)
        private P2PContactDataContainer p2PContactDataContainer;

        public final P2PContactDataContainer getP2PContact() {
            return this.p2PContactDataContainer;
        }
    }

    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(P2PContactResponse.class, new String(httpResponse.content)).getP2PContact();
    }
}

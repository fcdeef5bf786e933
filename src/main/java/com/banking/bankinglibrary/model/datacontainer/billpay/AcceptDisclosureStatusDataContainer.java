package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to accepting a bill pay disclosure (request 1101); only its arrival is used.
 */
@Root(strict = false)
public class AcceptDisclosureStatusDataContainer extends BaseDataContainer {

    @Element(name = "documentResult", required = false)
    private DocumentResult documentResult;

    /** The outcome of the accepted document, null when the answer carries none. */
    public DocumentResult getDocumentResult() {
        return documentResult;
    }

    /** Outcome of accepting one disclosure document. */
    @Root(strict = false)
    public static class DocumentResult implements Serializable {
        private static final long serialVersionUID = 1L;

        @Element(name = "success", required = false)
        private boolean success;

        /** True when the server recorded the acceptance. */
        public boolean isSuccess() {
            return success;
        }
    }
}

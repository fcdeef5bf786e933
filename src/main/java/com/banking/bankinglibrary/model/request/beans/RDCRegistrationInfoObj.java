package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the member's mobile deposit registration (request 1014). The request itself carries
 * everything it needs from the session, so the bean holds only the request type.
 */
public class RDCRegistrationInfoObj extends BaseInfoObj {

    public RDCRegistrationInfoObj() {
        setRequestType(1014);
    }
}

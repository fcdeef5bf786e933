/*
 * Simple XML binds the Payee element into a PayeeResponseTag, and strict = false makes it ignore
 * any other elements.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public final class PayeeResponse {

    @Element(name = "Payee")
    private PayeeResponseTag payee;

    public final PayeeResponseTag getPayee() {
        return payee;
    }
}

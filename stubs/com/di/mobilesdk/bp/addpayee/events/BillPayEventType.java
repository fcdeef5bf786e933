// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.events;

/** Kinds of bill-pay results; receivers switch on the declaration order. */
public enum BillPayEventType {
    MERCHANT_SEARCH,
    EMPTY,
    ADD_PAYEE_FAILURE,
    ADD_PAYEE_SUCCESS,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    CROSS_TALK_ERROR
}

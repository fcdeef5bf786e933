/*
 * Holds the states carried in PelnoViaOrder.orderStatus and read by its adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

enum class PelnoViaOrderStatus {
    PRE_STAGED,
    OPEN,
    SUBMITTED,
    CANCELLED,
    COMPLETED,
    EXPIRED,
    UNKNOWN,
    DELETED
}

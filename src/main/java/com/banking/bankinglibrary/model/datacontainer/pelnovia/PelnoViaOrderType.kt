/*
 * Lists the kinds of order carried in PelnoViaOrder.orderType.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

enum class PelnoViaOrderType {
    CASH_WITHDRAWAL,
    AUTHORIZATION
}

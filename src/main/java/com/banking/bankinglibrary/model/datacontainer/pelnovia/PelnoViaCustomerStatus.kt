package com.banking.bankinglibrary.model.datacontainer.pelnovia

/**
 * Same entries as PelnoViaAccountStatus but a separate type; names must match the customerStatus
 * strings.
 */
enum class PelnoViaCustomerStatus {
    ENABLED,
    DISABLED,
    REGISTERED
}

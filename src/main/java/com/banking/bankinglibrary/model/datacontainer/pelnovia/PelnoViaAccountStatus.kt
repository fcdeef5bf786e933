package com.banking.bankinglibrary.model.datacontainer.pelnovia

/**
 * Parsed by name from JSON and from parcels, so these names are part of the stored format.
 */
enum class PelnoViaAccountStatus {
    ENABLED,
    DISABLED,
    REGISTERED
}

/*
 * Three wallet states: Active, NotConfigured and NotSupported, in that ordinal order.
 */
package com.solrator.digitalcard.shared.devicewallet

enum class DeviceWalletStatus {
    Active,
    NotConfigured,
    NotSupported
}

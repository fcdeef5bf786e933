/*
 * Lists configuration kinds, each paired with the key string sent for it.
 */
package com.banking.obsarix.network.commands

enum class ConfigType(val value: String) {
    FEATURE("feature"),
    REGISTRATION_WIDGET("regWidget"),
    TRADE_WIDGET("tradeWidget"),
    REGISTRATION("reg"),
    TRADE("trade")
}

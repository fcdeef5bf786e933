/*
 * Pairs an FI value with a Demo value in one object.
 */
package com.banking.core.models.response

data class PreLoginConfig(val fi: FI, val demo: Demo)

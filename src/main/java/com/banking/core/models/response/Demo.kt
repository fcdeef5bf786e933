/*
 * Carries a single required enabled flag and nothing else.
 */
package com.banking.core.models.response

data class Demo(
    val enabled: Boolean,
)

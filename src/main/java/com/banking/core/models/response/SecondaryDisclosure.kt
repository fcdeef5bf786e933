/*
 * Immutable holder for one required url string, with data-class equality.
 */
package com.banking.core.models.response

data class SecondaryDisclosure(val url: String)

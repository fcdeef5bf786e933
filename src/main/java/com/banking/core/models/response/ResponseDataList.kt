/*
 * Immutable holder for two required strings, with data-class equality and copy.
 */
package com.banking.core.models.response

data class ResponseDataList(val subscriberReferenceId: String, val ssoPayload: String)

/*
 * Groups four non-null strings: site id, API key ID and secret, and queue id.
 */
package com.banking.core.models.response

data class Voice(
    val siteId: String,
    val siteApiKeySecret: String,
    val siteApiKeyID: String,
    val queueId: String
)

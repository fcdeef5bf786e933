/*
 * Holds four required strings: a site id, an API key secret and its id, and a queue id.
 */
package com.banking.core.models.response

data class Chat(
    val siteId: String,
    val siteApiKeySecret: String,
    val siteApiKeyID : String,
    val queueId : String
)

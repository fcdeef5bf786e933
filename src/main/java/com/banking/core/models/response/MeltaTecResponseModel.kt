/*
 * Holds a session id, an integer score and a policy action, all nullable.
 */
package com.banking.core.models.response

data class MeltaTecResponseModel(
    val customerSessionId: String?,
    val score: Int?,
    val policyAction: String?,
)

/*
 * Pairs an error code with its message, both required strings.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXError(val code: String,
                    val message: String)

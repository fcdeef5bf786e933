/*
 * Holds a warning code and its message, both required non-null strings.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXWarning(val code: String,
                      val message: String)

/*
 * Wraps an array of APXWarning values under the single field warning.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXWarnings(val warning: Array<APXWarning>)

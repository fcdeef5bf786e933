/*
 * Gson maps each annotated wire code to its constant, and UNKNOWN_NOT_FOUND matches by its own
 * name.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.google.gson.annotations.SerializedName

enum class PelnoViaErrorCode {

    @SerializedName("MCX_10021")
    CUSTOMER_NOT_FOUND,

    @SerializedName("MCX_10022")
    ACCOUNT_NOT_FOUND,

    UNKNOWN_NOT_FOUND;
}

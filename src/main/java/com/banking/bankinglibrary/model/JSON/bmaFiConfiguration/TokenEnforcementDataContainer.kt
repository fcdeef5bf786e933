package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

/**
 * Whether the business company requires a strong (token) device for approvals (request 2023).
 */
class TokenEnforcementDataContainer : BaseDataContainer() {
    @SerializedName("tokenEnforced")
    var isTokenEnforced: Boolean = false
}

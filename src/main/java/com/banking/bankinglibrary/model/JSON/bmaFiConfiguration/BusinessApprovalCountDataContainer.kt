/*
 * Gson-mapped response carrying the total count of business approvals along with the inherited
 * BaseDataContainer fields.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

class BusinessApprovalCountDataContainer : BaseDataContainer() {
    /**
     * Kept as the raw string from JSON; callers must parse it to get a number.
     */
    @SerializedName("approvalsTotalCount")
    var approvalsTotalCount: String? = null

    @SerializedName("oobEnabledActions")
    private var oobEnabledActions: String? = null
}

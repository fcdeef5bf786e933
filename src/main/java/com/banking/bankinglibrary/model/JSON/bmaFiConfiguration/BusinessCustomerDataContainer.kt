/*
 * Gson-mapped description of a business customer: role, identifiers, credential and approval
 * state, and company id. Most fields are private with no accessor here, so only role and companyId
 * can be read from outside. The nested FIIDEntity wraps the "fiid" JSON object, whose "value"
 * field holds the identifier.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

class BusinessCustomerDataContainer : BaseDataContainer() {
    @SerializedName("role")
    var role: String? = null
        private set

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("authId")
    private var authId: String? = null

    /**
     * A val with no initial value except null, so a non-null value can only come from
     * deserialization.
     */
    @SerializedName("fiid")
    private val fiidEntity: FIIDEntity? = null

    @SerializedName("isCredentialSent")
    private var isCredentialSent: String? = null

    @SerializedName("approvalStatus")
    private var approvalStatus: String? = null

    @SerializedName("person")
    private var person: String? = null

    @SerializedName("companyId")
    val companyId: String? = null

    /**
     * An inner class, so each instance keeps a reference to the enclosing
     * BusinessCustomerDataContainer.
     */
    inner class FIIDEntity {
        @SerializedName("value")
        var value: String? = null
            private set

    }
}

/*
 * Holds FIID and company id unconverted, tagged request type 2023.
 */
package com.banking.bankinglibrary.model.request.beans

class TokenEnforcementInfoObj(fIID: String, val companyId: String) : BaseInfoObj() {
    val fIID = fIID
    init {
        setRequestType(2023)
    }
}

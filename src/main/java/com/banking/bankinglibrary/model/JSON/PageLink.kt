/*
 * Holds one login-page link filled by Gson: the JSON property name, its localized label and its
 * link target.
 */
package com.banking.bankinglibrary.model.JSON

import com.google.gson.annotations.SerializedName

class PageLink {
    @SerializedName("propertyName")
    var propertyName: String? = null

    /**
     * The JSON key is "label", but the Kotlin name differs, so code must use loginPageLinkLabel.
     */
    @SerializedName("label")
    var loginPageLinkLabel: LocalizationLabel? = null


        @SerializedName("link")
        var link: String? = null

    companion object {
        /**
         * Fixed property-name values, available without an instance.
         */
        const val FORGOT_LOGIN_PAGE_NAME = "forgottenLoginLinkLabel"
        const val REGISTRATION_PAGE_NAME = "registerLinkLabel"
    }
}

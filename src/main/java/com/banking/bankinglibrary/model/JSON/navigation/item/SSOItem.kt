package com.banking.bankinglibrary.model.JSON.navigation.item

import com.banking.core.models.response.LabelModel
import com.google.gson.annotations.SerializedName as b_2

/**
 * sdks, browserType and hideToolbar have defaults, so they may be left out when the object is
 * built in Kotlin.
 */
class SSOItem(@field:b_2("url") val url: String, @field:b_2("sdks") val sdks: List<NavigationLinkSDK> = ArrayList<NavigationLinkSDK>(), @field:b_2("browserType") val browserType: String = "", @field:b_2("hideToolBar") val hideToolbar: Boolean = false, @field:b_2("autoLogin") val autoLogin: Boolean = false, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    class NavigationLinkSDK {
        @field:b_2("id")
        val id: String = ""

        @field:b_2("whitelistDomains")
        val whitelistDomains: List<String> = ArrayList()
    }

    override val type: Type
        get() = Type.SSO

    /**
     * Adds to the existing label instead of replacing it; when label is null the call does
     * nothing.
     */
    fun setLabel(labelModel: LabelModel) {
        label?.addLocalizationLabel(labelModel)
    }
}

/*
 * Navigation item for a url opened with per-SDK domain lists, a browser type, and toolbar and
 * auto-login flags; its type getter always returns SSO.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.banking.core.models.response.LabelModel
import com.google.gson.annotations.SerializedName

class SSOItem(@field:SerializedName("url") val url: String, @field:SerializedName("sdks") val sdks: List<NavigationLinkSDK> = ArrayList<NavigationLinkSDK>(), @field:SerializedName("browserType") val browserType: String = "", @field:SerializedName("hideToolBar") val hideToolbar: Boolean = false, @field:SerializedName("autoLogin") val autoLogin: Boolean = false, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    /**
     * One SDK entry, holding its id and its whitelisted domains; both default to empty.
     */
    class NavigationLinkSDK {
        @field:SerializedName("id")
        val id: String = ""

        @field:SerializedName("whitelistDomains")
        val whitelistDomains: List<String> = ArrayList()
    }

    override val type: Type
        get() = Type.SSO

    /**
     * Adds the given label model to the localized label; does nothing when label is null.
     */
    fun setLabel(labelModel: LabelModel) {
        label?.addLocalizationLabel(labelModel)
    }
}

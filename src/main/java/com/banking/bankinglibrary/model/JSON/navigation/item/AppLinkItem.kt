/*
 * Navigation item that holds an app id to open; its type getter always returns APPLINK.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class AppLinkItem(@field:SerializedName("appId") val appId: String, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    override val type: Type
        get() = Type.APPLINK
}

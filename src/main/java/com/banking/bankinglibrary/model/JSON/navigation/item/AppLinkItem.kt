package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName as b_2

class AppLinkItem(@field:b_2("appId") val appId: String, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    /**
     * The getter always reports APPLINK, whatever type was passed in; the parsed value stays in
     * the base field.
     */
    override val type: Type
        get() = Type.APPLINK
}

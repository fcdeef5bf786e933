/*
 * Navigation item that carries a url; its type getter always returns CUSTOM, whatever type was
 * passed in.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class CustomItem(@field:SerializedName("url") val url: String, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    override val type: Type
        get() = Type.CUSTOM

}

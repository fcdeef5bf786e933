/*
 * Navigation item with a url; its type getter always returns PUBLIC and ignores the passed type.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class PublicItem(@field:SerializedName("url") val url: String, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    override val type: Type
        get() = Type.PUBLIC
}

/*
 * Navigation item with a nullable url and a mutable, nullable page type; its type getter always
 * returns STANDARD.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class StandardItem(@field:SerializedName("url") val url: String?, @field:SerializedName("pageType") var pageType: String?, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    override val type: Type
        get() = Type.STANDARD
}

/*
 * Navigation item that lists the widget ids shown on its page; its type getter always returns
 * PAGE.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class PageItem(@field:SerializedName("widgetIds") val widgetIds: List<String>, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    override val type: Type
        get() = Type.PAGE
}

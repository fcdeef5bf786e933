/*
 * Menu group item that lists the ids of the items it contains, which may be null; its type getter
 * always returns MENU_GROUP.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class SectionItem(@field:SerializedName("itemIds") val itemIds: List<String>?, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    override val type: Type
        get() = Type.MENU_GROUP
}

package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName as b_2

class SectionItem(@field:b_2("itemIds") val itemIds: List<String>?, id: String, featureId: String, type: Type) : Item(id, featureId, type) {
    /**
     * Reports MENU_GROUP, the Item.Type used for sections; itemIds may be null.
     */
    override val type: Type
        get() = Type.MENU_GROUP
}

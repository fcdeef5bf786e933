/*
 * Open widget class that lists item ids for a quick action bar; its type getter returns the
 * QUICK_ACTION_BAR value.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.google.gson.annotations.SerializedName

open class QuickActionBarWidget(@field:SerializedName("itemIds") val itemIds: List<String>, id: String, type: String) : Widget(id, type) {
    override val type: String
        get() {
            return Type.QUICK_ACTION_BAR.value
        }
}

/*
 * Widget listing navigation item ids, with a column count and an icon position that default to
 * ONE_COLUMN and ITEM; its type getter always returns NAVIGATION_LIST.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.google.gson.annotations.SerializedName

class NavigationListWidget(@field:SerializedName("itemIds") val itemIds: List<String>, @field:SerializedName("columnCount") val columnCount: ColumnCount = ColumnCount.ONE_COLUMN, @field:SerializedName("iconPosition") val iconPosition: IconPosition = IconPosition.ITEM, id: String, type: String) : Widget(id, type) {
    /**
     * Each value string equals its constant's name; for example, TWO_COLUMN has the value
     * TWO_COLUMN.
     */
    enum class ColumnCount private constructor(val value: String) {
        ONE_COLUMN("ONE_COLUMN"), TWO_COLUMN("TWO_COLUMN")
    }

    enum class IconPosition private constructor(val value: String) {
        ITEM("ITEM"), MENU_GROUP("MENU_GROUP"), ALL("ALL"), NONE("NONE")
    }

    override val type: String
        get() = Type.NAVIGATION_LIST.value
}

/*
 * Base widget model that Gson maps to an id and a type string; Type supplies the strings that
 * subclasses return from their overridden type getter.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.google.gson.annotations.SerializedName

open class Widget(@field:SerializedName("id") val id: String, @field:SerializedName("type") open val type: String) {
    enum class Type private constructor(val value: String) {
        QUICK_ACTION_BAR("QUICK_ACTION_BAR"),
        NAVIGATION_LIST("NAVIGATION_LIST"),
        NOTE("NOTE");

        override fun toString(): String {
            return value
        }
    }
}

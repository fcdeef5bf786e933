/*
 * Widget that shows a localized label and description, both nullable; its type getter always
 * returns the NOTE value string.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.google.gson.annotations.SerializedName

class NoteWidget(@field:SerializedName("label") val label: LocalizationLabel?, @field:SerializedName("description") val description: LocalizationLabel?, id: String, type: String) : Widget(id, type) {
    override val type: String
        get() = Type.NOTE.value
}

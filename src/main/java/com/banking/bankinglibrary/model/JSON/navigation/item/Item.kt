/*
 * Base Gson model for navigation items, holding localized label and description, an icon url, ids
 * and a Type. When the label or icon is missing, it falls back to a static item that
 * AppState.findStaticItem looks up for this item. Subclasses add their own fields and override
 * type with a fixed value.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import app.navigation2.AppState
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName

open class Item(@field:SerializedName("description") val description: LocalizationLabel?, @field:SerializedName("icon") val icon: String?, @field:SerializedName("id")
val id: String, @field:SerializedName("featureId") val featureId: String?, @field:SerializedName("label") open var label: LocalizationLabel?, @field:SerializedName("type") open val type: Type) : PostConversionAdapterFactory.IPostConvertible {
    /**
     * Builds an item whose localized label and description start empty and whose icon is an empty
     * string.
     */
    constructor(id: String, featureId: String, type: Type) : this(LocalizationLabel(), "", id, featureId, LocalizationLabel(), type)

    /**
     * Mutable and not mapped by SerializedName, so it starts at 0 and is set only at runtime.
     */
    var notificationCounter: Int = 0

    /**
     * toString returns the wire value, so APPLINK prints as APP, not APPLINK.
     */
    enum class Type private constructor(val value: String) {
        STANDARD("STANDARD"), SSO("SSO"), PUBLIC("PUBLIC"), APPLINK("APP"), PAGE("PAGE"), MENU_GROUP("MENU_GROUP"), CUSTOM("CUSTOM");

        override fun toString(): String {
            return value
        }
    }

    /**
     * Uses the localized label text when it is non-empty. Otherwise it uses the matching static
     * item's label resource, or an empty string when no static item matches.
     */
    fun fetchLabel(): String {
        return if (label != null && !TextUtils.isEmpty(label?.getString().toString())) label?.getString().toString()
        else {
            val staticNavigationItem = AppState.findStaticItem(this)
            if (staticNavigationItem != null) Utils.getStringForId(staticNavigationItem.labelResourceId) else ""
        }
    }

    val defaultDrawable: Drawable?
        get() {
            val idat = AppState.findStaticItem(this)
            return if (idat != null) Utils.getDrawableResource(idat.drawableResourceId) else null
        }

    val iconUrl: String?
        get() = icon

    /**
     * Does nothing for a null view; the static fallback drawable is shown while the icon loads and
     * if the load fails.
     */
    fun loadIcon(icon: ImageView?) {
        if (icon != null) {
            val iconUrl = iconUrl
            val fallback = defaultDrawable
            val isTest = AppState.enabled

            Glide.with(Utils.appContext)
                    .load(iconUrl)
                    .error(fallback)
                    .placeholder(fallback)
                    .into(icon)
        }
    }

    /**
     * Warms Glide's cache with the icon url without binding it to any view.
     */
    override fun postDeSerialization() {
        val iconUrl = iconUrl
        val isTest = AppState.enabled

        Glide.with(Utils.appContext)
                .load(iconUrl)
                .preload()
    }
}

package com.banking.bankinglibrary.navigation

import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/**
 * Keys are lower-cased so lookups must lower-case the incoming deeplink id; "JackHenryZelle" is
 * found under "jackhenryzelle".
 */
internal object NavigationManagerStandardDeeplinkNavigationItemsClosure2 : () -> Map<String, StaticNavigationItem> {
    // Standard items keyed by lower-case id, without the BMA variants
    override fun invoke(): Map<String, StaticNavigationItem> =
        StaticNavigationItem.values().filter { it.type == Item.Type.STANDARD && !it.name.startsWith("BMA") }.associateBy({ it.id.lowercase() }, { it })
}

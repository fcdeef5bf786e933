package com.banking.accounts.models

import com.banking.R

/**
 * The account row of an account card: logo, title, and the favourite star on the right.
 */
class IconTitleIconModel(
    val defaultColor: Int = 0,
    val url: String? = null,
    val altText: String? = null,
    /** The account's preference id, sent with the favourite update. */
    val accountId: String? = null,
    var isFavorite: Boolean = false,
    /** Right icon; the favourite star unless set otherwise, 0 hides it. */
    val iconResId: Int = R.drawable.favorite_icon
) {
    val imageUrl: String? get() = url
    val title: String? get() = altText
    val accountName: String? get() = altText
    val preferenceId: String? get() = accountId
    val isFavorited: Boolean get() = isFavorite
    val favorite: Boolean get() = isFavorite
}

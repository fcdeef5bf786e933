/*
 * Wraps a titled group of navigation items, with an optional icon URL, as a SectionItem2, so list
 * code can read its title, icon, items and count; the count is always mItems.size.
 */
package com.banking.bankinglibrary.model.JSON.navigation

import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import section.SectionItem2

public data class MorePageNavigationSection(public var mTitle: String, public var sectionIconUrl: String?, public var mItems: List<Item> = arrayListOf<Item>()) : SectionItem2<Item> {
    override fun getIconUrl() : String? {
        return sectionIconUrl
    }

    public override fun getItemCount() : Int {
	return mItems.size
    }
    public override fun getItems() : List<Item> {
	return mItems
    }
    public override fun getTitle() : String {
	return mTitle
    }

    }

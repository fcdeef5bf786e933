package com.banking.bankinglibrary.controller

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Names the tabs of a pager: the tab at a position gets the title at that position. [screen] says
 * which screen built it (3: the crypto trade hub); every screen names its tabs the same way.
 */
class TabTitleProvider(
    private val titles: List<String>,
    val screen: Int
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = titles.getOrNull(position) ?: ""
    }
}

package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LandingPageFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

class LandingPageActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screens opened from the bottom navigation menu hide the back button.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",false)
        actionBarWrapper.setBackButtonEnabled(!isLocked)
        // handleRequest is called before the content layout is set.
        handleRequest(0)

        val lFragment = LandingPageFragment()
        val landingPF = R.id.landing_page_fragment
        setupContentLayout(R.layout.landing_page_activity_layout,false,
            landingPF)

        val menuGroup = intent.getStringExtra("MENU_GROUP")
        // Throws when MENU_GROUP is missing or findItem returns null or a non-SectionItem,
        // because the cast is non-null.
        val parentItem: SectionItem = (if (menuGroup != null) NavigationManager.findItem(menuGroup) else null) as SectionItem

        actionBarWrapper.setTitle(parentItem.fetchLabel())

        val navArgs = Bundle()
        // The fragment receives the same MENU_GROUP so it can load that group's items.
        navArgs.putString("MENU_GROUP", menuGroup)
        lFragment.arguments = navArgs

        registerFragment(lFragment,landingPF)

        // replace is used rather than add, so a recreated activity swaps out any restored
        // fragment instead of stacking on top of it.
        supportFragmentManager.beginTransaction().replace(landingPF,lFragment).commit()
    }
}

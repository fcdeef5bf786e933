/*
 * Shows a navigation section as a landing page: the section's id comes from the MENU_GROUP
 * argument, its description fills a text view and its child items fill a vertical list.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.LandingPageAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

class LandingPageFragment : BankingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in mParentView, which onActivityCreated later searches for its
        // child views.
        mParentView = inflater.inflate(R.layout.landing_page_fragment, container, false)
        return mParentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireArguments throws if the fragment was created without arguments; the id is looked
        // up through NavigationManager and cast to SectionItem.
        val navigationItemId = requireArguments().getString("MENU_GROUP")
        val sectionItem = when {
            navigationItemId != null -> NavigationManager.getItemById(navigationItemId) as SectionItem
            else -> null as SectionItem
        }

        val description: TextView? = mParentView.findViewById(R.id.landing_page_description)
        val localizationLabel: LocalizationLabel? = sectionItem.description
        val desString = localizationLabel?.string
        when {
            // A null or empty description sets the text view to GONE, so it takes no layout space;
            // the safe calls allow the view to be missing from the layout.
            desString == null || desString.isEmpty() -> description?.setVisibility(View.GONE)
            else -> description?.setText(desString)
        }
        val rv: RecyclerView = mParentView.findViewById(R.id.landing_page_recycler_view)

        rv.layoutManager = LinearLayoutManager(getActivity())
        // The section's item ids are resolved into the items that back the adapter.
        val getItemsFromSection = NavigationManager.resolveItems(sectionItem.itemIds)
        rv.adapter = LandingPageAdapter(getItemsFromSection)

    }

}

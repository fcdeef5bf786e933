/*
 * Builds the More screen. It sets up a themed toolbar with an optional up arrow, settings icon and
 * logout icon, plus an optional horizontal quick-action bar. Below these sit a two-column grid of
 * navigation sections and an optional footer of note widgets. All setup runs in onActivityCreated
 * against the view inflated in onCreateView, and onStop writes each section's expanded state back
 * to PrefsStore. Those states are keyed by section index and by login state, so the pre-login and
 * post-login screens remember their sections separately.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.navigation2.AppState

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.MoreSectionAdapter
import com.banking.bankinglibrary.adapters.NoteWidgetAdapter
import com.banking.bankinglibrary.adapters.QuickActionBarAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils

import app.banking.PrefsStore
import kotlin.jvm.internal.Ref
import app.ui.clicks.MultiActionClickListener
import app.session.SessionManager
import theme.ThemeColors

class MoreOptionsFragment : BankingFragment() {
    /**
     * Assigned in onActivityCreated and read in onStop; an onStop before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moreOptionsRecyclerAdapter: MoreSectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mParentView is kept so onActivityCreated can look up views; it is inflated unattached
        // because the fragment framework attaches it.
        mParentView = inflater.inflate(R.layout.more_option_fragment_ui_refresh, container, false)
        return mParentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar = mParentView.findViewById<Toolbar>(R.id.more_options_toolbar)
        toolbar.setBackgroundColor(ThemeColors.toolbarColor())
        val toolbarTitle = mParentView.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.setTextColor(ThemeColors.toolbarContentColor())
        toolbarTitle.text = Utils.getStringResource(R.string.more_screen_title)
        toolbarTitle.contentDescription = Utils.getStringResource(R.string.more_screen_title)

        val args = requireArguments()
        // A bottom-navigation destination shows no up arrow; otherwise a tinted up icon is shown
        // and a SearchClickListener of kind 3 handles the tap.
        if (args.getBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)) {
            toolbar.navigationIcon = null
        } else {
            toolbar.navigationIcon = ColorConfig.tintUpIndicator(ThemeColors.toolbarContentColor())
            toolbar.setNavigationOnClickListener(SearchClickListener(this, 3))
        }

        val settingsIcon = mParentView.findViewById<ImageView>(R.id.settings_icon)
        // The settings icon is hidden only when neither settings item exists.
        if (NavigationManager.getItemById("Settings") == null && NavigationManager.getItemById("MySettings.Page") == null) {
            settingsIcon.visibility = View.GONE
        } else {
            settingsIcon.visibility = View.VISIBLE
            settingsIcon.setColorFilter(ThemeColors.toolbarContentColor())
            // "MySettings.Page" takes precedence over "Settings" when both exist
            val settingsItem = Ref.ObjectRef<Item?>()
            settingsItem.element = NavigationManager.getItemById("Settings")
            if (NavigationManager.getItemById("MySettings.Page") != null) {
                settingsItem.element = NavigationManager.getItemById("MySettings.Page")
            }
            settingsItem.element?.loadIcon(settingsIcon)
            settingsIcon.contentDescription = settingsItem.element?.fetchLabel()
            settingsIcon.setOnClickListener(MultiActionClickListener(1, this, settingsItem))
        }

        val logoutIcon = mParentView.findViewById<ImageView>(R.id.logout_icon)
        // The logout icon appears only for a logged-in session.
        if (SessionManager.getInstance().loggedIn) {
            logoutIcon.visibility = View.VISIBLE
            logoutIcon.contentDescription = Utils.getStringResource(R.string.logout_keyword)
            logoutIcon.setColorFilter(ThemeColors.toolbarContentColor())
            logoutIcon.setOnClickListener(ActionClickListener(this, 3))
        } else {
            logoutIcon.visibility = View.GONE
        }

        // The quick-action bar layout is made visible only here, when the widget exists and
        // resolves at least one item.
        val quickActionBarWidget = AppState.findMoreWidget(Widget.Type.QUICK_ACTION_BAR) as QuickActionBarWidget?
        quickActionBarWidget?.let {
            val itemList = NavigationManager.resolveItems(it.itemIds)
            if (itemList.isNotEmpty()) {
                // Looping over a toList copy lets items be removed from itemList without a
                // ConcurrentModificationException. An item with an empty label is dropped when the
                // retail alert is enabled or the comm hub channel is disabled.
                itemList.toList().forEach { item ->
                    if (item.fetchLabel() == "") {
                        val isRetailAlertEnabled = Utils.isTpvRetailAlertEnabled()
                        if (isRetailAlertEnabled || !Utils.isCommHubChannelEnabled()) itemList.remove(item)
                    }
                }
                val quickActionBarRecyclerView =
                    mParentView.findViewById<RecyclerView>(R.id.quick_action_bar_recycler_view)
                quickActionBarRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                quickActionBarRecyclerView.adapter = QuickActionBarAdapter(itemList)

                val quickActionBarHorizontalLayoutId =
                    mParentView.findViewById<LinearLayout>(R.id.quick_action_bar_horizontal_linear_layout)
                quickActionBarHorizontalLayoutId.apply {
                    setBackgroundColor(ThemeColors.toolbarColor())
                    visibility = View.VISIBLE
                }
            }
        }

        // Each menu group item becomes its own section; the items between groups are collected into untitled sections
        fun List<Item>.sectionHeaderConnectingSection(): List<MorePageNavigationSection> {
            // Example: items [A, B, G1, C, G2], where G1 and G2 are menu groups, give an untitled
            // section [A, B], then section G1 with its own resolved items, then an untitled [C],
            // then section G2.
            var morePageNavigationSection = ArrayList<MorePageNavigationSection>()


            // Holds the current run of non-group items; each += replaces it with a new list.
            var filterMoreNavigationSectionHeader = emptyList<Item>()

            this.forEach { item_ ->

                if (item_.type == Item.Type.MENU_GROUP) {
                    // The pending run is flushed before the group's section, so the original order
                    // of items is kept.
                    if (filterMoreNavigationSectionHeader.isNotEmpty())
                        morePageNavigationSection.add(
                            MorePageNavigationSection(
                                mTitle = "",
                                sectionIconUrl = null,
                                mItems = filterMoreNavigationSectionHeader as ArrayList<Item>
                            )
                        )
                    filterMoreNavigationSectionHeader = emptyList()
                    morePageNavigationSection.add(
                        MorePageNavigationSection(
                            mTitle = item_.fetchLabel(),
                            sectionIconUrl = item_.iconUrl,
                            mItems = NavigationManager.resolveItems((item_ as SectionItem).itemIds)
                        )
                    )

                } else filterMoreNavigationSectionHeader += item_

            }

            // Items after the last group still form a trailing untitled section.
            if (filterMoreNavigationSectionHeader.isNotEmpty())
                morePageNavigationSection.add(
                    MorePageNavigationSection(
                        mTitle = "",
                        sectionIconUrl = null,
                        mItems = filterMoreNavigationSectionHeader as ArrayList<Item>
                    )
                )

            return morePageNavigationSection
        }


        val morePageNavigationSectionList = ArrayList<MorePageNavigationSection>()


        // Without a navigation list widget, the list stays empty and the adapter shows no
        // sections.
        AppState.findMoreWidget(Widget.Type.NAVIGATION_LIST)?.let {
            morePageNavigationSectionList.addAll(
                (NavigationManager.resolveItems((it as NavigationListWidget).itemIds)).sectionHeaderConnectingSection()
            )

        }


        mParentView.findViewById<RecyclerView>(R.id.more_recycler_view).apply {
            moreOptionsRecyclerAdapter = MoreSectionAdapter(morePageNavigationSectionList)

            // Each section's state is restored by position. For example, logged in, index 2 reads
            // post_login_section_header_2, and a missing key gives true.
            moreOptionsRecyclerAdapter.expansionState.expandedSections.forEachIndexed { index, _ ->
                moreOptionsRecyclerAdapter.expansionState.expandedSections[index] =
                    if (SessionManager.getInstance().loggedIn) PrefsStore.getBooleanOrDefault(
                        "post_login_section_header_$index",
                        true
                    ) else PrefsStore.getBooleanOrDefault("pre_login_section_header_$index", true)

            }

            val gridLayoutManager = GridLayoutManager(activity, 2)
            // Span sizes inside the two-column grid come from NavigationSpanSizeLookup, built on
            // the same adapter.
            gridLayoutManager.spanSizeLookup = NavigationSpanSizeLookup(moreOptionsRecyclerAdapter)


            layoutManager = gridLayoutManager

            adapter = moreOptionsRecyclerAdapter
        }


        // TODO Move Footer Widget to Util
        val widgetType = Widget.Type.NOTE
        val widgetList = ArrayList<Widget>()
        // Only non-null widgets of the More page whose type string equals the NOTE value are
        // collected.
        NavigationManager.getPageWidgets(NavigationManager.getItemById("More") as PageItem?)?.forEach { widget ->
            if (widget != null && widget.type.equals(widgetType.value)) widgetList.add(widget)
        }
        // The footer stays hidden unless at least one note widget was found.
        if (widgetList.isNotEmpty()) {
            mParentView.findViewById<RecyclerView>(R.id.more_footer_recycler_view).apply {
                visibility = View.VISIBLE
                // The cast to a NoteWidget list relies on every entry having matched the NOTE type
                // above.
                adapter = NoteWidgetAdapter(widgetList as ArrayList<NoteWidget>)

                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // The prefix is chosen by the login state at stop time, so a login or logout since the
        // screen was built writes the states under the other prefix.
        moreOptionsRecyclerAdapter.expansionState.expandedSections.forEachIndexed { index, _ ->
            if (SessionManager.getInstance().loggedIn)
                PrefsStore.putBoolean("post_login_section_header_$index", moreOptionsRecyclerAdapter.expansionState.expandedSections[index])
            else
                PrefsStore.putBoolean("pre_login_section_header_$index", moreOptionsRecyclerAdapter.expansionState.expandedSections[index])

        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

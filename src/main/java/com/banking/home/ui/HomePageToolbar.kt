/*
 * A custom LinearLayout that inflates the home page toolbar and configures its logo, title, action
 * icons and notification badge. The init block binds the views and builds two maps from
 * ToolbarItem to icon views. Callers use either setupDefaultToolbar, which shows a fixed title and
 * only the logout icon and reports the enum item on click, or setupToolbar, which styles the bar
 * from a header model and wires each icon whose name matches an action's mobileId, reporting that
 * ActionModel. setupToolbar ends by refreshing the badge through setNotificationCounter with the
 * controller's badge count.
 */
package com.banking.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.banking.AccountHelper
import com.banking.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ActionModel
import com.bumptech.glide.Glide
import viewbindings.HeaderBinding
import viewbindings.ToolbarBinding
import theme.ThemeColors
import com.banking.core.models.response.HomePageResponseModel.HomePageHeaderModel as ToolbarModel
import views.ViewFinder

class HomePageToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding: ToolbarBinding
    private val logoImage: ImageView
    private val titleText: TextView
    /**
     * Header binding for the messages entry: its container, a nested title text used as the count
     * badge, and the icon taken as messagesIcon.
     */
    private val notificationBadge: HeaderBinding
    private val messagesIcon: ImageView

    /**
     * Entry names are matched case-insensitively against ActionModel.mobileId in setupToolbar, so
     * renaming an entry changes which action it binds to.
     */
    enum class ToolbarItem {
        LOGOUT,
        MESSAGES,
        SETTINGS
    }

    /**
     * Only LOGOUT, which is the single icon setupDefaultToolbar reveals.
     */
    private val defaultItemViews: Map<ToolbarItem, ImageView>
    /**
     * setupToolbar only ever makes these views visible, never hides them, so an icon with no
     * matching action keeps its current visibility.
     */
    private val toolbarItemViews: Map<ToolbarItem, ImageView>

    /**
     * Prefers the label of the first navigation tab when it is non-empty, else the accounts screen
     * title; first() requires at least one tab item.
     */
    private fun getHomePageTitle(): String {
        var title = Utils.getStringResource(R.string.accounts_screen_title)
        val label = NavigationManager.getTabItems().first().fetchLabel()
        if (label.isNotEmpty())
            title = label
        return title
    }

    /**
     * The container is shown and message 1 is sent to the refresh handler, if one is set, whatever
     * the count. A count of 3 shows "3" and sets the icon's accessibility text; zero or negative
     * hides only the number view.
     */
    fun setNotificationCounter(numNotifications: Int) {
        notificationBadge.container.visibility = VISIBLE
        IFSActivityController.refreshHandler?.sendEmptyMessage(1)
        val badge = notificationBadge.title.title
        if (numNotifications > 0) {
            badge.visibility = View.VISIBLE
            badge.text = numNotifications.toString()
            messagesIcon.contentDescription = Utils.getNotificationsAccessibilityText(numNotifications)
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * Tints the logout icon for the themed background and passes the enum item, not an action, to
     * the callback.
     */
    fun setupDefaultToolbar(onToolbarItemSelected: (ToolbarItem) -> Unit) {
        logoImage.visibility = View.GONE
        titleText.visibility = View.VISIBLE
        titleText.text = Utils.getStringResource(R.string.accounts_screen_title)
        defaultItemViews.forEach { (id, view) ->
            view.visibility = View.VISIBLE
            view.setColorFilter(ThemeColors.COLOR_ON_THEMED_BACKGROUND)
            view.setOnClickListener { onToolbarItemSelected(id) }
        }
    }

    /**
     * A null config leaves the toolbar as it is.
     */
    fun setupToolbar(config: ToolbarModel?, onToolbarItemSelected: (ActionModel) -> Unit) {
        config?.let { toolbarConfig ->
            val hasNoImage = toolbarConfig.iconPath.isNullOrEmpty()
            val toolbar = binding.toolbar
            val logoImage = logoImage
            val titleText = titleText
            // A null or empty iconPath selects the themed background with a text title; otherwise
            // the logo image replaces the title.
            if (hasNoImage) {
                toolbar.setBackgroundColor(ThemeColors.COLOR_THEMED_BACKGROUND)
                logoImage.visibility = View.GONE
                titleText.visibility = View.VISIBLE
                titleText.text = getHomePageTitle()
                titleText.setTextColor(ThemeColors.COLOR_ON_THEMED_BACKGROUND)
            }
            else {
                // Header background is used only when both header icon and background colors are
                // non-zero; otherwise white, paired with the black icon fallback below.
                toolbar.setBackgroundColor(if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0) AccountHelper.getHeaderBackgroundColor() else Utils.getColorValue(R.color.white))
                titleText.visibility = View.GONE
                logoImage.visibility = View.VISIBLE
                Glide.with(Utils.appContext).load(toolbarConfig.iconPath).into(logoImage)
            }
            // For each item, every action whose mobileId equals the enum name ignoring case (e.g.
            // "logout" for LOGOUT) reveals the icon, loads its image and routes clicks to it; with
            // several matches the last one keeps the click listener.
            toolbarItemViews.forEach { (id, view) ->
                toolbarConfig.actions
                    .filter { action: ActionModel -> id.name.equals(action.mobileId, ignoreCase = true) }
                    .map { action: ActionModel ->
                        view.visibility = View.VISIBLE
                        Glide.with(Utils.appContext).load(action.iconPath).into(view)
                        view.setOnClickListener { onToolbarItemSelected(action) }
                        // Tint follows the same image/no-image choice as the background so icons
                        // stay in contrast with it.
                        if(toolbarConfig.iconPath.isNullOrEmpty())
                            view.setColorFilter(ThemeColors.COLOR_ON_THEMED_BACKGROUND)
                        else
                            view.setColorFilter(if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0) AccountHelper.getHeaderIconColor() else Utils.getColorValue(R.color.black))
                    }
            }
            // Runs for every non-null config, so the badge container also becomes visible here.
            setNotificationCounter(IFSActivityController.getBadgeCount())
        }

    }

    init {
        // Inflated with attachToRoot false, so the root must be added explicitly before binding.
        val root = LayoutInflater.from(context).inflate(R.layout.homepage_toolbar, this, false)
        addView(root)
        binding = ToolbarBinding.bind(root)
        logoImage = binding.logoIcon
        titleText = binding.toolbarTitle
        notificationBadge = binding.header
        messagesIcon = notificationBadge.icon

        // The same actionIcon view is in both maps, so whichever setup method runs last owns its
        // click listener.
        defaultItemViews = mapOf(ToolbarItem.LOGOUT to binding.actionIcon)

        toolbarItemViews = mapOf(
            ToolbarItem.LOGOUT to binding.actionIcon,
            ToolbarItem.MESSAGES to messagesIcon,
            ToolbarItem.SETTINGS to binding.navigationIcon
        )

        val view = binding.toolbar
        view.setBackgroundColor(ThemeColors.COLOR_THEMED_BACKGROUND)
        // Clones the container's current constraints and hands them, the container and this view
        // to ViewFinder.
        ViewFinder.applyConstraints(ConstraintSet().apply {
            clone(binding.container)
        }, binding.container, this)
    }
}

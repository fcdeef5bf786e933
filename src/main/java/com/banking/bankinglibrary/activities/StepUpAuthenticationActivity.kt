/*
 * Shows step-up authentication content under its own themed toolbar and hides the shared action
 * bar. The toolbar gets its colours from ThemeColors and its title from the KEY_SSO_WEBVIEW_TITLE
 * extra. Its logout icon and back arrow are wired to listener objects built with index 0. A
 * keyboard visibility listener on the root layout hides the bottom navigation while the keyboard
 * is shown and restores it when the keyboard is hidden. The launch state is tracked on each
 * onCreate, including recreations.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import app.banking.KeyboardVisibilityListener
import theme.ThemeColors

class StepUpAuthenticationActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentIds = arrayOf(
                R.id.fragment_step_up_authentication_id
        )

        setupContentLayout(
                R.layout.activity_step_up_authentication,
                false,
                contentIds[0]
        )

        // Track Step UP Authentication Launch in Analytics
        AnalyticsTracker.trackState(IfsAppState.TRACK_STEP_UP_AUTHENTICATION_LAUNCH)

        // The shared action bar is hidden because the sso_toolbar found below takes its place.
        actionBarWrapper.setVisible(false)

        val mToolbar = findViewById<Toolbar>(R.id.sso_toolbar)
        mToolbar.setBackgroundColor(ThemeColors.getToolbarColor())
        mToolbar.setTitleTextColor(ThemeColors.getToolbarContentColor())
        val overflowIcon = mToolbar.overflowIcon
        // The overflow icon can be null, for example when there is no menu, so it is tinted only
        // if present.
        if (overflowIcon != null) {
            overflowIcon.setTint(ThemeColors.getToolbarContentColor())
        }

        // Show the title passed in the extras in the Toolbar
        val bundle = intent.extras
        // With no extras or no title key, the title is null and the toolbar title is blank.
        val mTitle = bundle?.getString("KEY_SSO_WEBVIEW_TITLE")
        val mToolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        mToolbarTitle.text = mTitle

        // logout icon
        val mButton = findViewById<ImageView>(R.id.logout_icon)
        mButton.visibility = View.VISIBLE
        mButton.setColorFilter(ThemeColors.getToolbarContentColor())
        mButton.setOnClickListener(ToolbarActionClickListener(this, 0))

        // back arrow icon
        mToolbar.setNavigationIcon(R.drawable.up_indicator)
        mToolbar.setNavigationOnClickListener(ToolbarNavigationClickListener(this, 0))


        // Listener for Detecting Keyboard is Open or Not
        val mlayout = findViewById<View>(R.id.step_up_authentication_activity_layout_parent)

        // Keyboard Visibility Listener
        if(mlayout!=null){
            val listener = KeyboardVisibilityListener(mlayout)
            listener.addListener(visibilityListener);
        }

    }

    /**
     * Although it is declared after onCreate, this property is initialized when the object is
     * constructed, so it is already non-null when onCreate registers it.
     */
    val visibilityListener: KeyboardVisibilityListener.Listener =
            object : KeyboardVisibilityListener.Listener {
                override fun onKeyboardShown(keyboardHeight: Int) {
                    //hide bottom navigation menu
                    val view = bottomNav
                    // bottomNav may be null on this screen, in which case nothing is toggled.
                    if (view != null) {
                        view.visibility = View.GONE
                    }
                }

                override fun onKeyboardHidden() {
                    val view = bottomNav
                    if (view != null) {
                        view.visibility = View.VISIBLE
                    }
                }
            }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key finishes the activity directly and skips super, so the base class never
        // handles this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        @JvmField
        val UNUSED_INDEX = 0
    }

}

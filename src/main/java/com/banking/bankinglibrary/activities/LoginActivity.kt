/*
 * Drives the login screen: onCreate picks one of two layouts by the universal-login flag, binds
 * views and menu buttons and may start a MeltaTec session, and onResume rebuilds the screen
 * through refreshLoginUI and then shows any one-shot alert carried in the intent extras. In the
 * non-universal layout a LoginPagerAdapter pages between the username login and, when fingerprint
 * credentials exist, a fingerprint login, with a circle indicator bound to the pager. The starting
 * page comes from a restored pager position or from a stored last-focus value, and saved instance
 * state carries that position and the resume count across recreation. Fingerprint state reports, a
 * timeout intent and a downward fling for Quick Balance feed back into the same screen.
 */
package com.banking.bankinglibrary.activities

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.database.DataSetObserver
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.meltatec.MeltaTecSession
import app.biometric.FingerprintController
import app.biometric.FingerprintResult
import fingerprint.BiometricLoginFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.FingerprintLoginFragment
import com.banking.bankinglibrary.activities.fragment.LoginFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.components.DIViewPager
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.meltatec.client.android.sdk.MeltaTecClient
import com.meltatec.client.android.sdk.contract.ExtendedOptions
import com.meltatec.client.android.sdk.contract.State
import com.bumptech.glide.Glide
import com.viewpagerindicator.CirclePageIndicator
import app.banking.DeviceCapabilities
import app.banking.KeyboardVisibilityListener
import app.banking.LoginMessageDialog
import app.banking.PrefsStore
import app.banking.RootDetector
import logging.AppLogger
import theme.ThemeColors
import tracking.AnalyticsTracker
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class LoginActivity : LoginActivityBase(), FingerprintLoginFragment.FingerprintListener, LoginFragment.LoginFragmentListener {

    /**
     * Set to the white color resource in onCreate; used for indicator fill, the login box
     * background and the deposit text when the brand logo is hidden.
     */
    @JvmField
    @ColorInt
    var lightColor = 0

    /**
     * Set to the black color resource in onCreate; refreshLoginUI uses it for the deposit
     * insurance text when the brand logo is visible.
     */
    @JvmField
    @ColorInt
    var darkColor = 0

    /**
     * Reloaded from ThemeColors.accent() on every refreshLoginUI, so a theme change shows up on
     * the next refresh.
     */
    @ColorInt
    var accentColor = 0

    lateinit var loginParentView : View

    lateinit var depositInsuranceText : TextView

    lateinit var brandLogoView : ImageView

    lateinit var scrollView : ScrollView

    lateinit var loginPager : DIViewPager

    lateinit var gestureDetector : GestureDetector

    lateinit var pagerAdapter : LoginPagerAdapter

    lateinit var pageIndicator : CirclePageIndicator

    /**
     * Nullable because the layout may not contain the login_extension view; refreshLoginUI checks
     * it before use.
     */
    var loginExtensionView : View? = null

    lateinit var signUpButton : Button

    lateinit var locationsButton : Button

    lateinit var moreButton : Button

    lateinit var borderLeftView : View

    lateinit var borderRightView : View

    /**
     * A value of -1 means no pending position, so refreshLoginUI falls back to the stored last
     * focus; any other value is used once and then reset to -1.
     */
    var loginBoxPosition = -1

    /**
     * Incremented on every onResume and carried through saved state, so it equals 1 only on the
     * first resume of a freshly created activity.
     */
    var activityStartCount = 0

    /**
     * When true, a qualifying downward fling is still detected but Quick Balance is not opened.
     */
    @JvmField var quickBalanceSuppressed = false


    //region [Utilities]

    val flingListener : GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {

        // Returning true from onDown lets the detector keep tracking the gesture so that onFling
        // can be reported at all.
        override fun onDown(e : MotionEvent): Boolean { return true }

        // Always returns false, so the fling never claims the event; any exception inside is
        // swallowed so a touch can't crash the screen.
        override fun onFling(e1 : MotionEvent, e2 : MotionEvent, velocityX : Float, velocityY : Float): Boolean {
            try {
                // Gestures spanning more than 5000 px vertically are ignored outright.
                if (Math.abs(e2.y - e1.y) > 5000.0f) { return false }

                // downward swipe opens Quick Balance
                if ((Math.abs(e2.x - e1.x) < 100.0f) && ((e2.y - e1.y) > 50.0f) && Math.abs(velocityY) > 10.0f) {
                    // Example: a fling from (200, 300) to (240, 420) with velocityY 800 has dx 40
                    // < 100 and dy 120 > 50, so it counts as a downward swipe and Quick Balance
                    // opens.
                    if (!quickBalanceSuppressed) {
                        val intent = Intent(applicationContext, QuickBalanceActivity::class.java)
                        startActivity(intent)
                    }
                }
            } catch (e : Exception) {
                // nothing
            }
            return false
        }
    }

    /**
     * Lifts the scroll view while the soft keyboard is up so the login fields stay visible, and
     * only on phones held in portrait with the brand logo shown.
     */
    val
    keyboardListener : KeyboardVisibilityListener.Listener = object : KeyboardVisibilityListener.Listener {

        override fun onKeyboardShown(keyboardHeight : Int) {
            if (!DeviceCapabilities.isTablet() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isBrandLogoVisible) {
                    // The shift is a quarter of the display height: on a 2000 px tall display,
                    // 2000 × 0.50 / 2 gives 500, so the view moves 500 px up.
                    val scroll = ((Utils.getDisplayHeight() * 0.50f) / 2.0f).toInt()
                    scrollView.translationY = -scroll.toFloat()
                }
            }
        }

        // Restores the translation with the same phone, portrait and logo checks, so a shift made
        // under those conditions is undone.
        override fun onKeyboardHidden() {
            if (!DeviceCapabilities.isTablet() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isBrandLogoVisible) {
                    scrollView.translationY = 0f
                }
            }
        }
    }

    /**
     * @return True if brand logo is visible and false otherwise
     */
    val isBrandLogoVisible : Boolean
        get() = brandLogoView.visibility == View.VISIBLE

    /**
     * onResume increments activityStartCount before calling refreshLoginUI, so this is true during
     * the first resume only; a recreated activity restores a count of at least 1 and increments
     * past it.
     */
    override fun isFingerprintAvailable(): Boolean {

        // Register for fingerprint authentication when the activity is resumed for
        // the first time.
        return activityStartCount == 1
    }

    override fun isBillPayScreen(): Boolean { return true }

    /**
     * Rebuilds the login screen: brand image, colors, login pages and the
     * deposit insurance text.
     */
    fun refreshLoginUI() {

        // A pending login_to_display value is moved under the key from androidx.media.a_2.X(),
        // which is the key read as the last focus below, and removed so it is applied just once.
        if (PrefsStore.contains("login_to_display")) {
            PrefsStore.putString(androidx.media.a_2.X(), PrefsStore.getString("login_to_display"))
            PrefsStore.remove("login_to_display")
        }

        var depositInsuranceSystemsText = ""
        // An absent URL defaults to an empty string; LoginImageCallback is given the same URL as a
        // listener on the load.
        val urlCurrent = PrefsStore.getStringOrDefault("KEY_LOGIN_IMAGE_CURRENT_URL", "")

        Glide.with(this).load(urlCurrent).addListener(LoginImageCallback(this,urlCurrent)).into(brandLogoView)

        accentColor = ThemeColors.accent()

        // refreshLoginUI runs on every resume and on some fingerprint reports, so existing pages
        // are removed and the list cleared first; without this, each refresh would append
        // duplicate pages.
        if (!Utils.isUniversalLoginEnabled()) {

            pageIndicator.setFillColor(ThemeColors.accent())

            for (entry in pagerAdapter.entries) {
                removeFragment(entry.fragmentId)
            }
            pagerAdapter.entries.clear()
        }

        signUpButton.setBackgroundColor(ThemeColors.background())
        signUpButton.backgroundTintList = ColorConfig.createPrimaryColorStates()

        moreButton.setBackgroundColor(ThemeColors.background())
        moreButton.backgroundTintList = ColorConfig.createPrimaryColorStates()

        locationsButton.setBackgroundColor(ThemeColors.background())
        locationsButton.backgroundTintList = ColorConfig.createPrimaryColorStates()

        borderRightView.setBackgroundColor(PrefsStore.getIntOrDefault (
                Utils.getIntegerResource(R.color.login_menu_item_border), "login_menu_item_border_color"))

        borderLeftView.setBackgroundColor(PrefsStore.getIntOrDefault (
                Utils.getIntegerResource(R.color.login_menu_item_border), "login_menu_item_border_color"))

        var isJailbreakDetectionEnabled : Boolean
        // A missing or unreadable jailbreak_detection_enabled resource is treated as detection
        // turned off.
        try {
            isJailbreakDetectionEnabled = Utils.getBooleanResource(R.bool.jailbreak_detection_enabled)
        } catch (e : Exception) {
            e.message
            Utils.logIfEnabled()
            isJailbreakDetectionEnabled = false
        }

        // On a rooted device with detection on, the login box is replaced by the error screen and
        // the pager is not rebuilt.
        if (isJailbreakDetectionEnabled && RootDetector.isDeviceRooted()) {
            findViewById<View>(R.id.login_box_layout).visibility = View.GONE
            findViewById<View>(R.id.rooted_device_error_screen).visibility = View.VISIBLE
            val errorTextView = findViewById<TextView>(R.id.rooted_device_error_text)
            val fiConfig = ServiceLocator.getService<FISpecificConfiguration>(FISpecificConfiguration::class.java)
            val alertText = Objects.requireNonNull(fiConfig.security.compromisedDeviceWarningLabel).getString()

            // The layout's own error text stays when the configured compromised-device label is
            // empty.
            if (!TextUtils.isEmpty(alertText)) {
                errorTextView.text = alertText
            }


        } else {

            // pagerAdapter is only initialized in onCreate for the non-universal layout, so every
            // use of it stays behind this same check.
            if (!Utils.isUniversalLoginEnabled()) {

                FingerprintController.getInstance()
                // Fingerprint login is offered only when the controller reports it enabled and a
                // value exists under the key from androidx.media.a_2.Z().
                val fingerprintEnabled = FingerprintController.isFingerprintEnabled() && PrefsStore.contains(androidx.media.a_2.Z())

                // Reset pageAdapter and rebuild
                pagerAdapter.entries.add(pagerAdapter.PageEntry(LoginFragment::class.java, R.id.login_fragment_id))

                // The pager is notified after each page is added, so the indicator never shows a
                // page that does not exist.
                pagerAdapter.notifyDataSetChanged()
                pageIndicator.invalidate()

                // The fingerprint page always goes after the username page, so it sits at index 1
                // when present.
                if (fingerprintEnabled) {
                    pagerAdapter.entries.add(pagerAdapter.PageEntry(
                            FingerprintLoginFragment::class.java, R.id.fingerprint_login_fragment_id))

                    pagerAdapter.notifyDataSetChanged()
                    pageIndicator.invalidate()
                }

                FingerprintController.getInstance()
                // Recomputed with the same test as above; the indicator is hidden when there is
                // only the username page to show.
                val hasFingerprintCredentials = FingerprintController.isFingerprintEnabled() && PrefsStore.contains(androidx.media.a_2.Z())
                if (!hasFingerprintCredentials) {
                    pageIndicator.visibility = View.INVISIBLE
                } else {
                    pageIndicator.visibility = View.VISIBLE
                }

                // A restored pager position takes priority over the stored last focus.
                var position = loginBoxPosition

                if (position == -1) {
                    val lastFocus = PrefsStore.getStringOrDefault(androidx.media.a_2.X(),"")

                    // The position is the index of the first entry whose id matches; for example
                    // "fingerprint_login" with entries [username, fingerprint] stops the loop at
                    // 1.
                    if ("username_login" == lastFocus) {

                        position = 0

                        for (entry in pagerAdapter.entries) {
                            if (entry.fragmentId == R.id.login_fragment_id) {
                                break
                            }
                            position++
                        }
                    } else if ("fingerprint_login" == lastFocus) {

                        val fpFragmentId = R.id.fingerprint_login_fragment_id
                        position = 0

                        for (entry in pagerAdapter.entries) {
                            if (entry.fragmentId == fpFragmentId) {
                                break
                            }
                            position++
                        }
                    } else {
                        // Any other or empty last-focus value starts on the first page.
                        position = 0
                    }
                } else {
                    // The restored position is consumed here, so later refreshes go back to the
                    // stored last focus.
                    loginBoxPosition = -1
                }

                // The position is set through the indicator, which forwards it to the bound pager.
                pageIndicator.setCurrentItem(position)

                if (isBrandLogoVisible) {
                    // tint the bottom view to accent color
                    pageIndicator.fillColor = accentColor
                } else {
                    pageIndicator.fillColor = lightColor
                }
            }

            // When a message of the day exists, the extension view gets the light color and the
            // indicator is forced to the accent fill, overriding the choice made just above.
            val messageOfTheDay = LoginMessageDialog.getMessageOfTheDay(false)

            if (!TextUtils.isEmpty(messageOfTheDay) && loginExtensionView != null) {
                loginExtensionView!!.setBackgroundColor(lightColor)
                pageIndicator.fillColor = accentColor
            }
        }

        // Update the deposit insurance text
        val depositInsuranceSystems = Utils.getStringResource(R.string.deposit_insurance_systems).trim().split(",".toRegex()).toTypedArray()
        // The configured systems are a comma-separated list; each entry is trimmed and matched
        // without regard to case, and unknown or empty entries are skipped.
        val customDeviceInsuranceForText = Utils.getStringResource(R.string.deposit_insurance_systems_custom).trim()

        // reset depositDescription to clean string
        var depositDescription = ""

        // Each match appends its text and a trailing space in list order: "NCUA, FDIC" yields the
        // NCUA text, a space, the FDIC text and a space.
        for (deposit in depositInsuranceSystems) {
            val depositTrim = deposit.trim()

            if (!TextUtils.isEmpty(depositTrim)) {
                if (depositTrim.equals("NCUA", ignoreCase = true)) {
                    depositInsuranceSystemsText = StringBuilder(depositInsuranceSystemsText).append(Utils.getStringResource(R.string.deposit_insurance_systems_text_NCUA)).append(" ").toString()
                    depositDescription = StringBuilder(depositDescription).append(Utils.getStringResource(R.string.deposit_insurance_systems_accessiblity_text_NCUA)).toString()

                }
                if (depositTrim.equals("FDIC", ignoreCase = true)) {
                    depositInsuranceSystemsText = StringBuilder(depositInsuranceSystemsText).append(Utils.getStringResource(R.string.deposit_insurance_systems_text_FDIC)).append(" ").toString()
                    depositDescription = StringBuilder(depositDescription).append(Utils.getStringResource(R.string.deposit_insurance_systems_accessiblity_text_FDIC)).toString()
                }
                if (depositTrim.equals("EHL", ignoreCase = true)) {
                    depositInsuranceSystemsText = StringBuilder(depositInsuranceSystemsText).append(Utils.getStringResource(R.string.deposit_insurance_systems_text_EHL)).append(" ").toString()
                    depositDescription = StringBuilder(depositDescription).append(Utils.getStringResource(R.string.deposit_insurance_systems_text_EHL)).toString()
                }
                if (depositTrim.equals("EHO", ignoreCase = true)) {
                    depositInsuranceSystemsText = StringBuilder(depositInsuranceSystemsText).append(Utils.getStringResource(R.string.deposit_insurance_systems_text_EHO)).append(" ").toString()
                    depositDescription = StringBuilder(depositDescription).append(Utils.getStringResource(R.string.deposit_insurance_systems_text_EHO)).toString()
                }
                // CUSTOM adds the custom text, with no trailing space, only when that text is
                // longer than one character after trimming.
                if (depositTrim.equals("CUSTOM", ignoreCase = true) && customDeviceInsuranceForText.length > 1) {
                    depositInsuranceSystemsText = depositInsuranceSystemsText + customDeviceInsuranceForText
                    depositDescription = depositDescription + customDeviceInsuranceForText
                }
            }
        }

        // With no matching system the text view is left as it is; its visibility is only ever set
        // to VISIBLE here.
        if (!TextUtils.isEmpty(depositInsuranceSystemsText)) {
            depositInsuranceText.text = depositInsuranceSystemsText
            depositInsuranceText.contentDescription = depositDescription
            depositInsuranceText.visibility = View.VISIBLE

            if (isBrandLogoVisible) {
                depositInsuranceText.setTextColor(darkColor)
            } else {
                depositInsuranceText.setTextColor(lightColor)
            }
        }
    }

    /**
     * Dispatches on the ordinal of the state enum, so reordering that enum's constants changes
     * which branch runs; a null state matches no branch.
     */
    override fun reportAuthState(fingerprintResult: FingerprintResult) {
        when (fingerprintResult.state?.ordinal) {
            // Ordinal 6 moves back to the first page only when the error code is 7; other codes
            // are ignored.
            6 -> if (fingerprintResult.errorCode == 7) {
                pageIndicator.setCurrentItem(0)
            }

            // Ordinal 9 shows the status message in a dialog that can't be cancelled by back or an
            // outside touch, so it closes only through the OK button's DialogClickListener.
            9 -> {
                val error = fingerprintResult.statusMessage
                val builder = AlertDialog.Builder(this@LoginActivity)
                builder.setTitle(Utils.getStringResource(R.string.Dialog_Error_Msg_Title))
                        .setMessage(error)
                        .setPositiveButton(Utils.getStringResource(R.string.AlertButton_OK), DialogClickListener(this, 0))
                val dialog: Dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }

            // Ordinal 12 always returns to the first page, and ordinal 13 rebuilds the whole
            // screen.
            12 -> pageIndicator.setCurrentItem(0)

            13 -> refreshLoginUI()
        }
    }

    /**
     * The normal dispatch always runs first; the gesture detector only sees events while the Quick
     * Balance feature is available, is_quickbalance_on is stored and true, and qb_enabled_id is
     * stored.
     */
    override fun dispatchTouchEvent(event : MotionEvent): Boolean {
        var retVal = super.dispatchTouchEvent(event)
        QuickBalanceManager.getInstance()
        if (QuickBalanceManager.getInstance().isQuickBalanceFeatureAvailable()) {
            QuickBalanceManager.getInstance()
            if (PrefsStore.contains("is_quickbalance_on") && PrefsStore.getBoolean("is_quickbalance_on") &&
                    PrefsStore.contains("qb_enabled_id")) {
                // In that case the detector's result replaces the value from the normal dispatch.
                retVal = gestureDetector.onTouchEvent(event)
            }
        }
        return retVal
    }

    /**
     * Calls onResume on the fragment that getFragmentAt returns for the biometric container, so
     * that fragment can start over after a cancelled login.
     */
    override fun onLoginCancelled() {
        getFragmentAt(R.id.biometric_fragment_container).onResume()
    }

    /**
     * The layout must be set before any findViewById call below, and which layout is used decides
     * whether the pager, adapter and indicator are set up at all.
     */
    override fun onCreate(savedInstanceState : Bundle?) {

        super.onCreate(savedInstanceState)

        if (Utils.isUniversalLoginEnabled()) {
            setupContentLayout(R.layout.epoxy_login_activity_layout, true)
        } else {
            setupContentLayout(R.layout.login_activity_layout, true)
        }

        // A session is started only when both the vendor id and the WUP URL are configured and the
        // client is in the STOPPED state; otherwise it is skipped or an error is logged.
        if (Utils.isMeltaTecEnabled()) {

            val meltatecConfig = ServiceLocator.getService<MeltaTecConfiguration>(MeltaTecConfiguration::class.java)

            val siteId: String? = meltatecConfig.vendorId

            val wupHostUrl: String? = meltatecConfig.wupURL

            if (wupHostUrl != null && siteId != null) {

                val sessionTag = MeltaTecSession.sessionId

                val application: Application = application

                val newSessionTag = UUID.randomUUID().toString()

                val extendedOptions = ExtendedOptions()

                if (Utils.isMeltaTecEnabled()) {
                    if (MeltaTecClient.state == State.STOPPED) {
                        try {
                            MeltaTecClient.start(wupHostUrl, siteId, application, newSessionTag, extendedOptions, this)

                            // The session id and vendor id are stored only after start returns
                            // without an exception, so a failed start leaves the previous values
                            // in place.
                            MeltaTecSession.sessionId = (newSessionTag)
                            MeltaTecSession.vendorId = (siteId)
                            AppLogger.logger.info("Starting MeltaTec session with id: $newSessionTag")
                        } catch (e: java.lang.Exception) {
                            AppLogger.logger.error("Error starting MeltaTec client " + e.message)
                        }
                    } else {
                        AppLogger.logger.error("Error starting MeltaTec client - SDK should be in the STOPPED state when calling start function.")
                    }
                }
            }
        }

        actionBarWrapper.setTitle(R.string.navigation_login)

        // Must exist before the first touch, since dispatchTouchEvent uses it without a check.
        gestureDetector = GestureDetector(this, flingListener)

        lightColor = ContextCompat.getColor(this, R.color.white)
        darkColor = ContextCompat.getColor(this, R.color.black)
        loginParentView = findViewById(R.id.loginParent)
        scrollView = findViewById(R.id.scroll)
        loginPager = findViewById(R.id.loginpager)
        brandLogoView = findViewById(R.id.imageBrandLogin)
        depositInsuranceText = findViewById(R.id.deposit_insurance_systems_textview)
        pageIndicator = findViewById(R.id.indicator)
        loginExtensionView = findViewById(R.id.login_extension)

        // Set the home back arrow visibility to not visible
        actionBarWrapper.setHomeVisible(false)

        // With offscreenPageLimit 2 the pages beside the current one stay attached, so the two
        // login pages are kept alive rather than being destroyed when off screen.
        if (!Utils.isUniversalLoginEnabled()) {

            // Instantiate pagerAdapter and set it
            pagerAdapter = LoginPagerAdapter(this)
            loginPager.adapter = pagerAdapter
            loginPager.offscreenPageLimit = 2
            pageIndicator.setViewPager(loginPager)

        }

        // Set the listener for the keyboard's visibility changes.
        KeyboardVisibilityListener(loginParentView).addListener(keyboardListener)

        //Always set custom keyboard notification to TRUE
        PrefsStore.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", true)

        // Button section
        val loginMenu = findViewById<View>(R.id.login_menu)
        signUpButton = findViewById(R.id.sign_up_link)
        moreButton = loginMenu.findViewById(R.id.more_link)
        moreButton.text = Utils.getStringResource(R.string.navigation_more)
        locationsButton = loginMenu.findViewById(R.id.locations_link)
        moreButton.setOnClickListener(MoreClickListener())
        locationsButton.setOnClickListener(LocationClickListener())

        borderRightView = findViewById(R.id.login_menu_item_border_right)
        borderLeftView = findViewById(R.id.login_menu_item_border_left)

        val navigationItems = NavigationManager.navigationItems.values

        // The More button is shown when any navigation item matches ItemFilterPredicate(0), and
        // hidden otherwise.
        val togglePredicate = ItemFilterPredicate(0)

        if (navigationItems.stream().anyMatch(togglePredicate)) {
            moreButton.visibility = View.VISIBLE
            moreButton.setOnClickListener(MoreClickListener())
        } else {
            moreButton.visibility = View.GONE
        }

        val fiConfig = ServiceLocator.getService<FISpecificConfiguration>(FISpecificConfiguration::class.java)

        // The universal layout shows Sign Up when a registration link is configured; the other
        // layout uses the mobile registration URL from the FI configuration.
        if (Utils.isUniversalLoginEnabled()) {
            val loginPageConfig = ServiceLocator.getService<LoginPageConfiguration>(LoginPageConfiguration::class.java)

            if (loginPageConfig != null && loginPageConfig.getRegistrationData().link != null) {
                signUpButton.visibility = View.VISIBLE
                signUpButton.setOnClickListener(RegisterClickListener())
            } else {
                signUpButton.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(fiConfig.mobileRegistration.url)) {
                signUpButton.visibility = View.VISIBLE
                signUpButton.setOnClickListener(RegisterClickListener())
            } else {
                signUpButton.visibility = View.GONE
            }
        }
    }

    /**
     * Replacing the intent lets onResume read the new extras instead of those from the intent that
     * first started the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        // If timed out, remove extra and handle the timeout on the next loop
        if (intent != null && intent.getBooleanExtra("timeout", false)) {
            // The extra is removed so a later pass over the same intent doesn't handle the timeout
            // again; the refresh is posted to the front of the queue so it runs before other
            // pending messages on this thread.
            intent.removeExtra("timeout")
            val handler = Handler()
            handler.postAtFrontOfQueue { refreshLoginUI() }
        }
    }

    override fun onPause() {
        super.onPause()

        AnalyticsTracker.pause()

        // Replaces the default transition when leaving the screen with a fade in and a fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * When a key is absent, both values default to 0.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        loginBoxPosition = savedInstanceState.getInt("LOGIN_BOX_POS_KEY", 0)

        activityStartCount = savedInstanceState.getInt("ACTIVITY_START_COUNT", 0)

        // Pages restored by the fragment manager don't go through getItem, so they are registered
        // here under their ids; this runs before super, which restores the rest of the view state.
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if (fragment is LoginFragment) {
                registerFragment(fragment, R.id.login_fragment_id)
            } else if (fragment is FingerprintLoginFragment) {
                registerFragment(fragment, R.id.fingerprint_login_fragment_id)
            }
        }

        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The order matters: activityStartCount is incremented before refreshLoginUI, which makes
     * isFingerprintAvailable true on the first resume.
     */
    override fun onResume() {
        super.onResume()

        actionBarWrapper.setTitle(R.string.navigation_login)

        if (Utils.isUniversalLoginEnabled()) {

            // With fewer than two fragments, new login and biometric fragments are added;
            // otherwise the existing ones are added back to their containers.
            if (supportFragmentManager.fragments.size < 2) {
                addFragment(com.banking.bankinglibrary.activities.fragment.LoginFragment(), R.id.loginFragment_container_view)
                addFragment(BiometricLoginFragment(), R.id.biometric_fragment_container)
            } else {
                val fragmentList = supportFragmentManager.fragments
                for (fragment in fragmentList) {
                    if (fragment is LoginFragment) {
                        addFragment(fragment, R.id.loginFragment_container_view)
                    } else if (fragment is BiometricLoginFragment) {
                        addFragment(fragment, R.id.biometric_fragment_container)
                    }
                }
            }

            findViewById<View>(R.id.login_box_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.login_box_layout).setBackgroundColor(lightColor)
        }

        // The MeltaTec session is resumed or paused on each resume according to the current flag.
        if (Utils.isMeltaTecEnabled()) {
            MeltaTecSession.resume()

        } else {
            MeltaTecSession.pause()
        }

        activityStartCount++

        val switchUserButton = findViewById<ImageButton>(R.id.switch_user)

        // The switch-user button is shown only when both keys from androidx.media.a_2.e0(true) and
        // androidx.media.a_2.e0(false) hold true; the null checks allow layouts without that
        // button.
        if (PrefsStore.getBoolean(androidx.media.a_2.e0(true)) && PrefsStore.getBoolean(androidx.media.a_2.e0(false))) {
            if (switchUserButton != null) {
                switchUserButton.visibility = View.VISIBLE
            }
        } else {
            if (switchUserButton != null) {
                switchUserButton.visibility = View.GONE
            }
        }

        refreshLoginUI()

        AnalyticsTracker.resume(this)

        AnalyticsTracker.setState(IfsAppState.LOGIN)

        val loginBoxLayout = findViewById<View>(R.id.login_box_layout)

        // The login box touch handling is attached only when the box is visible, so it is skipped
        // on the rooted-device screen.
        if (loginBoxLayout.visibility == View.VISIBLE) {

            val handler: Handler = Handler()

            val atomicBoolean: AtomicBoolean = AtomicBoolean(false)
            val scrollView: ScrollView? = scrollView

            if (scrollView != null) {
                scrollView.setOnTouchListener(
                    LoginTouchListener(
                        this,
                        loginBoxLayout,
                        atomicBoolean,
                        handler
                    )
                )
            }
        }

        val serviceStoppedIntent = intent

        // Each of the three alert extras is removed before its dialog is shown, so returning to
        // this screen doesn't show it twice; each one also sets FORCE_LOGOUT to false.
        if (serviceStoppedIntent != null && serviceStoppedIntent.getBooleanExtra("too_many_attempts", false)) {

            serviceStoppedIntent.removeExtra("too_many_attempts")
            val errorMessageLabel : LocalizationLabel? = Utils.getErrorMessageLabel(Utils.getStringResource(R.string.multiple_invalid_login_attempts))
            var errorMessage : String

            if (errorMessageLabel != null) {
                errorMessage = errorMessageLabel.getString()
            } else {
                errorMessage = ""
            }

            if (TextUtils.isEmpty(errorMessage)) {
                // Multiple invalid login attempt error message is required.
                // If Multiple invalid login attempts error message is not set in epoxy,
                // construct default message based on availability for credential recovery and contact information.
                errorMessage = if (Utils.isCredentialRecoveryEnabled()) {
                    if (Utils.hasContactInfo()) {
                        Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info)
                    } else {
                        Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_option_only)
                    }
                } else {
                    if (Utils.hasContactInfo()) {
                        Utils.getStringResource(R.string.locked_user_alert_message_with_fi_contact_info_only)
                    } else {
                        Utils.getStringResource(R.string.locked_user_alert_message_generic)
                    }
                }
            }

            val unlockButtonText = Utils.getStringResource(R.string.unlock_login_label)

            val confirmationDialog : ConfirmationDialog

            // With credential recovery on, the positive button is the unlock action carrying
            // DialogConfirmationEvent(0) and a Close button does nothing; without it there is a
            // single positive button.
            if (Utils.isCredentialRecoveryEnabled()) {
                val builder = ConfirmationDialog.Builder(errorMessage)
                builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry)
                val unlockEvent = DialogConfirmationEvent(0)
                builder.positiveLabel = unlockButtonText
                builder.positiveEvent = unlockEvent
                builder.negativeLabel = Utils.getStringResource(R.string.close)
                builder.negativeEvent = null

                confirmationDialog = builder.build()
            } else {
                val builder = ConfirmationDialog.Builder(errorMessage)
                builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry)
                builder.positiveLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button)
                builder.positiveEvent = null

                confirmationDialog = builder.build()
            }

            confirmationDialog.show(supportFragmentManager, LoginFragment::class.java.simpleName)

            PrefsStore.putBoolean("FORCE_LOGOUT", false)
        }
        // These checks are independent, so an intent carrying several extras stacks several
        // dialogs under the same tag.
        if (serviceStoppedIntent != null && serviceStoppedIntent.getBooleanExtra("service_stopped", false)) {
            serviceStoppedIntent.removeExtra("service_stopped")

            val builder = ConfirmationDialog.Builder(Utils.getStringResource(R.string.AlertMessage_Service_Stopped))
            builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry)
            builder.positiveLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button)
            builder.positiveEvent = null

            val confirmationDialog = builder.build()

            confirmationDialog.show(supportFragmentManager, LoginFragment::class.java.simpleName)

            PrefsStore.putBoolean("FORCE_LOGOUT", false)
        }

        if (serviceStoppedIntent != null && serviceStoppedIntent.getBooleanExtra("user_on_hold", false)) {
            serviceStoppedIntent.removeExtra("user_on_hold")

            val builder = ConfirmationDialog.Builder(Utils.getStringResource(R.string.ER25108))
            builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry)
            builder.positiveLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button)
            builder.positiveEvent = null

            val confirmationDialog = builder.build()

            confirmationDialog.show(supportFragmentManager, LoginFragment::class.java.simpleName)

            PrefsStore.putBoolean("FORCE_LOGOUT", false)
        }

        // Location link(Text/ Button)
        if ((Utils.isMapsAvailable())) {
            locationsButton.visibility = View.VISIBLE
            locationsButton.setText(
                Utils.getLoginLabel(StaticNavigationItem.LOCATIONS.id)
            )
            locationsButton.contentDescription = Utils.getLoginLabel(StaticNavigationItem.LOCATIONS.id)
        } else {
            locationsButton.visibility = View.GONE
        }

        // Sign Up link(Text/ Button)
        signUpButton.setText(Utils.getLoginLabel("SignUp"))
        signUpButton.contentDescription = Utils.getLoginLabel("SignUp")

        // Custom Keyboard dialog
        if (PrefsStore.getBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD")) {
            var isDefaultKeyboardSelected = true

            val imm = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // If no default input method id can be read, nothing matches below and the keyboard
            // counts as the default one.
            val currentSystemKeyboard = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)

            for (input in imm.enabledInputMethodList) {
                // The keyboard that is currently selected is treated as custom when its app lacks
                // FLAG_SYSTEM, since flags masked with FLAG_SYSTEM are then 0, not 1.
                if (input.id == currentSystemKeyboard && (input.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 1) {
                    isDefaultKeyboardSelected = false
                    break
                }
            }

            // The warning also needs hasFingerprintLoginChanged to be false; once shown, the flag
            // is cleared so it appears at most once until the next onCreate.
            if (!isDefaultKeyboardSelected && !BiometricUtils.hasFingerprintLoginChanged(applicationContext)) {

                val builder = ConfirmationDialog.Builder(Utils.getStringResource(R.string.AlertMessage_Use_Default_Keyboard))
                builder.title = Utils.getStringResource(R.string.AlertTitle_Warning)
                builder.positiveLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button)
                builder.positiveEvent = null

                val confirmationDialog : ConfirmationDialog = builder.build()

                confirmationDialog.show(supportFragmentManager, LoginFragment::class.java.simpleName)

                PrefsStore.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", false)

            }
        }
    }

    /**
     * The pager position is saved only for the non-universal layout, and the resume count is
     * always saved; onRestoreInstanceState reads both back.
     */
    override fun onSaveInstanceState(outState : Bundle) {
        super.onSaveInstanceState(outState)
        if (!Utils.isUniversalLoginEnabled()) {
            outState.putInt("LOGIN_BOX_POS_KEY", loginPager.currentItem)
        }
        outState.putInt("ACTIVITY_START_COUNT", activityStartCount)
    }
    //endregion

    //region [LoginPagerAdapter]
    inner class LoginPagerAdapter(val controller : IFSActivityController) : androidx.fragment.app.FragmentStatePagerAdapter(controller.supportFragmentManager) {

        /**
         * Must be filled and then followed by notifyDataSetChanged before the pager reads it,
         * because getCount and getItem both read this list directly.
         */
        val entries : ArrayList<PageEntry> = ArrayList()

        override fun getCount(): Int  { return entries.size }

        // Always recreate pages when the data set changes
        override fun getItemPosition(obj: Any): Int  { return -2 }

        override fun getItem(position : Int): Fragment {

            // The position must be below entries.size; getCount() reports that size to the pager, so
            // positions stay in range as long as entries is only changed before the observers are
            // notified.
            val entry = entries[position]

            val c = entry.fragmentClass.name

            val arguments = entry.arguments

            // Instantiated by class name with the entry's arguments; the cast to BaseFragment
            // throws if a page class does not extend it.
            val instance = Fragment.instantiate(controller, c, arguments)

            val fragment = instance as BaseFragment

            // Each new page is registered under its entry id, which is how the activity finds a
            // page by id rather than by position.
            registerFragment(fragment, entry.fragmentId)

            return instance
        }

        /**
         * arguments is always null, so every page is created without arguments.
         */
        inner class PageEntry(val fragmentClass : Class<*>, val fragmentId : Int) {

            val arguments : Bundle? = null

        }
    }
    //endregion

    //region [LocationClickListener]
    /**
     * This class is a listener for click events on the Locations link(Text/ Button)
     */
    inner class LocationClickListener : View.OnClickListener {

        override fun onClick(v : View) {

            val unSecureLocation = ServiceLocator.getService(
                UnSecureLoginConfiguration::class.java
            )
            // The configured locations flow is used when wave-2 locations are enabled or an
            // unsecured-login location URL is set; otherwise the built-in LocationActivity opens.
            val isGeoUrlDefined = unSecureLocation != null && unSecureLocation.isLocationUrlConfigured
            if (Utils.isWave2LocationsEnabled() || isGeoUrlDefined) {
                NavigationManager.openLocations(this@LoginActivity, Utils.getLoginLabel(StaticNavigationItem.LOCATIONS.id), "login_screen")
            } else {
                val intent = Intent(applicationContext, LocationActivity::class.java)
                startActivity(intent)
            }
        }
    }
    //endregion

    //region [MoreClickListener]
    /**
     * This class is a listener for click events on the More link(Text/ Button)
     */
    inner class MoreClickListener : View.OnClickListener {
        /**
         * Opens MoreOptionsActivity on top of the login screen without finishing it.
         */
        override fun onClick(v : View) {
            val intent = Intent(applicationContext, MoreOptionsActivity::class.java)
            startActivity(intent)
        }
    }
    //endregion

    //region [RegisterClickListener]
    /**
     * This class is a listener for click events on the Sign Up link(Text/ Button)
     */
    inner class RegisterClickListener : View.OnClickListener {
        /**
         * Opens RegistrationActivity on top of the login screen without finishing it.
         */
        override fun onClick(v : View) {
            val intent = Intent(applicationContext, RegistrationActivity::class.java)
            startActivity(intent)
        }
    }
    //endregion

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

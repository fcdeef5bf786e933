/*
 * Sets up process-wide state when the app starts, and keeps the app locale applied when the device
 * configuration changes. onCreate stores the application context in Utils and resolves the
 * environment for ServiceLocator. It then fills PrefsStore and writes display size and density
 * onto every PropertyFactory property. After that it applies the theme, colors and app locale, and
 * registers the card hub and Visa lifecycle hooks only when their boolean resources are true.
 * onConfigurationChanged puts the app locale back on the new configuration and reloads user error
 * messages. The class also supplies WorkManager's configuration through
 * WorkConfiguration.Provider.
 */
package com.banking

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration as WorkConfiguration
import base.BaseApplication
import com.banking.bankinglibrary.model.datacontainer.ColorContainer
import com.banking.bankinglibrary.properties.PropertyFactory
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.utils.VertifyHardErrors
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.core.net.Environment
import com.google.firebase.FirebaseApp
import com.beltera.mcs.CardAppActivityLifeCycleCallback
import com.beltera.mcs.CardAppLifeCycleOwner
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreApplicationObserver
import app.banking.DeviceCapabilities
import app.banking.PrefsStore
import env.EnvironmentResolver
import glia.GliaLock
import logging.AppLogger

class IFSApplication : BaseApplication(), WorkConfiguration.Provider {


    /**
     * Read by WorkManager when it initializes on demand through WorkConfiguration.Provider; each
     * read builds a new configuration that logs at INFO and above.
     */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder()
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Works on a copy so the locale override below leaves the passed-in configuration
        // untouched; super receives the copy before the app locale is set on it.
        val newConfigLocal = Configuration(newConfig)
        super.onConfigurationChanged(newConfigLocal)
        newConfigLocal.setLocale(Utils.getAppLocale())
        baseContext.resources.updateConfiguration(newConfigLocal, baseContext.resources.displayMetrics)
        // The loaded flag is cleared, and then the user error messages are loaded again under the
        // new locale.
        VertifyHardErrors.userMessagesLoaded = false
        VertifyHardErrors.loadUserErrorMessages(this)
    }

    override fun onCreate() {
        super.onCreate()
        Utils.appContext = applicationContext
        Utils.appContext = applicationContext
        // This becomes PROD; if EnvironmentResolver rejects it with IllegalArgumentException, QAL1
        // is used instead.
        val enviro = "prod".uppercase()
        val environment: Environment = try {
            EnvironmentResolver.resolve(enviro)
        } catch (e: IllegalArgumentException) {
            Environment.QAL1
        }
        ServiceLocator.setEnvironment(environment)
        val logger = AppLogger.writer
        logger.log("Set Environment Value --- %s", enviro)
        logger.log("Set Environment --- %s", ServiceLocator.getEnvironment())
        // This must follow the Utils.appContext assignment above, which supplies the context used
        // here.
        PrefsStore.prefs = PreferenceManager.getDefaultSharedPreferences(Utils.appContext)
        if (Utils.isGliaEnabled()) {
            // Initialize Firebase
            FirebaseApp.initializeApp(this)
        }
        if (Utils.isGliaEnabled()) {
            // Waits for any current holder of the Glia lock
            synchronized(GliaLock.getLock()) {
            }
            PrefsStore.putBoolean("glia_init", false)
        }
        val context: Context = applicationContext
        // Init Propery
        var property = PropertyFactory.currentProperty
        // Every property type gets the same display width, height and density. Example: a
        // 2400x1080 landscape reading is stored as width 1080, height 2400.
        for (propertyType in PropertyFactory.PropertyType.values()) {
            property = PropertyFactory.getProperty(propertyType)
            val wm = context.getSystemService(WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            property.width = size.x
            property.height = size.y
            // Width always holds the shorter side
            if (size.x > size.y) {
                property.width = size.y
                property.height = size.x
            }
            val dm = DisplayMetrics()
            display.getMetrics(dm)
            property.density = dm.density
        }
        PrefsStore.putInt(111, "currentSelectedMenuId")
        PrefsStore.putBoolean("FORCE_LOGOUT", false)

        val phoneOnly = applicationContext.resources.getBoolean(R.bool.phone_only)
        DeviceCapabilities.tabletOverride = phoneOnly

        applicationContext.setTheme(R.style.applicationTheme)
        ColorContainer.getInstance().init(applicationContext)
        // Sets the app locale on the configuration returned by resources, then pushes it back
        // through updateConfiguration.
        val configuration: Configuration = baseContext.resources.configuration.apply {
            setLocale(Utils.getAppLocale())
        }
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)

        // A missing or unreadable flag leaves the feature off
        var landaRoEnabled = false
        try {
            landaRoEnabled = Utils.getBooleanResource(com.banking.bankinglibrary.R.bool.card_hub_enabled)
        } catch (e: Exception) {
        }
        // When the flag is true, the card hub is hooked in at activity level, at process level and
        // through LandaRoConfigurator.
        if (landaRoEnabled) {
            registerActivityLifecycleCallbacks(CardAppActivityLifeCycleCallback())
            ProcessLifecycleOwner.get().lifecycle.addObserver(CardAppLifeCycleOwner())
            com.banking.landaro.LandaRoConfigurator.setupCardApp(this)
        }

        // Same pattern as the card hub flag: any exception while reading leaves the Visa observer
        // unregistered.
        var visaProvisionEnabled = false
        try {
            visaProvisionEnabled = Utils.getBooleanResource(com.banking.bankinglibrary.R.bool.visa_provision_enabled)
        } catch (e: Exception) {
        }
        if (visaProvisionEnabled) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(VisaInAppCoreApplicationObserver())
        }
    }

}

/*
 * An activity that inflates the landing page layout and registers itself as the landing view's
 * navigation listener. When the view calls loadPreLoginConfig, it runs GetPreLoginConfigCommand
 * with itself as listener; both result callbacks only log through Utils and read a response field
 * without keeping it.
 */
package com.banking.landingpage.controllers

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.GetPreLoginConfigCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.PreLoginConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.landing.ui.LandingPageHolder
import landinglisteners.NavigationClickListener
import app.network.EpoxyApi

@AndroidEntryPoint(AppCompatActivity::class)
class LandingPageController : Hilt_LandingPageController(), NavigationClickListener,
    GetPreLoginConfigCommand.GetPreLoginConfigListener {

    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var _binding: LandingPageHolder

    /**
     * Hilt fills this during super.onCreate.
     */
    @Inject
    lateinit var landingHelper: EpoxyApi

    override fun onPreLoginConfigSuccess(preLoginResponse: PreLoginConfig?) {
        Utils.logIfEnabled()
        preLoginResponse?.fi.toString()
        Utils.logIfEnabled()
    }

    override fun loadPreLoginConfig() {
        GetPreLoginConfigCommand(applicationContext, this).execute()
    }

    override fun onPreLoginConfigError(response: ErrorResponse) {
        Utils.logIfEnabled()
        response.message
        Utils.logIfEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = LandingPageHolder.inflate(layoutInflater)
        setContentView(_binding.root)
        // Registered only after the binding is created and set as content.
        _binding.landingPageView.setListener(this)
    }
}

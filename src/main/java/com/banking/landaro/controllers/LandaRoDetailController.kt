/*
 * Activity that shows one card SDK screen inside the card hub layout. After setting up the themed
 * toolbar, it reads the SDK screen parameters from the intent extras, asks the SDK for the
 * matching fragment and puts it in the landaro_fragment container. onNewIntent repeats this, so a
 * later intent replaces the screen shown. Resources come from the SDK when it can supply them, and
 * from the activity itself otherwise.
 */
package com.banking.landaro.controllers

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import com.banking.bankinglibrary.activities.GenericClickListener
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.beltera.mcs.sdk.CardAppSDK
import com.beltera.mcs.sdk.CardAppScreenParams
import databinding.CardHubBinding
import theme.ThemeColors

class LandaRoDetailController : IFSActivityController() {

    companion object {
        const val NO_ID = 0

    }

    private lateinit var _binding: CardHubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = CardHubBinding.inflate(layoutInflater)
        setContentViewWithoutNav(_binding.root)

        val myToolbar = _binding.layoutToolbarLandaRo.landaRoToolbar

        // The toolbar is registered as the support action bar before its color and navigation icon
        // are set.
        setSupportActionBar(myToolbar)
        myToolbar.setBackgroundColor(ThemeColors.toolbarBackground())

        myToolbar.setNavigationIcon(ColorConfig.tintUpIndicator(ThemeColors.toolbarIconColor()))
        myToolbar.setNavigationOnClickListener(GenericClickListener(this, 5))

        intent?.let {
            setCurrentFragmentType(it)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Each new intent swaps the displayed fragment, because the transaction uses replace
        // rather than add.
        intent?.let {
            setCurrentFragmentType(it)
        }
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.ONDOT
    }

    // Shows the SDK screen passed in the intent extras
    private fun setCurrentFragmentType(intent: Intent) {
        // With no extras or no sdk_screen_param entry, the current fragment stays, or the
        // container stays empty on first creation.
        val extras = intent.extras ?: return

        val cardAppScreenParams = extras.getParcelable<Parcelable>("sdk_screen_param")

        cardAppScreenParams?.let {
            // The parcelable is cast to CardAppScreenParams, and when the SDK returns no fragment
            // nothing is committed.
            val fragment = CardAppSDK.getInstance().getFragmentView(it as CardAppScreenParams)
            fragment?.let { currentFragment ->
                supportFragmentManager.beginTransaction().replace(
                    com.banking.landaro.R.id.landaro_fragment, currentFragment, null).commit()
            }
        }

    }

    override fun getResources(): Resources {
        // Any exception from the SDK falls back to the activity's own resources.
        return try {
            CardAppSDK.getInstance().getSDKRes(super.getResources(), this.applicationContext)
        } catch (exception: Exception) {
            super.getResources()
        }
    }
}

/*
 * Keeps the requested screen orientation in line with the topmost fragment. A size-based default
 * is set in onCreate, and a back-stack listener is added once on resume and removed in onDestroy.
 * Each stack change then re-reads the last fragment's orientation.
 */
package com.banking.bankinglibrary.controller

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.utils.Utils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set once the back-stack listener has been added, so repeated onResume calls do not add it
     * again.
     */
    var registered: Boolean = false
    val onBackStackChangedListener: FragmentManager.OnBackStackChangedListener by lazy {
        BackStackListener(this)
    }

    // Sensor portrait on small and normal screens, the user's choice on large ones.
    open fun getDefaultOrientation(): Int {
        // Only the size bits of screenLayout are compared, so undefined, small and normal sizes
        // all fall below LARGE and get portrait.
        val screenSize = Utils.appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE)
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orientation = getDefaultOrientation()
        // An override that returns UNSPECIFIED is called a second time, and that second result is
        // used unchanged.
        requestedOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) getDefaultOrientation() else orientation
    }

    override fun onDestroy() {
        super.onDestroy()
        val screenSize = Utils.appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val orientation = if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE)
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        requestedOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) getDefaultOrientation() else orientation
        with(supportFragmentManager) {
            removeOnBackStackChangedListener(onBackStackChangedListener)
        }
    }

    override fun onResume() {
        super.onResume()
        updateOrientation()
        if (!registered) {
            with(supportFragmentManager) {
                addOnBackStackChangedListener(onBackStackChangedListener)
                registered = true
            }
        }
    }

    open fun onStackChanged() {}

    fun updateOrientation() {
        // Only the last non-null fragment is checked; if it is not a BaseFragment, the orientation
        // is left as it is.
        val currentFragment: BaseFragment? = supportFragmentManager.fragments.filterNotNull().lastOrNull() as? BaseFragment
        currentFragment?.getDefaultRequestCode()?.let {
            // A code of -1 falls back to the activity default, and any other code is applied
            // directly as the requested orientation.
            requestedOrientation = if (it == -1) getDefaultOrientation() else it
        }
    }

    companion object{
         const val INITIAL_INDEX = 0
    }

}

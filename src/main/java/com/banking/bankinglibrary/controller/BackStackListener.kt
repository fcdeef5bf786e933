/*
 * Forwards each fragment back-stack change to the activity, reapplying its orientation before
 * calling its onStackChanged hook.
 */
package com.banking.bankinglibrary.controller

import androidx.fragment.app.FragmentManager

class BackStackListener(val activity: BaseActivity) : FragmentManager.OnBackStackChangedListener {

        override fun onBackStackChanged() {
            activity.updateOrientation()
            activity.onStackChanged()
        }
    }

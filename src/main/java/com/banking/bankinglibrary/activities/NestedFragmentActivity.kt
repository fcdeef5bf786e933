/*
 * Gives activities that stack fragments in one container a shared back behaviour. The up button
 * and the hardware back key both pop the BankingFragment currently in that container and remove it
 * from the activity by its id. When no such fragment is showing, a locked screen offers the logout
 * dialog instead of leaving. Subclasses name the container through getFragmentContainerId and may
 * list fragment classes that onCreate registers again after a recreation.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.StringRes
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.google.android.material.snackbar.Snackbar

abstract class NestedFragmentActivity : IFSActivityController() {

    abstract fun getFragmentContainerId(): Int

    override fun onHeaderAction(resID: Int): Boolean {
        return when (resID) {
            android.R.id.home -> {
                // Only the fragment now in the container is considered. The return inside let
                // leaves onHeaderAction with true, so the elvis branch runs only when that
                // fragment is not a BankingFragment.
                val fragment = supportFragmentManager.findFragmentById(getFragmentContainerId())
                (fragment as? BankingFragment)?.let {
                    it.parentFragmentManager.popBackStack()
                    it.requireIFSActivity().removeFragment(it.id)
                    return true
                } ?: super.onHeaderAction(resID)
            }

            R.id.app_header_logout -> {
                showLogoutDialog()
                true
            }

            else -> super.onHeaderAction(resID)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(getFragmentContainerId())
            // Same steps as the up button: a BankingFragment in the container is popped. Otherwise
            // a locked activity shows the logout dialog rather than going back, and an unlocked
            // one falls to onBackPressed. Any key other than back goes to the superclass.
            if (fragment is BankingFragment) {
                fragment.parentFragmentManager.popBackStack()
                fragment.requireIFSActivity().removeFragment(fragment.id)

                true
            } else if (isLocked) {
                showLogoutDialog()
                true
            } else if (isLocked.not()) {
                onBackPressed()
                true
            } else
                super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun showLogoutDialog() {
        // With no BaseFragment in the container the method returns without a dialog. Otherwise the
        // same id goes to createDialog and showDialog, so the dialog built on the fragment is the
        // one shown.
        dialogFragment = supportFragmentManager.findFragmentById(getFragmentContainerId()) as? BaseFragment ?: return
        dialogFragment.createDialog(101)
        showDialog(101)
    }

    /**
     * The fragment classes this activity restores after recreation, each with the container id it
     * is registered under again. None by default.
     */
    open fun getFragmentRestoreMap(): Map<Class<out BaseFragment>, Int> = emptyMap()

    /** After a recreation the restored fragments of the classes in [getFragmentRestoreMap] are registered again. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val restoreMap = getFragmentRestoreMap()
            for (fragment in supportFragmentManager.fragments) {
                // Matching compares exact classes, so a subclass of a listed fragment is not
                // registered, and fragments of unlisted classes are skipped.
                val containerId = restoreMap.entries.firstOrNull { it.key == fragment.javaClass }?.value ?: continue
                registerFragment(fragment, containerId)
            }
        }
    }

    /** Shows the message as a snackbar over the activity's content. */
    fun showSnackbar(@StringRes messageResId: Int) {
        Snackbar.make(findViewById(android.R.id.content), messageResId, Snackbar.LENGTH_LONG).show()
    }

    /** Logs the user out from this screen (see [onLogoutRequested]). */
    fun performLogout() {
        onLogoutRequested(0)
    }
}

package com.banking.bankinglibrary.controller

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Helper class that can be used to store and restore state of fragments.
 *
 */
class FragmentStateHelper(
    val adapter: FragmentAdapterCallbacks,
    fragmentManager: FragmentManager
) {

    val fragmentManager: FragmentManager = fragmentManager
    val pendingFragments = ArrayList<FragmentEntry>()
    val savedStates = HashMap<String, Fragment.SavedState>()

    fun findFragment(tag: String): Fragment? {
        return fragmentManager.findFragmentByTag(tag)
    }

    fun addFragment(fragment: BankingFragment) {
        val containerId = adapter.getContainerId(fragment, "")
        val restorationKey = adapter.getFragmentKey(fragment)

        fragmentManager.beginTransaction().apply {
            add(containerId, fragment, restorationKey)
            addToBackStack(restorationKey)
            commit()
        }
    }

    /**
     * Save state of all attached fragments.
     * @return bundle that can be used in [restoreState]
     */
    fun saveState(): Bundle {
        val bundle = Bundle()
        fragmentManager.fragments.forEach { fragment ->
            fragmentManager.saveFragmentInstanceState(fragment)?.let { savedState ->
                val restorationKey = adapter.getFragmentKey(fragment).ifEmpty { fragment.tag?:"" }
                bundle.putParcelable(restorationKey, savedState)
            }
        }
        return bundle
    }

    /**
     * Collect the saved states of the attached fragments and remove the fragments.
     * They are added again by [restoreFragments].
     * @param savedInstanceState bundle previously filled by [saveState]
     */
    fun restoreState(savedInstanceState: Bundle?) {
        fragmentManager.fragments.forEach { f ->
            val restorationKey = if (adapter.getFragmentKey(f).isNotEmpty()) adapter.getFragmentKey(f) else f.tag ?: ""
            val savedState = savedInstanceState?.get(restorationKey)
            (savedState as? Fragment.SavedState)?.let {
                pendingFragments.add(FragmentEntry(f.javaClass, restorationKey))
                savedStates[restorationKey] = it
            }
        }

        fragmentManager.fragments.forEach { f ->
            removeFragment(f)
        }
    }

    fun removeFragment(fragment: Fragment)
    {
        fragmentManager.run {
            beginTransaction().apply {
                remove(fragment)
                commit()
            }
            executePendingTransactions()
        }
    }


    /**
     * Add again the fragments collected by [restoreState], each with its saved state.
     */
    fun restoreFragments() {
        pendingFragments.forEach { entry ->
            entry.restorationKey.let { restorationKey->
                val fragment = entry.fragmentClass.newInstance()
                fragment.setInitialSavedState(savedStates[restorationKey])
                val tag = entry.restorationKey ?: adapter.getFragmentKey(fragment)
                val containerId = adapter.getContainerId(fragment, tag)
                fragmentManager.beginTransaction()
                    .apply {
                    add(containerId, fragment, tag)
                    addToBackStack(tag)
                    commit()
                }
            }


        }
    }

    /**
     * Interface that should be implemented by adapter.
     */
    interface FragmentAdapterCallbacks {
        /**
         * Should return id of container view that will contain fragment.
         */
        @IdRes
        fun getContainerId(previousFragment: Fragment, restorationKey: String): Int

        /**
         * Should return stable unique persistent ID which can be used after app restarts.
         */
        fun getFragmentKey(previousFragment: Fragment): String
    }

    class FragmentEntry(val fragmentClass: Class<Fragment>, val restorationKey: String)
}

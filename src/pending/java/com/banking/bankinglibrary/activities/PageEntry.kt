package com.banking.bankinglibrary.activities

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A page of a fragment pager (e.g. the login pager): the fragment class to create, the id it is
 * registered under, and its arguments.
 */
class PageEntry @JvmOverloads constructor(
    val fragmentClass: Class<out Fragment>,
    val fragmentId: Int,
    val arguments: Bundle? = null
)

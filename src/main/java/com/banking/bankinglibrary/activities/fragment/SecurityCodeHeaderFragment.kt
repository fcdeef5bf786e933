/*
 * Shows the static security code header layout; it has no state or logic and only inflates the
 * layout into mParentView for the base class.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment

class SecurityCodeHeaderFragment : BankingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mParentView = inflater.inflate(R.layout.security_code_header_layout, null)
        return mParentView
    }
}

/*
 * A callback that takes no arguments, does nothing and returns Unit.
 */
package com.banking.bankinglibrary.activities.fragment

import kotlin.jvm.internal.Lambda

internal class ApprovalsFragmentOnDenyDeclineOrApproveClosure2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}

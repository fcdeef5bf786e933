/*
 * Holds an enabled flag, which is off by default, plus optional settings that are each null when
 * absent.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel

data class MeltaTecConfiguration(val enabled: Boolean = false, val wupURL: String? = null, val vendorId: String? = null, val displayErrorMessage: LocalizationLabel? = null, val ssoContext: Map<String, String>? = null) : FIConfiguration

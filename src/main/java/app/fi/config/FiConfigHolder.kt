/*
 * Holds the reactNative part of the FI-specific configuration, fetched from ServiceLocator on
 * first access.
 */
package app.fi.config

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

object FiConfigHolder {

    val default = ServiceLocator.getConfiguration(FISpecificConfiguration::class.java).reactNative

}

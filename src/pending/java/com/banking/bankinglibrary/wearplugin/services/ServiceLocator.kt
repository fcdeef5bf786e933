package com.banking.bankinglibrary.wearplugin.services

import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.net.Environment
import com.google.gson.GsonBuilder
import java.io.InputStreamReader

/**
 * Serves the FI configuration and the server environment of the app.
 *
 * The FI configuration is the asset [CONFIGURATION_ASSET], read once into an
 * [FIConfigurationDataContainer] (with the post-conversion hooks of [PostConversionAdapterFactory]);
 * [getConfiguration] hands out its sections by type (e.g. `FISpecificConfiguration`,
 * `DemoConfiguration`, `LoginPageConfiguration`).
 */
object ServiceLocator {

    const val CONFIGURATION_ASSET = "fi-configuration.json"

    @Volatile
    private var environment: Environment? = null

    @Volatile
    private var fiConfiguration: FIConfigurationDataContainer? = null

    @JvmStatic
    fun setEnvironment(environment: Environment) {
        this.environment = environment
    }

    @JvmStatic
    fun getEnvironment(): Environment? = environment

    /** The whole FI configuration, read from the asset on first use. */
    @JvmStatic
    @Synchronized
    fun getFIConfiguration(): FIConfigurationDataContainer {
        fiConfiguration?.let { return it }
        val session = SessionManager.getInstance()
        val loaded = session.fiConfiguration ?: Utils.appContext.assets.open(CONFIGURATION_ASSET).use { stream ->
            GsonBuilder()
                .registerTypeAdapterFactory(PostConversionAdapterFactory())
                .create()
                .fromJson(InputStreamReader(stream, Charsets.UTF_8), FIConfigurationDataContainer::class.java)
        }
        session.fiConfiguration = loaded
        fiConfiguration = loaded
        return loaded
    }

    /**
     * The section of the FI configuration of type [type] (the container's getter that returns
     * that type), or the whole configuration for [FIConfigurationDataContainer]; null when the
     * configuration has no such section.
     */
    @JvmStatic
    fun <T> getConfiguration(type: Class<T>): T? {
        val configuration = getFIConfiguration()
        if (type.isInstance(configuration)) return type.cast(configuration)
        val getter = FIConfigurationDataContainer::class.java.methods.firstOrNull {
            it.parameterCount == 0 && it.returnType == type
        } ?: return null
        return type.cast(getter.invoke(configuration))
    }

    /** Same as [getConfiguration]: the configuration service of type [type]. */
    @JvmStatic
    fun <T> getService(type: Class<T>): T? = getConfiguration(type)
}

package com.banking.bankinglibrary.wearplugin.services

import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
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
 * `DemoConfiguration`, `LoginPageConfiguration`), and after sign-in those of the user's configuration.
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
     * The configuration of type [type]: the section of that type of the signed-in user's
     * configuration ([UserConfigurationDataContainer], once the session holds it), else of the FI
     * configuration, else the whole FI configuration for [FIConfigurationDataContainer]; null when
     * neither has such a section.
     */
    @JvmStatic
    fun <T> getConfiguration(type: Class<T>): T? {
        val userConfiguration = SessionManager.getInstance()
            .getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer?
        if (userConfiguration != null) {
            sectionOf(userConfiguration, type)?.let { return it }
        }
        val configuration = getFIConfiguration()
        if (type.isInstance(configuration)) return type.cast(configuration)
        return sectionOf(configuration, type)
    }

    /** The value of the getter of [container] that returns [type], if it has one. */
    private fun <T> sectionOf(container: Any, type: Class<T>): T? {
        val getter = container.javaClass.methods.firstOrNull {
            it.parameterCount == 0 && it.returnType == type
        } ?: return null
        return type.cast(getter.invoke(container))
    }

    /** Same as [getConfiguration]: the configuration service of type [type]. */
    @JvmStatic
    fun <T> getService(type: Class<T>): T? = getConfiguration(type)

    private val services = HashMap<Class<*>, Any>()

    /**
     * The configuration of type [type] (see [getConfiguration]), or else the app's single service
     * of that type (e.g. an error handler such as `SessionErrorHandler`), created on first use.
     */
    @JvmStatic
    @Synchronized
    fun <T> get(type: Class<T>): T {
        getConfiguration(type)?.let { return it }
        val service = services.getOrPut(type) { type.getDeclaredConstructor().newInstance() as Any }
        return type.cast(service)!!
    }
}

package env

import com.banking.core.net.Environment
import java.util.Locale

/**
 * Resolves an environment name (as configured for the build, e.g. "PROD") to its [Environment].
 */
object EnvironmentResolver {

    /** @throws IllegalArgumentException when no environment has that name */
    @JvmStatic
    fun resolve(name: String): Environment = Environment.valueOf(name.trim().uppercase(Locale.US))
}

/*
 * Hilt entry point on the singleton component that returns the graph's CacheManager binding to
 * classes outside constructor or field injection.
 */
package obsarix.contracts

import com.banking.core.commands.CacheManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
fun interface CommandProvider {
    fun getCommand(): CacheManager
}

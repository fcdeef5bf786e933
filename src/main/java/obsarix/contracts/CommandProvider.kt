package obsarix.contracts

import com.banking.core.commands.CacheManager

/**
 * Single abstract method, so a lambda returning a CacheManager can be passed here.
 */
fun interface CommandProvider {
    fun getCommand(): CacheManager
}

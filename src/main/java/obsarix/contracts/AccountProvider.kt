/*
 * Hilt entry point on the singleton component that hands the graph's EpoxyApi binding to code Hilt
 * does not inject.
 */
package obsarix.contracts

import app.network.EpoxyApi
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
fun interface AccountProvider {
    fun getAccount(): EpoxyApi
}

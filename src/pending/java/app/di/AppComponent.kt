/*
 * Builds the app's shared network, command and navigation objects, each made once on first
 * request. Each provider field wraps a SwitchingProvider in DoubleCheck, so the first get creates
 * the object and later calls return the same instance. The ids chain together: 0 uses 1, and 1
 * uses 2; 5 uses 6, and 6 uses 2. A request header provider is therefore created once and shared.
 * Because construction is lazy, the order of the fields below does not matter.
 */
package app.di

import app.navigation.AppNavigator
import app.network.ApiClient
import app.network.EpoxyApi
import app.request.SessionInfo
import com.banking.core.commands.CacheManager
import com.banking.obsarix.network.ObsarixNetworkModule_ProvideObsarixAPIFactory
import com.banking.obsarix.network.ObsarixNetworkModule_ProvideServiceFactoryFactory
import com.banking.obsarix.network.net.ObsarixAPI
import com.banking.obsarix.network.net.ObsarixServiceFactory
import app.auth.AuthInfoProvider
import javax.inject.Provider
import navigation.ActivityNavigator
import dagger.internal.DoubleCheck
import views.ViewFinder
import java.util.Collections

class AppComponent(
    val module: androidx.appcompat.widget.l_2,
) : AppComponentBase() {

    val self: AppComponent = this

    var requestHeaderDataProvider: Provider<SessionInfo> = DoubleCheck.provider(SwitchingProvider(this, 2))
    var serviceFactoryProvider: Provider<ApiClient> = DoubleCheck.provider(SwitchingProvider(this, 1))
    var apiProvider: Provider<EpoxyApi> = DoubleCheck.provider(SwitchingProvider(this, 0))
    var commandProvider: Provider<CacheManager> = DoubleCheck.provider(SwitchingProvider(this, 3))
    var storeProvider: Provider<ActivityNavigator> = DoubleCheck.provider(SwitchingProvider(this, 4))
    var obsarixServiceFactoryProvider: Provider<ObsarixServiceFactory> = DoubleCheck.provider(SwitchingProvider(this, 6))
    var obsarixApiProvider: Provider<ObsarixAPI> = DoubleCheck.provider(SwitchingProvider(this, 5))

    /**
     * Returns an empty set that cannot be changed.
     */
    override fun emptyFlags(): Set<Boolean> {
        return Collections.emptySet()
    }

    override fun provideCommandBus(): CacheManager {
        return commandProvider.get()
    }

    override fun provideApi(): EpoxyApi {
        return apiProvider.get()
    }

    override fun provideFeatureStore(): ActivityNavigator {
        return storeProvider.get()
    }

    override fun getObsarixAPI(): ObsarixAPI {
        return obsarixApiProvider.get()
    }

    override fun injectMembers() {
    }

    override fun activityBuilder(): ActivityComponentBuilder {
        return ActivityComponentBuilder(self)
    }

    override fun serviceBuilder(): ServiceComponentBuilder {
        return ServiceComponentBuilder(self)
    }

    // Creates the binding selected by id.
    class SwitchingProvider<T>(val component: AppComponent, val id: Int) : Provider<T> {
        /**
         * Each id builds one binding, and the result is cast to T without a check. A null API or a
         * null CacheManager.INSTANCE throws NullPointerException, and an unknown id throws
         * AssertionError.
         */
        override fun get(): T = when (id) {
            0 -> (component.serviceFactoryProvider.get().createAPI()
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")) as T
            1 -> ApiClient(component.requestHeaderDataProvider.get(), ViewFinder.create()) as T
            2 -> AuthInfoProvider() as T
            3 -> (CacheManager.INSTANCE
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")) as T
            4 -> AppNavigator() as T
            5 -> ObsarixNetworkModule_ProvideObsarixAPIFactory.provideObsarixAPI(component.obsarixServiceFactoryProvider.get()) as T
            6 -> ObsarixNetworkModule_ProvideServiceFactoryFactory.provideServiceFactory(component.requestHeaderDataProvider.get()) as T
            else -> throw AssertionError(id)
        }
    }
}

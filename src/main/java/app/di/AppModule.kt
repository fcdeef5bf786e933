package app.di

import app.auth.AuthInfoProvider
import app.navigation.AppNavigator
import app.network.ApiClient
import app.network.EpoxyApi
import android.content.Context
import app.request.SessionInfo
import com.banking.apigeeconnectionmodule.api.AccountPreferencesActions
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.core.commands.CacheManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import navigation.ActivityNavigator

/**
 * The app's singleton bindings:
 * the session header data, the Retrofit client and its API, the command cache and the activity navigator; and the
 * quick-balance accounts listener that the crypto screens hold.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideSessionInfo(): SessionInfo = AuthInfoProvider()

    @Provides
    @Singleton
    fun provideApiClient(sessionInfo: SessionInfo): ApiClient = ApiClient(sessionInfo, ServiceLocator.getEnvironment())

    @Provides
    @Singleton
    fun provideApi(apiClient: ApiClient): EpoxyApi = apiClient.createAPI()

    @Provides
    @Singleton
    fun provideCommandBus(): CacheManager = CacheManager.INSTANCE

    @Provides
    @Singleton
    fun provideFeatureStore(): ActivityNavigator = AppNavigator()

    @Provides
    fun provideBalancesListener(@ApplicationContext context: Context): AccountPreferencesActions =
        QuickBalanceWidgetProvider.WidgetLoadHandler(context, IntArray(0))
}

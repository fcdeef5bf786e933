/*
 * Supplies, through Hilt, one ObsarixServiceFactory and one ObsarixAPI for the app-wide singleton
 * component. The factory is built from the injected session info and the current environment, and
 * the API is created from that same factory.
 */
package com.banking.obsarix.network

import com.banking.obsarix.network.net.ObsarixAPI
import com.banking.obsarix.network.net.ObsarixServiceFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import app.request.SessionInfo
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

@Module
@InstallIn(SingletonComponent::class)
object ObsarixNetworkModule {

    @Provides
    @Singleton
    fun provideServiceFactory(requestHeaderData: SessionInfo): ObsarixServiceFactory {
        // The environment is read only when Dagger first builds this singleton, so the cached
        // factory keeps whatever environment was current at that moment.
        return ObsarixServiceFactory(requestHeaderData, ServiceLocator.getEnvironment())
    }

    @Provides
    @Singleton
    fun provideObsarixAPI(serviceFactory: ObsarixServiceFactory): ObsarixAPI {
        return serviceFactory.createObsarixAPI()
    }
}

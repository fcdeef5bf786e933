package com.banking.obsarix.network

import com.banking.obsarix.network.net.ObsarixAPI
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point through which the crypto network commands (not injected themselves) reach the
 * single ObsarixAPI that ObsarixNetworkModule provides.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ObsarixAPIInterface {
    val obsarixAPI: ObsarixAPI
}

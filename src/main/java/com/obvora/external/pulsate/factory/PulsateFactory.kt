package com.obvora.external.pulsate.factory

import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.external.pulsate.manager.PulsateManagerStandIn
import com.obvora.internal.features.util.AuthorizationData

public object PulsateFactory {

    /** The one marketing messages manager of the process (the SDK stand-in in this build). */
    private val manager: IPulsateManager by lazy { PulsateManagerStandIn() }

    public fun getInstance(): IPulsateManager {

        return manager
    }

    public fun getInstance(authData: AuthorizationData): IPulsateManager {

        return getInstance()
    }
}

package com.obvora.external.pulsate.factory

import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.internal.features.util.AuthorizationData

public object PulsateFactory {

    public fun getInstance(): IPulsateManager {

        return getInstance()
    }

    public fun getInstance(authData: AuthorizationData): IPulsateManager {

        return getInstance()
    }
}

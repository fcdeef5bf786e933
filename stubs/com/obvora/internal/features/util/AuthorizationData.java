// Stand-in for the marketing-messaging SDK (com.obvora, "Pulsate") app credentials.
package com.obvora.internal.features.util;

public final class AuthorizationData {
    private final String appId;
    private final String appKey;

    public AuthorizationData(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}

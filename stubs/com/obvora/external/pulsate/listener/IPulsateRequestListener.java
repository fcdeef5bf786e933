// Stand-in for the marketing-messaging SDK (com.obvora, "Pulsate") request callback.
package com.obvora.external.pulsate.listener;

public interface IPulsateRequestListener {
    void onSuccess();

    void onError(Throwable throwable);
}

package com.banking.bankinglibrary.controller;

import android.app.Application;
import android.content.Intent;

import com.obvora.external.pulsate.listener.IPulsateUnauthorizedListener;

/**
 * Told by the marketing messages SDK that the user tried an action that needs a signed-in user
 * (for example answering a message while logged out): the login screen is opened.
 */
public final class UnauthorizedListener implements IPulsateUnauthorizedListener {

    public final Application application;
    public final int source;

    public UnauthorizedListener(Application application, int source) {
        this.application = application;
        this.source = source;
    }

    @Override
    public void onUnauthorizedAction() {
        Intent login = LogController.createIntent(application);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(login);
    }
}

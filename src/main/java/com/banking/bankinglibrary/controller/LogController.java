package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

/** The login entry of the side menu. */
public final class LogController {

    private LogController() {
    }

    /** Intent of the login screen, brought to the top of the task. */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}

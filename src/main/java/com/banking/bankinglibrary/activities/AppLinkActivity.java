package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import javax.inject.Inject;

import app.banking.NavigationRouter;
import app.session.SessionManager;
import navigation.ActivityNavigator;

/**
 * Entry of the app links that open this app. With a signed-in session the user is taken to the
 * home screen; otherwise the app starts from its splash screen (login), and the home screen
 * follows after the login.
 */
public class AppLinkActivity extends AppLinkActivityBase {

    @Inject
    public ActivityNavigator linkHandler;

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.APPLINK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SessionManager.getInstance().loggedIn) {
            NavigationRouter.Companion.navigateHome(linkHandler, this, null);
        } else {
            Intent splash = new Intent(this, SplashActivity.class);
            splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splash);
        }
        finish();
    }
}

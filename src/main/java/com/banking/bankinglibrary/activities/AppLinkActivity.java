package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import javax.inject.Inject;

import app.banking.NavigationRouter;
import app.banking.WearDeepLinkHandler;
import app.session.SessionManager;
import deeplink.DeepLinkHandler;
import navigation.ActivityNavigator;

/**
 * Entry of the app links that open this app. With a signed-in session a quick link opens its page
 * and any other link takes the user to the home screen; otherwise the app starts from its splash
 * screen (login), and the home screen (and a quick link's page) follows after the login.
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
        final Uri link = getIntent().getData();
        if (SessionManager.getInstance().loggedIn && !WearDeepLinkHandler.isQuickLinkUri(link)) {
            NavigationRouter.Companion.navigateHome(linkHandler, this, null);
        } else if (!SessionManager.getInstance().loggedIn && link == null) {
            Intent splash = new Intent(this, SplashActivity.class);
            splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splash);
        }
        // a quick link's page opens over the screen in front; with nobody signed in the handler opens the start
        // screen and keeps the link for after the login
        DeepLinkHandler.handle(this, link);
        finish();
    }
}

/*
 * Fetches the configuration that is available before login. The service registers itself with
 * SessionManager under a new request id and starts NetworkService with that id. It then handles
 * the reply in onMessage. On result 2002 it stores a timestamp and a status flag, saves the login
 * logo URL and preloads the logo image. It passes the message on to any ConfigResultListener
 * registered under the app launch time, then stops itself, and onDestroy removes its registration.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.bumptech.glide.Glide;

import app.banking.ConfigCache;
import app.banking.DrawableCallback;
import app.banking.PrefsStore;
import app.banking.PreferenceStore;

import listeners.ConfigResultListener;

import app.session.SessionManager;

public class UnSecuredConfigService extends Service implements NetworkEventListener {
    /**
     * This is the id used to register the listener in onStart, and onDestroy needs it to remove
     * that registration.
     */
    public long requestId;

    public ConfigResultListener configListener;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        /* Remove config listener */
        SessionManager.getInstance().removeListener(this.requestId);
        this.configListener = null;
        super.onDestroy();
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        /* Get configuration obj*/
        BaseInfoObj infoObj = new UnSecureConfigInfoObj();

        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.status = infoObj.getRequestType();
        // The info object is stored under the same id that goes to NetworkService in the
        // "requestId" extra.
        sessionManager.putInfoObj(infoObj, infoObj.getRequestId());

        /* Register config listener */
        this.requestId = infoObj.getRequestId();
        sessionManager.addListener(this.requestId, this);

        /* Start network service */
        Intent networkIntent = new Intent(this.getApplicationContext(), NetworkService.class);
        networkIntent.putExtra("requestId", infoObj.getRequestId());
        this.startService(networkIntent);
    }

    @Override
    public final void onMessage(final Message message) {
        SessionManager sessionManager = SessionManager.getInstance();
        // The outside listener is looked up by the app launch time, not the request id. It is
        // taken only if it is a ConfigResultListener; otherwise configListener keeps its earlier
        // value.
        NetworkEventListener listener = sessionManager.getListener(AppConstants.appLaunchTime);
        if (listener != null && listener instanceof ConfigResultListener) {
            this.configListener = (ConfigResultListener) sessionManager.getListener(AppConstants.appLaunchTime);
        }
        // Only 2002 counts as success. Any other result sets lastTimeStamp to 0 and does not touch
        // the status flag or the image.
        if (message.arg1 != 2002) {
            PrefsStore.putLong(0L,"lastTimeStamp");
        } else {
            PreferenceStore regPrefs = ConfigCache.regPrefs;
            PrefsStore.putLong(System.currentTimeMillis(),"lastTimeStamp");
            PrefsStore.putBoolean("unsecureConfigStatus",true);

            /* Getting logo image for pre login screen */
            String loginImageURL = "";
            // With universal login the URL comes from LoginPageConfiguration and stays "" if that
            // configuration is absent. Otherwise it is read from the branding image of
            // UnSecureLoginConfiguration, with no null check.
            if(Utils.isUniversalLoginEnabled()){
                LoginPageConfiguration loginPageConfiguration = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
                if(loginPageConfiguration != null){
                    loginImageURL = loginPageConfiguration.getLoginImageURL();
                }
            }else {
                UnSecureLoginConfiguration unSecureLoginConfiguration = (UnSecureLoginConfiguration) ServiceLocator.getConfiguration(UnSecureLoginConfiguration.class);
                loginImageURL = unSecureLoginConfiguration.getBrandingImage().getUrl();
            }

            /* Store login image url to share preferences*/
            PrefsStore.putString("KEY_LOGIN_IMAGE_CURRENT_URL",loginImageURL);

            /* To get logo image from url */
            Glide.with(Utils.appContext).load(loginImageURL).listener(new DrawableCallback(loginImageURL)).preload();
        }

        // The listener is called after the preferences are written, so it sees the updated values.
        if (this.configListener != null) {
            this.configListener.onConfigMessage(message);
        }
        // The service stops after any result, success or not, so each start handles exactly one
        // reply.
        UnSecuredConfigService.this.stopSelf();
    }
}

/*
 * Holds a shared instance and a shared callback for OAuth2 token exchange. A failed exchange logs
 * its error type; a successful one only obtains the session manager singleton.
 */
package app.banking;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeTokenCallback;

import logging.AppLogger;
import app.session.SessionManager;

public final class OAuthExchangeHolder {
  public static final OAuthExchangeHolder instance = new OAuthExchangeHolder();
  public static final ApigeeTokenCallback tokenExchangeListener = new ApigeeTokenCallback() {

    @Override
    public void onError(ApigeeConnection.ErrorType errorType) {
      AppLogger.logger.error("Failure in exchanging for OAuth2 token. %s", errorType.toString());
    }

    @Override
    public void onSuccess(String tokenInfo) {
      SessionManager.getInstance();
    }
  };
}

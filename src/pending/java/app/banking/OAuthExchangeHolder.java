package app.banking;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.TokenExchangeListener;

import logging.AppLogger;
import app.session.SessionManager;

/**
 * Holds one shared token-exchange listener; failures are logged and success only touches the
 * session manager singleton.
 */
public final class OAuthExchangeHolder {
  public static final OAuthExchangeHolder instance = new OAuthExchangeHolder();
  public static final TokenExchangeListener tokenExchangeListener = new TokenExchangeListener() {

    @Override
    public void onFailure(ApigeeConnection.ErrorType errorType) {
      AppLogger.logger.error("Failure in exchanging for OAuth2 token. %s", errorType.toString());
    }

    @Override
    public void onSuccess(String tokenInfo) {
      SessionManager.getInstance();
    }
  };
}

/*
 * Reads the response body into the FI configuration with a Gson instance built on each call,
 * stores it on the session singleton, then returns it to the parser's caller.
 */
package parsers;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.GsonBuilder;

import app.http.HttpResponse;
import app.parsers.AbstractResponseParser;
import app.session.SessionManager;

/**
 * Parses the FI's pre-login configuration (request 1023, JSON) into a
 * {@link FIConfigurationDataContainer} and keeps it on the session.
 */
public final class UnSecureConfigParser extends AbstractResponseParser {

    @Override
    public BaseDataContainer parseResponse(HttpResponse response) {
        GsonBuilder builder = new GsonBuilder();
        // Without this factory, the container's post-conversion hooks would not run after Gson
        // maps it.
        builder.registerTypeAdapterFactory(new PostConversionAdapterFactory());
        FIConfigurationDataContainer configuration =
                builder.create().fromJson(new String(response.body), FIConfigurationDataContainer.class);
        // Assigned under SessionManager.LOCK, the lock shared with other session access; a null
        // parse result replaces the stored configuration too.
        synchronized (SessionManager.LOCK) {
            SessionManager.getInstance().fiConfiguration = configuration;
        }
        return configuration;
    }
}

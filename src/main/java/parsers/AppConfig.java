package parsers;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.GsonBuilder;

import app.http.HttpResponse;
import app.parsers.AbstractResponseParser;

/**
 * Parses the signed-in user's configuration (request 1022, JSON) into a
 * {@link UserConfigurationDataContainer}; the post-conversion hooks run after Gson has mapped it.
 */
public final class AppConfig extends AbstractResponseParser {

    @Override
    public BaseDataContainer parseResponse(HttpResponse response) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new PostConversionAdapterFactory());
        return builder.create().fromJson(new String(response.body), UserConfigurationDataContainer.class);
    }
}

/*
 * Parses a JSON body with Gson into a ZelleTokenDataContainer. It extends AbstractResponseParser
 * instead of BaseResponseHandler, so none of the status-code handling above applies.
 */
package api.responses;

import app.http.HttpResponse;
import app.parsers.AbstractResponseParser;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

/**
 * Parses a JSON response body into a {@link ZelleTokenDataContainer}.
 */
public final class ZelleTokenResponseHandler extends AbstractResponseParser {
    @Override
    public BaseDataContainer parseResponse(HttpResponse response) {
        BaseDataContainer zelleTokenDC = null;
        byte[] bodyBytes = response.body;
        // A null body returns null without parsing.
        if (bodyBytes != null) {
            // The body is decoded explicitly as UTF-8, not with the platform default.
            String reqBody = new String(bodyBytes, StandardCharsets.UTF_8);
            zelleTokenDC = new GsonBuilder().create().fromJson(reqBody, ZelleTokenDataContainer.class);
        }
        return zelleTokenDC;
    }
}

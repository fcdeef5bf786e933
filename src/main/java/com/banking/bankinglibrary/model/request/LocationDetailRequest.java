/*
 * Fetches location details with a GET, choosing between a coordinate lookup and a text search
 * depending on what the info object holds.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import api.responses.BaseResponseHandler;
import api.responses.LocationHandler;

public class LocationDetailRequest extends GatewayServiceRequest {

    public LocationDetailRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new LocationHandler();
    }

    @Override
    public String getURL() {
        LocationDetailInfoObj obj = (LocationDetailInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.location_detail_url,  obj.getFiid());
        // Coordinates win. Only when both latitude and longitude are non-null is the query built
        // from them, so 40.7 and -74.0 append latitude=40.7&longitude=-74.0 to the template. No
        // separator is added here, so the template must already end where a query parameter can
        // begin.
        if((obj.getLatitude() != null)&&(obj.getLongitude() != null)) {

            url = new StringBuilder(url).append("latitude=").append(obj.getLatitude()).append("&longitude=").append(obj.getLongitude()).toString();
        } else {

            String sParam = obj.getAddressLine();
            // With no coordinate pair and no address line, the URL is the bare template.
            if(sParam != null) {
                try {
                    // Encoding turns spaces into '+' and escapes '&' and '=', so an address such
                    // as 1 Main St becomes 1+Main+St and cannot split the query string.
                    sParam = URLEncoder.encode(sParam, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // not going to bother with this
                }
                url = url + "search=" + sParam;
            }
        }
        return mStrBaseUrl + url;
    }
}

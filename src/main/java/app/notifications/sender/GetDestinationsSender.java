/*
 * Describes a GET to the given url for the GET_DESTINATIONS event. It adds no fields beyond the
 * headers and listener that Sender keeps.
 */
package app.notifications.sender;

import app.network2.HttpRequest;
import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.HashMap;

public final class GetDestinationsSender extends Sender {
    public GetDestinationsSender(String url, HashMap<String, String> headers, SenderListener listener) {
        super(NSEventEnum.GET_DESTINATIONS, headers, listener);
        this.apiCall = new HttpRequest(url, HttpMethod.GET);
    }
}

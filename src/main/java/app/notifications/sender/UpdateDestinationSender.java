/*
 * Describes a PUT to the given url that updates a destination. It carries the whole Destination
 * object, where CreateDestinationSender carries separate fields.
 */
package app.notifications.sender;

import app.network2.HttpRequest;
import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.HashMap;

public final class UpdateDestinationSender extends Sender {

    public final Destination destination;

    public UpdateDestinationSender(String url, HashMap<String, String> headers,
                                   SenderListener listener,
                                   Destination destination) {
        super(NSEventEnum.UPDATE_DESTINATION, headers, listener);
        apiCall = new HttpRequest(url, HttpMethod.PUT);
        this.destination = destination;
    }

    @Override
    public final String toString() {
        // Prints only the destination, through its own toString; the url, headers and listener are
        // left out.
        return "NSUpdateDestinationSender{" +
                "mDestination=" + destination +
                '}';
    }
}

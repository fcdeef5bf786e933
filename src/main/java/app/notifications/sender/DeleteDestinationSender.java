/*
 * Describes a DELETE request to the given url that removes a destination. The destination id is
 * kept alongside the headers and listener held by Sender.
 */
package app.notifications.sender;

import app.network2.HttpRequest;
import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.HashMap;

public final class DeleteDestinationSender extends Sender {

    public final String destinationId;

    public DeleteDestinationSender(String url, HashMap<String, String> headers, SenderListener
            listener, String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, headers, listener);
        this.apiCall = new HttpRequest(url, HttpMethod.DELETE);
        this.destinationId = destinationId;
    }

    @Override
    public final String toString() {
        // Prints only the destination id; the url held in apiCall is not included.
        return "NSDeleteDestinationSender{" +
                "mDestinationId='" + destinationId + '\'' +
                '}';
    }
}

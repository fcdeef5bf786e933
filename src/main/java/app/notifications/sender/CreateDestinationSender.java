/*
 * Describes a notification-service request that creates a destination: a POST to the given url
 * with the caller's headers. It carries name, device type, contact info and platform. The protocol
 * is fixed to PUSH, and no constructor argument can change it.
 */
package app.notifications.sender;

import app.network2.HttpRequest;
import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.HashMap;

public final class CreateDestinationSender extends Sender {

    public final String name;
    public final String deviceType;
    public final String contactInfo;
    public final Destination.Protocol protocol;
    public final String platform;

    public CreateDestinationSender(String url, HashMap<String, String> headers, SenderListener listener,
                                   String name,
                                   String deviceType,
                                   String contactInfo,
                                   String platform) {
        super(NSEventEnum.CREATE_DESTINATION, headers, listener);
        // Assigned after super() because Sender's constructor leaves apiCall unset.
        apiCall = new HttpRequest(url, HttpMethod.POST);
        this.name = name;
        this.deviceType = deviceType;
        this.contactInfo = contactInfo;
        this.protocol = Destination.Protocol.PUSH;
        this.platform = platform;

    }

    @Override
    public final String toString() {
        // Lists only this type's destination fields. It does not call super.toString(), so type,
        // listener, apiCall and headers are not printed.
        return "NSCreateDestinationSender{" +
                "mName='" + name + '\'' +
                ", mDeviceType='" + deviceType + '\'' +
                ", mContactInfo='" + contactInfo + '\'' +
                ", mProtocol=" + protocol +
                ", mPlatform='" + platform + '\'' +
                '}';
    }
}

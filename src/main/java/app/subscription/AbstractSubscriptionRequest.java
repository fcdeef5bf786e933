/*
 * Shared base for subscription requests that turn a response body into a Subscription using the
 * Simple XML Persister. Subclasses call parseSubscription from their response handling and get
 * either the parsed object or a MAISParserException tagged with the request's event.
 */
package app.subscription;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import g4.MAISSender;

import org.simpleframework.xml.core.Persister;

/**
 * Base for requests whose response carries a {@link Subscription}.
 */
public abstract class AbstractSubscriptionRequest extends BaseNotificationRequest {

    public AbstractSubscriptionRequest(
            @NonNull MAISSender params,
            @NonNull MAISEventEnum event) {
        super(params, event);
    }

    /**
     * Static so any subclass can call it; any exception from Persister.read is wrapped in a
     * MAISParserException together with the event.
     */
    public static Subscription parseSubscription(MAISEventEnum event, String xml) throws MAISParserException {
        try {
            Persister persister = new Persister();
            return persister.read(Subscription.class, xml);
        } catch (Exception e) {
            e.getMessage();
            Utils.logIfEnabled();
            //convert any parsing exception to MAISParserException
            throw new MAISParserException(event, e);
        }
    }
}

package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * Interprets responses that have bodies that are just xml representations of {@link Subscription}s.
 */
public final class SubscriptionResponseHandler extends XmlResponseHandler {
    /**
     * The body is decoded with the platform default charset and read as a Subscription.
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(Subscription.class, new String(response.body));
    }
}

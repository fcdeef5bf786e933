package g4;

import app.network2.HttpRequest;
import app.subscription.ResponseListener;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * Common data of a MAIS request: its operation, the HTTP call, the signed headers and the listener
 * told of the outcome.
 */
public class MAISSender {
    public final MAISEventEnum type;
    public final HttpRequest request;
    public final Map<String, String> headers;
    public final ResponseListener listener;

    public MAISSender(MAISEventEnum type, String url, HttpMethod method,
            Map<String, String> headers, ResponseListener listener) {
        this.type = type;
        this.request = new HttpRequest(url, method);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", url="
                + (null != request ? request.url : null) + '}';
    }
}

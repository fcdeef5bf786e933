package app.network2;

import com.di.mobilesdk.network.HttpMethod;

public final class HttpRequest {

    public String url;
    public HttpMethod method;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Returns the method's ordinal, used as the Volley request method.
     */
    public int getMethodValue() {
        return Integer.parseInt(String.valueOf(method.ordinal()));
    }
}

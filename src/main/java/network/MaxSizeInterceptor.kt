package network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.buffer
import okio.source

/**
 * A network interceptor to restrict incoming responses to a given number of bytes.
 * Reads the desired 'Max-Size' header from the request, removes it before sending,
 * and makes reading the response body fail with an IOException once more bytes arrive.
 */
class MaxSizeInterceptor : Interceptor {
    /**
     * Gets called on every request and response which the OkHttp implementation intercepts.
     * @param chain An object to access the intercepted request and response.
     * @return The response to return to the network call, after intercepting it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()         // Read the request.
        // Keeps the original headers so the limit can still be read after the header is removed
        // from the outgoing request.
        val headers = request.headers
        val newRequest = request.newBuilder().apply {
            removeHeader("Max-Size")
        }.build()                             // Build a new request to use
        // The request goes out without the Max-Size header, so the server never sees it.
        var response = chain.proceed(newRequest)       // Make a request and read the response
        // Throws if the response has no body.
        val body = response.body!!

        // A missing or non-numeric Max-Size header means no limit, and the response is returned
        // unchanged.
        val limit = headers.values("Max-Size").firstOrNull()?.toLongOrNull()
        if (limit != null) {
            // Reading is lazy, so the limit fails only when the caller consumes the body, not
            // here.
            val original = body.source().inputStream()    // Input bytes from network
            val limited = LimitedInputStream(original, limit)
            // Reuses the original content type and length, so the reported length can exceed the
            // limit while reading still fails.
            response = response.newBuilder()
                .body(limited.source().buffer().asResponseBody(body.contentType(), body.contentLength()))
                .build()
        }
        return response
    }
}

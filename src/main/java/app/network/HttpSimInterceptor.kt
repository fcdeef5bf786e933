/*
 * Answers requests locally from the httpsim Parser instead of the network, and is installed by
 * ApiClient in demo mode. It rebuilds an HTTP/1.1 request line from method, path and query, passes
 * it with the request body but no headers to the parser, and turns the result into an OkHttp
 * response without calling proceed.
 */
package app.network

import logging.AppLogger
import com.di.httpsim.Parser
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class HttpSimInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        var body: String? = null
        var requestUrl = original.url
        var queryParameters: String? = null
        queryParameters = requestUrl.query
        // A GET for accounts with crossUserAccounts=true yields "GET
        // /v1/epoxy/accounts?crossUserAccounts=true HTTP/1.1"; the path keeps its percent-encoding
        // while the query is decoded.
        val newRequestUrl = if (queryParameters != null)
            requestUrl.encodedPath + "?" + queryParameters
        else
            requestUrl.encodedPath

        val requestLine = original.method + " " + newRequestUrl + " HTTP/1.1"


        AppLogger.writer.log("Demo App HttpSim RequestUrl:  %s", requestLine)

        val headers: Map<String, String> = emptyMap()
        var logBody = "Empty HttpSim Response"
        val requestBody = original.body

        if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            body = buffer.readUtf8()
        }

        val simResponse = Parser.getInstance().getResponse(requestLine, headers, body)

        val responseBuilder = Response.Builder()
            .protocol(Protocol.HTTP_1_1)
        // A null body yields an empty 500 response without the is_Valid_Response header.
        if (simResponse.body != null) {
            // Response.Builder needs a message, protocol and request to build, hence the empty
            // message here and request(original) below.
            responseBuilder.message("")
                .code(simResponse.statusCode)
                .body(simResponse.body.toResponseBody((if (simResponse.headers["Content-type"] != null) simResponse.headers["Content-type"] as String else "application/json").toMediaType()))
                .addHeader("is_Valid_Response", "true")
            logBody = simResponse.body
        } else {
            responseBuilder.message("")
                .body("".toResponseBody(jsonMediaType))
                .code(HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
        AppLogger.writer.log("Demo App HttpSim Response:  %s", logBody)

        return responseBuilder.addHeader("Content-type", "application/json")
            .request(original).build()
    }

    companion object {
        val jsonMediaType = "application/json".toMediaType()
    }
}

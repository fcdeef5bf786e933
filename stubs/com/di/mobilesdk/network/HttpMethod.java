// Stand-in for the maker's mobile SDK (com.di.mobilesdk.network): the HTTP methods of a request.
package com.di.mobilesdk.network;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}

package com.banking.core.net

/**
 * The server environments of the app, each with the base URI of its API (used by the Retrofit
 * clients, see app.network.ApiClient).
 */
enum class Environment(private val apiUri: String) {
    PROD("https://api.banking.example/"),
    QAL1("https://api-qal1.banking.example/"),
    QAL2("https://api-qal2.banking.example/"),
    E2E("https://api-e2e.banking.example/");

    fun getApiURI(): String = apiUri
}

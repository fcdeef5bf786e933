/*
 * Distinguishes the retail login page from the business login page.
 */
package com.banking.bankinglibrary.epoxylogin

enum class LoginPageType {
    RETAIL,
    BUSINESS
}

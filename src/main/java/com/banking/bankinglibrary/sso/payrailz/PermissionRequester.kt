/*
 * Runnable that forwards a permission request to the host, letting it be posted to the UI thread.
 */
package com.banking.bankinglibrary.sso.payrailz

internal class PermissionRequester(
    private val connect: PayrailzWebViewConnect, private val permissions: Array<String>, private val requestCode: Int,
) : Runnable {
    override fun run() {
        connect.listener.requestPermissions(permissions, requestCode)
    }
}

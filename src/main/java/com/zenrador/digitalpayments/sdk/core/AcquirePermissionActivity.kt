/*
 * AppCompatActivity whose permission result callback just forwards requestCode, permissions and
 * grantResults to the superclass, adding no handling of its own.
 */
package com.zenrador.digitalpayments.sdk.core

import androidx.appcompat.app.AppCompatActivity

class AcquirePermissionActivity : AppCompatActivity() {
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

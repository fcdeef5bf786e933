/*
 * Shows the visitor code layout. On Android 10 and later it also starts GliaService as a
 * foreground service, then calls setGlia on a new ViewIntercepterTest. The other lifecycle
 * overrides only delegate to the superclass.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.helper.GliaService

class GliaVisitorCodeActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glia_visitor_code)

        // Below API 29 the service is not started at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(applicationContext, GliaService::class.java)
            // The action string is the only data placed on this intent.
            intent.action = "start foreground"
            ContextCompat.startForegroundService(applicationContext, intent)
        }
        val vit = ViewIntercepterTest()
        vit.setGlia()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}

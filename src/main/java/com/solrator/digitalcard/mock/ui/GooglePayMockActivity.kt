/*
 * Activity that only runs the default onCreate, setting no content view.
 */
package com.solrator.digitalcard.mock.ui

import android.app.Activity
import android.os.Bundle

class GooglePayMockActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

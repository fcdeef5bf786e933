// Stand-in for the card-provisioning SDK's mock wallet screen (com.solrator.digitalcard.mock),
// not available from a public repository. Plain stand-in: an empty screen that closes with the
// back key.
package com.solrator.digitalcard.mock.ui

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class GooglePayMockActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}

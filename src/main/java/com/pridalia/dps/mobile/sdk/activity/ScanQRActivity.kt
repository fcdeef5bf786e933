package com.pridalia.dps.mobile.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.pridalia.dps.mobile.sdk.R

/**
 * Stand-in for the payments SDK's QR scan screen (com.pridalia.dps): a barcode scanner view
 * (id barcode_scanner) that returns the first code it reads as "SCAN_RESULT".
 */
class ScanQRActivity : AppCompatActivity() {

    /** Whether the torch is on. */
    @JvmField
    var G: Boolean = false

    private lateinit var scanner: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanner = DecoratedBarcodeView(this)
        scanner.id = R.id.barcode_scanner
        val root = FrameLayout(this)
        root.addView(scanner)
        setContentView(root)
        scanner.decodeSingle(BarcodeCallback { result ->
            setResult(Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", result.text))
            finish()
        })
    }

    override fun onResume() {
        super.onResume()
        scanner.resume()
    }

    override fun onPause() {
        scanner.pause()
        super.onPause()
    }
}

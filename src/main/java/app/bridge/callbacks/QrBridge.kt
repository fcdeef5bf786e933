/*
 * Lets a web page, through methods exposed to JavaScript, ask for a QR scan or an image from the
 * camera or gallery, and returns each outcome to the page as a JSON argument to flutter_callbacks.
 * Every Activity Result launcher is registered as the object is built, so it has to be constructed
 * before the fragment reaches the started state, or registration throws. Each entry point checks a
 * permission through BridgePermissions. If the permission is granted it opens the scanner, camera
 * or picker; otherwise it hands a permission launcher to BridgePermissions.redirect, whose grant
 * callback opens the camera or picker. Results reach the page one second later on the main thread
 * through evaluateJsDelayed.
 */
package app.bridge.callbacks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.media.a_2
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.activity.ScanQRActivity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject
import java.io.File

/**
 * This class acts as a bridge between the web layer (JavaScript) and the native
 * Android application functionality (like camera or file picker). The `QrBridge` class facilitates QR code scanning
 * and receiving JavaScript callbacks via the WebView interface.
 */
class QrBridge(
    internal val fragment: BridgeFragment,
    internal val jsEvaluator: (String) -> Unit
) : QrScanBridge {
    /**
     * On grant this runs launchCamera, not launchQrScanner, even though scanQRCode is the entry
     * point that passes it to BridgePermissions.redirect; on denial nothing is sent to the page.
     */
    internal val cameraPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                launchCamera()
            }
        }

    private val imageCaptureLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only a successful capture is reported, and the page gets the URI chosen in
            // launchCamera, not anything from the returned intent.
            if (it.resultCode == Activity.RESULT_OK) {
                evaluateJsDelayed(
                    JSONObject().apply {
                        put(
                            "imageUri", cameraImageUri.toString()
                        )
                    })
            }
        }

    /**
     * Set only by launchCamera; the capture and file chooser callbacks read it, and reading it
     * before launchCamera has run on this instance throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraImageUri: Uri
    /**
     * Nothing reaches the page on cancel or when the result carries no data URI; otherwise the
     * picked content URI is sent as imageUri.
     */
    private val mediaPickerLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data!!.data != null) {
                evaluateJsDelayed(JSONObject().apply {
                    put("imageUri", result.data!!.data.toString())
                })
            }
        }

    /**
     * Used below Android Q after the write storage permission is asked for; a grant leads to the
     * camera, not the photo picker.
     */
    private val storagePermissionLegacyLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it) {
            launchCamera()
        }
    }
    /**
     * Used on Android Q and later after the photos and videos permission is asked for; a grant
     * opens the photo picker.
     */
    private val storagePermissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it) {
            openPhotoPicker()
        }
    }
    internal val fileChooserLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Sends filePath whatever the result code, so a cancelled chooser still reports the last
        // camera URI.
        evaluateJsDelayed(JSONObject().apply {
            put("filePath", cameraImageUri.toString())
        })
    }
    internal val documentPickerLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data!!.data != null) {
                evaluateJsDelayed(JSONObject().apply {
                    put("filePath", result.data!!.data.toString())
                })
            }
        }

    private val qrScanLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        evaluateJsDelayed(JSONObject().apply {
            // A cancelled scan has no data, so getStringExtra gives null; Android's JSONObject.put
            // with a null value removes the key, and the page then receives an empty object.
            put("imageUri", it.data?.getStringExtra("SCAN_RESULT"))
        })
    }

    /** The key of the page's pending call in the fragment's requests (fragment.P0()). */
    internal var requestKey: String? = null

    /** Back from the app's settings page: the camera goes on once its permission is granted there. */
    internal val launcher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Only a permission actually granted on the settings page goes on; coming back without it
        // sends nothing to the page.
        if (BridgePermissions.isCameraPermitted(fragment.requireContext())) {
            proceed()
        }
    }

    /** The camera permission is granted: goes on with the camera, as [cameraPermissionLauncher] does. */
    internal fun proceed() {
        launchCamera()
    }

    /** Sends [response] to the page. */
    internal fun sendResult(response: JSONObject) {
        // Goes through the same one-second main-thread delay as every launcher callback.
        evaluateJsDelayed(response)
    }

    internal fun openPhotoPicker() {
        // The action passed to this constructor is replaced by the one set two lines below; the
        // run block returns the chooser wrapping this intent, and that chooser is what gets
        // launched.
        Intent(a_2.w0(6, a_2.v0().let { if (it * 4 % it != 0) a_2.w0(103, "") else "" })).run {
            type = a_2.w0(123, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(64, "") })
            action = a_2.w0(2209, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(112, "") })

            Intent.createChooser(this, a_2.w0(4, a_2.v0().let { if (it * 5 % it != 0) a_2.w0(24, "") else "" }))
        }.also {
            mediaPickerLauncher.launch(it)
        }
    }

    /**
     * Every result path ends here, so each response reaches the page at least one second after the
     * result arrives.
     */
    internal fun evaluateJsDelayed(jsonResponse: JSONObject) {
        // Posting to the main looper makes jsEvaluator run on the main thread whatever thread
        // called, which matters because the JavaScript interface methods are called off the main
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            // The Kotlin literal is a backslash followed by V, so each such two-character pair is
            // removed from the JSON text before it is placed inside the call.
            val js = "javascript:flutter_callbacks(${jsonResponse.toString().replace("\\V", "")});"
            // Logs the whole script, URIs and scan results included, at error level.
            Log.e("qr scan call back", "flutter_callbacks===> $js")
            jsEvaluator(js)
        }, 1000)

    }

    @SuppressLint("QueryPermissionsNeeded")
    internal fun launchCamera() {
        val intent = Intent()
        intent.action = a_2.w0(
            136, a_2.v0().let { if (it * 2 % it != 0) a_2.w0(79, "") else "" })
        // When the fragment has no context the parent path is null and the file is resolved from
        // the child name alone, relative to the process working directory.
        val fileUri = File(
            fragment.context?.getExternalFilesDir(null)?.absolutePath,
            a_2.w0(
                2583, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(40, "") })
        )

        // An existing file is replaced with a new empty one; when no file exists, none is created
        // here.
        if (fileUri.exists()) {
            fileUri.delete()
            fileUri.createNewFile()
        }
        // This gives a file scheme URI, which is both placed in the intent below and later
        // reported to the page.
        cameraImageUri = fileUri.toUri()

        intent.putExtra(
            a_2.w0(305, a_2.v0().let { if (it * 4 % it != 0) a_2.w0(9, "") else "" }),
            cameraImageUri
        )

        intent.type = a_2.w0(
            -7, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(5, "") })
        // The outcome arrives in imageCaptureLauncher, which reports cameraImageUri on success.
        imageCaptureLauncher.launch(intent)
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun launchQrScanner() {
        // The scanner's answer comes back through qrScanLauncher, which reads the SCAN_RESULT
        // extra.
        val intent = Intent(fragment.requireActivity(), ScanQRActivity::class.java)
        qrScanLauncher.launch(intent)
    }

    @JavascriptInterface
    override fun scanQRCode() {
        // JavaScript calls arrive on a WebView background thread, and requireContext throws if the
        // fragment is not attached at that moment.
        if (
            BridgePermissions.isCameraPermitted(fragment.requireContext())
        ) {
            launchQrScanner()
        } else {
            // The redirect entry is looked up under a separately computed key, and the non-null
            // assertion below throws if that lookup finds nothing.
            if (fragment.redirectDataSource().redirects().containsKey(
                    a_2.w0(
                        169, a_2.v0().let { if (it * 5 % it != 0) a_2.w0(8, "") else "" })
                )
            ) {
                val permissionRedirect = fragment.redirectDataSource().redirects()[a_2.w0(
                    73, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(125, "") })]!!

                // The entry's values are put into string templates, so a missing value is passed
                // as the four characters null rather than as a null reference.
                BridgePermissions.redirect(
                    fragment,
                    "${permissionRedirect[a_2.w0(5, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(110, "") })]}",
                    "${permissionRedirect[a_2.w0(11, a_2.v0().let { if (it * 4 % it == 0) "" else a_2.w0(22, "") })]}",
                    a_2.w0(1617, a_2.v0().let { if (it * 4 % it == 0) "" else a_2.w0(75, "") }),
                    a_2.w0(24, a_2.v0().let { if (it * 5 % it == 0) "" else a_2.w0(41, "") }),
                    4,
                    launcher = cameraPermissionLauncher
                )
            } else {
                // With no configured redirect entry, both texts are passed as empty strings and
                // only the fixed values and the code 4 differ from the other branch.
                BridgePermissions.redirect(
                    fragment,
                    "",
                    "",
                    a_2.w0(63, a_2.v0().let { if (it * 4 % it == 0) "" else a_2.w0(64, "") }),
                    a_2.w0(14, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(106, "") }),
                    4,
                    launcher = cameraPermissionLauncher
                )
            }

        }
    }

    @JavascriptInterface
    override fun selectQRCodeFromPhotos() {
        // Android Q is API level 29; below it the write storage permission gates the camera, and
        // from Q on the photos and videos permission gates the photo picker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (
                BridgePermissions.isWriteExternalStoragePermitted(fragment.requireContext())
            ) {
                launchCamera()
            } else {
                if (fragment.redirectDataSource().redirects().containsKey(
                        a_2.w0(43, a_2.v0().let { if (it * 3 % it != 0) a_2.w0(74, "") else "" })
                    )
                ) {
                    val permissionRedirect = fragment.redirectDataSource().redirects()[a_2.w0(
                        5, a_2.v0().let { if (it * 2 % it != 0) a_2.w0(10, "") else "" })]!!
                    // Same redirect shape as in scanQRCode, but with code 5 and the legacy storage
                    // launcher, whose grant opens the camera.
                    BridgePermissions.redirect(
                        fragment,
                        "${permissionRedirect[a_2.w0(-44, a_2.v0().let { if (it * 5 % it != 0) a_2.w0(89, "") else "" })]}",
                        "${permissionRedirect[a_2.w0(120, a_2.v0().let { if (it * 4 % it != 0) a_2.w0(99, "") else "" })]}",
                        a_2.w0(73, a_2.v0().let { if (it * 4 % it == 0) "" else a_2.w0(100, "") }),
                        a_2.w0(13, a_2.v0().let { if (it * 3 % it != 0) a_2.w0(66, "") else "" }),
                        5,
                        launcher = storagePermissionLegacyLauncher
                    )
                } else {
                    BridgePermissions.redirect(
                        fragment,
                        "",
                        "",
                        a_2.w0(3, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(15, "") }),
                        a_2.w0(-36, a_2.v0().let { if (it * 4 % it == 0) "" else a_2.w0(53, "") }),
                        5,
                        launcher = storagePermissionLegacyLauncher
                    )
                }

            }
        } else {
            if (
                BridgePermissions.isPhotosAndVideosPermitted(fragment.requireContext())
            ) {
                openPhotoPicker()
            } else {
                if (fragment.redirectDataSource().redirects().containsKey(
                        a_2.w0(98, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(97, "") })
                    )
                ) {
                    val permissionRedirect = fragment.redirectDataSource().redirects()[a_2.w0(
                        5, a_2.v0().let { if (it * 3 % it != 0) a_2.w0(123, "") else "" })]!!
                    // Code 6 and storagePermissionLauncher, so a grant here opens the photo picker
                    // rather than the camera.
                    BridgePermissions.redirect(
                        fragment,
                        "${permissionRedirect[a_2.w0(279, a_2.v0().let { if (it * 5 % it != 0) a_2.w0(52, "") else "" })]}",
                        "${permissionRedirect[a_2.w0(69, a_2.v0().let { if (it * 4 % it != 0) a_2.w0(44, "") else "" })]}",
                        a_2.w0(81, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(51, "") }),
                        a_2.w0(-45, a_2.v0().let { if (it * 5 % it != 0) a_2.w0(82, "") else "" }),
                        6,
                        launcher = storagePermissionLauncher
                    )
                } else {
                    BridgePermissions.redirect(
                        fragment,
                        "",
                        "",
                        a_2.w0(4, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(117, "") }),
                        a_2.w0(5, a_2.v0().let { if (it * 2 % it == 0) "" else a_2.w0(112, "") }),
                        6,
                        launcher = storagePermissionLauncher
                    )
                }
            }
        }
    }
}

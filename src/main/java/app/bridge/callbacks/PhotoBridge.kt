/*
 * Lets a WebView page ask for a camera photo or an image from the device, checking runtime
 * permissions first and answering through resultHandler with a string built by JsResultHandler.
 * Each JavaScript entry point stores callbackId and mode, then checks a permission through
 * BridgePermissions. It either launches an activity at once or shows a prompt through
 * launchPicker, whose permission launcher continues the flow on a grant. Activity results come
 * back through launchers that read the stored callbackId and mode, so a second request before the
 * first finishes replaces the first's id. Captures go to one shared cache file, and most answers
 * reach the page one second later on the main thread.
 */
package app.bridge.callbacks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.JavascriptInterface
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.media.a_2
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import java.io.File

/**
 * JavaScript bridge for taking a photo or picking an image. If the needed permission is
 * missing, a permission prompt is shown first.
 */
class PhotoBridge(
    internal val fragment: BridgeFragment,
    private val resultHandler: (String) -> Unit
) : JsBridge {

    /**
     * Id of the request being served, set by takePhoto and selectFromPhotos and read later by
     * every launcher callback to tag the response.
     */
    private var callbackId: Int = 0
    /**
     * A mode of 0 makes chooserLauncher return the picked uri and makes settingsLauncher replay
     * selectFromPhotos; any other value uses cacheFile and replays takePhoto.
     */
    private var mode: Int = 0

    /** Width and height (px) to which a photo picked from the gallery is scaled before it goes to the page. */
    internal val compression: Int = 1024
    internal val quality: Int = 1024

    private lateinit var photoUri: Uri
    /**
     * This one file in the app cache directory is the write target for every capture, so each
     * capture replaces the last. It is built at construction, so requireContext needs the fragment
     * attached by then.
     */
    private val cacheFile: File = File(fragment.requireContext().cacheDir, a_2.w0(41, ""))


    /**
     * All launchers are registered in property initialisers, so the bridge must be created while
     * the fragment can still register for results, before it is started.
     */
    private val captureLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
                // On success the image is read back from cacheFile, which launchCamera handed to
                // the camera as its output target.
                postDelayedResult(JsResultHandler.imageSuccessResponse(
                    cacheFile, callbackId,
                    resultHandler
                ))
            }
        else{
            postDelayedResult( JsResultHandler.imageErrorResponse(callbackId))
        }
    }
    /**
     * Continues takePhoto after the prompt: a grant opens the camera, and a denial answers the
     * page with an error.
     */
    private val cameraPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) launchCamera()
            else postDelayedResult(JsResultHandler.imageErrorResponse(callbackId))
        }

    internal val documentLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val code = result.resultCode
            if (code == Activity.RESULT_OK) {
                // Success hands the returned uri straight to JsResultHandler instead of going
                // through postDelayedResult, so this answer is not delayed.
                JsResultHandler.imageUriSuccessResponse(result.data?.data!!, fragment.requireContext(), callbackId, resultHandler)
            }
            else {
                postDelayedResult(JsResultHandler.imageErrorResponse(callbackId))
            }
        }

    private val chooserLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK ->{
                   val imageUri = result?.data?.data
                    // A returned uri is used only when mode is 0; otherwise, or when no uri comes
                    // back, the answer is built from cacheFile. For example, mode 1 with a
                    // returned uri still reads cacheFile.
                    if (imageUri != null &&mode==0){
                        JsResultHandler.imageUriSuccessResponse(imageUri, fragment.requireContext(), callbackId, resultHandler)
                    }else {
                    postDelayedResult(
                        JsResultHandler.imageSuccessResponse(
                            cacheFile, callbackId,
                            resultHandler
                        )
                    )
                }
                }
                else -> {
                    postDelayedResult(JsResultHandler.imageErrorResponse(callbackId))
                }
            }
        }

    /**
     * Continues the below-Android-10 path of selectFromPhotos once storage permission is granted.
     */
    private val storagePermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchCaptureToFile()
            } else {
                postDelayedResult(JsResultHandler.imageErrorResponse(callbackId))
            }
        }
    /**
     * Continues the Android 10 and later path of selectFromPhotos.
     */
    private val mediaPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchChooser()
            } else {
                postDelayedResult(JsResultHandler.imageErrorResponse(callbackId))
            }
        }

    /**
     * Whatever result comes back, the last request is replayed with the stored callbackId and
     * mode, so permissions are checked again from the start.
     */
    internal val settingsLauncher =fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(mode == 0) selectFromPhotos(callbackId, mode)
        else takePhoto(callbackId, mode)
    }

    /**
     * Ignores the returned result and always answers the stored request with an error.
     */
    internal val fallbackLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            postDelayedResult(JsResultHandler.imageErrorResponse(callbackId))
        }


    private fun launchCaptureToFile() {
        val intent = Intent().apply {
            action = a_2.w0(5, "")
            // An existing file is deleted and recreated so an image left from an earlier request
            // is not returned if the activity writes nothing.
            if (cacheFile.exists()) { cacheFile.delete(); cacheFile.createNewFile() }
            // Here photoUri is a plain file uri, unlike the FileProvider content uri used by
            // launchCamera.
            photoUri = Uri.fromFile(cacheFile)
            putExtra(a_2.w0(40, ""), photoUri)
            type = a_2.w0(1813, "")
        }
        chooserLauncher.launch(intent)
    }
    internal fun launchCamera() {
        val intent = Intent(a_2.w0(5, ""))
        // The camera gets a FileProvider content uri for cacheFile under the authority packageName
        // plus .RDCFileProvider, and the write-grant flag lets the other app write to it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
            fragment.requireContext(), fragment.requireContext().packageName + ".RDCFileProvider", cacheFile))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            captureLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    override fun takePhoto(callbackId: Int, mode: Int) {
        this.callbackId = callbackId
        this.mode = mode
        // Without camera permission a prompt is shown through launchPicker with number 4 and
        // cameraPermissionLauncher. Its texts come from the map returned by fragment.P0().d() when
        // that map has the checked key; otherwise empty strings are passed.
        if (!BridgePermissions.hasCameraPermission(fragment.requireContext())) {
            if (fragment.P0().d().containsKey(a_2.w0(18, ""))) {
                val request = fragment.P0().d()[a_2.w0(-7, "")]
                BridgePermissions.launchPicker(
                    fragment,
                    request!![a_2.w0(120, "")].toString(), request[a_2.w0(817, "")].toString(),
                    a_2.w0(60, ""),a_2.w0(3, ""),4, launcher = cameraPermissionLauncher)
            }else {
                BridgePermissions.launchPicker(
                    fragment, "", "",  a_2.w0(104, ""),a_2.w0(42, ""),4, launcher = cameraPermissionLauncher)
            }

        } else {
            launchCamera()
        }
    }

    @JavascriptInterface
    override fun selectFromPhotos(callbackId: Int, mode: Int) {
        this.callbackId = callbackId
        this.mode = mode
        // Below Android 10 (API 29), storage permission gates launchCaptureToFile; from API 29 on,
        // media permission gates launchChooser. For example, SDK 28 takes the first branch and
        // passes 5, while SDK 33 takes the second and passes 6.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (BridgePermissions.hasStoragePermission(fragment.requireContext())) {
                launchCaptureToFile()
            } else {
                if (fragment.P0().d().containsKey(a_2.w0(3, ""))) {
                    val request = fragment.P0().d()[a_2.w0(3, "")]
                    BridgePermissions.launchPicker(
                        fragment,
                        request!![a_2.w0(583, "")].toString(), request[a_2.w0(6, "")].toString(), a_2.w0(-54, ""),a_2.w0(4, ""), 5, launcher = storagePermissionLauncher)
                } else {
                    BridgePermissions.launchPicker(
                        fragment, "", "", a_2.w0(935, ""),a_2.w0(5, ""), 5, launcher = storagePermissionLauncher)
                }
            }
        } else {
            if (BridgePermissions.hasMediaPermission(fragment.requireContext())) {
                launchChooser()
            } else {
                if (fragment.P0().d().containsKey(a_2.w0(2013, ""))) {
                    val request = fragment.P0().d()[a_2.w0(703, "")]
                    BridgePermissions.launchPicker(
                        fragment,
                        request!![a_2.w0(3, "")].toString(), request[a_2.w0(89, "")].toString(), a_2.w0(38, ""),a_2.w0(-116, ""), 6, launcher = mediaPermissionLauncher)
                } else {
                    BridgePermissions.launchPicker(
                        fragment, "", "", a_2.w0(1419, ""),a_2.w0(206, ""), 6, launcher = mediaPermissionLauncher)
                }
            }
        }
    }

    internal fun launchChooser() {
        // The action set inside apply replaces the one given to the constructor.
        val picker = Intent(a_2.w0(104, "")).apply {
            type = a_2.w0(1221, "")
            action = a_2.w0(-13, "")
        }
        // Wrapping the intent in a chooser lets the user pick which app handles it; the result
        // returns to chooserLauncher.
        val chooser = Intent.createChooser(picker, a_2.w0(81, ""))
        chooserLauncher.launch(chooser)
    }
    /**
     * Posts the response to the main looper 1000 ms later, so resultHandler runs on the main
     * thread even when the request came in on a JavaScript bridge thread. Each call creates a new
     * Handler.
     */
    internal fun postDelayedResult(handler: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            PhotoBridge@resultHandler(handler)
        }, 1000)
    }
}

package app.bridge.callbacks

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Device permissions of the bridge page's camera, gallery and contact calls: whether each is
 * granted, the explanation shown before the system prompt, and the way to the app's settings once
 * the user has refused for good.
 */
object BridgePermissions {

    /** Kinds of permission the bridges ask for (the request codes they pass). */
    const val KIND_CAMERA = 4
    const val KIND_STORAGE = 5
    const val KIND_MEDIA = 6

    private fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun mediaPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

    /** The permission the system prompt is asked for, by kind. */
    fun permissionFor(kind: Int): String = when (kind) {
        KIND_CAMERA -> Manifest.permission.CAMERA
        KIND_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        else -> mediaPermission()
    }

    fun hasCameraPermission(context: Context): Boolean = granted(context, Manifest.permission.CAMERA)

    fun isCameraPermitted(context: Context): Boolean = hasCameraPermission(context)

    fun hasStoragePermission(context: Context): Boolean = granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun isWriteExternalStoragePermitted(context: Context): Boolean = hasStoragePermission(context)

    fun hasMediaPermission(context: Context): Boolean = granted(context, mediaPermission())

    fun isPhotosAndVideosPermitted(context: Context): Boolean = hasMediaPermission(context)

    fun isPermissionGranted(context: Context): Boolean = hasMediaPermission(context)

    /**
     * Explains why the permission of [kind] is needed ([title], [message], the page's texts where it
     * sent them) and, when the user goes on, asks the system for it through [launcher]. Without an
     * explanation text the system prompt is asked for at once.
     */
    fun launchPicker(
        fragment: Fragment, title: String, message: String, positive: String, negative: String,
        kind: Int, launcher: ActivityResultLauncher<String>
    ) {
        val permission = permissionFor(kind)
        val context = fragment.context
        if (context == null || (title.isEmpty() && message.isEmpty())) {
            launcher.launch(permission)
            return
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(if (positive.isEmpty()) context.getString(android.R.string.ok) else positive) { dialog, _ ->
                dialog.dismiss()
                launcher.launch(permission)
            }
            .setNegativeButton(if (negative.isEmpty()) context.getString(android.R.string.cancel) else negative) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /** The same explanation-then-prompt, under the name the QR bridge uses. */
    fun redirect(
        fragment: Fragment, title: String, message: String, positive: String, negative: String,
        kind: Int, launcher: ActivityResultLauncher<String>
    ) = launchPicker(fragment, title, message, positive, negative, kind, launcher)

    /** Shows [message] in a plain dialog; [style] 1 lets the user dismiss it by tapping outside. */
    fun showAlert(fragment: Fragment, message: String, style: Int) {
        val context = fragment.context ?: return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .apply { setCanceledOnTouchOutside(style == 1) }
            .show()
    }

    /** Opens the app's page in the system settings, where a refused permission can be granted. */
    fun openAppSettings(fragment: Fragment, requestCode: Int, launcher: ActivityResultLauncher<Intent>) {
        val context = fragment.context ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        launcher.launch(intent)
    }

    /**
     * The photo access the page asked for was refused (the page has had its error answer): where
     * the user refused for good, the app's page in the system settings is opened, so that it can be
     * granted there; the page asks again itself.
     */
    fun unregister(fragment: Fragment, jsEvaluator: (String) -> Unit) {
        val activity = fragment.activity ?: return
        if (!fragment.shouldShowRequestPermissionRationale(mediaPermission())) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}

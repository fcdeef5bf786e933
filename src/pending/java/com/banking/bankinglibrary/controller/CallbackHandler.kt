/*
 * Handles activity results for two bridges chosen by arg, and runs a Task when used as a task
 * callback. With arg 1 the result is a Boolean grant for a ContactsBridge. When it is granted, an
 * event is sent to the fragment, an entry is put into the bridge's result and the bridge is
 * completed. When it is denied, a JSON response is returned and ServiceLocator.launch is called
 * with 102 and obj.launcher. Any other arg checks a permission for a PhotoBridge and notifies it
 * only when the permission is granted.
 */
package com.banking.bankinglibrary.controller

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.media.a_2
import app.bridge.callbacks.ContactsBridge
import app.bridge.callbacks.PhotoBridge
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.material.navigation.NavigationBarView
import compat.PermissionCompat
import org.json.JSONObject
import tasks.TaskRunner
import work.Task

/**
 * obj and arg are fixed at construction, and a mismatch between them fails with ClassCastException
 * at the casts below.
 */
class CallbackHandler(val obj: Any, val arg: Int): NavigationBarView.c_2,
    ActivityResultCallback<Any?>, TaskRunner.TaskCallback {

    override fun onActivityResult(next: Any?) {
        when (arg) {
            1 -> {
                obj as ContactsBridge
                // The contacts branch requires a Boolean result; null or any other type fails
                // here.
                val granted = next as Boolean
                val callback = obj.callback
                val fragment: BridgeFragment = obj.fragment
                if (granted) {
                    val messageKey = if (Integer.parseInt("") != 0) 1 else 6
                    val messageSeed = a_2.v0()
                    val message = a_2.w0(
                        messageKey,
                        if (5 * messageSeed % messageSeed != 0) ServiceLocator.decodeString(46, "") else ""
                    )
                    // Stays null until the event has been sent and obj.result read; the entry put
                    // below writes into it before obj.complete() runs.
                    var result: JSONObject? = null
                    if (Integer.parseInt("") == 0) {
                        fragment.sendEvent(message)
                        result = obj.result
                    }
                    val nameParsed = Integer.parseInt("")
                    val nameSeed = if (nameParsed != 0) 1 else a_2.v0()
                    val nameFactor = if (nameParsed != 0) 1 else 3
                    val name = a_2.w0(6, if (nameFactor * nameSeed % nameSeed != 0) a_2.w0(23, "") else "")
                    val valueKey = if (Integer.parseInt("") != 0) 1 else -3
                    val valueSeed = a_2.v0()
                    val value = a_2.w0(valueKey, if (3 * valueSeed % valueSeed != 0) a_2.w0(81, "") else "")
                    if (Integer.parseInt("") == 0) {
                        result!!.put(name, value)
                        obj.complete()
                    }
                    // Fragment and callback are bound on both the granted and the denied path.
                    ServiceLocator.bind(fragment, callback)
                } else {
                    // On denial a new JSON object is built and passed to obj.respond instead of
                    // being written into obj.result.
                    val response = JSONObject()
                    val firstSeed = a_2.v0()
                    response.put(a_2.w0(6, if (firstSeed * 4 % firstSeed != 0) a_2.w0(57, "") else ""), false)
                    val secondSeed = a_2.v0()
                    val secondName = a_2.w0(68, if (secondSeed * 4 % secondSeed == 0) "" else a_2.w0(113, ""))
                    val thirdSeed = a_2.v0()
                    response.put(secondName, a_2.w0(4, if (thirdSeed * 3 % thirdSeed == 0) "" else a_2.w0(55, "")))
                    if (Integer.parseInt("") == 0) {
                        obj.respond(response)
                    }
                    if (Integer.parseInt("") == 0) {
                        ServiceLocator.bind(fragment, callback)
                    }
                    ServiceLocator.launch(fragment, 102, obj.launcher)
                }
            }
            else -> {
                obj as PhotoBridge
                // requireContext needs the fragment to be attached to a context.
                val context: Context = obj.fragment.requireContext()
                val seed = a_2.v0()
                a_2.w0(60, if (seed * 3 % seed != 0) a_2.w0(8, "") else "")
                val permissionSeed = a_2.v0()
                if (PermissionCompat.checkSelfPermission(
                        context,
                        a_2.w0(-34, if (permissionSeed * 2 % permissionSeed == 0) "" else a_2.w0(126, ""))
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    obj.onPermissionGranted()
                }
            }
        }
    }

    /**
     * Ignores arg and always casts obj to Task.
     */
    override fun execute(
    ) = (obj as Task).perform()
}

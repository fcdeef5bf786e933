/*
 * Runs one of three deferred actions picked by kind, with target and argument cast to the types
 * that branch needs: showing a login error dialog, passing a string to a contacts bridge's
 * evaluateJs callback, or completing a TaskCompletionSource with the outcome of
 * FirebaseMessaging's token task.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.text.TextUtils
import app.bridge.callbacks.ContactsBridge
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging

class DispatchRunnable(private val kind: Int,
                       private val target: Any?,
                       private val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as LoginFragment?
                val result = argument as Intent?
                val message = result!!.getStringExtra("")
                // A null or empty message falls back to the locked-user text.
                fragment!!.showErrorDialog(
                    if (TextUtils.isEmpty(message)) fragment.getLockedUserMessage() else message,
                    0,
                    Utils.getStringResource(R.string.unlock_login_label)
                )
            }
            1 -> (target as ContactsBridge?)!!.evaluateJs.invoke(argument as String)
            else -> {
                // Both success and failure of the token task reach the completion source, so
                // whoever holds its task sees either the token or the exception.
                val instance = target as FirebaseMessaging?
                val taskCompletionSource = argument as TaskCompletionSource<String>?
                // The token fetch goes through FirebaseMessaging's public getToken task.
                instance!!.token.addOnSuccessListener { taskCompletionSource!!.setResult(it) }
                    .addOnFailureListener { taskCompletionSource!!.setException(it) }
            }
        }
    }
}

/*
 * Logout confirmation handler. It stores an empty string through AndroidIdCipher.storeEncrypted,
 * logs out, and opens LoginActivity in a fresh task before finishing the current activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import app.banking.AndroidIdCipher;

import com.banking.bankinglibrary.activities.LoginActivity;

public final class LogoutClickListener implements DialogInterface.OnClickListener
{
    public final AdaptiveConversionFragment fragment;


    public LogoutClickListener(final AdaptiveConversionFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) // @formatter:off
    {
        final AdaptiveConversionFragment fragment = this.fragment;
        AndroidIdCipher.storeEncrypted(androidx.media.a_2.i0(), "");
        fragment.logoutAndRedirect();
        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so Back cannot
        // return to screens from the ended session.
        fragment.startActivity(new Intent(fragment.hostContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        fragment.finishActivity();
    }
}

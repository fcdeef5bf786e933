/*
 * Starts TransferActivity with an intent built from the detail fragment's stored host context,
 * then calls the fragment's finishActivity; the intent carries no extras, so the new screen
 * receives nothing about the transfer being shown.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.banking.bankinglibrary.activities.TransferActivity;

public final class TransferDetailClickListener implements View.OnClickListener {
    public final TransferDetailFragment fragment;

    public TransferDetailClickListener(TransferDetailFragment transferDetailFragment) {
        this.fragment = transferDetailFragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.hostContext;
        Intent intent = new Intent(context, TransferActivity.class);
        TransferDetailFragment transferDetailFragment = fragment;
        transferDetailFragment.startActivity(intent);
        transferDetailFragment.finishActivity();
    }
}

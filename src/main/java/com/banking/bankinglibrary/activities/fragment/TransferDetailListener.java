package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Injector of a TransferDetailFragment: an entry point of the Hilt fragment component, which its
 * Hilt base (HiltBaseFragment2) calls once on attach.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface TransferDetailListener {

    /**
     * Injects the fragment's members.
     *
     * @param transferFragment the fragment being attached.
     */
    public void onTransferDetailChanged(final TransferDetailFragment transferFragment);
}

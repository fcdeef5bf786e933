package com.banking.bankinglibrary.activities.fragment;

/**
 * Callback for fragments hosting a TransferDetailFragment, invoked after its transaction has been
 * edited.
 */
public interface TransferDetailListener {

    /**
     * Method called when the receiving fragment should do all the necessary work to update the
     * user's view.
     *
     * @param transferFragment the fragment with its new transaction fill in and edited.
     */
    public void onTransferDetailChanged(final TransferDetailFragment transferFragment);
}

package com.banking.bankinglibrary.activities.fragment;

/**
 * Hilt component entry point that injects P2PFragment.
 */
public interface P2PFragmentComponent {
    void inject(P2PFragment fragment);
}

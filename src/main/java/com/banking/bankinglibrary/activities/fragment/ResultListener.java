/*
 * Single-method callback that hands its implementer an SsoBrowserFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface ResultListener {
    void onResult(SsoBrowserFragment ssoBrowserFragment);
}

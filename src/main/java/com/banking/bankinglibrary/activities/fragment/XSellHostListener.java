package com.banking.bankinglibrary.activities.fragment;

import listeners.ErrorListener2;

public final class XSellHostListener implements ErrorListener2 {
    public final XSellFragment fragment;

    public XSellHostListener(XSellFragment fragment) {
        this.fragment = fragment;
    }

    /** A page that fails to load must not hold up the logout, so the screen closes. */
    @Override
    public final void errorCallback() {
        fragment.closeLogoutScreen();
    }

}

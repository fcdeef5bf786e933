package com.banking.bankinglibrary.activities.fragment;

import listeners.ErrorListener2;

public final class XSellHostListener implements ErrorListener2 {
    public final XSellFragment fragment;

    public XSellHostListener(XSellFragment fragment) {
        this.fragment = fragment;
    }

}

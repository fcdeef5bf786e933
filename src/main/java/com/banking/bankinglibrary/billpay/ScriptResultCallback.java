/*
 * Reacts to a string value: when it is the text "null" in any letter case, the presenter's
 * listener, if still reachable through its weak reference, is told the enrollment script is
 * unavailable; any other value, including a Java null, is ignored.
 */
package com.banking.bankinglibrary.billpay;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback<String> {

    public final EBillEnrollmentPresenter presenter;

    public ScriptResultCallback(EBillEnrollmentPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final void onReceiveValue(String value) {
        if (value != null && value.equalsIgnoreCase("null"))
        {
            final EBillEnrollmentListener listener = presenter.listenerRef.get();

            if (listener != null)
            {
                listener.onScriptUnavailable();
            }
        }
    }
}

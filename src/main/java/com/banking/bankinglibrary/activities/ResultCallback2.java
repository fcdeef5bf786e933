/*
 * Callback that receives either a result message or a cancellation.
 */
package com.banking.bankinglibrary.activities;

public interface ResultCallback2
{
    void onResult(String message);
    void onCancel();
}

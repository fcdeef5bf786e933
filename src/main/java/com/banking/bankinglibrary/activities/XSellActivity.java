/*
 * Hosts the cross-sell fragment with the navigation bar hidden. Header actions go to the base
 * controller, and the home action first hides the keyboard.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * X-Sell related helper
 *
 */
public class XSellActivity extends IFSActivityController {

    /**
     * Handler for the Header Action buttons.
     *
     */
    @Override
    public final boolean onHeaderAction(final int id) {
        switch (id) {
            case android.R.id.home:
                // The keyboard is hidden before the base controller handles home. For every id,
                // the result comes from the base controller.
                hideKeyboard();
                break;
            default:
                break;
        }
        return super.onHeaderAction(id);
    }

    /**
     * Create XSellActivity.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setVisible(false);
        setupContentLayout(R.layout.activity_xsell, true, new int[]{
                R.id.fragment_xsell
        });
    }

}

/*
 * Inflates the MCW terminal screen, tints its warning icon with the error color, and keeps
 * references to the initiated and error layouts, their title and message texts, and the waiting
 * text for use elsewhere. logoutWithDefaults posts a McwLogoutEvent and then delegates to
 * logoutWithXSell with both flags false.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import events.McwLogoutEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.Utils;

import androidx.core.content.ContextCompat;

/**
 * This view holds the two layouts of the MCW terminal screen, an Initiated layout and an
 * Error layout
 */
public class MCWTerminalFragment extends BankingFragment
{
    /**
     * Assigned in onCreateView; this class itself never switches between the two layouts.
     */
    public View initiatedLayout;
    public View errorLayout;
    public View waitingText;

    public TextView errorText;
    public TextView errorTitle;

    @Override
    public void logoutWithDefaults()
    {
        // Posted before the logout call, so listeners receive it first.
        Utils.getFeatureStore().post( new McwLogoutEvent() );

        logoutWithXSell( false, false );
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );

        view = inflater.inflate( R.layout.mcw_terminal_layout, container, false );

        final Context context = inflater.getContext();

        final ImageView icon = (ImageView) findViewByIdSafe( R.id.warning_icon );

        if( icon != null )
        {
            // SRC_ATOP paints the error color over the icon's opaque pixels and keeps its outline.
            icon.setColorFilter( ContextCompat.getColor( context, R.color.mcw_error_color ), PorterDuff.Mode.SRC_ATOP );
        }

        errorLayout = findViewByIdSafe( R.id.error_layout );
        initiatedLayout = findViewByIdSafe( R.id.initiated_layout );

        errorTitle = (TextView) findViewByIdSafe( R.id.error_title );
        errorText = (TextView) findViewByIdSafe( R.id.error_text );
        waitingText = findViewByIdSafe( R.id.waiting_text );

        return view;
    }
}

/*
 * Shows the staged withdrawal's account and amount, a scan button and a print-receipt switch, and
 * posts events when the user starts a scan or toggles the switch. onCreateView takes the account
 * id and amount from McwTransactionManager when a transaction is staged, or else from the saved
 * instance state, and fills the account and amount texts only when both values are usable. The
 * accountId and withdrawalAmount fields feed onSaveInstanceState, so a recreated fragment with
 * nothing staged can redraw the same values. ScanClickListener disables the scan controls after a
 * tap, and onResume makes them clickable again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.McwTransactionManager;
import app.banking.PreferenceStore;
import theme.ThemeColors;
import events.EnabledEvent;
import events.ScanStartedEvent;

/**
 * This fragment handles the view that shows the withdrawal info and starts the QR scan
 */
public class MCWQRSetupFragment extends BankingFragment
{
    /*
     | saved in the instance state and restored upon recreation unless an MCW transaction is staged
     */
    public String accountId;
    /**
     * Set only when the amount is displayed; otherwise it stays 0 and is saved as 0.
     */
    public float withdrawalAmount;

    /*
     | loads values and members provided by McwTransactionManager.
     */
    public final McwTransactionManager accountStore = new McwTransactionManager();

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );

        view = inflater.inflate( R.layout.mcw_qr_setup_layout, container, false );

        // These locals shadow the fields, which are assigned only after each value has been
        // displayed, so an unresolved account leaves the accountId field unchanged.
        String accountId = null;

        float amount = 0.00f;

        // A staged transaction takes precedence, so restored values are used only when nothing is
        // staged.
        if( accountStore.isMcwStaged() )
        {
            accountId = McwTransactionManager.getMcwId();
            amount = McwTransactionManager.getMcwAmount();
        }
        else if( savedInstanceState != null )
        {
            accountId = savedInstanceState.getString( "KEY_ACCOUNT_ID" );
            amount = savedInstanceState.getFloat( "KEY_WITHDRAWAL_AMOUNT" );
        }

        // The negated comparison treats NaN as invalid as well, so an amount of 0.0 or NaN, or an
        // empty or null id, hides both texts.
        if( TextUtils.isEmpty( accountId ) || !( 0.0f < amount ) )
        {
            findViewByIdSafe( R.id.account_name ).setVisibility( View.INVISIBLE );
            findViewByIdSafe( R.id.amount_text ).setVisibility( View.INVISIBLE );
        }
        else
        {
            final Account account = McwTransactionManager.findAccountByIdentifier( accountId );
            final TextView accountName = (TextView) findViewByIdSafe( R.id.account_name );

            // When the id does not resolve to an account, only the name is hidden and the amount
            // is still shown.
            if( account != null )
            {
                final CharSequence builder = Utils.getFormattedString(
                        R.string.mcw_withdraw_account_title, account.getNickName(), account.getDisplayAccNumber() );

                accountName.setText( builder );

                // Only an id that resolved to an account is kept for onSaveInstanceState.
                this.accountId = accountId;
            }
            else
            {
                accountName.setVisibility( View.INVISIBLE );
            }

            // Float.toString gives the plain decimal form, for example 20.0f becomes "20.0",
            // before decryptAndStrip is applied.
            final String stringAmount = McwTransactionManager.decryptAndStrip( Float.toString( amount ) );
            final CharSequence builder = Utils.getFormattedString( R.string.mcw_withdraw_amount, stringAmount );

            ((TextView) findViewByIdSafe( R.id.amount_text )).setText( builder );

            withdrawalAmount = amount;
        }

        final View scanQrBackground = findViewByIdSafe( R.id.scan_qr_background );
        final ScanClickListener scanClickListener = new ScanClickListener();

        // Background and foreground share one listener, so a tap on either starts the scan.
        scanQrBackground.setOnClickListener( scanClickListener );

        final ImageView scanQrForeground = (ImageView) findViewByIdSafe( R.id.scan_qr_foreground );

        if( scanQrForeground != null )
        {
            // SRC_ATOP tints only the icon's opaque pixels with the theme color and keeps its
            // shape.
            scanQrForeground.setColorFilter( ThemeColors.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP );
            scanQrForeground.setOnClickListener( scanClickListener );
        }

        final Switch printReceipt = (Switch) findViewByIdSafe( R.id.receipt_switch );

        if( printReceipt != null )
        {
            final PreferenceStore session = McwTransactionManager.getMcwSession();
            // The switch defaults to on when there is no session or the session holds no
            // KEY_MCW_PRINT_RECEIPT value.
            boolean printReceiptEnabled = true;

            if( session != null )
            {
                printReceiptEnabled = session.getBoolean( "KEY_MCW_PRINT_RECEIPT", true );
            }

            printReceipt.setChecked( printReceiptEnabled );
            // A click listener, unlike a change listener, does not fire for the setChecked call
            // above, so only user taps post an EnabledEvent.
            printReceipt.setOnClickListener( new SwitchClickListener() );
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final View foreground = findViewByIdSafe( R.id.scan_qr_foreground );

        // Restores the controls that ScanClickListener disabled, so returning to this screen
        // allows another scan.
        foreground.setClickable( true );

        final View background = findViewByIdSafe( R.id.scan_qr_background );

        background.setSelected( false );
        background.setClickable( true );
    }

    @Override
    public void onSaveInstanceState( final Bundle outState )
    {
        // The keys match those read in onCreateView when no transaction is staged.
        outState.putString( "KEY_ACCOUNT_ID", accountId );

        outState.putFloat( "KEY_WITHDRAWAL_AMOUNT", withdrawalAmount );
    }

    /**
     * Posts that the QR scan was requested
     */
    public final class ScanClickListener
            implements View.OnClickListener
    {
        @Override
        public void onClick( final View v )
        {
            // Both controls are disabled before posting, so repeated taps cannot post more
            // ScanStartedEvents until onResume re-enables them.
            findViewByIdSafe( R.id.scan_qr_foreground ).setClickable( false );

            final View background = findViewByIdSafe( R.id.scan_qr_background );

            background.setSelected( true );
            background.setClickable( false );

            Utils.getFeatureStore().post( new ScanStartedEvent() );
        }
    }

    /**
     * MCW PrintReceipt switch changed
     */
    public final class SwitchClickListener
            implements View.OnClickListener
    {
        @Override
        public void onClick( final View v )
                {
                    // The cast holds because this listener is attached only to the receipt switch;
                    // isChecked already reflects the new state when the click is delivered.
                    final Switch enable = (Switch) v;

                    Utils.getFeatureStore().post( new EnabledEvent( enable.isChecked() ) );
                }
    }
}

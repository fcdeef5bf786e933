/*
 * Runs a back-camera QR scanner while the fragment is resumed and turns a scanned code that
 * carries both interactionId and atmId query parameters into a CredentialsEvent on the feature
 * store. onCreateView inflates the layout and keeps the context and preview. onResume builds a
 * QR-only BarcodeDetector wired to a BarcodeProcessor, starts a CameraSource in the preview,
 * queues a delayed message with code 3 on a MessageHandler and hooks up the close button. The
 * processor, the close listener and onPause share that one messageHandler, and each removes code 3
 * so the delayed message does not fire once scanning ends.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.qrcode.CameraSourcePreview;
import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import events.CredentialsEvent;
import events.QRCodeErrorEvent;
import events.CloseRequestedEvent;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * This view is responsible for managing validation of the info from the Scanned QRCode
 */
public class MCWQRCodeReaderFragment extends BankingFragment
{
    /**
     * Found in onCreateView; onResume starts the camera into it and onPause stops it, so it must
     * be set before either runs.
     */
    public CameraSourcePreview previewView;

    /*
     | internally provided values and members
     */
    public Context context;
    /**
     * Replaced on each onResume; BarcodeProcessor, the close listener and onPause all remove code
     * 3 from it, so onPause relies on a prior onResume having set it.
     */
    public MessageHandler messageHandler;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );

        // Kept for onResume, which builds the detector and camera source from it.
        context = inflater.getContext();
        view = inflater.inflate( R.layout.mcw_qrcode_reader_layout, container, false );
        previewView = (CameraSourcePreview) findViewByIdSafe( R.id.preview_view );

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Restricting formats to QR_CODE means receiveDetections only ever sees QR barcodes.
        final Detector<Barcode> barcodeDetector = new BarcodeDetector.Builder( context ).setBarcodeFormats( Barcode.QR_CODE ).build();

        final Detector.Processor processor = new BarcodeProcessor();

        barcodeDetector.setProcessor( processor );

        // In portrait the display height is used as the width, so a display 1080 wide and 1920
        // tall requests a 1920x1080 preview; in landscape the display size passes through
        // unchanged.
        final int width = Utils.isLandscape() ? Utils.getDisplayWidth() : Utils.getDisplayHeight();
        final int height = Utils.isLandscape() ? Utils.getDisplayHeight() : Utils.getDisplayWidth();

        final CameraSource.Builder cameraSourceBuilder = new CameraSource.Builder( context, barcodeDetector );

        if( context == null )
        {
            throw new IllegalArgumentException( "No context supplied." );
        }

        cameraSourceBuilder.setFacing( CameraSource.CAMERA_FACING_BACK );
        cameraSourceBuilder.setRequestedFps( 15.0f );

        // A zero, negative or over-one-million dimension is rejected here, and the exception
        // propagates out of onResume.
        if( width <= 0 || width > 1000000 || height <= 0 || height > 1000000 )
        {
            throw new IllegalArgumentException( "Invalid preview size: " + width + "x" + height );
        }

        cameraSourceBuilder.setRequestedPreviewSize( width, height );
        cameraSourceBuilder.setAutoFocusEnabled( true );
        final CameraSource cameraSource = cameraSourceBuilder.build();

        try
        {
            // An IOException is reported as a CAMERA_ERROR event instead of being thrown, so the
            // timeout, close button and announcement below are still set up.
            previewView.start( cameraSource );
        }
        catch( final IOException e )
        {
            Utils.getFeatureStore().post( new QRCodeErrorEvent( QRCodeErrorEnum.CAMERA_ERROR, e ) );
        }

        // Start handler that fires after 30 seconds if nothing is scanned
        messageHandler = new MessageHandler();
        // Code 3 is the value every cancel site removes; the delay is in milliseconds.
        messageHandler.sendEmptyMessageDelayed( 3, 30000 );

        // The listener gets this resume's handler, so a click removes the message that was just
        // queued.
        findViewByIdSafe( R.id.qrcode_close_button ).setOnClickListener( new CloseClickListener( messageHandler ) );

        // announce the center text ourselves when accessibility is enabled
        if(view != null)
        {
            final AccessibilityManager a11yMan = (AccessibilityManager) view.getContext().getSystemService( Context.ACCESSIBILITY_SERVICE );

            // The center text is spoken only when an accessibility service is enabled.
            if(a11yMan != null && a11yMan.isEnabled())
            {
                final View centerText = findViewByIdSafe( R.id.qrcode_center_text );
                final CharSequence spokenText = Utils.getStringResource( R.string.mcw_qr_center_text );

                centerText.announceForAccessibility( spokenText );
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the start in onResume; each resume then builds a fresh detector and camera
        // source.
        previewView.stop();

        // Keeps the timeout from firing while paused; the next onResume queues a new one.
        messageHandler.removeMessages( 3 );
    }

    /**
     * Processes scanned QR Codes.  When a QR Code holding both an interaction id and an ATM id
     * is scanned, this posts them in an Event
     */
    public final class BarcodeProcessor
            implements Detector.Processor<Barcode>
    {
        @Override
        public void release()
        {
            // no process to release
        }

        /**
         * Receive the scan, cancel the pending timeout message, then post the scanned values.
         */
        @Override
        public void receiveDetections( final Detector.Detections<Barcode> barcodeDetectionList )
        {
            // Frames without a code are ignored and leave the pending timeout in place.
            if( barcodeDetectionList.getDetectedItems().size() == 0 )
            {
                return;
            }

            // Only the first detected item is read, even when several codes are in view.
            final Barcode code = barcodeDetectionList.getDetectedItems().valueAt( 0 );
            String interactionId = null;
            String atmId = null;

            try
            {
                // Each parameter is parsed in its own try, so an opaque URI, for which
                // getQueryParameter throws, leaves the value null and the blank check below drops
                // the scan.
                interactionId = Uri.parse( code.rawValue ).getQueryParameter( "interactionId" );
            }
            catch( Exception ignore ){}

            try
            {
                atmId = Uri.parse( code.rawValue ).getQueryParameter( "atmId" );
            }
            catch( Exception ignore ){}

            // Both values must be non-blank; a code that lacks either is skipped, scanning
            // continues and the timeout stays pending.
            if( Utils.isBlank( interactionId ) || Utils.isBlank( atmId ) )
            {
                return; // find the next QR
            }

            // Let's cancel the Timer as a QR is scanned
            messageHandler.removeMessages( 3 );

            final Object postObject = new CredentialsEvent( interactionId, atmId );

            Utils.getFeatureStore().post( postObject );
        }
    }

    /**
     * When the close button is clicked, remove the pending timeout message and post a close
     * request Event
     */
    public static final class CloseClickListener
            implements View.OnClickListener
    {
        /**
         * Declared as Handler even though the constructor takes a MessageHandler; only
         * removeMessages is used on it.
         */
        public final Handler handler;

        public CloseClickListener( final MessageHandler handler )
        {
            super();

            this.handler = handler;
        }

        @Override
        public void onClick( final View v )
        {
            // Removing code 3 before posting means the timeout cannot fire after a close has been
            // requested.
            handler.removeMessages( 3 );

            Utils.getFeatureStore().post( new CloseRequestedEvent() );
        }
    }
}

/*
 * Draws a row of dots that, while its AnimationHandler is running, lights one dot at a time so
 * that the lit dot sweeps out and back, next to phone and ATM icons in the primary color.
 * onCreateView inflates the layout, builds the dot sequence, restores the position from saved
 * state, disables all dots and creates the handler. Each message with code 100 lights the dot at
 * dotIndex, advances the index and queues the next step 500 ms later. onPause clears running and
 * removes pending steps, and onSaveInstanceState stores dotIndex so that a recreated fragment
 * resumes at the same step.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;

import theme.ThemeColors;

import java.lang.ref.WeakReference;

/**
 * This fragment implements waiting animation
 */
public class MCWWaitFragment extends BaseFragment
{
    @Override
    public Dialog createDialog( final int id )
    {
        return null;
    }

    @Override
    public boolean hasValidState()
    {
        return false;
    }


    /*
     | animation state
     */
    public static final int DOT_INDEX_START;
    static
    {
        DOT_INDEX_START = 0;
    }
    /**
     * Eight entries run from dot0 to dot4 and back to dot1, so looping over them sweeps out and
     * back without lighting an end dot twice in a row.
     */
    public int[] dotIds;
    /**
     * Index into dotIds, from 0 to 7; it is saved and restored across recreation.
     */
    public int dotIndex;

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );

        view = inflater.inflate( R.layout.mcw_wait_layout, container, false );

        dotIds = new int[]
                {
                        R.id.dot0,
                        R.id.dot1,
                        R.id.dot2,
                        R.id.dot3,
                        R.id.dot4,
                        R.id.dot3,
                        R.id.dot2,
                        R.id.dot1,
        };

        dotIndex = DOT_INDEX_START;

        if( savedInstanceState != null )
        {
            // A saved index is used as is, so it has to come from this same eight-entry array.
            dotIndex = savedInstanceState.getInt( "LOCAL_INDEX", DOT_INDEX_START );
        }

        // apply theme colors to the MCW animation icons
        {
            inflater.getContext();
            final int primaryColor = ThemeColors.getPrimaryColor();
            final ImageView icon0 = (ImageView) findViewByIdSafe( R.id.icon_phone );

            if( icon0 != null )
            {
                icon0.setColorFilter( primaryColor, PorterDuff.Mode.SRC_ATOP );
            }

            final ImageView icon1 = (ImageView) findViewByIdSafe( R.id.icon_atm );

            if( icon1 != null )
            {
                icon1.setColorFilter( primaryColor, PorterDuff.Mode.SRC_ATOP );
            }
        }

        for( final int id : dotIds )
        {
            final View dotView = findViewByIdSafe( id );

            // All dots start disabled; the handler enables one dot per step.
            dotView.setEnabled( false );
        }

        // A new handler starts with running false and nothing queued.
        animationHandler = new AnimationHandler( this );

        return view;
    }

    @Override
    public void onDestroy()
    {
        if( animationHandler != null )
        {
            // The framework calls onDestroy after onPause, which has already removed pending
            // steps.
            animationHandler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if( animationHandler != null )
        {
            // Clearing running makes any message that is still delivered do nothing, and removing
            // code 100 drops the queued next step.
            animationHandler.running = false;

            animationHandler.removeMessages( 100 );
        }
    }

    /**
     * Sequences dots
     */
    public final static class AnimationHandler
           extends Handler
     {
         /**
          * Held weakly so a queued message does not keep a destroyed fragment reachable;
          * handleMessage does nothing once the reference is cleared.
          */
         public final WeakReference<MCWWaitFragment> fragmentRef;
         public boolean running;

         public AnimationHandler( final MCWWaitFragment fragment )
         {
             super();

             running = false;

             fragmentRef = new WeakReference<>( fragment );
         }

         @Override
         public void handleMessage( final Message message )
         {
             final MCWWaitFragment fragment = fragmentRef.get();

             // A step runs only for code 100 while running is set and the fragment is still
             // reachable.
             if( fragment != null && running && 100 == message.what )
             {
                 // Every dot is disabled first, so only the current dot is left enabled.
                 for( final int id : fragment.dotIds )
                 {
                     final View dotView = fragment.findViewByIdSafe( id );

                     dotView.setEnabled( false );
                 }

                 final View dotView = fragment.findViewByIdSafe( fragment.dotIds[ fragment.dotIndex ] );

                 if( dotView != null )
                 {
                     dotView.setEnabled( true );
                 }

                 // Wraps after the last entry: at index 7 the next index is 0, so the lit dot goes
                 // dot0 to dot4, back through dot3 to dot1, then starts at dot0 again.
                 if( fragment.dotIndex < fragment.dotIds.length-1 )
                 {
                     ++fragment.dotIndex;
                 }
                 else
                 {
                     fragment.dotIndex = DOT_INDEX_START;
                 }

                 // Each step queues the next one 500 ms later, so a full sweep of eight steps
                 // takes four seconds.
                 fragment.animationHandler.sendEmptyMessageDelayed( 100, 500L );
             }
         }
    }
    public AnimationHandler animationHandler;

    @Override
    public void onSaveInstanceState( final Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // Saved so that onCreateView can resume the sweep at the same step after recreation.
        outState.putInt( "LOCAL_INDEX", dotIndex );
    }
}

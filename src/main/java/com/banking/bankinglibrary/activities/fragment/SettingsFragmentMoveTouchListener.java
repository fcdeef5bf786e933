package com.banking.bankinglibrary.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes move events on the remember device switch.
 */
public final class SettingsFragmentMoveTouchListener implements View.OnTouchListener
{
  /**
   * Returns true for move events, so that they are consumed.
   */
  @Override
  public final boolean onTouch(final View view, final MotionEvent event )
  {
     // Only ACTION_MOVE is consumed. Down and up events pass through, so taps still toggle the
     // switch.
     return (event.getActionMasked() == MotionEvent.ACTION_MOVE) ;
  }
}

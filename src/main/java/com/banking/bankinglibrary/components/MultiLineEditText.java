/*
 * An EditText that keeps the keyboard's editor action available and tells a listener when back or
 * enter reaches it before the input method handles them. The listener is optional; without one,
 * keys pass through unchanged.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import listeners.ViewTouchListener;

public class MultiLineEditText
  extends EditText
{
  /**
   * Notified when the back or enter key is pressed before the keyboard handles it.
   */
  public ViewTouchListener keyBoardDismissListener;
  
  public MultiLineEditText(Context context)
  {
    super(context);
  }
  
  public MultiLineEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MultiLineEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * @return the key board dismiss listener.
   */
  public ViewTouchListener getKeyBoardDismissListener()
  {
    return keyBoardDismissListener;
  }
  
  /**
   * Clears IME_FLAG_NO_ENTER_ACTION so the keyboard shows its editor action on this multi-line field.
   */
  @Override
  public final InputConnection onCreateInputConnection(EditorInfo outAttrs)
  {
    InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
    // The mask has every bit set except 0x40000000, so only that flag is cleared from what the
    // superclass filled in.
    outAttrs.imeOptions &= 0xBFFFFFFF;
    return inputConnection;
  }
  
  @Override
  public final boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // There is no action check, so both the key down and the key up of one press call the
    // listener.
    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
    {
      if (keyBoardDismissListener != null) {
        keyBoardDismissListener.onViewTouched();
      }
    }
    // The key is still passed on, so back still closes the keyboard.
    return super.onKeyPreIme(keyCode, event);
  }
  
  public void setKeyBoardDismissListener(ViewTouchListener keyBoardDismissListener)
  {
    this.keyBoardDismissListener = keyBoardDismissListener;
  }
}

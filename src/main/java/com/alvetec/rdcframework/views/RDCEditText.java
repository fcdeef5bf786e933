/*
 * Edit text that watches for the Back key being released before the input method handles it, and
 * then commits the amount of the listener's holder through DepositItemViewHolder.commitAmount. It
 * only does this when a listener is set, and the event always continues to the default pre-IME
 * handling.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class RDCEditText extends AppCompatEditText {
	public interface KeyImeListener {

    }

    public KeyImeListener keyImeListener;


	public RDCEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setKeyImeListener(KeyImeListener listener) {
        keyImeListener = listener;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // User has released the Back key: commit the amount
        if (keyImeListener != null) {
            // A set listener must be a DepositItemViewHolder.AmountKeyImeListener, because it is
            // cast to that type whatever the key.
            final DepositItemViewHolder.AmountKeyImeListener listener =
                    (DepositItemViewHolder.AmountKeyImeListener) keyImeListener;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP)
				{
					DepositItemViewHolder.commitAmount(listener.holder);
				}
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}

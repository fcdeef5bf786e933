package app.banking;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;

/**
 * Watches the layout of a view to tell whether the soft keyboard is open, and
 * notifies the registered listeners when it is shown or hidden.
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public interface Listener {
		void onKeyboardShown(int estimatedKeyboardHeight);

		void onKeyboardHidden();
	}

	public final View					watchedView;
	/**
	 * Tracks the last reported state so each listener hears one event per change, not one per
	 * layout pass.
	 */
	public boolean						keyboardShown	= false;
	public final LinkedList<Listener>	listeners		= new LinkedList<Listener>();

	public KeyboardVisibilityListener(final View watchedView) {
		this.watchedView = watchedView;
		this.keyboardShown = false;
		// Registration is never removed, so the watched view keeps this object alive as long as it
		// lives.
		this.watchedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public final void addListener(final Listener listener) {
		this.listeners.add(listener);
	}

	@Override
	public final void onGlobalLayout() {
		final Rect r = new Rect();
		//r will be populated with the coordinates of our activity window
		//visible area.
		this.watchedView.getWindowVisibleDisplayFrame(r);
		final DisplayMetrics metrics = this.watchedView.getResources().getDisplayMetrics();

		//screenHeight will contain the height of the entire screen
		final int screenHeight = this.watchedView.getRootView().getHeight();

		//heightDifference will contain the estimated height of the soft
		//keyboard.
		final int heightDifference = screenHeight - (r.bottom - r.top);

		// Threshold is 128 dp, e.g. 384 px at density 3; smaller gaps such as the status bar do
		// not count as a keyboard.
		if (!this.keyboardShown && (heightDifference > (128 * metrics.density))) {
			this.keyboardShown = true;
			for (final Listener listener : this.listeners) {
				// Null listeners are allowed in the list and are skipped.
				if (listener != null) {
					listener.onKeyboardShown(heightDifference);
				}
			}
		} else {
			if (this.keyboardShown && (heightDifference <= (128 * metrics.density))) {
				this.keyboardShown = false;
				for (final Listener listener : this.listeners) {
					if (listener != null) {
						listener.onKeyboardHidden();
					}
				}
			}
		}
	}
}

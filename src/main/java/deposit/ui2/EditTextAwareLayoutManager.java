/*
 * Horizontal linear layout manager for the deposit pager. It refuses RecyclerView's requests to
 * bring a child rectangle on screen whenever that page's focused child is an EditText, so focusing
 * or typing in a text field does not slide the pager to another page.
 */
package deposit.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class EditTextAwareLayoutManager extends LinearLayoutManager {
	public EditTextAwareLayoutManager (Context context) {
		// Orientation 0 is horizontal, and items are not laid out in reverse.
		super(context, 0, false);
	}

	// Don't scroll the pager to bring a child into view while one of its EditTexts has focus
	@Override
	public final boolean requestChildRectangleOnScreen (RecyclerView parent, View child, Rect rect, boolean immediate) {
		// Each child is cast to ViewGroup, so every page view must be a view group.
		return !(((ViewGroup) child).getFocusedChild() instanceof EditText) &&
			super.requestChildRectangleOnScreen(parent, child, rect, immediate);
	}

	/**
	 * Both overloads are overridden because RecyclerView may call either form.
	 */
	@Override
	public final boolean requestChildRectangleOnScreen (RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
		return !(((ViewGroup) child).getFocusedChild() instanceof EditText) &&
			super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
	}
}

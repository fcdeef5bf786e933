/*
 * Wraps a row whose root view is itself the text view, and sets its text color once, at creation,
 * from the shared theme.
 */
package deposit.ui2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ColorTextViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView textView;
    public ColorTextViewHolder(final View itemView) {
        super(itemView);
        // The cast requires the inflated item view to be an AppCompatTextView itself, not a layout
        // that contains one.
        textView = (AppCompatTextView) itemView;
        ThemeColors theme = ThemeColors.ThemeHolder.shared;
        textView.setTextColor(theme.resolveTextColor(itemView.getContext()));
    }
}

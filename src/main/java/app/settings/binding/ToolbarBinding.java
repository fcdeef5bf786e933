/*
 * Holds the toolbar and its title and subtitle views exactly as given; it does no lookup or
 * inflation, so each field is non-null only if the caller passed a non-null view.
 */
package app.settings.binding;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding {
    public final Toolbar toolbar;
    public final TextView subtitleText;
    public final TextView titleText;

    public ToolbarBinding(final TextView titleText, final Toolbar toolbar, final TextView subtitleText) {
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
    }
}

/*
 * Binds an already inflated toolbar section by finding its Toolbar and then its title TextView; id
 * holds the ID being checked, so the first missing one, crypto_toolbar before toolbar_title, is
 * named in the NullPointerException.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import views.ViewFinder;

import com.banking.nydig.R;
import com.google.android.material.appbar.AppBarLayout;

/** Binding for a simple ToolBar Layout */
public final class ToolbarBinding {

    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    public ToolbarBinding(@NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        int id = R.id.crypto_toolbar;
        Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(id, view);
        if (toolbar != null) {
            id = R.id.toolbar_title;
            TextView toolbarTitle = (TextView) ViewFinder.findChildViewById(id, view);
            if (toolbarTitle != null) {
                // The root must be an AppBarLayout or this cast throws ClassCastException, but the
                // binding keeps only the two children.
                AppBarLayout toolbarLayout = (AppBarLayout) view;
                return new ToolbarBinding(toolbar, toolbarTitle);
            }
        }

        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}

/*
 * Plain holder for fifteen references of a crypto form screen, thirteen views from the root and
 * content layouts through the input field, buttons and texts, plus nested shimmer and toolbar
 * bindings. It has no inflate or bind method, so the caller must locate every view and pass it in.
 */
package app.ui.bindings;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.core.ui.widgets.Button;

public final class CryptoScreenBinding {

    public final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final FrameLayout frame;
    public final TextView subtitleText;
    public final ConstraintLayout formLayout;
    public final TextView labelText;
    public final EditText inputField;
    public final TextView hintText;
    /**
     * Button here is the core widgets Button type imported above, not android.widget.Button.
     */
    public final Button submitButton;
    public final Button cancelButton;
    /**
     * Nested bindings rather than raw views, so their own children are reached through them.
     */
    public final ShimmerBinding loadingBinding;
    public final ToolbarBinding toolbarBinding;

    public final TextView footerText;
    public final TextView infoText;

    public CryptoScreenBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText, @NonNull FrameLayout frame, @NonNull TextView subtitleText, @NonNull ConstraintLayout formLayout, @NonNull TextView labelText, @NonNull EditText inputField, @NonNull TextView hintText, @NonNull Button submitButton, @NonNull Button cancelButton, @NonNull ShimmerBinding loadingBinding, @NonNull ToolbarBinding toolbarBinding, @NonNull TextView footerText, @NonNull TextView infoText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.frame = frame;
        this.subtitleText = subtitleText;
        this.formLayout = formLayout;
        this.labelText = labelText;
        this.inputField = inputField;
        this.hintText = hintText;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.loadingBinding = loadingBinding;
        this.toolbarBinding = toolbarBinding;

        this.footerText = footerText;
        this.infoText = infoText;
    }
}

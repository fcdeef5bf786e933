package viewbindings;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Groups a layout's three buttons, the primary and secondary MaterialButtons and a plain cancel
 * Button, in final fields set once by the constructor, so callers reach them without lookups.
 */
public final class ButtonsBinding {
  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final Button cancelButton;

  public ButtonsBinding(MaterialButton primaryButton, MaterialButton secondaryButton,
      ConstraintLayout rootView, Button cancelButton) {
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.cancelButton = cancelButton;
  }
}

package viewbindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps a row's left and right ImageView icons and its TextView label in final fields, set once in
 * the constructor from the views passed in.
 */
public final class IconLabelBinding {
  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView label;

  public IconLabelBinding(ConstraintLayout rootView, ImageView leftIcon, ImageView rightIcon,
      TextView label) {
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.label = label;
  }
}

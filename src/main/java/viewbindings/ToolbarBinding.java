package viewbindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps only the toolbar; every other argument is discarded.
 */
public final class ToolbarBinding {
  public final Toolbar toolbar;

  public ToolbarBinding(Toolbar toolbar, ImageView actionIcon, HeaderBinding header,
      ImageView logoIcon, ConstraintLayout container, ImageView navigationIcon,
      TextView toolbarTitle) {
    this.toolbar = toolbar;
  }
}

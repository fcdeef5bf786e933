package viewbindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of a screen toolbar: the toolbar itself, its action (logout) icon, the header (title
 * and messages icon), the logo, the container, the navigation (settings) icon and the title.
 */
public final class ToolbarBinding {
  public final Toolbar toolbar;

  public final ImageView actionIcon;

  public final HeaderBinding header;

  public final ImageView logoIcon;

  public final ConstraintLayout container;

  public final ImageView navigationIcon;

  public final TextView toolbarTitle;

  public ToolbarBinding(Toolbar toolbar, ImageView actionIcon, HeaderBinding header,
      ImageView logoIcon, ConstraintLayout container, ImageView navigationIcon,
      TextView toolbarTitle) {
    this.toolbar = toolbar;
    this.actionIcon = actionIcon;
    this.header = header;
    this.logoIcon = logoIcon;
    this.container = container;
    this.navigationIcon = navigationIcon;
    this.toolbarTitle = toolbarTitle;
  }
}

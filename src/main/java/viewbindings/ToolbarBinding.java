package viewbindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.R;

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

  /** Binds the views of the homepage_toolbar layout, whose root (the Toolbar) is given. */
  public static ToolbarBinding bind(View root) {
    HeaderBinding header = new HeaderBinding(
        (RelativeLayout) root.findViewById(R.id.toolbar_header_container),
        new TitleBinding((TextView) root.findViewById(R.id.toolbar_header_title)),
        (ImageView) root.findViewById(R.id.toolbar_header_icon));
    return new ToolbarBinding((Toolbar) root,
        (ImageView) root.findViewById(R.id.toolbar_action_icon),
        header,
        (ImageView) root.findViewById(R.id.toolbar_logo_icon),
        (ConstraintLayout) root.findViewById(R.id.toolbar_container),
        (ImageView) root.findViewById(R.id.toolbar_navigation_icon),
        (TextView) root.findViewById(R.id.toolbar_title));
  }
}

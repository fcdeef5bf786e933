package viewbindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The header of a toolbar: its container, the title binding and the icon (the messages icon under
 * the badge).
 */
public final class HeaderBinding {
  public final RelativeLayout container;

  public final TitleBinding title;

  public final ImageView icon;

  public HeaderBinding(RelativeLayout container, TitleBinding title, ImageView icon) {
    this.container = container;
    this.title = title;
    this.icon = icon;
  }
}

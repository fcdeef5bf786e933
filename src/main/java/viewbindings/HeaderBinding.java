package viewbindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Keeps the container and title binding; the icon is dropped.
 */
public final class HeaderBinding {
  public final RelativeLayout container;

  public final TitleBinding title;

  public HeaderBinding(RelativeLayout container, TitleBinding title, ImageView icon) {
    this.container = container;
    this.title = title;
  }
}

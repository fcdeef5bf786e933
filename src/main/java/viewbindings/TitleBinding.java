package viewbindings;

import android.widget.TextView;

/**
 * Wraps one TextView, title, in a final field assigned by the constructor.
 */
public final class TitleBinding {
  public final TextView title;

  public TitleBinding(TextView title) {
    this.title = title;
  }
}

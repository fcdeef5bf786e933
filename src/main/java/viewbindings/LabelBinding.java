package viewbindings;

import android.widget.TextView;

/**
 * Wraps a single TextView, title, in a final field set at construction.
 */
public final class LabelBinding {
  public final TextView title;

  public LabelBinding(TextView title) {
    this.title = title;
  }
}

package viewbindings;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the title and subtitle TextViews of a ConstraintLayout-based layout in final fields, both
 * set once by the constructor.
 */
public final class TitleSubtitleBinding {
  public final TextView subtitleText;

  public final TextView titleText;

  public TitleSubtitleBinding(TextView subtitleText, ConstraintLayout rootView,
      TextView titleText) {
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}

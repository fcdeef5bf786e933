package viewbindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds a card's title and subtitle TextViews and its icon ImageView from a MaterialCardView
 * layout; all three fields are final and set only in the constructor.
 */
public final class CardContentBinding {
  public final TextView subtitle;

  public final ImageView icon;

  public final TextView title;

  public CardContentBinding(MaterialCardView rootView, TextView subtitle, ImageView icon,
      TextView title, ConstraintLayout container) {
    this.subtitle = subtitle;
    this.icon = icon;
    this.title = title;
  }
}

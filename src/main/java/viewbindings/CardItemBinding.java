package viewbindings;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * Pairs a CardView with an ImageView icon, both final and set once at construction.
 */
public final class CardItemBinding {
  public final CardView card;

  public final ImageView icon;

  public CardItemBinding(CardView card, ImageView icon) {
    this.card = card;
    this.icon = icon;
  }
}

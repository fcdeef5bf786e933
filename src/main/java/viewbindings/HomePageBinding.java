/*
 * Inflates the home page layout and keeps typed references to its views. inflate looks up seven
 * required views one by one, fails with the id of the first one that is missing, then looks up
 * four optional views that may be null, and hands everything to the private constructor, which
 * only stores it. Callers get views through the public fields and the root through getRoot().
 */
package viewbindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.banking.R;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.home.ui.HomePageToolbar;

import views.ViewFinder;

/**
 * Binding of the home page layout: toolbar, background, promotion frames, template cards, the
 * accounts widget and the content frames. The phone layout has a single pane and no second frame.
 */
public final class HomePageBinding {
  public final FrameLayout root;

  public final ImageView accountBackgroundImage;

  public final AccountsWidget accountsWidget;

  public final FrameLayout bottomPromoFrame;

  public final HomePageToolbar homePageToolbarLayout;

  public final FrameLayout primeFrame;

  /**
   * This and the three fields below are null when the inflated layout lacks the view, so callers
   * must check them before use.
   */
  @Nullable
  public final FrameLayout secondFrame;

  @Nullable
  public final View singlePane;

  @Nullable
  public final View templateCardBottom;

  @Nullable
  public final View templateCardTop;

  public final FrameLayout topPromoFrame;

  /** The header background image behind the toolbar, shown when the home header has one. */
  public final ImageView headerBackground;

  private HomePageBinding(FrameLayout root, ImageView accountBackgroundImage,
      AccountsWidget accountsWidget, FrameLayout bottomPromoFrame,
      HomePageToolbar homePageToolbarLayout, FrameLayout primeFrame,
      @Nullable FrameLayout secondFrame, @Nullable View singlePane,
      @Nullable View templateCardBottom, @Nullable View templateCardTop,
      FrameLayout topPromoFrame, ImageView headerBackground) {
    this.root = root;
    this.accountBackgroundImage = accountBackgroundImage;
    this.accountsWidget = accountsWidget;
    this.bottomPromoFrame = bottomPromoFrame;
    this.homePageToolbarLayout = homePageToolbarLayout;
    this.primeFrame = primeFrame;
    this.secondFrame = secondFrame;
    this.singlePane = singlePane;
    this.templateCardBottom = templateCardBottom;
    this.templateCardTop = templateCardTop;
    this.topPromoFrame = topPromoFrame;
    this.headerBackground = headerBackground;
  }

  /**
   * The inflated layout's root, which the caller must attach to a parent itself, since inflate
   * does not attach it.
   */
  public FrameLayout getRoot() {
    return root;
  }

  // Inflates the home page layout unattached and binds its views; the optional ones may be absent.
  public static HomePageBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the view tree detached, so the root tag's
    // layout parameters are not resolved against any container here.
    View rootView = inflater.inflate(R.layout.home_page, null, false);
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each required lookup breaks out of this labelled block on null, which skips the return and
    // falls through to the exception.
    missingId: {
      id = R.id.account_background_image;
      ImageView accountBackgroundImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (accountBackgroundImage == null) {
        break missingId;
      }
      id = R.id.accounts_widget;
      AccountsWidget accountsWidget = (AccountsWidget) ViewFinder.findChildViewById(id, rootView);
      if (accountsWidget == null) {
        break missingId;
      }
      id = R.id.bottom_promo_frame;
      FrameLayout bottomPromoFrame = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (bottomPromoFrame == null) {
        break missingId;
      }
      id = R.id.home_page_toolbar_layout;
      HomePageToolbar homePageToolbarLayout = (HomePageToolbar) ViewFinder.findChildViewById(id, rootView);
      if (homePageToolbarLayout == null) {
        break missingId;
      }
      id = R.id.prime_frame;
      FrameLayout primeFrame = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (primeFrame == null) {
        break missingId;
      }
      id = R.id.top_promo_frame;
      FrameLayout topPromoFrame = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (topPromoFrame == null) {
        break missingId;
      }
      id = R.id.header_background;
      ImageView headerBackground = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (headerBackground == null) {
        break missingId;
      }
      // Optional lookups have no null check, so a layout without these views still binds and the
      // fields are simply null.
      FrameLayout secondFrame = (FrameLayout) ViewFinder.findChildViewById(R.id.second_frame, rootView);
      View singlePane = ViewFinder.findChildViewById(R.id.single_pane, rootView);
      View templateCardBottom = ViewFinder.findChildViewById(R.id.template_card_bottom, rootView);
      View templateCardTop = ViewFinder.findChildViewById(R.id.template_card_top, rootView);
      // The root is cast to FrameLayout, so a layout whose root tag is another type fails here
      // with ClassCastException, not with the missing-view error.
      return new HomePageBinding((FrameLayout) rootView, accountBackgroundImage, accountsWidget,
          bottomPromoFrame, homePageToolbarLayout, primeFrame, secondFrame, singlePane,
          templateCardBottom, templateCardTop, topPromoFrame, headerBackground);
    }
    // For example, if header_background is absent, id still equals R.id.header_background and the
    // message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the promotions layout and binds its cross-sell pager and page indicator. inflate builds
 * a view tree with no parent, looks up the two required children through ViewFinder, and returns a
 * PromotionsBinding holding them with the FrameLayout root, or throws naming the first child that
 * is missing.
 */
package viewbindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.banking.R;

import views.ViewFinder;

import me.relex.circleindicator.CircleIndicator;

public final class PromotionsBinding {
  public final FrameLayout rootView;

  public final CircleIndicator accountsIndicatorXsellTop;

  public final ViewPager accountsPagerXsellTop;

  public PromotionsBinding(FrameLayout rootView, CircleIndicator accountsIndicatorXsellTop,
      ViewPager accountsPagerXsellTop, FrameLayout root) {
    this.rootView = rootView;
    this.accountsIndicatorXsellTop = accountsIndicatorXsellTop;
    this.accountsPagerXsellTop = accountsPagerXsellTop;
  }

  // Inflates the promotions layout unattached and binds its required child views.
  public static PromotionsBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false gives a detached tree, so the caller must add rootView
    // to a parent itself.
    View rootView = inflater.inflate(R.layout.promotions, null, false);
    int id;
    // Any failed lookup breaks out of this block with id set to the missing view's ID, skipping
    // the constructor call.
    missingId: {
      id = R.id.accounts_indicator_xsell_top;
      CircleIndicator accountsIndicatorXsellTop =
          (CircleIndicator) ViewFinder.findChildViewById(id, rootView);
      if (accountsIndicatorXsellTop == null) {
        break missingId;
      }

      id = R.id.accounts_pager_xsell_top;
      ViewPager accountsPagerXsellTop = (ViewPager) ViewFinder.findChildViewById(id, rootView);
      if (accountsPagerXsellTop == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a FrameLayout
      // throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      return new PromotionsBinding(root, accountsIndicatorXsellTop,
          accountsPagerXsellTop, root);
    }
    // Reached only through a break, and it turns the stored ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

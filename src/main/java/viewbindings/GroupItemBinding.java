/*
 * Binds a group row layout. bind looks up each required child under the given root through
 * ViewFinder, and either builds a GroupItemBinding holding the root ConstraintLayout, icon, item
 * count and label, or throws naming the first missing view. The divider must exist but is not kept
 * in a field.
 */
package viewbindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

import com.banking.R;

public final class GroupItemBinding {
  public final ConstraintLayout rootView;

  public final ImageView groupIcon;

  public final TextView groupItemsCount;

  public final TextView groupLabel;

  public GroupItemBinding(ImageView groupIcon, TextView groupItemsCount, TextView groupLabel,
      ConstraintLayout rootView) {
    this.rootView = rootView;
    this.groupIcon = groupIcon;
    this.groupItemsCount = groupItemsCount;
    this.groupLabel = groupLabel;
  }

  // Throws with the resource name of the first required child view that is missing.
  public static GroupItemBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, with id still
    // holding the ID that was not found.
    missingId: {
      // Lookups run in a fixed order (divider, icon, count, label), so when several views are
      // missing the error names the divider first.
      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupIcon;
      ImageView groupIcon = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.groupItemsCount;
      TextView groupItemsCount = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (groupItemsCount == null) {
        break missingId;
      }

      id = R.id.groupLabel;
      TextView groupLabel = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (groupLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new GroupItemBinding(groupIcon, groupItemsCount, groupLabel,
          (ConstraintLayout) rootView);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

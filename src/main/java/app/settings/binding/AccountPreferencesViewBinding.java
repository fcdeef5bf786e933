/*
 * Inflates the account preferences layout into a required parent and binds its reordering
 * RecyclerView. If the view is absent it throws a NullPointerException naming the missing view's
 * resource.
 */
package app.settings.binding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.settings.R;

public final class AccountPreferencesViewBinding {
    public final RecyclerView recyclerView;

    public AccountPreferencesViewBinding(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static AccountPreferencesViewBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // The parent is used as root, so the inflated views are attached to viewGroup and looked
        // up under it rather than in a returned view.
        layoutInflater.inflate(R.layout.account_preferences_view, viewGroup);
        final int recycler_reorder = R.id.recycler_reorder;
        final RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(recycler_reorder, viewGroup);
        if (recyclerView != null) {
            return new AccountPreferencesViewBinding(recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(recycler_reorder)));
    }
}

/*
 * Gives direct access to two views of the accounts widget: the AccountsWidgetLoadingView at its
 * root and a divider. The constructor takes the widget's full set of child views, including nested
 * group bindings and recycler lists, but sets only these two final fields.
 */
package viewbindings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.accounts.ui.AccountsWidgetLoadingView;
import com.banking.accounts.ui.TextCardView;
import com.banking.accounts.ui.VerticalIconTitleDescriptionView;

public final class AccountsWidgetBinding {
  public final AccountsWidgetLoadingView rootView;

  public final View divider;

  public AccountsWidgetBinding(AccountsWidgetLoadingView rootView,
      GroupItemBinding groupFavorites, RecyclerView groupFavoritesListItem,
      RecyclerView groupList, GroupItemBinding groupsPendingItem, RecyclerView groupsStaticList,
      TextCardView incompletedApplicationCard, TextCardView incompletedOnlineLoansCard,
      View divider, VerticalIconTitleDescriptionView noAccounts) {
    this.rootView = rootView;
    this.divider = divider;
  }
}

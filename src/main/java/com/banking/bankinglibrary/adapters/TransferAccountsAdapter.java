/*
 * Feeds a RecyclerView from one list of TransferRow objects: accounts, recipients, an
 * add-recipient row, error and loading rows, and the section headers that the constructor inserts
 * into that list. View type 94 gets a header holder, and every other type shares one row layout
 * that holds all variants. Each bind hides them all with resetRows, and bindItem then shows the
 * one for the row's type. In mode 101 recipients are checked by click, accessibility long press or
 * swipe, and clearOtherSelections unchecks the rest and refreshes. Selections and deletion
 * requests go to the listener cast to TransferAmountFragment.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityUtils;
import app.banking.AccountHelper;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import theme.ThemeColors;
import touch.ItemTouchListener;
import transfer.adapters.HeaderRow;
import transfer.adapters.TransferRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for FROM/TO account selection
 */
public final class TransferAccountsAdapter extends RecyclerView.Adapter implements ItemTouchListener {

  public LayoutInflater inflater;
  public Context context;
  /**
   * The caller's list itself, not a copy; header rows are added to it.
   */
  public List<TransferRow> items;
  public AddRecipientListener listener;

  /**
   * The holder whose checked recipient was bound last. It is cleared when that holder is rebound,
   * so a rebound holder stays here only if it again shows a checked recipient.
   */
  public RowViewHolder selectedRow;

  public View view;

  /**
   * A single row to add a new recipient
   */
  private static final int ROW_ADD_RECIPIENT = 90;

  /**
   * Type of a recipient row, the only kind that long press and swipe can check or uncheck.
   */
  private static final int ROW_RECIPIENT = 1;

  /**
   * 101 turns on recipient selection, removal and clearOtherSelections, and 100 shows Regulation D
   * messages on account rows. With any other value a click only forwards the row to the fragment.
   */
  public int mode;

  /**
   * Interface to listen to item selection
   */
  public interface AddRecipientListener {
    /**
     * Called when the pseudo item is selected to add a recipient
     */
    void onAddRecipient();
  }

  /**
   * Holds a row view together with its layout params.
   */
  public final class LayoutParamsHolder {
    public final TransferAccountsAdapter adapter = TransferAccountsAdapter.this;
    public final View view;
    /**
     * Captured once, and RowHeightUpdateListener changes this same object's height.
     * getLayoutParams() is null until the view has params, so the holder must be created after
     * that.
     */
    public final ViewGroup.LayoutParams layoutParams;

    public LayoutParamsHolder(final View view) {
      this.view = view;
      layoutParams = view.getLayoutParams();
    }
  }
 
  /**
   * ViewHolder for a List row. The derived classes will provide different layout rows
   */
  public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public TransferRow item;

    public View accountRow;
    public View recipientRow;
    public View addRecipientRow;
    public View blockingRow;
    public View removeButton;
    public int mode;
    /**
     * False after every reset; onSwiped ignores the swipe until something sets it.
     */
    public boolean bound;

    /**
     * HeaderViewHolder overrides findRows and resetRows, so for a header those overrides run here,
     * before the subclass constructor body. resetRows relies on the views that findRows just
     * found.
     */
    public RowViewHolder(final View itemView) {
      super(itemView);
      findRows(itemView);
      resetRows();
    }

    @Override
    public void onClick(final View view) {
      // Example in mode 101: the add-recipient row asks the listener to add one. An already
      // checked recipient, including a tap on its remove button, goes to onItemSelected for
      // removal. Anything else is forwarded to the fragment.
      if (101 == mode) {
        if (ROW_ADD_RECIPIENT == item.getType()) {
          listener.onAddRecipient();
        } else if (item.isChecked()) {
          // with accessibility enabled, keep the remove button enabled
          if (AccessibilityUtils.isAccessibilityEnabled(Utils.appContext) && item.isChecked()) {
            item.setEnabled(true);
          }
          onItemSelected(item);
        } else {
          ((TransferAmountFragment) listener).onItemSelected(mode, item);
        }
      } else {
        ((TransferAmountFragment) listener).onItemSelected(mode, item);
      }
    }

    @Override
    public final boolean onLongClick(final View v) {
      // Example: a long press on an unchecked recipient checks it and unchecks all others. A
      // second long press unchecks it, and with a null source also clears every other checked row.
      // Returning true consumes the press.
      if (ROW_RECIPIENT == item.getType()) {
        if (!item.isChecked()) {
          item.setChecked(true);
          clearOtherSelections(item);
        } else {
          item.setChecked(false);
          clearOtherSelections(null);
        }

        return true;
      }

      // false to indicate that we are not handling this event
      return false;
    }

    /**
     * Reads the type from this.item rather than from the argument; onBindViewHolder sets both to
     * the same row before calling.
     */
    public void bindItem(final TransferRow item) {
      switch (this.item.getType()) {
        case 0:
          accountRow.setVisibility(View.VISIBLE);
          final TextView txtNumber = accountRow.findViewById(R.id.account_number);
          final TextView txtName = accountRow.findViewById(R.id.account_name);
          final TextView txtAmount = accountRow.findViewById(R.id.account_amount);
          final TextView txtRegDMsg = accountRow.findViewById(R.id.reg_d_message);

          final String name = item.getTitle();
          txtName.setText(name);
          txtName.setContentDescription(name);

          final String number = item.getAccountNumber();
          txtNumber.setText(number);
          txtNumber.setContentDescription(number);

          // ensure Regulation D message is cleared
          txtRegDMsg.setVisibility(View.GONE);

          // in mode 100, show the Regulation D message of the account, if there is one
          if (100 == TransferAccountsAdapter.this.mode) {
            // Rows of type 0 in mode 100 must carry an Account target, and ServiceLocator must
            // hold a TransferConfiguration.
            final Account account = (Account) item.getTarget();
            final TransferConfiguration configuration = ServiceLocator.getConfiguration(TransferConfiguration.class);
            // The configuration picks which Regulation D data counts: the total transfer info or
            // the per-account info.
            final boolean useTotal = configuration.shouldUseTotalTransferCountForRegD();
            final boolean hasRegD = useTotal ? account.hasTotalRegDInfo() : account.hasRegDInfo();
            if(hasRegD) {
              final String message = AccountHelper.getRegDText(account);
              if (!TextUtils.isEmpty(message)) {
                txtRegDMsg.setText(message);
                txtRegDMsg.setVisibility(View.VISIBLE);
              }
            }
          }

          // first is the shown text, and second is the text read out by accessibility services.
          final TransferUtils.StringPair amountText = item.getDisplayText(context);
          txtAmount.setText(amountText.first);
          txtAmount.setContentDescription(amountText.second);

          break;

        case ROW_RECIPIENT:
          recipientRow.setVisibility(View.VISIBLE);

          final String recipientName = item.getTitle();
          final TextView txtRecipientName = recipientRow.findViewById(R.id.recipient_name);
          txtRecipientName.setText(recipientName);
          txtRecipientName.setContentDescription(recipientName);

          // With accessibility on, the remove button gets no listeners, since resetRows cleared
          // them, and the row click handles removal. Otherwise the touch listener turns a release
          // into a click that reaches onClick.
          if (item.isChecked()) {
            removeButton.setVisibility(View.VISIBLE);

            if (AccessibilityUtils.isAccessibilityEnabled(inflater.getContext())) {
              // with accessibility enabled, the row itself describes the removal
              recipientRow.setContentDescription(Utils.getFormattedString(R.string.intra_fi_delete_recipient_name_message, item.getTitle()));
            } else {
              removeButton.setOnTouchListener(new RemoveTouchListener(item));
              removeButton.setOnClickListener(this);
            }

            selectedRow = this;
          } else {
            // INVISIBLE keeps the button's space in the layout
            removeButton.setVisibility(View.INVISIBLE);
            recipientRow.setContentDescription(null);
          }

          break;

        case ROW_ADD_RECIPIENT:
          // findViewById matches a view's own id, so this shows addRecipientRow itself and undoes
          // resetRows; the same holds for blockingRow below.
          addRecipientRow.findViewById(R.id.add_recipient_row_layout).setVisibility(View.VISIBLE);
          break;

        // Types 91 and 92 show the row title as an error with the loading view hidden, while 93
        // shows only the loading view.
        case 91:
        case 92:
          blockingRow.findViewById(R.id.blocking_row_layout).setVisibility(View.VISIBLE);
          blockingRow.findViewById(R.id.loading_view).setVisibility(View.GONE);
          final TextView errorView = blockingRow.findViewById(R.id.error_view);
          final String errorText = item.getTitle();
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(errorText);
          errorView.setContentDescription(errorText);

          break;

        case 93:
          blockingRow.findViewById(R.id.blocking_row_layout).setVisibility(View.VISIBLE);
          blockingRow.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
          blockingRow.findViewById(R.id.error_view).setVisibility(View.GONE);
          break;

        default:
          break;
      }
    }

    public void findRows(final View itemView) {
      accountRow = itemView.findViewById(R.id.account_row_layout);
      recipientRow = itemView.findViewById(R.id.recipient_row_layout);
      addRecipientRow = itemView.findViewById(R.id.add_recipient_row_layout);
      blockingRow = itemView.findViewById(R.id.blocking_row_layout);
      removeButton = itemView.findViewById(R.id.recipient_remove_btn);
    }

    /**
     * Holders are recycled, so before each bind every part is hidden and the remove button's
     * listeners are dropped.
     */
    public void resetRows() {
      bound = false;
      accountRow.setVisibility(View.GONE);
      recipientRow.setVisibility(View.GONE);
      addRecipientRow.setVisibility(View.GONE);
      blockingRow.setVisibility(View.GONE);

      if (removeButton != null) {
        removeButton.setOnTouchListener(null);
        removeButton.setOnClickListener(null);

        removeButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Consumes every touch event by returning true, so the button's own click detection never runs.
   * ACTION_UP calls performClick even if the finger slid off the button.
   */
  public final class RemoveTouchListener implements View.OnTouchListener {
    public final TransferRow item;

    public RemoveTouchListener(final TransferRow item) {
      this.item = item;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // mark the row enabled as soon as it is touched
          if (item != null) {
            item.setEnabled(true);
          }
          break;

        case MotionEvent.ACTION_UP:
          // once the event is released, we perform click in order to run our click listener hook
          view.performClick();
          break;

        default:
          break;
      }

      return true;
    }
  }

  /**
   * Its overrides make the base constructor find and colour the header text, so resetRows only has
   * to show it and bindItem only sets the title.
   */
  public final class HeaderViewHolder extends RowViewHolder {
    public TextView headerText;

    public HeaderViewHolder(final View itemView) {
      super(itemView);
    }

    @Override
    public void bindItem(final TransferRow item) {
      headerText.setText(item.getTitle());
    }

    @Override
    public void findRows(final View itemView) {
      headerText = itemView.findViewById(R.id.account_info_header);
      headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
      headerText.setTextColor(Utils.getColorValue(R.color.white));
    }

    @Override
    public void resetRows() {
      headerText.setVisibility(View.VISIBLE);
    }
  }

  public TransferAccountsAdapter(final Context context, final AddRecipientListener listener, final ArrayList<TransferRow> initialList, final int mode) {
    this.context = context;
    this.listener = listener;
    items = initialList;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mode = mode;

    insertSectionHeaders();
  }

  // ADAPTER INTERFACE METHODS

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(final int position) {
    // Clamps out-of-range positions: with 5 rows, position 7 reads row 4 and -1 reads row 0. A
    // null row reports type 0.
    int rowPosition = position;
    if (rowPosition < 0) {
      rowPosition = 0;
    } else if (items.size() <= rowPosition) {
      rowPosition = items.size() - 1;
    }

    final TransferRow row = items.get(rowPosition);
    return (row != null) ? row.getType() : 0;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // The order matters: the selection is cleared and the parts reset before item is set, because
    // bindItem reads this.item and may set selectedRow again.
    final TransferRow row = items.get(position);
    final RowViewHolder accountRowViewHolder = (RowViewHolder) holder;

    // In case the selectedRow is currently the row being currently rebound, we need to reset this so that
    // we are not in an errant state after the rebinding is finished
    if (accountRowViewHolder.equals(selectedRow)) {
      selectedRow = null;
    }
    accountRowViewHolder.resetRows();
    accountRowViewHolder.mode = mode;
    accountRowViewHolder.item = row;
    accountRowViewHolder.bindItem(row);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    if (94 == viewType) {
      final View itemView = LayoutInflater.from(context).inflate(R.layout.account_list_header, parent, false);
      return new HeaderViewHolder(itemView);
    }
    final View itemView = LayoutInflater.from(context).inflate(R.layout.transfer_accounts_list_row, parent, false);
    final RowViewHolder viewHolder = new RowViewHolder(itemView);
    itemView.setOnClickListener(viewHolder);
    // Long press is wired only if accessibility was on when the holder was created.
    if (AccessibilityUtils.isAccessibilityEnabled(Utils.appContext)) {
      itemView.setLongClickable(true);
      itemView.setOnLongClickListener(viewHolder);
    }

    return viewHolder;
  }

  /**
   * Does nothing outside mode 101. Unchecks every checked row except source, so a null source
   * unchecks all, then rebinds everything so the remove buttons follow the flags. Example: with A
   * and B checked and source B, only B stays checked.
   */
  public final void clearOtherSelections(final TransferRow source) {
    if (101 == mode) {
      if (items != null) {
        for (final TransferRow item : items) {
          if (item.isChecked() && !item.equals(source)) {
            item.setChecked(false);
          }
        }

        notifyDataSetChanged();
      }
    }
  }

  // ItemTouchListener methods

  @Override
  public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
    final RowViewHolder vh = (RowViewHolder) viewHolder;
    // bound is cleared by resetRows and set by the fragment's onSwipeProgress once a recipient row
    // has moved far enough; shorter swipes return here.
    if (!vh.bound) {
      return;
    }

    // we can return early for items that are unable to be swiped
    final TransferRow item = vh.item;
    if (ROW_RECIPIENT != item.getType()) {
      return;
    }

    // directions 16 and 4 select the row, 32 and 8 deselect it
    if (16 == direction || 4 == direction) {
      // A row that is already checked is left as is; for the other pair an unchecked row is left
      // alone, and any other direction value is ignored.
      if (!item.isChecked()) {
        item.setChecked(true);
        clearOtherSelections(item);
      }
    } else if ((32 == direction || 8 == direction) && item.isChecked()) {
      item.setChecked(false);
      clearOtherSelections(null);
    }
  }

  @Override
  public boolean canDropOver(final RecyclerView.ViewHolder current, final RecyclerView.ViewHolder target) {
    // disables drag events where all view holders can be swiped.
    return false;
  }

  /**
   * Handles selection of a row; an editable recipient is requested for removal
   *
   * @param row  account or recipient
   */
  public final void onItemSelected(final TransferRow row) {
    // Example: an editable recipient with a listener is checked, handed to the fragment for
    // deletion and made the only checked row. A non-editable one is unchecked along with all
    // others. Other types are just unchecked, without a refresh.
    switch (row.getType()) {
      case ROW_RECIPIENT:
        if (row.isEditable() && listener != null) {
          row.setChecked(true);

          ((TransferAmountFragment) listener).onRecipientDeleteRequested(row);

          // remove selection from all other items
          clearOtherSelections(row);
        } else {
          row.setChecked(false);
          clearOtherSelections(null);
        }

        break;
      default:
        row.setChecked(false);
    }
  }

  /**
   * Example: [A, B, R1, R2] becomes [ACCOUNTS, A, B, RECIPIENT, R1, R2]; the accounts header goes
   * in first, which is why the recipient index is shifted by one. [R1, A] gets only a RECIPIENT
   * header at 0. A list with no recipient gets only an ACCOUNTS header, and null or empty lists
   * are left unchanged.
   */
  public void insertSectionHeaders() {
    if (items != null && items.size() > 0) {
      int accountsHeaderPos = 0;
      int recipientHeaderPos = -1;

      // page through list until we find the first recipient
      int i = 0;
      final int count = items.size();
      while (i < count) {
        // Calling equals on the literal means a null category counts as not a recipient.
        if (!"RECIPIENT".equals(items.get(i).getCategory())) {
          i++;
          continue;
        }

        // If the first row is a recipient, no accounts header is needed
        if (i == 0) {
          accountsHeaderPos = -1;
          recipientHeaderPos = 0;
        } else {
          // shifted by the accounts header inserted before it
          recipientHeaderPos = i + 1;
        }
        break;
      }

      if (accountsHeaderPos != -1) {
        items.add(accountsHeaderPos, new HeaderRow("ACCOUNTS"));
      }

      if (recipientHeaderPos != -1) {
        items.add(recipientHeaderPos, new HeaderRow("RECIPIENT"));
      }
    }
  }
}

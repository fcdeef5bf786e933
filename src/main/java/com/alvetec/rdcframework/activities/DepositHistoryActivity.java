/*
 * Shows the selected account's deposit history as a themed list that follows a LiveData held in a
 * view model, refreshes on pull-down, and lets "Held for Review" deposits be deleted by swipe or
 * long-press with a timed undo. onCreate connects the adapter to the observed list: the first
 * emission is assigned directly and later ones go through DiffUtil. The swipe callback and the
 * long-press menu both call DepositAdapter.deleteWithUndo, which removes the row locally at once.
 * The server delete is only queued after the undo window closes, and while it is open undoPending
 * blocks further deletes and pull-to-refresh is disabled. Tapping a row queues a report operation
 * behind a loading dialog, and destroying the activity queues a task that clears the network
 * queue.
 */
package com.alvetec.rdcframework.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.HeldForReviewDeleteOperation;
import com.alvetec.rdcframework.network.DepositReportOperation;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.utility.EventManager;

import app.deposit.DepositHistory;
import app.deposit.SessionInfo;

import garretec.RefreshViewModel;

import dialogs.LoadingDialog;

import tasks.ClearQueueTask;

import deposit.ui2.FooterViewHolder;
import deposit.ui2.ScrubberListener;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositHistoryActivity extends AppCompatActivity {

    /**
     * The view model outlives configuration changes, so its depositHistory LiveData is created
     * once and reused by later instances of this activity.
     */
    public RefreshViewModel historyViewModel;
    public DepositAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Self-reference assigned before super.onCreate, so anything reading activity during setup
     * sees this instance.
     */
    public DepositHistoryActivity activity;
    public ThemeColors theme;
    public AppCompatTextView emptyLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);

        DepositModel.init(this);

        theme = ThemeColors.ThemeHolder.shared;
        // The theme must be set before setContentView inflates the layout, otherwise the override
        // would not reach the inflated views; a value of zero or less keeps the manifest theme.
        if(theme.noColor > 0)
            setTheme(theme.noColor);

        setContentView(R.layout.rdc_activity_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        ViewUtils.applyStatusBarTheme(this, toolbar);
        activity.setTitle(activity.getResources().getString(R.string.rdc_deposit_history));

        emptyLabel = (AppCompatTextView) findViewById(R.id.labelEmpty);
        emptyLabel.setTextColor(theme.resolveSecondaryTextColor(activity));

        // get the view ids
        recyclerView = (RecyclerView) findViewById(R.id.listDeposits);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter constructor calls updateEmptyState, whose null-list branch uses emptyLabel
        // without a null check. This line must therefore stay after emptyLabel is assigned.
        adapter = new DepositAdapter();
        recyclerView.setAdapter(adapter);

        historyViewModel = new ViewModelProvider(this).get(RefreshViewModel.class);
        // Only the first activity instance for this view model queries the DAO for the selected
        // account's history and triggers a refresh. A null session passes a null account id to the
        // query.
        if (historyViewModel.depositHistory == null) {
            DepositModel model = DepositModel.getInstance();
            SessionInfo session = model.selectedAccount.getValue();
            String accountId = session == null ? null : session.member;
            historyViewModel.depositHistory = model.queueDao.getDepositHistory(accountId);
            RefreshViewModel.refresh(null);
        }
        // Each emission replaces the adapter's list. Before the first one, deposits is null and
        // the empty label reads as loading.
        historyViewModel.depositHistory.observe(this, depositHistoryItems -> {
            adapter.notifyDataSetChanged();

            if (adapter.deposits == null) {
                adapter.deposits = depositHistoryItems;
                adapter.updateEmptyState();
                adapter.notifyDataSetChanged();
            } else {
                // Do a diff calculation
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HistoryDiffCallback(adapter, depositHistoryItems));
                adapter.deposits = depositHistoryItems;
                // itemCount must be recomputed before dispatching updates, because RecyclerView
                // reads getItemCount, which includes the footer row, while applying the diff.
                adapter.updateEmptyState();
                diffResult.dispatchUpdatesTo(adapter);
            }
        });

        ItemTouchHelper st =
                new ItemTouchHelper(new SwipeToDeleteCallback(adapter, getApplicationContext()) );
        st.attachToRecyclerView(recyclerView);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeRefresh.setColorSchemeColors(theme.resolveAccentColor(activity));
        swipeRefresh.setProgressBackgroundColorSchemeColor(theme.resolvePrimaryColor(activity));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes the layout so the refresh can end its spinner; the launch in onCreate
                // passes null because no spinner is showing.
                RefreshViewModel.refresh(swipeRefresh);
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is allowed but empty; only
        // the toolbar's up button is handled below.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Clearing any pending network requests
        NetworkQueue queue = NetworkQueue.getInstance();
        queue.executor.diskIO.execute(new ClearQueueTask(queue));

        super.onDestroy();
    }

    /**
     * Allows swipe deletion of review rows and paints a coloured background with a delete icon
     * beneath the row as it slides. The geometry fields hold the values from the most recent
     * onChildDraw call.
     */
    public final class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

        public final DepositAdapter adapter;
        public final Context context;
        public Rect bounds;
        public int left;
        public int right;
        public int top;
        public int bottom;
        public int iconLeft;
        public int iconRight;
        public int iconTop;
        public int iconBottom;

        public SwipeToDeleteCallback(DepositAdapter adapter, Context context) {
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder) {
            // The position may be RecyclerView.NO_POSITION for a row being removed. It is passed
            // straight to getItemViewType.
            int position = viewHolder.getAdapterPosition();

            int dragFlags = 0;
            int swipeFlags = 0;

            // only allow swiping if undo is not pending, and if the status is "Held for Review"
            if (!adapter.undoPending && adapter.getItemViewType(position) == DepositAdapter.STATE_REVIEW) {
                swipeFlags |= 4 | 8; // left | right
            }

            // swipe flags in the swipe byte, all flags in the idle byte, drag flags in the drag byte
            return swipeFlags << 8 | (swipeFlags | dragFlags) | dragFlags << 16;
        }

        @Override
        public final void onSwiped(final RecyclerView.ViewHolder viewHolder,
                             int direction) {
            int swipedPosition = viewHolder.getAdapterPosition();
            // A completed swipe in either direction deletes, because both directions lead to the
            // same call.
            adapter.deleteWithUndo(viewHolder, swipedPosition);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public final void onChildDraw(Canvas canvas,
                                RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder,
                                float dX,
                                float dY,
                                int actionState,
                                boolean isCurrentlyActive) {
            // The default drawing translates the row by dX; the background and icon below are then
            // drawn into the gap it leaves.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            int swipeFlags = 0;

            // A dX of exactly 0 counts as a left swipe, which gives a zero-width rectangle at the
            // right edge.
            if (dX > 0) {
                swipeFlags |= 8; // right
            } else {
                swipeFlags |= 4; // left
            }

            Paint paint = new Paint();
            int dangerColor;
            // A colour id of 0 means the theme sets none, so a fixed fallback colour value is used
            // instead of a resource lookup; the icon tint below follows the same rule.
            if (theme.dangerColor == 0) {
                dangerColor = theme.dangerFallback;
            } else {
                dangerColor = ContextCompat.getColor(context, theme.dangerColor);
            }
            paint.setColor(dangerColor);

            int iconColor;
            if (theme.disabledColor == 0) {
                iconColor = theme.whiteFallback;
            } else {
                iconColor = ContextCompat.getColor(context, theme.disabledColor);
            }
            Drawable icon = ViewUtils.tintDrawable(context, R.drawable.rdc_delete, iconColor);

            View itemView = viewHolder.itemView;

            top = itemView.getTop();
            bottom = itemView.getBottom();

            // The background rectangle covers only the uncovered strip: from the row's left edge
            // to left+dX for a right swipe, or from right+dX to the right edge for a left swipe.
            if (swipeFlags == 8) {
                left = itemView.getLeft();
                right = left + (int) dX;
            } else {
                left = itemView.getRight() + (int) dX;
                right = itemView.getRight();
            }

            bounds = new Rect(left, top, right, bottom);
            canvas.drawRect(bounds, paint);

            // Worked example for a 200-pixel-tall row: delta is 100 - 37 = 63, so the icon runs
            // from top+63 to bottom-63, which is 74 pixels tall and inset 63 from each outer edge
            // of the strip.
            int delta = ((bounds.height() / 2) - 37);
            iconTop = bounds.top + delta;
            iconBottom = bounds.bottom - delta;
            int boundsLeft = bounds.left;
            int leftEdge = boundsLeft + delta;
            iconLeft = leftEdge;
            int boundsRight = bounds.right;
            int rightEdge = boundsRight - delta;
            iconRight = rightEdge;

            // For a right swipe with delta 63, leftEdge becomes left+138. Once the strip's right
            // edge passes left+201, the icon is pinned to left+63..left+138; before that it ends
            // at right-63. A left swipe mirrors this from the right edge.
            int iconPadding = 75;
            if (swipeFlags == 8) {
                leftEdge += iconPadding;
                if (boundsRight > leftEdge + delta) {
                    iconRight = leftEdge;
                }
            } else {
                rightEdge -= iconPadding;
                if (boundsLeft < rightEdge - delta) {
                    iconLeft = rightEdge;
                }
            }

            icon.setBounds(new Rect(iconLeft, iconTop, iconRight, iconBottom));

            // Early in a swipe the strip is narrower than twice delta, so the bounds are empty or
            // inverted and the icon is skipped.
            if (icon.getBounds().width() > 0 && icon.getBounds().height() > 0) {
                icon.draw(canvas);
            }
        }
    }

    /**
     * Row holder for non-footer deposits. It forwards taps to the listener with the current
     * binding position, so the listener must handle NO_POSITION.
     */
    public final class DepositViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ScrubberListener clickListener;

        public final AppCompatTextView titleLabel;
        public final AppCompatTextView amountLabel;
        public final AppCompatTextView dateLabel;
        public final AppCompatTextView itemCountLabel;
        public final ImageView icon;

        public DepositViewHolder(View itemView, ScrubberListener clickHandler) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iconRow);
            titleLabel = (AppCompatTextView) itemView.findViewById(R.id.textLabel);
            amountLabel = (AppCompatTextView) itemView.findViewById(R.id.valueLabel);
            dateLabel = (AppCompatTextView) itemView.findViewById(R.id.textSubtitle);
            itemCountLabel = (AppCompatTextView) itemView.findViewById(R.id.valueSubtitle);

            clickListener = clickHandler;
            itemView.setOnClickListener(this);

            ThemeColors colors = ThemeColors.ThemeHolder.shared;
            titleLabel.setTextColor(colors.resolveTextColor(itemView.getContext()));
            amountLabel.setTextColor(colors.resolveTextColor(itemView.getContext()));
            dateLabel.setTextColor(colors.resolveSecondaryTextColor(itemView.getContext()));
            itemCountLabel.setTextColor(colors.resolveSecondaryTextColor(itemView.getContext()));
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The analytics event is sent only when a listener exists, before the listener
                // runs.
                EventManager.sendEvent(EventManager.RDCUserEvents.viewHistoryItem);
                clickListener.onItemClicked(getBindingAdapterPosition());
            }
        }

        public final void bind(DepositHistory item) {
            // The title is the status text followed by "#" and the deposit id, for example
            // "Accepted #1042".
            titleLabel.setText(String.format("%s #%s", item.depositStatus, item.depositId));

            dateLabel.setText(String.format(activity.getResources().getString(R.string.rdc_submitted), item.releaseTimestamp));
            amountLabel.setText(theme.currencyFormat.format(item.amount));
            // The item count picks the plural form from the resource, using the count both as the
            // quantity and as the format argument.
            itemCountLabel.setText(getResources().getQuantityString(R.plurals.rdc_items, item.items, item.items));

            switch (item.depositStatus) {
                case "Accepted":
                    icon.setImageDrawable(ViewUtils.tintDrawable(
                            activity, R.drawable.rdc_accept,
                            theme.resolveSuccessColor(activity)));
                    break;
                case "Held for Review":
                    icon.setImageDrawable(ViewUtils.tintDrawable(
                            activity, R.drawable.rdc_review,
                            theme.resolveWarningColor(activity)));
                    break;
                case "Deleted":
                    icon.setImageDrawable(ViewUtils.tintDrawable(
                            activity, R.drawable.rdc_delete,
                            theme.resolveErrorColor(activity)));
                    // Deleted deposits show no item count; other statuses keep the text set above.
                    // A status other than these three leaves the icon as it was.
                    itemCountLabel.setText("");
                    break;
            }
        }
    }

    /**
     * Drives the list from deposits plus one trailing footer row when the list is non-empty. It
     * also owns the undoPending flag, which the swipe callback and the long-press menu read to
     * refuse a second delete while an undo is offered.
     */
    public final class DepositAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final static int STATE_ACCEPTED = 0;
        private final static int STATE_REVIEW = 1;
        private final static int STATE_DELETED = 2;
        private final static int STATE_FOOTER = 3;

        public List<DepositHistory> deposits;
        public final DepositHistoryActivity activity = DepositHistoryActivity.this;
        /**
         * Cached row count, recomputed only by updateEmptyState, so every change to deposits must
         * be followed by that call before RecyclerView is notified.
         */
        public int itemCount = 0;
        public boolean undoPending = false;

        public DepositAdapter() {
            updateEmptyState();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case STATE_ACCEPTED:
                case STATE_REVIEW:
                case STATE_DELETED:
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.rdc_list_deposit_history_item, parent, false);
                    ScrubberListener clickHandler = new ScrubberListener() {
                        @Override
                        public void onItemClicked(int position) {
                            // Ignores taps on a row that is being removed, or on position 0 when
                            // the list is empty.
                            if (position == RecyclerView.NO_POSITION || (position == 0 && deposits.size() == 0)) {
                                return;
                            }
                            DepositHistory item = deposits.get(position);

                            LoadingDialog loadingDialog = new LoadingDialog(activity, DepositHistoryActivity.this.getResources().getString(R.string.rdc_loading));
                            loadingDialog.show();
                            // The dialog is shown before the operation is queued and is handed,
                            // through DismissDialogTask and PdfDownloadCallback, to the
                            // operation's callback for dismissal.
                            DismissDialogTask dismissDialogTask = new DismissDialogTask(loadingDialog);

                            NetworkQueue queue = NetworkQueue.getInstance();
                            PdfDownloadCallback pdfDownloadCallback = new PdfDownloadCallback(DepositAdapter.this, dismissDialogTask);
                            queue.executor.networkIO.execute(new DepositReportOperation(item.depositId, item.depositStatus, pdfDownloadCallback));
                        }
                    };
                    vh = new DepositViewHolder(itemView, clickHandler);
                    break;

                case STATE_FOOTER:
                    View footerView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.rdc_list_footer, parent, false);
                    vh = new FooterViewHolder(footerView);
                    break;

                default:
                    throw new IllegalArgumentException("unexpected viewType: " + viewType);
            }
            return vh;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders need no binding. Any exception while binding a deposit row is printed
            // and swallowed, leaving that row partly bound.
            if (holder instanceof DepositViewHolder) {
                DepositViewHolder depositViewHolder = (DepositViewHolder) holder;

                try {
                    DepositHistory item = deposits.get(position);
                    depositViewHolder.bind(item);
                    // Long-press is set or cleared on every bind, because recycled holders may
                    // previously have shown a review row.
                    boolean isHeldForReview = item.depositStatus.equals("Held for Review");

                    try {
                        if (isHeldForReview) {
                            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    PopupMenu popup = new PopupMenu(activity, v);
                                    popup.getMenuInflater().inflate(R.menu.menu_context_delete, popup.getMenu());

                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem menuItem) {
                                            // The adapter position is read when the menu item is
                                            // chosen, not when bound, so the row deleted is the
                                            // one currently under the popup. The item does nothing
                                            // while another undo is pending.
                                            if (!undoPending) {
                                                deleteWithUndo(holder, holder.getAdapterPosition());
                                            }
                                            return true;
                                        }
                                    });

                                    // show the popup, which needs an anchor view
                                    boolean shown;
                                    View anchor = v;
                                    shown = false;
                                    if (anchor != null) {
                                        popup.show();
                                        shown = true;
                                    }
                                    if (!shown) {
                                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                                    }

                                    return true;
                                }
                            });
                        } else {
                            holder.itemView.setOnLongClickListener(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final int getItemCount() {
            return itemCount;
        }

        @Override
        public final int getItemViewType(int position) {
            // The last slot is always the footer. When itemCount is 0 this check never matches,
            // and the lookup below is not reached because RecyclerView requests no types.
            if (position == itemCount - 1) {
                return STATE_FOOTER;
            }

            switch (deposits.get(position).depositStatus) {
                case "Accepted":
                    return STATE_ACCEPTED;
                case "Held for Review":
                    return STATE_REVIEW;
                case "Deleted":
                    return STATE_DELETED;
            }
            // A status other than these three yields -1, which onCreateViewHolder rejects with
            // IllegalArgumentException.
            return -1;
        }

        public final void updateEmptyState() {
            // A null list means no data has arrived yet, so the label shows the loading text and
            // the list reports zero rows.
            if (deposits == null) {
                emptyLabel.setText(activity.getResources().getString(R.string.rdc_loading));
                emptyLabel.setVisibility(TextView.VISIBLE);

                itemCount = 0;
            } else {
                itemCount = deposits.size();

                if(emptyLabel != null) {
                    if(itemCount == 0) {
                        emptyLabel.setText(activity.getResources().getString(R.string.rdc_list_empty_deposit_history));
                        emptyLabel.setVisibility(TextView.VISIBLE);
                    }
                    else {
                        emptyLabel.setVisibility(TextView.GONE);
                    }
                }

                // The footer is added only when there is data. For example, 3 deposits give
                // itemCount 4, with the footer at position 3, while an empty list gives 0 and
                // shows the empty-history label instead.
                if (itemCount > 0) {
                    itemCount += 1; // room for the footer
                }
            }
        }

        /**
         * individual item delete with undo
         */
        public final void deleteWithUndo(RecyclerView.ViewHolder vh, final int position) {
            // A one-element array lets the undo listener and the delayed runnable share a flag
            // that both can change and read.
            final boolean[] undone = {false};
            final DepositHistory item = adapter.deposits.get(position);

            Snackbar snackbar = Snackbar.make(
                    vh.itemView,
                    activity.getResources().getString(R.string.rdc_deposit_deleted),
                    4000);
            snackbar.setAction(activity.getResources().getString(R.string.rdc_undo), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventManager.sendEvent(EventManager.RDCUserEvents.deleteUndoHistoryItem);

                    undone[0] = true;

                    // The item is put back at its old index. pendingCount, the empty state and
                    // notifications are restored in the same order used by the removal below.
                    deposits.add(position, item); // add item back to live list

                    DepositModel model = DepositModel.getInstance();
                    int prevItemCount = model.pendingCount.getValue();
                    model.pendingCount.postValue(prevItemCount + 1);

                    updateEmptyState();

                    // show list again
                    if (deposits.size() == 1) {
                        notifyDataSetChanged();
                    } else  {
                        notifyItemRangeInserted(position, 1);
                    }

                    activity.recyclerView.scrollToPosition(position);
                }
            });

            Snackbar.Callback callback = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    // Cleared on any dismissal, whether from timeout, swipe, the action or being
                    // replaced, which enables swiping and long-press deletes again.
                    undoPending = false;
                }

                @Override
                public void onShown(Snackbar transientBottomBar) {
                    c();
                }

                public void c() {
                    undoPending = true;
                }
            };

            snackbar.addCallback(callback);
            snackbar.show();

            Handler handler = new Handler(Looper.getMainLooper());

            // The session is captured now, so the delete runs against the account selected at
            // swipe time even if the selection changes during the delay.
            SessionInfo session = DepositModel.getInstance().selectedAccount.getValue();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!undone[0]) {
                        NetworkQueue queue = NetworkQueue.getInstance();
                        queue.executor.networkIO.execute(new HeldForReviewDeleteOperation(session, item.depositId));
                    }

                    // Pull-to-refresh comes back only after the delayed runnable, whether or not
                    // the delete was sent, so a refresh cannot bring the row back during the undo
                    // window.
                    activity.swipeRefresh.setEnabled(true);
                }
            }, 4250);

            activity.swipeRefresh.setEnabled(false);
            EventManager.sendEvent(EventManager.RDCUserEvents.deleteHistoryItem);
            // The bounds check skips a stale position; the snackbar and the delayed delete are
            // still scheduled in that case.
            if (position < deposits.size()) {
                deposits.remove(position);

                DepositModel model = DepositModel.getInstance();
                int prevItemCount = model.pendingCount.getValue();
                model.pendingCount.postValue(prevItemCount - 1);

                updateEmptyState();

                // Removing the last deposit also removes the footer and changes the count from 2
                // to 0, so a full refresh is used instead of a single-row removal.
                if (deposits.size() > 0) {
                    notifyItemRangeRemoved(position, 1);
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }
}

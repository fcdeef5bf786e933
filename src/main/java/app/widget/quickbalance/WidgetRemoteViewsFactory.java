/*
 * Feeds the rows of the quick balance home-screen widget. onDataSetChanged pulls the balance list
 * from the session's QuickBalanceWidgetDataContainer, and getCount and getViewAt read that list.
 * The widget therefore shows no rows until a refresh finds a container. Each row shows the account
 * name, account number and one balance with its label, and carries a fill-in intent that opens
 * SplashActivity.
 */
package app.widget.quickbalance;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccountHelper;
import app.session.SessionManager;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the account cells of the quick balance widget.
 */
public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public final Context context;

    /**
     * Starts empty, so getCount returns 0 before any data arrives. Each successful refresh
     * replaces the whole reference.
     */
    public List<WearBalance> balances = new ArrayList<>();

	public WidgetRemoteViewsFactory(final Context context, final Intent intent) {
        this.context = context;
        if (intent != null) {
            final int appWidgetId = intent.getIntExtra(	AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
	}

    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {
        final QuickBalanceWidgetDataContainer dataContainer = (QuickBalanceWidgetDataContainer)
                SessionManager.getInstance().getDataContainer(QuickBalanceWidgetDataContainer.class.getName());
        // When no container is found, the previous list is kept and the widget goes on showing the
        // last balances.
        if (dataContainer != null) {
            balances = dataContainer.getBalances();
        }
	}

    @Override
    public void onDestroy() {}

    @Override
    public int getCount() {
        return balances.size();
    }

    @Override
    public RemoteViews getViewAt(final int position) {
		final int id = position;

        // Guards positions past the end of the list, such as when the list shrank after getCount
        // was read.
        if (id >= balances.size()) {
			return null;
		}
		final WearBalance balance = balances.get(id);
        final Context widgetContext = context;
        final RemoteViews remoteViews = new RemoteViews(widgetContext.getPackageName(), R.layout.quick_balance_widget_cell);
		remoteViews.setTextViewText(R.id.qb_widget_account_name, balance.getDisplayName());
		remoteViews.setTextViewText(R.id.qb_widget_account_number, balance.getAccountNumber());

        final String lblAvailable;
        final String avaliableBalance;
        // In emphasized mode the available balance is preferred, falling back to the current
        // balance with AccountHelper's label when available is empty. Otherwise the current
        // balance is preferred, falling back to available. For example, emphasized mode with
        // available "" and current "$50" shows "$50" under AccountHelper's label.
        if(Utils.getShowAvailableBalanceEmphasized()){
            final boolean availableBalanceShown = !TextUtils.isEmpty(balance.getAvailableBalance());
            lblAvailable = availableBalanceShown ? Utils.getStringResource(R.string.deposit_available) : AccountHelper.getBalanceLabel(widgetContext, balance);
            avaliableBalance = availableBalanceShown ? balance.getAvailableBalance() : balance.getCurrentBalance();
        } else {
            final boolean currentBalanceShown  = !TextUtils.isEmpty(balance.getCurrentBalance());
            lblAvailable = currentBalanceShown ? AccountHelper.getBalanceLabel(widgetContext, balance) : Utils.getStringResource(R.string.deposit_available);
            avaliableBalance = currentBalanceShown  ? balance.getCurrentBalance() : balance.getAvailableBalance();
        }

		remoteViews.setTextViewText(R.id.qb_widget_account_available_label,
                lblAvailable);
        remoteViews.setTextViewText(R.id.qb_widget_account_available_balance,
               avaliableBalance);
        final Intent launchIntent = new Intent(widgetContext, SplashActivity.class);
        // The fill-in intent is merged into the collection's pending intent template when this
        // cell is tapped.
        remoteViews.setOnClickFillInIntent(R.id.quick_balance_widget_account_cell, launchIntent);
        return remoteViews;
	}

    @Override
    public RemoteViews getLoadingView() {
		// Returning null makes the host use its default loading view.
		return null;
	}

    @Override
    public int getViewTypeCount() {
		// Every row uses the single quick_balance_widget_cell layout.
		return 1;
	}

    @Override
    public long getItemId(final int position) {
		// The position serves as the id, and hasStableIds returning true tells the host these ids
		// stay stable.
		return position;
	}

    @Override
    public boolean hasStableIds() {
		return true;
	}
}

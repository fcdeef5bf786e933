package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Account history: from the accounts screen after the demo login, a tap on an account opens its transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TransactionHistoryTest {

    @Test
    public void anAccountOpensItsHistoryWhichPagesBackFiltersAndShowsDetails() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        ShadowLog.clear();
        tapAccount(app, "Everyday Checking");
        app.waitFor(4);

        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Grocery Mart"));
        assertTrue(texts.contains("PENDING"));
        assertTrue(texts.contains("Payroll Acme Corp"));
        assertTrue(texts.contains("$1,850.00"));
        assertTrue(texts.contains("DEC 10, 2026"));
        // the "Pending" header reads on its band
        TextView header = app.view(R.id.transaction_header_text);
        AppDriver.seen(header);
        assertEquals("Pending", header.getText().toString());
        AppDriver.readsOn(header, header.getBackground());
        // the first page is the last 30 days; the next page (an older window, with an end date) is asked for
        // when the list's end comes into view
        assertTrue(requests().get(0).matches("GET /transaction-history/DI123/[^/]*/1001\\?startDate=[0-9-]+ .*"));
        RecyclerView list = app.view(R.id.transaction_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor(2);
        assertTrue(requests().toString(), requests().stream().anyMatch(r -> r.matches("GET /transaction-history/DI123/[^/]*/1001\\?startDate=[0-9-]+&endDate=[0-9-]+ .*")));

        // search: only the matching transactions stay
        SearchView search = app.view(R.id.transaction_search_view);
        search.setQuery("power", false);
        app.waitFor(2);
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("City Power and Light"));
        assertFalse(texts.contains("Payroll Acme Corp"));
        search.setQuery("", false);
        app.waitFor(1);

        // the summary row's button opens the account's details
        list.scrollToPosition(0);
        app.waitFor(1);
        app.tap(R.id.show_additional_account_details_button);
        app.waitFor(2);
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("More account details"));
        assertTrue(texts.toString(), texts.contains("*1234"));

        // Back shows the history again; the header's Logout there logs out (the offer, then the login, signed out)
        app.back();
        assertTrue(app.texts().toString(), app.texts().contains("Payroll Acme Corp"));
        app.tapMenu(R.id.app_header_logout);
        app.waitForActivity(XSellActivity.class, 10);
        app.tap(R.id.closeButtonImageView);
        app.waitForActivity(LoginActivity.class, 10);
        assertFalse(SessionManager.getInstance().loggedIn);
    }

    /** The history's title bar: its title reads on the bar, its Logout icon and back arrow take the title's colour, and its Logout logs out. */
    @Test
    public void theHistorysTitleBarReadsOnTheBarAndItsLogoutLogsOut() throws Exception {
        AppDriver app = AppDriver.signIn("demoharbor", "tide-113");
        app.waitFor(2);
        tapAccount(app, "Everyday Checking");
        app.waitFor(4);

        androidx.appcompat.widget.Toolbar bar = app.view(R.id.account_history_toolbar);
        ImageView logout = bar.findViewById(R.id.logout_icon);
        AppDriver.barReads(bar, "Account details", logout.getColorFilter(), bar.getNavigationIcon().getColorFilter());

        // its Logout asks first; yes logs out (the offer, then the login, signed out)
        app.tap(logout);
        app.waitFor(4);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        app.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(XSellActivity.class, 10);
        app.tap(R.id.closeButtonImageView);
        app.waitForActivity(LoginActivity.class, 10);
        assertFalse(SessionManager.getInstance().loggedIn);
    }

    /** The history's header shows the balance with its cents after a dot; Back goes back to the accounts list. */
    @Test
    public void backFromAnAccountsHistoryShowsTheAccountsAgain() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        tapAccount(app, "Everyday Checking");
        app.waitFor(4);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("$2,450") && texts.contains(".00") && !texts.contains("00"));

        app.current.onBackPressed();
        app.waitFor(2);
        assertTrue(app.current instanceof com.banking.bankinglibrary.activities.AccountDetailActivity);
        assertFalse(app.current.isFinishing());
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("EVERYDAY CHECKING")));
        assertNull(app.view(R.id.transaction_recycler_view));
        // the list's rows open a history again
        tapAccount(app, "Savings");
        app.waitFor(4);
        assertNotNull(app.view(R.id.transaction_recycler_view));
    }

    @Test
    public void anAccountWithoutTransactionsSaysSo() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        ShadowLog.clear();
        tapAccount(app, "Savings");
        app.waitFor(20);

        TextView noResult = app.view(R.id.no_result_view);
        assertEquals(View.VISIBLE, ((View) app.view(R.id.no_result_view_layout)).getVisibility());
        assertEquals("No transaction found", noResult.getText().toString());
        // with nothing in the last 30 days, every older 30-day window back to 179 days was asked for
        assertEquals(requests().toString(), 6, requests().size());
        assertTrue(requests().toString(), requests().stream().skip(1).allMatch(r -> r.matches("GET /transaction-history/DI123/[^/]*/1002\\?startDate=[0-9-]+&endDate=[0-9-]+ .*")));
    }

    @Test
    public void aFailedHistoryRequestSaysSo() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        // the bank's server fails the checking account's history (ahead of the demo answers)
        AppDriver.answerFirst("REQUEST GET */transaction-history/*/1001?*\nSTATUS 500\n"
                + "HEADER Content-Type: application/xml\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n"
                + "<Status><statusMessage>FAILURE</statusMessage><errorInfo><errorCode>SERVICE_UNAVAILABLE</errorCode>"
                + "<errorType>SYSTEM_ERROR</errorType></errorInfo></Status>\nEND\n");
        ShadowLog.clear();
        tapAccount(app, "Everyday Checking");
        app.waitFor(4);

        // the error's message stands in place of the transactions
        TextView noResult = app.view(R.id.no_result_view);
        assertEquals(View.VISIBLE, ((View) app.view(R.id.no_result_view_layout)).getVisibility());
        assertEquals(app.current.getString(R.string.AlertMessage_BackendServerError), noResult.getText().toString());
        assertFalse(app.texts().contains("Grocery Mart"));
    }

    /** Signs in as the demo user to the accounts screen (for the tests that still call it here). */
    public static AppDriver signIn() throws Exception {
        return AppDriver.signIn("demo", "secret");
    }

    static List<String> requests() {
        return AppDriver.requests().stream().filter(r -> r.contains("/transaction-history/")).collect(java.util.stream.Collectors.toList());
    }

    /** Taps the account's row in the accounts list (the row that shows its name), scrolling the list to it. */
    public static void tapAccount(AppDriver app, String description) throws Exception {
        RecyclerView list = app.view(R.id.listAccountList);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppDriver.texts(row).stream().anyMatch(t -> t.toUpperCase().startsWith(description.toUpperCase()))) {
                    app.tap(row);
                    return;
                }
            }
        }
        throw new AssertionError("no account " + description + " in " + AppDriver.texts(list));
    }
}

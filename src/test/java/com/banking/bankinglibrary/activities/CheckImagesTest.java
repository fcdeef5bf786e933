/*
 * Opens the Everyday Checking history, then taps a check row and a deposit row, each found with
 * row. For each one it checks that the image screen opened, that its image GET request was made,
 * the start of the detail line and that a second side is offered. row scrolls the history list
 * position by position until a bound row shows the given text.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Check and deposit-slip images: a tap on a check row or a deposit row of the history opens its image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckImagesTest {

    @Test
    public void aCheckRowAndADepositRowOpenTheirImages() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        TransactionHistoryTest.tapAccount(app, "Everyday Checking");
        app.waitFor(4);

        // The log is cleared before each tap, so that each request check follows its own tap.
        ShadowLog.clear();
        // The text is matched as a substring, so the first bound row containing 1042 anywhere is
        // the one tapped.
        app.tap(row(app, "1042"));
        app.waitForActivity(CheckImageDisplayActivity.class, 10);
        app.waitFor(3);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(m -> m.contains("GET /get-check-image/")));
        // Only the start is checked: the signed amount and the date, followed by the separator;
        // whatever follows is free.
        assertTrue(((TextView) app.view(R.id.txt_chkDetail)).getText().toString(), ((TextView) app.view(R.id.txt_chkDetail)).getText().toString().startsWith("-$125.00 | Dec 04, 2026"));
        // both sides came back: the side switch offers the back of the check
        assertTrue(((View) app.view(R.id.chkSideParent)).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) app.view(R.id.txt_chkSide)).getText().length() > 0);

        // Back is sent straight to the activity, and the history screen is awaited again before
        // the next row is searched.
        app.current.onBackPressed();
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(2);
        ShadowLog.clear();
        app.tap(row(app, "Branch Deposit"));
        app.waitForActivity(DepositSlipImageActivity.class, 10);
        app.waitFor(3);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(m -> m.contains("GET /get-deposit-slip-image/")));
        String detail = ((TextView) app.view(R.id.txt_deposit_detail)).getText().toString();
        // The deposit amount has no sign; only the amount and the separator are fixed, so the date
        // is not checked.
        assertTrue(detail, detail.startsWith("$300.00 | "));
        // the slip has a back too
        assertTrue(((View) app.view(R.id.deposit_side_parent)).getVisibility() == View.VISIBLE);
    }

    /** The history row (the list's child) that shows {@code text}; the list is scrolled until it is bound. */
    static View row(AppDriver app, String text) {
        // Scrolls to each position in turn and idles the main looper so that the layout binds the
        // rows, then scans the bound children for the text. For example, with 10 items and the
        // match at position 7, it is found on the first scroll that brings row 7 into view, which
        // can come before pos reaches 7.
        RecyclerView list = app.view(R.id.transaction_recycler_view);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (AppDriver.texts(child).stream().anyMatch(t -> t.contains(text))) return child;
            }
        }
        // Reached only when no position's bound rows contain the text; the error names the text
        // that was missing.
        throw new AssertionError("no row " + text);
    }
}

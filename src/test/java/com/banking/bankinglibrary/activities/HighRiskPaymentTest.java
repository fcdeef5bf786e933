package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pay people (P2P), high-risk check: a $450 payment is held (ON_HOLD); the user picks a number for the code (1047,
 * 1048), the poll finds it answered (1049) and the payment goes on (1053) to its confirmation; a check that fails or is
 * denied shows the screen that takes its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HighRiskPaymentTest {

    /** Sends Jane Doe $450.00: the payment is held and its check opens. */
    static AppDriver holdPayment() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        ListView list = SendMoneyTest.search(app, "Jane");
        app.tapRow(list, "jane.doe@example.com");
        app.waitFor(3);
        // the amount as typed with its cents: held all the same
        app.type(R.id.p2p_amount_control, "450.00", EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        app.tap(R.id.Btn_SendMoney);
        app.waitFor(2);
        SendMoneyTest.tapInDialog(app, R.id.p2p_confirm_popup_confirm_btn);

        app.waitForActivity(P2POOBActivity.class, 10);
        app.waitFor(3);
        return app;
    }

    @Test
    public void heldPaymentGoesOnOnceTheCodeIsAnswered() throws Exception {
        // the held payment opens the check with the numbers on file
        AppDriver app = holdPayment();
        List<String> check = app.texts();
        assertTrue(check.toString(), check.contains("(xxx) xxx-0142"));
        // each number's row: its number and buttons with words, no blank ones
        assertTrue(check.toString(), check.contains("$450.00") && check.contains(app.current.getString(R.string.mfa_call_me)) && !check.contains(""));
        // the number takes a call as well as a text
        assertTrue(app.view(R.id.btn_callme).isEnabled());

        // "text me": the code goes out and the poll screen waits for the answer
        app.tapText(app.current.getString(R.string.mfa_text_me));
        app.waitForActivity(P2PActivity.class, 20);
        app.waitFor(3);
        List<String> done = app.texts();
        assertTrue(done.toString(), done.contains("P2P-CONF-20261214-778"));
        assertTrue(done.toString(), done.contains("$450.00"));
        assertTrue(done.toString(), done.contains("Jane Doe"));
    }

    /** The check fails (its code cannot be sent, a 500): the screen in its place reads just its instructions and buttons; Go to accounts shows the accounts. */
    @Test
    public void failedCheckOffersTheAccounts() throws Exception {
        AppDriver app = holdPayment();
        AppDriver.answerFirst("REQUEST POST */highrisktransactions/*/initiateoob\nSTATUS 500\nHEADER intuit_tid: {request:intuit_tid}\n");
        app.tapText(app.current.getString(R.string.mfa_text_me));
        app.waitForActivity(P2PActivity.class, 20);
        app.waitFor(3);
        assertEquals(Arrays.asList(app.current.getString(R.string.p2p_oob_error_instructions), app.current.getString(R.string.call_us),
                app.current.getString(R.string.go_to_accounts)), AppDriver.texts((View) app.view(R.id.error_layout).getParent()));
        app.tap(R.id.Btn_GotoAccounts);
        app.waitForActivity(AccountDetailActivity.class, 10);
    }

    /** The code is denied: the payment is stopped (1054) and the screen in its place reads just that, with its buttons. */
    @Test
    public void deniedCheckStopsThePayment() throws Exception {
        AppDriver app = holdPayment();
        AppDriver.answerFirst("REQUEST POST */highrisktransactions/*/verifyoob\nSTATUS 200\nHEADER Content-Type: application/xml\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n"
                + "<MFA><MFAInfo><type>SECONDARY_AUTHENTICATION</type><status>DENIED</status></MFAInfo><invalidAttempts>0</invalidAttempts></MFA>\nEND\n");
        app.tapText(app.current.getString(R.string.mfa_text_me));
        app.waitForActivity(P2PActivity.class, 20);
        app.waitFor(3);
        assertEquals(Arrays.asList(app.current.getString(R.string.p2p_oob_hold_instructions), app.current.getString(R.string.p2p_oob_hold_detail),
                app.current.getString(R.string.Btn_ViewActivities), app.current.getString(R.string.Btn_GotoSummary)),
                AppDriver.texts((View) app.view(R.id.hold_layout).getParent()));
    }
}

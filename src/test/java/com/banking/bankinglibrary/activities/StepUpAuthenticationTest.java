package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Step-up authentication: the bank answers a transfer of $900.00 with TFR_10072 (verify first); the transfer
 * screen opens the step-up page, whose success callback (cma://?response=success) sends the transfer again,
 * which goes through to the receipt. A step-up the page reports as stopped is explained, and the transfer is not
 * sent again; a transfer refused for its risk (TFR_10071) shows the FI's advice instead. The step-up screen's
 * logout icon leads to the logout offer and the login, and Back leaves no signed-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StepUpAuthenticationTest {

    @Test
    public void aTransferAskedToStepUpGoesThroughAfterTheStepUpPage() throws Exception {
        AppDriver app = openStepUp();
        WebView page = app.view(R.id.step_up__authentication_web_view);
        assertEquals("https://www.banking.example/stepup/transfer", Shadows.shadowOf(page).getLastLoadedUrl());
        // the page reports the step-up's success the way its WebView client receives it
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("cma://?response=success")));

        app.waitForActivity(TransferDetailActivity.class, 10);
        app.waitFor(1);
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).toString().contains("$900.00"));
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> "Network".equals(l.tag) && l.msg.startsWith("POST /transfer-money/")).count());
    }

    @Test
    public void aStepUpThePageStopsIsExplainedAndTheTransferIsNotSentAgain() throws Exception {
        AppDriver app = openStepUp();
        WebView page = app.view(R.id.step_up__authentication_web_view);
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("cma://?response=stopped")));
        app.waitFor(4);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.current.getString(R.string.transfer_stepup_error_message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(TransferActivity.class, 5);
        app.waitFor(2);
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> "Network".equals(l.tag) && l.msg.startsWith("POST /transfer-money/")).count());
    }

    @Test
    public void aTransferTheBankRefusesForItsRiskShowsTheFisAdviceAndNoStepUp() throws Exception {
        AppDriver app = confirmTransfer("950.00");
        app.waitFor(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("For your security, this transfer can't be made in the app. Please call us at 1-800-555-0100.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(app.current instanceof TransferActivity);
    }

    @Test
    public void theStepUpScreensLogoutIconLogsOut() throws Exception {
        AppDriver app = openStepUp();
        app.tap(R.id.logout_icon);
        LoginTest.backLeavesNothing(app, true);
    }

    /** Transfers $900.00 from checking to savings and confirms: the bank asks for the step-up, whose page opens. */
    static AppDriver openStepUp() throws Exception {
        AppDriver app = confirmTransfer("900.00");
        app.waitForActivity(StepUpAuthenticationActivity.class, 10);
        app.waitFor(1);
        return app;
    }

    /** Opens Transfers, enters a transfer of {@code amount} from checking to savings and confirms it. */
    static AppDriver confirmTransfer(String amount) throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        TransferMoneyTest.pick(app, R.id.tr_to_row, "Savings");
        TransferMoneyTest.enterAmount(app, amount);
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(2);
        ShadowLog.clear();
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return app;
    }

    /** The WebView's request for {@code url}, as the page's navigation to it hands it to the WebView client. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

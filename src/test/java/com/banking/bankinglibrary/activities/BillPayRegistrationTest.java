package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Enrolment: a user not yet registered for bill pay (demo user "demobillreg", whose bill pay user has no login id)
 *  is sent from bill pay to the registration page, loaded from the user configuration's registration url. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayRegistrationTest {

    /** Opens Bill Pay as "demobillreg", who is sent to the registration page. */
    static BillPayRegistrationActivity openRegistration(AppDriver app) throws Exception {
        BillPayRegistrationActivity screen = app.waitForActivity(BillPayRegistrationActivity.class, 10);
        app.waitFor(2);
        return screen;
    }

    /** The page reports {@code status} as the registration site does (its cma://BPReg- link). */
    static void pageReports(AppDriver app, String status) throws Exception {
        WebView page = app.view(R.id.billpay_registration_view);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://BPReg-" + status);
        app.waitFor(3);
    }

    /** Once the page reports success the user is registered: bill pay opens with its tabs. */
    @Test
    public void unregisteredUserIsShownTheRegistrationPageThenBillPay() throws Exception {
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay("demobillreg");
        BillPayRegistrationActivity screen = openRegistration(app);
        WebView page = screen.findViewById(R.id.billpay_registration_view);
        assertEquals("https://www.banking.example/billpay/0123/register?source=ANDROID&newUser=true&productName=billpay&deferred=true&locale=en",
                shadowOf(page).getLastLoadedUrl());
        pageReports(app, "Success");
        app.waitForActivity(BillPayActivity.class, 10);
        app.waitFor(3);
        assertTrue(app.current instanceof BillPayActivity);
        assertTrue(app.view(R.id.common_tab_layout).isShown());
    }

    /** The page's Cancel asks whether to leave the registration; OK leaves it. */
    @Test
    public void cancelOnThePageAsksThenLeaves() throws Exception {
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay("demobillreg");
        BillPayRegistrationActivity screen = openRegistration(app);
        pageReports(app, "Cancel");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.bill_pay_registration_cancel_message)));
        BillPayScheduledPaymentsTest.answerDialog(app, android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}

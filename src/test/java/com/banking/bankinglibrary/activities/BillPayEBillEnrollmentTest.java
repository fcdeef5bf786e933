/*
 * Walks through eBill enrolment with AppDriver. It opens the Internet payee's options through the
 * payees helpers and taps its eBill row's button to reach the enrolment screen. An empty submit
 * must name the required field and keep the screen open, and a filled submit must finish it with
 * RESULT_OK. The test finds the form's inputs by tags equal to the String hash code of their field
 * keys, so it depends on the screen tagging them that way.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** eBill enrolment: a payee with bills available opens the enrolment form from its options; a required field left
 *  empty is named, the filled form is accepted and the screen closes with its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayEBillEnrollmentTest {

    @Test
    public void enrolmentFormIsFilledAndAccepted() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayee(BillPayPayeesTest.openPayees(), "Internet");
        // The image button inside the eBill status row is the one that opens enrolment; the test
        // expects it to be enabled for this payee.
        app.tap(app.current.findViewById(R.id.payee_details_ebill_status_container).findViewById(R.id.image_button));
        BillPayEBillEnrollmentActivity screen = app.waitForActivity(BillPayEBillEnrollmentActivity.class, 5);
        app.waitFor(2);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Internet"));
        // findViewWithTag compares with equals, so the boxed int from "accountNumber".hashCode()
        // must match the tag object set on the layout.
        TextInputLayout account = screen.getWindow().getDecorView().findViewWithTag("accountNumber".hashCode());
        TextInputLayout zip = screen.getWindow().getDecorView().findViewWithTag("billingZip".hashCode());
        assertEquals("Account number on your bill", String.valueOf(account.getHint()));

        app.tap(R.id.ebill_enrollment_form_submit_button);
        app.waitFor(1);
        // Both fields are still empty here, but only the account layout's error is checked against
        // the required-field string.
        assertEquals(screen.getString(R.string.ebill_enrollment_form_validation_required), String.valueOf(account.getError()));
        // Still not finishing shows that validation stopped the submit before any result was set.
        assertTrue(!screen.isFinishing());

        ((EditText) app.tap(account.getEditText())).setText("4410-7788");
        ((EditText) app.tap(zip.getEditText())).setText("62704");
        app.tap(R.id.ebill_enrollment_form_submit_button);
        // The longer wait gives the accepted submit time to complete before finishing and the
        // result are read.
        app.waitFor(3);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }
}

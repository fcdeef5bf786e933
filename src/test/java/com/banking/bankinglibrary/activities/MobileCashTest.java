package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Mobile cash: the enrolled account's one-time ATM access code shows; another eligible account is chosen and enrolled;
 * Back then returns to the account list, Back from the list to the code screen, and Back again leaves mobile cash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MobileCashTest {

    @Test
    public void accessCodeIsShownForTheEnrolledAccount() throws Exception {
        // the enrolled account's open order: its one-time code shows
        AppDriver app = openMobileCash();
        TextView code = app.view(R.id.codeText);
        assertEquals("482913", code.getText().toString().replace("\uFEFF", ""));
        // the code has not expired: its time left counts down from far ahead
        assertTrue(app.texts().toString(), !((TextView) app.view(R.id.expiresText)).getText().toString().matches("[0:]*"));
    }

    @Test
    public void anotherEligibleAccountIsChosenAndEnrolled() throws Exception {
        AppDriver app = openMobileCash();
        // the open checking accounts go to the eligibility check; the bank finds two accounts eligible
        app.tapText(app.current.getString(R.string.mobile_cash_request_code_change_account));
        app.waitFor(2);
        List<String> choice = app.texts();
        assertTrue(choice.toString(), choice.toString().contains("EVERYDAY CHECKING") && choice.toString().contains("SAVINGS"));
        String savings = null;
        for (String t : choice) if (t.startsWith("SAVINGS")) savings = t;
        app.tapText(savings);
        app.waitFor(2);
        // the chosen account is enrolled and its code screen shows it
        assertTrue(app.texts().toString(), app.texts().contains(savings));
        assertEquals("482913", ((TextView) app.view(R.id.codeText)).getText().toString().replace("\uFEFF", ""));
        // Back shows the list it was chosen in (it does not enrol again); Back there shows the first code screen (the
        // list does not open anew), and Back again leaves mobile cash
        app.current.onBackPressed();
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().contains(savings) && app.view(R.id.codeText) == null);
        app.current.onBackPressed();
        app.waitFor(2);
        assertEquals("482913", ((TextView) app.view(R.id.codeText)).getText().toString().replace("\uFEFF", ""));
        assertTrue(app.texts().toString(), !app.texts().contains(savings));
        app.current.onBackPressed();
        app.waitFor(2);
        assertTrue(app.current.getClass().getName(), !(app.current instanceof PelnoViaActivity));
    }

    @Test
    public void aCustomerTheServiceDoesNotKnowGetsTheWelcomeScreen() throws Exception {
        // mobile cash opened and left; opened again, the service knows no such customer: the welcome screen shows
        AppDriver app = openMobileCash();
        app.back();
        AppDriver.answerFirst("REQUEST GET */pelnovia-accounts*\nSTATUS 404\nHEADER Content-Type: application/json\nBODY\n"
                + "{\"code\":\"MCX_10021\",\"message\":\"No customer\"}\nEND\n");
        app.navigate(StaticNavigationItem.MOBILE_CASH.getId());
        app.waitForActivity(PelnoViaActivity.class, 5);
        app.waitFor(2);
        AppDriver.seen(app.view(R.id.pelnoViaWelcomeBtnNext));
    }

    /** Signs in and opens mobile cash from the More list: the enrolled account's code screen. */
    private static AppDriver openMobileCash() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.MOBILE_CASH.getId());
        app.waitForActivity(PelnoViaActivity.class, 5);
        app.waitFor(2);
        return app;
    }
}

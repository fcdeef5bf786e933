/*
 * Drives the app under Robolectric through crypto sign-up as a demo user without a crypto account.
 * Opening crypto lands on the registration screen, whose Sign up button starts disabled. Answering
 * both questions and tapping it brings up a success dialog, and that dialog's primary button leads
 * to the trade hub, which must show a bitcoin balance.
 */
package com.banking.obsarix.flow.registration.controller;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.banking.AppDriver;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Crypto registration: a signed-in user without a crypto account opens crypto, signs up and reaches the trade hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CryptoRegistrationTest {

    @Test
    public void userWithoutCryptoAccountSignsUpAndReachesTheHub() throws Exception {
        // the demo user with no crypto account yet: the users request answers 10007 until it signs up
        AppDriver app = AppDriver.signIn("democryptonew", "secret");
        app.navigate("crypto");
        Activity reg = app.waitForActivity(CryptoRegistrationController.class, 10);
        // Waits before reading the view tree, so the texts checked below have been filled in by
        // then.
        app.waitFor(3);
        List<String> shown = AppDriver.texts(reg.getWindow().getDecorView());
        // Passing the collected texts as the message means a failure prints everything the screen
        // showed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Buy and sell bitcoin", "Are you 18 or older?", "Are you subject to backup withholding?", "Sign up")));
        View signUp = reg.findViewById(com.banking.nydig.R.id.accept_button);
        // Before either question is answered, Sign up must be disabled.
        assertTrue(!signUp.isEnabled());
        // 18 or older: yes; backup withholding: no
        app.tap(com.banking.nydig.R.id.radio_yes);
        app.tap(com.banking.nydig.R.id.radio_no2);
        app.tap(signUp);
        app.waitFor(3);
        // The success prompt is found by its fragment tag. If no fragment has that tag, prompt is
        // null and the next line throws a NullPointerException rather than failing an assertion.
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) reg).getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog");
        List<String> said = AppDriver.texts(prompt.getDialog().getWindow().getDecorView());
        assertTrue(said.toString(), said.containsAll(Arrays.asList("You're all set", "Your bitcoin account is open.", "Start trading")));
        // Tapping the dialog's primary button is what leaves registration, and the hub activity
        // must then appear within the limit given to waitForActivity.
        app.tap(prompt.getDialog().findViewById(com.banking.bankinglibrary.R.id.dialog_primary_button));
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        app.waitFor(3);
        // Only the balance label is checked, as proof that the hub loaded.
        assertTrue(AppDriver.texts(hub.getWindow().getDecorView()).contains("Bitcoin balance"));
    }
}

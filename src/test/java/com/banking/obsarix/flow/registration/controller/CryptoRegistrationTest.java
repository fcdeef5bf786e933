package com.banking.obsarix.flow.registration.controller;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.banking.AppDriver;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.di.httpsim.Parser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Crypto registration: a signed-in user without a crypto account opens crypto, signs up and reaches the trade hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CryptoRegistrationTest {

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void userWithoutCryptoAccountSignsUpAndReachesTheHub() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        // the demo server knows no crypto user yet: the users request answers 10007 until the account is created
        String demo = new String(RuntimeEnvironment.getApplication().getAssets().open("httpsim-demo-responses.cfg").readAllBytes(), "UTF-8");
        Parser.getInstance().parse("REQUEST GET */v1/epoxy/crypto-currency-users\nSTATUS 404\nHEADER Content-Type: application/json\nBODY\n"
                + "{\"code\":\"10007\",\"message\":\"User does not exist\"}\nEND\n" + demo);
        Item item = NavigationManager.INSTANCE.findItem("crypto");
        if (item == null) item = new Item("crypto", "crypto", Item.Type.STANDARD);
        NavigationManager.INSTANCE.navigateTo((IFSActivityController) app.current, item, false);
        Activity reg = app.waitForActivity(CryptoRegistrationController.class, 10);
        app.waitFor(3);
        List<String> shown = texts(reg.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Buy and sell bitcoin", "Are you 18 or older?", "Are you subject to backup withholding?", "Sign up")));
        View signUp = reg.findViewById(com.banking.nydig.R.id.accept_button);
        assertTrue(!signUp.isEnabled());
        // 18 or older: yes; backup withholding: no
        reg.findViewById(com.banking.nydig.R.id.radio_yes).performClick();
        reg.findViewById(com.banking.nydig.R.id.radio_no2).performClick();
        assertTrue(signUp.isEnabled());
        signUp.performClick();
        app.waitFor(3);
        Parser.getInstance().parse(demo);
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) reg).getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog");
        List<String> said = texts(prompt.getDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(said.toString(), said.containsAll(Arrays.asList("You're all set", "Your bitcoin account is open.", "Start trading")));
        prompt.getDialog().findViewById(com.banking.bankinglibrary.R.id.dialog_primary_button).performClick();
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        app.waitFor(3);
        assertTrue(texts(hub.getWindow().getDecorView(), new ArrayList<>()).contains("Bitcoin balance"));
    }
}

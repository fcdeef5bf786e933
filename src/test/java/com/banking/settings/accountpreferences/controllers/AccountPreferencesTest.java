package com.banking.settings.accountpreferences.controllers;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Account preferences: opened as the Settings row opens it, lists the accounts and saves a new nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPreferencesTest {

    @Test
    public void listsTheAccountsAndSavesANickname() throws Exception {
        AppDriver app = com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest.signIn();
        // the Settings screen's account preferences row calls its navigator's launch
        new app.navigation.AppNavigator().launch((androidx.fragment.app.FragmentActivity) app.current);
        app.waitForActivity(AccountPreferencesController.class, 10);
        app.waitFor(3);

        List<String> texts = texts(app.current.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Everyday Checking")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Rainy Day") || t.contains("Savings")));

        // Edit shows the nickname fields
        ((View) app.view(com.banking.settings.R.id.edit_button)).performClick();
        app.waitFor(1);
        ShadowLog.clear();
        EditText nickname = firstEditText(app.current.getWindow().getDecorView());
        org.junit.Assert.assertNotNull(texts(app.current.getWindow().getDecorView()).toString(), nickname);
        nickname.requestFocus();
        nickname.setText("Bills");
        nickname.clearFocus();
        app.waitFor(3);
        assertTrue(logs().toString(), logs().stream().anyMatch(m -> m.contains("PUT /v1/epoxy/user-account-preferences")));
    }

    static List<String> logs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) out.add(item.msg);
        return out;
    }

    static EditText firstEditText(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}

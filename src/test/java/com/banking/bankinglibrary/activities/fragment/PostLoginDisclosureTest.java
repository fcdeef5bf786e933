package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Post-login conditions: the demo user "demodisc" has not given the e-sign consent, has a PIN to set and an
 * e-mail address to confirm (profile statuses of the user configuration, 1022), so the post-login conditions
 * first show the consent; accepting it sends the consent (1092), the PIN and e-mail pages follow, then the
 * accounts; declining it (confirmed) sends the refusal and signs the user out. A business user ("demoterms")
 * whose FI customer (1046) has the FI's terms still to accept gets them first; accepting sends 1050, declining it
 * (confirmed) sends the refusal and signs the user out. Each page shows just its own two buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostLoginDisclosureTest {

    @Test
    public void theESignConsentIsShownAndAcceptingItLeadsToTheAccounts() throws Exception {
        AppDriver app = AppDriver.login("demodisc", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        WebView page = app.view(R.id.sso_browser);
        assertEquals("https://www.banking.example/esign/consent", Shadows.shadowOf(page).getLastLoadedUrl());
        // under the page just the consent's two buttons
        assertEquals(java.util.Arrays.asList(app.current.getString(R.string.disclosure_decline), app.current.getString(R.string.disclosure_accept)),
                AppDriver.texts((View) page.getParent()));

        ShadowLog.clear();
        app.tap(R.id.disclosure_accept);
        app.waitFor(2);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Network".equals(l.tag) && l.msg.startsWith("PUT /update-disclosure/")));
        // then the page that sets the PIN (PinPromptWebViewFragment) and the one that confirms the e-mail address
        // (PostLoginWebFragment), each reporting its success
        WebView pinPage = app.view(R.id.pin_prompt_web_view);
        assertEquals("https://www.banking.example/profile/pin", Shadows.shadowOf(pinPage).getLastLoadedUrl());
        assertTrue(Shadows.shadowOf(pinPage).getWebViewClient().shouldOverrideUrlLoading(pinPage,
                com.banking.bankinglibrary.activities.StepUpAuthenticationTest.request("cma://?response=success")));
        app.waitFor(1);
        WebView emailPage = app.view(R.id.email_prompt_web_view);
        assertEquals("https://www.banking.example/profile/email", Shadows.shadowOf(emailPage).getLastLoadedUrl());
        assertTrue(Shadows.shadowOf(emailPage).getWebViewClient().shouldOverrideUrlLoading(emailPage,
                com.banking.bankinglibrary.activities.StepUpAuthenticationTest.request("cma://?response=success")));
        app.waitFor(1);
        app.tap(R.id.refuse_foreground_location_access_button);
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(2);
        java.util.List<String> texts = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("EVERYDAY CHECKING *1234"));
    }

    @Test
    public void decliningTheESignConsentSignsTheUserOut() throws Exception {
        AppDriver app = AppDriver.login("demodisc", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        app.tap(R.id.disclosure_decline);
        app.waitFor(1);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(app.current.getString(R.string.esign_reject_msg), ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        ShadowLog.clear();
        app.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // the refusal is sent (1092), then the user is signed out through the logout cross-sell
        app.waitForActivity(XSellActivity.class, 10);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Network".equals(l.tag) && l.msg.startsWith("PUT /update-disclosure/")));
    }

    @Test
    public void aBusinessUserAcceptsTheTermsAndConditionsAndGoesOnToTheAccounts() throws Exception {
        AppDriver app = termsOfDemoterms();
        ShadowLog.clear();
        app.tap(R.id.terms_accept);
        app.waitForActivity(AccountDetailActivity.class, 10);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Network".equals(l.tag) && l.msg.startsWith("PUT /update-ficustomer-disclosure/")));
    }

    @Test
    public void decliningTheTermsAndConditionsSignsTheBusinessUserOut() throws Exception {
        AppDriver app = termsOfDemoterms();
        app.tap(R.id.terms_decline);
        app.waitFor(1);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowLog.clear();
        app.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // the refusal is sent (1050), then the user is signed out through the logout cross-sell
        app.waitForActivity(XSellActivity.class, 10);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Network".equals(l.tag) && l.msg.startsWith("PUT /update-ficustomer-disclosure/")));
    }

    /** Signs in as "demoterms" by typing and pressing Log In, up to the FI's terms, under which just its two buttons show. */
    private static AppDriver termsOfDemoterms() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(com.banking.bankinglibrary.activities.LoginActivity.class, 15);
        app.waitFor(1);
        ((android.widget.EditText) app.tap(R.id.Edt_UserId)).setText("demoterms");
        ((android.widget.EditText) app.tap(R.id.Edt_Password)).setText("secret");
        app.tap(R.id.Btn_Login);
        // the bank names the user a business one, and the business sign-in's FI customer (1046) says the
        // FI's terms are still to be accepted
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
        app.waitFor(1);
        WebView page = app.view(R.id.sso_browser);
        assertEquals("https://www.banking.example/terms", Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals(java.util.Arrays.asList(app.current.getString(R.string.terms_decline), app.current.getString(R.string.terms_accept)),
                AppDriver.texts((View) page.getParent()));
        return app;
    }
}

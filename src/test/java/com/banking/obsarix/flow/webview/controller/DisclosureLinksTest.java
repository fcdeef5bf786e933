/*
 * Opens the crypto trade hub as the demo user and checks the third-party disclosure. It then
 * checks that the Learn more text carries exactly one clickable span over the word bitcoin. Firing
 * that span must open the web view screen, loading the learn-more address that comes with the
 * feature configuration.
 */
package com.banking.obsarix.flow.webview.controller;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;


import android.widget.TextView;
import com.banking.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A link in the trade hub's disclosures opens its page in the crypto web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisclosureLinksTest {

    @Test
    public void disclosureLinkOpensItsPage() throws Exception {
        // the first visit: the link targets and the institution's name come with the feature configuration
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate("crypto");
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        app.waitFor(4);
        assertTrue(app.texts().toString(), app.texts().contains("Bitcoin is provided by a third party, not by Demo Bank."));
        android.widget.TextView learnMore = hub.findViewById(com.banking.nydig.R.id.learn_more_text);
        assertEquals("Learn more about bitcoin.", learnMore.getText().toString());
        android.text.Spanned text = (android.text.Spanned) learnMore.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly one span: a second link in the text fails here before links[0] is used.
        assertEquals(1, links.length);
        // The span's start and end offsets cut the linked word out of the text, so this checks
        // where the link sits, not only that one exists.
        assertEquals("bitcoin", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // the link in the shown text
        assertTrue(learnMore.isShown());
        // The span is clicked directly instead of tapped at a screen position, and the isShown
        // check above is what ties it to visible text.
        links[0].onClick(learnMore);
        ObsarixWebViewController page = app.waitForActivity(ObsarixWebViewController.class, 5);
        android.webkit.WebView web = page.findViewById(com.banking.nydig.R.id.web_view);
        // Robolectric's WebView shadow records the last address passed to loadUrl without fetching
        // it, so this checks the address the screen asked for.
        assertEquals("https://bank.example/crypto/learn-more", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }
}

package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay people (P2P) contacts: add a contact, rename it and pay it, and the message for a contact with no e-mail or phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class P2PContactsTest {

    /** Searches for someone who is no contact yet, fills the add-contact form that opens and adds the contact. */
    static void addContact(AppDriver app, String who, String first, String last) throws Exception {
        ListView list = SendMoneyTest.search(app, who);
        assertEquals(list.getAdapter().getCount() > 0 ? String.valueOf(list.getAdapter().getItem(0)) : "", 0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, app.view(R.id.p2p_add_contact_button).getVisibility());
        ((EditText) app.tap(R.id.Edt_Firstname)).setText(first);
        ((EditText) app.tap(R.id.Edt_Lastname)).setText(last);
        app.tap(R.id.p2p_add_contact_button);
        app.waitFor(4);
    }

    @Test
    public void addedContactOpensTheSendMoneyForm() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        // a name and an address of the user's own: the bank gives back the contact as sent (1039)
        addContact(app, "robin.vale@example.org", "Robin", "Vale");
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Robin Vale"));
        assertTrue(shown.toString(), shown.contains("robin.vale@example.org"));
        assertEquals(View.VISIBLE, app.view(R.id.Btn_SendMoney).getVisibility());
    }

    @Test
    public void contactWithNoEmailOrPhoneAsksForOne() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        addContact(app, "Chris Park", "Chris", "Park");
        // not a valid e-mail or phone: the contact editor opens, asking for one
        View required = app.view(R.id.p2p_token_required_text);
        assertEquals(View.VISIBLE, required.getVisibility());
        assertTrue(app.texts().contains(app.current.getString(R.string.p2p_token_required)));
    }

    @Test
    public void editedContactIsPaidUnderItsNewName() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        addContact(app, "robin.vale@example.org", "Robin", "Vale");
        app.current.onBackPressed();
        app.waitFor(2);
        ListView list = SendMoneyTest.search(app, "Robin");
        // the row's edit arrow opens the contact
        app.tap(list.getChildAt(0).findViewById(R.id.edit_arrow_btn));
        app.waitFor(3);
        app.tap(R.id.p2p_edit_contact_button);
        // editing offers its cancel and another e-mail or number, by their words
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
                app.current.getString(R.string.p2p_add_token), app.current.getString(R.string.cancel))));
        // the add button's popup offers an e-mail and a mobile number by their words; a mobile number is added
        app.tap(R.id.p2p_add_token);
        assertEquals(java.util.Arrays.asList(app.current.getString(R.string.p2p_token_name_email),
                app.current.getString(R.string.p2p_token_name_mobile)), DepositCheckTest.dialogTexts());
        SendMoneyTest.tapInDialog(app, R.id.popup_phone);
        android.view.ViewGroup tokens = app.view(R.id.p2p_token_selector);
        ((EditText) app.tap(tokens.getChildAt(tokens.getChildCount() - 1).findViewById(R.id.p2p_contact_info))).setText("4155550172");
        EditText last = app.view(R.id.edit_lastname);
        assertEquals("Vale", last.getText().toString());
        app.tap(last).setText("Okafor");
        app.tap(R.id.p2p_edit_contact_button);
        app.waitFor(4);
        // saved (1040): the contact opens in the send-money form under its new name, with the number
        assertTrue(app.texts().toString(), app.texts().contains("Robin Okafor") && app.texts().contains("(415) 555-0172"));
        // paid (1037, by the added contact's token): the confirmation names it, not a demo contact
        app.type(R.id.p2p_amount_control, "22.50", EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        List<String> done = SendMoneyTest.sendAndConfirm(app);
        assertTrue(done.toString(), done.contains("$22.50"));
        assertTrue(done.toString(), done.contains("Robin Okafor"));
    }

    @Test
    public void addedContactIsPaidAboveTheSharedSecretAmountWithATypedNumber() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        addContact(app, "robin.vale@example.org", "Robin", "Vale");
        // above $500.00 to an e-mail contact with no number on file: the number is typed
        app.type(R.id.p2p_amount_control, "845.20", EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.p2p_shared_secret_line2_2)));
        // too short: asked again for a valid one
        app.type(R.id.newPhoneNumber, "41555", EditorInfo.IME_ACTION_DONE);
        assertEquals(java.util.Arrays.asList(app.current.getString(R.string.cancel), app.current.getString(R.string.OK)), DepositCheckTest.dialogTexts());
        SendMoneyTest.tapInDialog(app, R.id.p2p_confirm_popup_confirm_btn);
        ((EditText) app.tap(R.id.newPhoneNumber)).setText("4155550172");
        app.tap(R.id.Btn_Shared_Secret_Submit);
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains("(415) 555-0172"));
        List<String> done = SendMoneyTest.sendAndConfirm(app);
        assertTrue(done.toString(), done.contains("P2P-CONF-20261214-779"));
        assertTrue(done.toString(), done.contains("$845.20"));
        assertTrue(done.toString(), done.contains("Robin Vale"));
    }
}

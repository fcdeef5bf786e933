package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPaySearchPayeeFragment;
import com.banking.bankinglibrary.notifications.helper.ClientHolder;
import org.robolectric.RuntimeEnvironment;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.payeeserver.PayeeServer;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Add a payee: the Payees tab's search asks the payee server's merchant directory as the user types; the add
 * button opens the add-payee form for the typed name, which sends the payee to the server (the stand-in at
 * base_url) and then shows the new payee's options screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayAddPayeeTest {

    PayeeServer server;
    SSLContext ssl;

    /** Starts the payee server at base_url with its certificate, which the device's trust store holds. */
    @Before
    public void startServer() throws Exception {
        File store = File.createTempFile("device-trust", ".p12");
        store.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("/com/alvetec/rdcserver/localhost.p12")) {
            Files.copy(in, store.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store.toPath())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new PayeeServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort(), ssl).start();
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // the app's pinned request queue takes the device's trust store when it is built
        ClientHolder.client = null;
        // a new app process: no merchant search cached by an earlier test
        BillPaySearchPayeeFragment.searchClient = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    /** Opens the Payees tab and types {@code name} in its search. */
    static AppDriver search(String name) throws Exception {
        AppDriver app = BillPayPayeesTest.openPayees();
        app.tap(R.id.find_payee_search_editor);
        ((EditText) app.view(R.id.find_payee_search_editor)).setText(name);
        app.waitFor(3);
        return app;
    }

    /** Opens the Payees tab, types {@code name} in its search and presses its add button. */
    static AppDriver openAddPayee(String name) throws Exception {
        AppDriver app = search(name);
        app.tap(R.id.add_payee_button);
        app.waitForActivity(BillPayAddPayeeActivity.class, 5);
        app.waitFor(1);
        return app;
    }

    /** The first call the payee server got at {@code endpoint} (every app start also calls base_url's port). */
    PayeeServer.Call call(String endpoint) {
        synchronized (server.calls) {
            return server.calls.stream().filter(c -> endpoint.equals(c.endpoint)).findFirst().orElse(null);
        }
    }

    static void type(AppDriver app, int id, String text) throws Exception {
        ((EditText) app.tap(id)).setText(text);
    }

    /** Fills the form's address (12 Lake Rd, Springfield, {@code state} 62704). */
    static void fillAddress(AppDriver app, String state) throws Exception {
        type(app, R.id.payee_address1, "12 Lake Rd");
        type(app, R.id.payee_city, "Springfield");
        type(app, R.id.payee_state, state);
        type(app, R.id.payee_zipcode, "62704");
    }

    /** A payee typed by hand (not in the directory) is added; its screen shows it, as the payee server holds it. */
    @Test
    public void searchThenAddAPayeeShowsTheNewPayee() throws Exception {
        AppDriver app = openAddPayee("Lakeside Power");
        PayeeServer.Call search = call("merchant-search");
        assertTrue(search.body, search.body.contains("<merchantName>lakeside power</merchantName>"));

        List<String> shown = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Lakeside Power"));
        // the account number's label reads right under the payee's name
        assertEquals(shown.toString(), shown.indexOf("Lakeside Power") + 1, shown.indexOf("Your account number with this payee (optional)"));
        type(app, R.id.your_account_number, "5550001234");
        type(app, R.id.confirm_account_number, "5550001234");
        fillAddress(app, "il");
        app.tap(R.id.Btn_AddPayee);
        app.waitForActivity(BillPayPayeeOptionsActivity.class, 10);
        app.waitFor(2);

        PayeeServer.Payee added = server.payees.get(0);
        assertEquals("payee-601", added.id);
        assertEquals("Lakeside Power", added.fields.get("Name"));
        assertEquals("5550001234", added.fields.get("AccountNumber"));
        assertEquals("IL", added.fields.get("State"));
        assertEquals("62704", added.fields.get("PostalCode"));
        shown = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Lakeside Power"));
    }

    /**
     * The search lists the directory's merchants; one tapped opens the add-payee form for it, and once added its
     * screen shows it. A second payee added after it shows too (the server's next id).
     */
    @Test
    public void aMerchantPickedFromTheSearchIsAddedThenAnother() throws Exception {
        AppDriver app = search("Metro");
        List<String> found = new ArrayList<>();
        for (MerchantTag m : BillPaySearchPayeeFragment.searchClient.cache.get("metro")) found.add(m.getName());
        assertEquals("[Metro Water District, Metro Waste Services]", found.toString());
        assertTrue(app.texts().toString(), app.texts().containsAll(found));
        app.tapRow(R.id.merchant_search_list, "Metro Water District");
        app.waitForActivity(BillPayAddPayeeActivity.class, 5);
        app.waitFor(1);
        assertTrue(app.texts().toString(), app.texts().contains("Your account number with this payee"));
        type(app, R.id.your_account_number, "5550001234");
        type(app, R.id.confirm_account_number, "5550001234");
        app.tap(R.id.Btn_AddPayee);
        app.waitForActivity(BillPayPayeeOptionsActivity.class, 10);
        app.waitFor(2);
        assertEquals("M-1001", server.payees.get(0).fields.get("MerchantId"));
        assertTrue(app.texts().toString(), app.texts().contains("Metro Water District"));

        app.current.onBackPressed();
        app.waitForActivity(BillPayActivity.class, 5);
        BillPayScheduledPaymentsTest.openTab(app, 2);
        app.tap(R.id.find_payee_search_editor);
        ((EditText) app.view(R.id.find_payee_search_editor)).setText("Lakeside Power");
        app.waitFor(3);
        app.tap(R.id.add_payee_button);
        app.waitForActivity(BillPayAddPayeeActivity.class, 5);
        app.waitFor(1);
        fillAddress(app, "IL");
        app.tap(R.id.Btn_AddPayee);
        app.waitForActivity(BillPayPayeeOptionsActivity.class, 10);
        app.waitFor(2);
        assertEquals("payee-602", server.payees.get(1).id);
        assertTrue(app.texts().toString(), app.texts().contains("Lakeside Power"));
    }

    /** A search the payee server could not answer (it was down) does not stop a longer name's search once it is back. */
    @Test
    public void aSearchThatFailedDoesNotStopTheNextOne() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayees();
        server.stop();
        app.tap(R.id.find_payee_search_editor);
        ((EditText) app.view(R.id.find_payee_search_editor)).setText("Met");
        app.waitFor(3);
        server = new PayeeServer(Uri.parse(app.current.getString(R.string.base_url)).getPort(), ssl).start();
        ((EditText) app.view(R.id.find_payee_search_editor)).setText("Metro");
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains("Metro Water District"));
    }

    /** The form's field checks: account numbers that do not match are named and keep Add off. */
    @Test
    public void accountNumbersThatDoNotMatchKeepAddOff() throws Exception {
        AppDriver app = openAddPayee("Metro Water");
        fillAddress(app, "IL");
        type(app, R.id.your_account_number, "5550001234");
        type(app, R.id.confirm_account_number, "5550001243");
        View error = app.view(R.id.confaccount_error_text);
        assertTrue(error.isShown());
        assertTrue(AppDriver.texts(error).contains(app.current.getString(R.string.addPayee_accountnumber_nomatch)));
        assertFalse(app.view(R.id.Btn_AddPayee).isEnabled());
        type(app, R.id.confirm_account_number, "5550001234");
        assertFalse(error.isShown());
        assertTrue(app.view(R.id.Btn_AddPayee).isEnabled());
    }

    /** A payee the server refuses (a nickname the user already has) shows the server's message; the form stays. */
    @Test
    public void aPayeeTheServerRefusesShowsItsMessage() throws Exception {
        server.keepPayee("payee-501", "City Power and Light", "Electric");
        AppDriver app = openAddPayee("Electric Coop");
        type(app, R.id.nicknameInput, "Electric");
        type(app, R.id.payee_address1, "9 Grid Way");
        type(app, R.id.payee_city, "Springfield");
        type(app, R.id.payee_state, "IL");
        type(app, R.id.payee_zipcode, "62701");
        app.tap(R.id.Btn_AddPayee);
        app.waitFor(3);
        assertTrue(app.current instanceof BillPayAddPayeeActivity);
        assertEquals(1, server.payees.size());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        List<String> dialog = AppDriver.texts(d.getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("You already have a payee with the nickname Electric."));
    }
}

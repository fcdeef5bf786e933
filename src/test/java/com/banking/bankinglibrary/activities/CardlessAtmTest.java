package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import com.banking.AppDriver;
import com.banking.PlayServicesShadows.PlayServices;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWQRCodeReaderFragment;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Cardless ATM withdrawal: after an upgrade of the app, the message centre announces cardless withdrawal as a new
 * feature and its entry opens the withdrawal screen; the user chooses another account in its list, types an amount
 * (keyboard Done), is at the ATM, scans its QR code (the reader's camera hands its detection to the reader, which
 * posts the code); the withdrawal screen asks for its token (1070), starts the ATM's interaction (1071) for that
 * account and amount and says the withdrawal is ready, offering Logout. A refused token offers Repeat (asking again)
 * and Save, whose confirmation's OK leads home; Cancel at the ATM asks too, and OK leads home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PlayServices.class})
public class CardlessAtmTest {

    @Test
    public void aScannedAtmCodeSendsTheWithdrawal() throws Exception {
        AppDriver app = atTheAtm();
        List<String> setupTexts = app.texts();
        assertTrue(setupTexts.toString(), setupTexts.toString().contains("Savings *5678") && setupTexts.toString().contains("$60"));
        // the bank starts the interaction only for the chosen account and amount; it refuses any other
        AppDriver.answerFirst("REQUEST POST */mcw-interaction WITH <accountId>1002</accountId> WITH >60</amount>\nSTATUS 200\n"
                + "HEADER di_tid: {request:di_tid}\nBODY\n{}\nEND\nREQUEST POST */mcw-interaction\nSTATUS 500\n");
        MCWServiceActivity service = scan(app);
        // the service screen asks the bank for the withdrawal's token (1070) for this ATM, then starts the ATM's
        // interaction (1071): the withdrawal is ready at the ATM
        assertTrue(AppDriver.requests().toString(), sent("/apigee-oauth2"));
        for (int i = 0; i < 10 && !sent("/mcw-interaction"); i++) app.waitFor(1);
        app.waitFor(2);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(service.getString(R.string.mcw_initiated_transaction_message)));
        // of the screen's buttons only Logout shows; it clears the withdrawal and asks to log out: Yes, the offer
        assertEquals("LOGOUT", buttons(app));
        app.tap(R.id.mobile_cash_logout);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        app.waitForActivity(XSellActivity.class, 10);
    }

    @Test
    public void aFailedTokenIsRepeatedThenSavedAndLeadsHome() throws Exception {
        AppDriver app = atTheAtm();
        AppDriver.answerFirst("REQUEST POST */apigee-oauth2\nSTATUS 500\n");
        MCWServiceActivity service = scan(app);
        // the refusal shows without the wait's text, offering Repeat and Save
        assertTrue(app.texts().toString(), !app.texts().contains(service.getString(R.string.mcw_please_wait_authenticate)));
        assertEquals("REPEAT SAVE", buttons(app));
        // Repeat asks for the token again
        ShadowLog.clear();
        app.tapText("Repeat");
        app.waitFor(3);
        assertTrue(AppDriver.requests().toString(), sent("/apigee-oauth2"));
        // Save keeps the withdrawal for later; OK on its confirmation leads home
        app.tapText("Save");
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(service.getString(R.string.mcw_transaction_saved)));
        tapOk(app);
        app.waitForActivity(AccountDetailActivity.class, 10);
    }

    @Test
    public void backFromAFailedTokenLeadsToTheWithdrawal() throws Exception {
        AppDriver app = atTheAtm();
        AppDriver.answerFirst("REQUEST POST */apigee-oauth2\nSTATUS 500\n");
        scan(app);
        // Back on the refusal leaves it for the withdrawal screen, as after success
        app.back();
        app.waitForActivity(MCWActivity.class, 5);
    }

    @Test
    public void cancelAtTheAtmLeadsHome() throws Exception {
        AppDriver app = atTheAtm();
        app.tapText("Cancel");
        tapOk(app);
        app.waitForActivity(AccountDetailActivity.class, 10);
    }

    /**
     * Signs in after an upgrade, opens the cardless withdrawal from the message centre, chooses Savings, types $60,
     * Continue, "I'm at the ATM": the QR set-up screen.
     */
    private static AppDriver atTheAtm() throws Exception {
        PlayServices.present = false;
        // the app was installed before (an earlier version remembered the device): this start is an upgrade
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("rememberDevice", false).commit();
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        PlayServices.present = true;
        Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Shadows.shadowOf(app.current.getPackageManager()).setSystemFeature("android.hardware.camera", true);

        app.navigate("Messages");
        MessagesActivity messages = app.waitForActivity(MessagesActivity.class, 10);
        app.waitFor(2);
        app.tapRow(R.id.listNotificationList, messages.getString(R.string.notification_center_mcw_title));
        MCWActivity mcw = app.waitForActivity(MCWActivity.class, 5);
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Everyday Checking", "*1234", "$40")));

        // the account's selector opens the list of source accounts; another one is chosen there
        app.tap(R.id.account_selector);
        app.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), "Savings");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Savings", "*5678")));
        // the typed amount opens its editor; the keyboard's Done commits it (Continue enables)
        app.tapText(mcw.getString(R.string.mcw_other_amount));
        app.type(R.id.mcw_amnt_edit, "60", EditorInfo.IME_ACTION_DONE);
        app.tapText(mcw.getString(R.string.mcw_continue_button));
        app.waitFor(1);
        app.tapText(mcw.getString(R.string.mcw_at_atm_button));
        app.waitForActivity(MCWQRSetupActivity.class, 5);
        app.waitFor(1);
        return app;
    }

    /** Scan QR code: the reader's camera detects the ATM's code (interaction id, ATM id); the service screen. */
    private static MCWServiceActivity scan(AppDriver app) throws Exception {
        ShadowLog.clear();
        app.tap(R.id.scan_qr_background);
        MCWQRCodeCaptureActivity capture = app.waitForActivity(MCWQRCodeCaptureActivity.class, 5);
        app.waitFor(1);
        MCWQRCodeReaderFragment reader = (MCWQRCodeReaderFragment) capture.getSupportFragmentManager().findFragmentById(R.id.fragment_qrcode_reader);
        assertNotNull(reader);
        Barcode code = new Barcode();
        code.rawValue = "https://atm.example/mcw?interactionId=INT-48213&atmId=ATM-0042";
        SparseArray<Barcode> codes = new SparseArray<>();
        codes.put(0, code);
        reader.new BarcodeProcessor().receiveDetections(new Detector.Detections<>(codes, new Frame.Metadata(), true));
        MCWServiceActivity service = app.waitForActivity(MCWServiceActivity.class, 5);
        app.waitFor(4);
        return service;
    }

    /** The service screen's shown buttons (Cancel, Logout, Repeat, Save). */
    private static String buttons(AppDriver app) {
        String shown = "";
        for (int id : new int[] {R.id.mobile_cash_cancel, R.id.mobile_cash_logout, R.id.mobile_cash_repeat, R.id.mobile_cash_save})
            if (app.view(id).isShown()) shown += " " + app.current.getResources().getResourceEntryName(id).substring(12).toUpperCase();
        return shown.trim();
    }

    /** The confirmation's OK. */
    private static void tapOk(AppDriver app) throws Exception {
        app.tap((View) ShadowDialog.getLatestDialog().findViewById(R.id.mcw_popup_confirm_btn));
    }

    private static boolean sent(String path) {
        for (String request : AppDriver.requests()) if (request.startsWith("POST ") && request.contains(path)) return true;
        return false;
    }
}

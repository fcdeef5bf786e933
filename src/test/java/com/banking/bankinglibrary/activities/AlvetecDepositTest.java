package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.activities.CameraInstructionActivity;
import com.alvetec.rdcframework.activities.DepositHistoryActivity;
import com.alvetec.rdcframework.activities.DepositSubmitActivity;
import com.alvetec.rdcframework.activities.ErrorActivity;
import com.alvetec.rdcframework.activities.RegistrationActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.ByteArrayOutputStream;
import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.model.RDCDatabase;
import com.alvetec.rdcserver.DepositServer;
import deposit.ui.DepositFragment;
import com.banking.AppDriver;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Check deposit with the Alvetec UI: an FI whose deposit vendor is Alvetec with the new UI; the deposit
 * accounts (2025) come from the demo responses, the deposit server is the stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlvetecDepositTest {

    DepositServer server;
    SSLSocketFactory deviceSockets;

    /** Starts the deposit server (rdc_alvetec_server_url) with its certificate, which the device trusts. */
    @Before
    public void startServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/com/alvetec/rdcserver/localhost.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = new DepositServer(18443, ssl).start();
        // a fresh app process: no deposit model, database, network queue, deposit id or terms prompt left from an earlier test
        DepositModel.instance = null;
        RDCDatabase.instance = null;
        NetworkQueue.instance = null;
        DepositBatch.autoSubmitEnabled = false;
        DepositFragment.termsPrompted = false;
        deviceSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        System.setProperty("javax.xml.parsers.SAXParserFactory", DeviceSaxParserFactory.class.getName());
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceSockets);
    }

    /**
     * The device's SAX parsers: Android's default SAXParserFactory hands out parsers that keep namespace processing
     * on (its ExpatReader's default), so handlers get each element's local name, which the deposit framework's
     * response parsers read; this JVM's default parser gives an empty local name unless asked for namespaces.
     */
    public static final class DeviceSaxParserFactory extends SAXParserFactory {
        final SAXParserFactory parsers = SAXParserFactory.newDefaultInstance();

        public DeviceSaxParserFactory() {
            parsers.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return parsers.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            parsers.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return parsers.getFeature(name);
        }
    }

    /** Signs in, opens Deposit a check of an FI whose deposit vendor is Alvetec with the new UI. */
    static AppDriver openAlvetecDeposit() throws Exception {
        return openAlvetecDeposit(RDCCheckDepositActivity.class);
    }

    /** Opens Deposit a check as {@link #openAlvetecDeposit()} does, up to the screen {@code screen} that shows first. */
    static AppDriver openAlvetecDeposit(Class<? extends android.app.Activity> screen) throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UnsecureRDCConfig rdc = ServiceLocator.getConfiguration(UnsecureRDCConfig.class);
        set(rdc, "vendorName", "alvetec");
        set(rdc, "isNewAlvetecUIEnabled", true);
        // the Alvetec UI is not offered in demo mode; the deposit accounts (2025) still come from the simulator
        Utils.demoModeEnabled = false;
        app.navigate("RDC");
        Utils.demoModeEnabled = true;
        app.waitForActivity(screen, 15);
        app.waitFor(5);
        return app;
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * A registered member's deposit opens on the first account, the server asked with the member's session;
     * the new check shows it has no amount yet, and Submit stays off.
     */
    @Test
    public void depositOpensWithTheMembersAccountAndTheChecksStillToDo() throws Exception {
        server.register("100200");
        AppDriver app = openAlvetecDeposit();
        assertTrue(String.valueOf(app.current), app.current instanceof RDCCheckDepositActivity);
        DepositServer.Call query = server.calls.get(0);
        assertEquals("dep_regquery", query.endpoint);
        assertEquals("000001234", query.fields.get("account"));
        assertEquals("demo-rdc-session", query.fields.get("session"));
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Everyday Checking"));
        // below the check, scrolled to: the deposit's summary and Submit
        ((RecyclerView) app.view(R.id.listDeposit)).scrollToPosition(6);
        app.waitFor(1);
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getResources().getQuantityString(R.plurals.rdc_deposit_header_no_amount, 1, 1)));
        assertFalse(app.view(R.id.submitButton).isEnabled());
    }

    /** The camera's picture of a check (a JPEG of a check-sized image), handed to the capture screen as the device's camera does. */
    static void takePicture(AppDriver app) throws Exception {
        // the camera shows the hint to align the check once the deposit has loaded (showAlignmentGuide) and fades it out
        // some 3 seconds later: watched in quarter seconds, once it shows its words (laid out) it stands on the preview,
        // clear of the camera's bars
        TextView hint = null;
        for (int i = 0; i < 40 && (hint == null || !hint.isShown() || hint.length() == 0 || hint.isLayoutRequested()); i++) {
            app.waitFor(0.25);
            if (app.current instanceof CameraActivity) hint = app.view(R.id.textAlign);
        }
        assertTrue(String.valueOf(hint), hint != null && hint.length() > 0);
        AppDriver.apart(app.view(R.id.layoutToolbarTop), hint, app.view(R.id.layoutToolbarCamera));
        Bitmap check = Bitmap.createBitmap(1200, 550, Bitmap.Config.ARGB_8888);
        check.eraseColor(0xFFC8C8C8);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        check.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((CameraActivity) app.current).cameraPreview.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
        app.waitFor(2);
    }

    /** Takes the front and the back of a check in one camera session (Take photos), past each side's instructions. */
    static void captureCheck(AppDriver app) throws Exception {
        app.tap(R.id.buttonTakePhotos);
        app.waitForActivity(CameraInstructionActivity.class, 5);
        app.tap(R.id.buttonContinue);
        takePicture(app);
        app.tap(R.id.buttonAcceptPreview);
        app.waitForActivity(CameraInstructionActivity.class, 5);
        app.tap(R.id.buttonContinue);
        takePicture(app);
        app.waitForActivity(RDCCheckDepositActivity.class, 10);
        app.waitFor(4);
    }

    /** Types the check's amount and closes the keyboard with Done. */
    static void enterAmount(AppDriver app, String amount) throws Exception {
        app.type(R.id.editAmount, amount, EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        ((RecyclerView) app.view(R.id.listDeposit)).scrollToPosition(6);
        // Submit comes on once the amount is saved with the deposit
        for (int i = 0; i < 10 && (app.view(R.id.submitButton) == null || !app.view(R.id.submitButton).isEnabled()); i++) app.waitFor(1);
    }

    /** Submit, Continue past the memo: the deposit is sent and the submit screen shows its answer. */
    static void submit(AppDriver app) throws Exception {
        app.tap(R.id.submitButton);
        app.waitFor(1);
        DepositCheckTest.closeDialog(app);
        app.waitForActivity(DepositSubmitActivity.class, 5);
        app.waitFor(5);
    }

    /** Takes a check, types its amount and submits it: the submit screen shows the server's answer. */
    static void commitDeposit(AppDriver app, String amount) throws Exception {
        captureCheck(app);
        enterAmount(app, amount);
        assertTrue(app.view(R.id.submitButton).isEnabled());
        submit(app);
    }

    /** Opens the deposit history (the deposit screen's history item). */
    static RecyclerView openHistory(AppDriver app) throws Exception {
        app.waitForActivity(RDCCheckDepositActivity.class, 5);
        app.tapMenu(1101);
        app.waitForActivity(DepositHistoryActivity.class, 5);
        app.waitFor(3);
        return app.view(R.id.listDeposits);
    }

    /**
     * A member who has not yet accepted the deposit terms is shown them and accepts them; then front and back taken
     * in one camera session, the amount typed, Submit: the deposit is committed to the server with the check's images
     * and amount, the server's answer is shown, and the deposit screen starts a new deposit.
     */
    @Test
    public void capturedCheckIsDepositedAndConfirmed() throws Exception {
        AppDriver app = openAlvetecDeposit(RegistrationActivity.class);
        app.tap(R.id.buttonContinue);
        app.waitForActivity(RDCCheckDepositActivity.class, 5);
        app.waitFor(3);
        assertTrue(server.calls.stream().anyMatch(c -> "dep_regaccept".equals(c.endpoint)));
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.rdc_deposit_limit) + " $5,000.00"));
        commitDeposit(app, "125.50");
        List<String> shown = DepositCheckTest.dialogTexts();
        assertTrue(shown.toString(), shown.contains("Your deposit was received."));
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.rdc_successful_deposit_header_text)));
        DepositServer.Call commit = server.calls.get(server.calls.size() - 1);
        assertEquals("dep_commit", commit.endpoint);
        assertEquals("125.50", commit.fields.get("amount"));
        assertEquals("5001", commit.fields.get("deposit_id"));
        // the check's front and back images went to the server with the deposit's items
        assertTrue(server.calls.stream().anyMatch(c -> "dep_item_update".equals(c.endpoint) && c.fields.containsKey("image")));
        assertTrue(server.calls.stream().anyMatch(c -> "dep_item_update".equals(c.endpoint) && c.fields.containsKey("imageBack")));

        DepositCheckTest.closeDialog(app);
        app.waitForActivity(RDCCheckDepositActivity.class, 5);
        app.waitFor(3);
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.rdc_image_front_image_reqd)));
    }

    /**
     * The deposit's checks: the back can't be taken before the front; an amount over the member's deposit limit
     * (shown with the account) is refused by the server, and the deposit stays on the device to be corrected.
     */
    @Test
    public void depositChecksImageOrderAndLimit() throws Exception {
        server.register("100200");
        AppDriver app = openAlvetecDeposit();
        app.tap(R.id.backImage);
        app.waitFor(1);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.rdc_front_image_required)));
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.rdc_deposit_limit) + " $5,000.00"));
        assertTrue(app.current instanceof RDCCheckDepositActivity);

        commitDeposit(app, "6000.00");
        shown = DepositCheckTest.dialogTexts();
        assertTrue(shown.toString(), shown.contains("Amount exceeds the deposit limit of $5000.00"));
        DepositCheckTest.closeDialog(app);
        app.waitForActivity(RDCCheckDepositActivity.class, 5);
        app.waitFor(2);
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains("$6,000.00"));
    }

    /**
     * With the deposit server gone before Take photos, neither side's image reaches it: the item reads its two errors,
     * a line in words each, and a tap on its error row opens the details screen listing them.
     */
    @Test
    public void itemErrorsReadInWordsAndOpenTheirDetails() throws Exception {
        server.register("100200");
        AppDriver app = openAlvetecDeposit();
        server.stop();
        captureCheck(app);
        String errors = app.current.getResources().getQuantityString(R.plurals.rdc_image_errors, 2, 2);
        String error = "Could not reach the deposit service";
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(errors));
        assertTrue(shown.toString(), shown.contains("• " + error + "\n• " + error));

        app.tapText(errors);
        app.waitForActivity(ErrorActivity.class, 5);
        app.waitFor(1);
        shown = app.texts();
        assertEquals(shown.toString(), 2, shown.stream().filter(error::equals).count());
    }

    /**
     * A committed deposit shows in the deposit history, as the server lists it; tapped, its report (the server's PDF)
     * is kept on the device and handed to a PDF viewer.
     */
    @Test
    public void committedDepositShowsInTheHistoryWithItsReport() throws Exception {
        server.register("100200");
        AppDriver app = openAlvetecDeposit();
        commitDeposit(app, "125.50");
        DepositCheckTest.closeDialog(app);
        RecyclerView list = openHistory(app);
        assertEquals("dep_historyaudit", server.calls.get(server.calls.size() - 1).endpoint);
        List<String> shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("Accepted #5001"));
        assertTrue(shown.toString(), shown.contains("$125.50"));

        app.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent viewer = null;
        for (int i = 0; i < 40 && viewer == null; i++) {
            Thread.sleep(250);
            ShadowLooper.idleMainLooper();
            viewer = Shadows.shadowOf(app.current).getNextStartedActivity();
        }
        assertEquals("dep_historyreport", server.calls.get(server.calls.size() - 1).endpoint);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content://com.banking.RDCFileProvider/files/pdf/5001.pdf", viewer.getDataString());
        String pdf = new String(Files.readAllBytes(new File(app.current.getFilesDir(), "pdf/5001.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Amount: $125.50)"));
    }

    /**
     * With no deposits the history says so. A deposit over the review amount is held for review. The member deletes
     * it from the history (long press, Delete): it leaves the list at once, and once the undo time has passed the
     * server is asked to delete it and lists it as deleted.
     */
    @Test
    public void heldDepositIsDeletedFromTheHistory() throws Exception {
        server.register("100200");
        AppDriver app = openAlvetecDeposit();
        assertTrue(AppDriver.texts(openHistory(app).getRootView()).contains(app.current.getString(R.string.rdc_list_empty_deposit_history)));
        app.current.finish();
        app.waitForActivity(RDCCheckDepositActivity.class, 5);
        app.waitFor(3);
        commitDeposit(app, "1500.00");
        assertTrue(DepositCheckTest.dialogTexts().contains(app.current.getString(R.string.rdc_held_deposit_header_text)));
        DepositCheckTest.closeDialog(app);
        RecyclerView list = openHistory(app);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("Held for Review #5001"));

        app.longPress(list.findViewHolderForAdapterPosition(0).itemView);
        app.waitFor(1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.current.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        assertEquals(app.current.getString(R.string.menu_delete), ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        app.tapRow(menu, app.current.getString(R.string.menu_delete));
        app.waitFor(1);
        assertTrue(app.texts().contains(app.current.getString(R.string.rdc_deposit_deleted)));
        assertFalse(AppDriver.texts(list).contains("Held for Review #5001"));
        assertFalse(server.calls.stream().anyMatch(c -> "dep_reviewdelete".equals(c.endpoint)));
        app.waitFor(5);
        DepositServer.Call delete = server.calls.get(server.calls.size() - 1);
        assertEquals("dep_reviewdelete", delete.endpoint);
        assertEquals("5001", delete.fields.get("deposit_id"));

        app.current.finish();
        List<String> shown = AppDriver.texts(openHistory(app));
        assertTrue(shown.toString(), shown.contains("Deleted #5001"));
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}

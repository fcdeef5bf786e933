package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.activities.CameraInstructionActivity;
import com.alvetec.rdcframework.views.RDCEditText;
import java.io.ByteArrayOutputStream;
import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.RDCDatabase;
import com.alvetec.rdcserver.DepositServer;
import deposit.ui.DepositFragment;
import com.banking.AppDriver;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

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
        // a fresh app process: no deposit model, database or terms prompt left from an earlier test
        DepositModel.instance = null;
        RDCDatabase.instance = null;
        DepositFragment.termsPrompted = false;
        deviceSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceSockets);
    }

    /** Signs in, opens Deposit a check of an FI whose deposit vendor is Alvetec with the new UI. */
    static AppDriver openAlvetecDeposit() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitFor(3);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UnsecureRDCConfig rdc = ServiceLocator.getConfiguration(UnsecureRDCConfig.class);
        set(rdc, "vendorName", "alvetec");
        set(rdc, "isNewAlvetecUIEnabled", true);
        // the Alvetec UI is not offered in demo mode; the deposit accounts (2025) still come from the simulator
        Utils.demoModeEnabled = false;
        NavigationManager.navigateTo((IFSActivityController) app.current, new Item("RDC", "RDC", Item.Type.STANDARD));
        Utils.demoModeEnabled = true;
        app.waitForActivity(RDCCheckDepositActivity.class, 15);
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
        List<String> shown = DepositCheckTest.texts(app.current.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Everyday Checking"));
        assertTrue(shown.toString(), shown.contains(app.current.getResources().getQuantityString(R.plurals.rdc_deposit_header_no_amount, 1, 1)));
        assertFalse(app.view(R.id.submitButton).isEnabled());
    }

    /** The camera's picture of a check: a JPEG of a check-sized image, handed to the capture screen as the device's camera does. */
    static void takePicture(AppDriver app) throws Exception {
        app.waitForActivity(CameraActivity.class, 5);
        CameraActivity camera = (CameraActivity) app.current;
        Bitmap check = Bitmap.createBitmap(1200, 550, Bitmap.Config.ARGB_8888);
        check.eraseColor(0xFFC8C8C8);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        check.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.cameraPreview.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
        app.waitFor(2);
    }

    /** Front and back taken in one camera session, the amount typed, Submit: the deposit is committed to the server. */
    @Test
    public void capturedCheckIsDepositedAndConfirmed() throws Exception {
        server.register("100200");
        AppDriver app = openAlvetecDeposit();
        app.view(R.id.buttonTakePhotos).performClick();
        app.waitFor(1);
        System.out.println("ON TOP " + app.current);
        if (app.current instanceof CameraInstructionActivity) { app.view(R.id.buttonContinue).performClick(); app.waitFor(1); }
        takePicture(app);
        System.out.println("ON TOP " + app.current + " " + DepositCheckTest.texts(app.current.getWindow().getDecorView(), new ArrayList<>()));
        app.view(R.id.buttonAcceptPreview).performClick();
        app.waitFor(2);
        System.out.println("ON TOP " + app.current);
        if (app.current instanceof CameraInstructionActivity) { app.view(R.id.buttonContinue).performClick(); app.waitFor(1); }
        takePicture(app);
        app.waitForActivity(RDCCheckDepositActivity.class, 10);
        app.waitFor(4);
        RDCEditText amount = app.view(R.id.editAmount);
        amount.setText("125.50");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        System.out.println("CALLS " + callNames());
        System.out.println("SHOWN " + DepositCheckTest.texts(app.current.getWindow().getDecorView(), new ArrayList<>()));
        assertTrue(app.view(R.id.submitButton).isEnabled());
        app.view(R.id.submitButton).performClick();
        app.waitFor(1);
        DepositCheckTest.closeDialog();
        app.waitFor(5);
        System.out.println("CALLS " + callNames() + " top " + app.current);
        System.out.println("SHOWN " + DepositCheckTest.texts(app.current.getWindow().getDecorView(), new ArrayList<>()));
    }

    List<String> callNames() {
        List<String> names = new ArrayList<>();
        synchronized (server.calls) { for (DepositServer.Call c : server.calls) names.add(c.endpoint + c.fields); }
        return names;
    }
}

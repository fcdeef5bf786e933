package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.preference.PreferenceManager;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import androidx.test.core.app.ApplicationProvider;
import com.banking.AppDriver;
import com.banking.PlayServicesShadows.PlayServices;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest;
import com.banking.bankinglibrary.utils.Utils;
import events.CredentialsEvent;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Cardless ATM withdrawal: after an upgrade of the app, the message centre announces cardless withdrawal as a new
 * feature (the approvals screen refreshes the user's feature lists, as it does on opening) and its entry opens the
 * withdrawal screen; the user picks an
 * amount, is at the ATM, scans its QR code (the camera scanner hands the code to the capture screen as the app's
 * decoder does); the withdrawal screen asks for its token (1070), starts the ATM's interaction (1071) and says the
 * withdrawal is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PlayServices.class})
public class CardlessAtmTest {

    @Test
    public void aScannedAtmCodeSendsTheWithdrawal() throws Exception {
        PlayServices.present = false;
        // the app was installed before (an earlier version remembered the device): this start is an upgrade
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("rememberDevice", false).commit();
        AppDriver app = TransactionHistoryTest.signIn();
        app.waitFor(2);
        PlayServices.present = true;
        Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Shadows.shadowOf(app.current.getPackageManager()).setSystemFeature("android.hardware.camera", true);

        NavigationManager.navigateTo((IFSActivityController) app.current,
                new Item(StaticNavigationItem.BMA_APPROVAL.getId(), StaticNavigationItem.BMA_APPROVAL.getId(), Item.Type.STANDARD));
        app.waitForActivity(ApprovalsActivity.class, 5);
        app.waitFor(1);
        Item messagesItem = NavigationManager.findItem("Messages");
        NavigationManager.navigateTo((IFSActivityController) app.current,
                messagesItem != null ? messagesItem : new Item("Messages", "Messages", Item.Type.STANDARD));
        MessagesActivity messages = app.waitForActivity(MessagesActivity.class, 10);
        app.waitFor(2);
        ListView list = messages.findViewById(R.id.listNotificationList);
        int pos = 0;
        while (!"Cardless ATM withdrawal".equals(((BaseMessage) list.getAdapter().getItem(pos)).getNotificationCategory())) pos++;
        list.performItemClick(list.getChildAt(pos), pos, pos);
        MCWActivity mcw = app.waitForActivity(MCWActivity.class, 5);
        app.waitFor(2);
        assertTrue(AppDriver.texts(mcw.getWindow().getDecorView()).containsAll(Arrays.asList("Everyday Checking", "*1234", "$40")));

        ((View) app.view(R.id.dollar40)).performClick();
        app.waitFor(1);
        ((View) app.view(R.id.mobile_cash_continue)).performClick();
        app.waitFor(1);
        ((View) app.view(R.id.mobile_cash_begin)).performClick();
        MCWQRSetupActivity setup = app.waitForActivity(MCWQRSetupActivity.class, 5);
        app.waitFor(1);
        List<String> setupTexts = AppDriver.texts(setup.getWindow().getDecorView());
        assertTrue(setupTexts.toString(), setupTexts.toString().contains("Everyday Checking *1234") && setupTexts.toString().contains("$40"));
        ShadowLog.clear();
        ((View) app.view(R.id.scan_qr_background)).performClick();
        app.waitForActivity(MCWQRCodeCaptureActivity.class, 5);
        app.waitFor(1);
        // the camera's barcode decoder hands the ATM's code (interaction id, ATM id) to the capture screen
        Utils.getFeatureStore().post(new CredentialsEvent("INT-48213", "ATM-0042"));
        MCWServiceActivity service = app.waitForActivity(MCWServiceActivity.class, 5);
        app.waitFor(4);
        List<String> shown = AppDriver.texts(service.getWindow().getDecorView());
        // the service screen asks the bank for the withdrawal's token (1070) for this ATM, then starts the ATM's
        // interaction (1071): the withdrawal is ready at the ATM
        assertTrue(shown.toString(), sent("/apigee-oauth2"));
        for (int i = 0; i < 10 && !sent("/mcw-interaction"); i++) app.waitFor(1);
        app.waitFor(2);
        shown = AppDriver.texts(service.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(service.getString(R.string.mcw_initiated_transaction_message)));
    }

    private static boolean sent(String path) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("Network".equals(item.tag) && item.msg.startsWith("POST ") && item.msg.contains(path)) return true;
        }
        return false;
    }
}

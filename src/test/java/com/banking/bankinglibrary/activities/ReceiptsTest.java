package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Receipts: the receipts screen asks for the user's receipts identity (1097) and hands it to the
 * receipts SDK (a stand-in), which asks the app for a token (1098) and starts; the SDK's web
 * screen then replaces the receipts content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiptsTest {

    @Test
    public void receiptsScreenGetsTheUsersIdentityAndTokenAndShowsTheReceiptsSdkScreen() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.RECEIPTS.getId());
        ReceiptsActivity receipts = app.waitForActivity(ReceiptsActivity.class, 5);
        app.waitFor(3);

        Object user = SessionManager.getInstance().getDataContainer(
                com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer.class.getName());
        assertEquals("IU-1", ((com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer) user).getIntegrationUserId());
        // the answer arrived: the error state is hidden
        assertEquals(View.GONE, receipts.getWindow().getDecorView().findViewById(R.id.receipts_error_layout).getVisibility());
        // the SDK got its token (1098) and started: its web screen shows in place of the content
        Object token = SessionManager.getInstance().getDataContainer(
                com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer.class.getName());
        assertEquals("demo-receipts-token", ((com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer) token).getIntegrationUserToken());
        assertNotNull(receipts.getSupportFragmentManager().findFragmentByTag("RECEIPTS_FRAGMENT_TAG"));
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.receipts_sensibill_fragment_frame).getVisibility());
        assertEquals(View.GONE, receipts.findViewById(R.id.receipts_handler_frame).getVisibility());
        // both answers arrived: the screen's loading ("Please wait") dialog was taken down (a device dismisses the
        // dialog that removeDialog removes; this device only forgets it)
        assertNull(Shadows.shadowOf(receipts).getDialogById(BankingFragment.DIALOG_ID_LOADING));
    }
}

package com.banking.bankinglibrary.wearplugin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.QuickBalanceTest;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wear app asks the phone for the Quick Balance accounts; the phone sends the demo balances to the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WearTest {

    @Test
    public void getBalanceSendsTheDemoBalancesToTheWatch() throws Exception {
        // the demo user switched Quick Balance on for this device, allowed the watch and logged out
        AppDriver app = QuickBalanceTest.enrol(true);
        Context ctx = RuntimeEnvironment.getApplication();

        WearMessageListenerService service = Robolectric.buildService(WearMessageListenerService.class).create().get();
        service.onMessageReceived(new WatchMessage("/getBalance", new byte[0]));
        app.waitFor(1);

        List<String> names = new ArrayList<>();
        for (DataMap account : WearDataKt.getApiDataMap().getDataMapArrayList("balanceDataMap")) {
            names.add(account.getString("displayName") + " " + account.getString("availableBalance"));
        }
        assertEquals("[Everyday Checking 2,390.17, Rainy Day Savings 12,008.55]", names.toString());
        List<WorkInfo> sends = WorkManager.getInstance(ctx).getWorkInfosByTag(SendDataWorker.class.getName()).get();
        assertFalse(sends.isEmpty());
    }

    /** A message from the watch (the Wearable API's message event). */
    static final class WatchMessage implements MessageEvent {
        final String path;
        final byte[] data;

        WatchMessage(String path, byte[] data) {
            this.path = path;
            this.data = data;
        }

        @Override public byte[] getData() { return data; }
        @Override public String getPath() { return path; }
        @Override public int getRequestId() { return 1; }
        @Override public String getSourceNodeId() { return "watch-1"; }
    }
}

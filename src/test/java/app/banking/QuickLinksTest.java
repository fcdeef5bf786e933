package app.banking;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Quick links: a ".../ql/pers/<token>" link opened while signed in names a page through the user's quick-link
 * tokens; it is logged, then the page's feature opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickLinksTest {

    @Test
    public void aQuickLinkOpensItsPage() throws Exception {
        AppDriver app = TransactionHistoryTest.signIn();
        app.waitFor(2);
        // the signed-in navigation is built by the tab bar (NavigationManager.getTabItems), which the accounts
        // screen of this build does not show; the link's page is looked up in it
        NavigationManager.getTabItems();
        ShadowLog.clear();
        Intent link = new Intent(app.current, DeepLinkActivity.class).setData(Uri.parse("https://localhost/mobile/ql/pers/xfer"));
        app.current.startActivity(link);
        app.waitFor(3);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs.add(item.msg);
        assertTrue(logs.toString(), logs.stream().anyMatch(m -> m.contains("POST /global-logging/")));
        app.waitForActivity(com.banking.bankinglibrary.activities.TransferActivity.class, 10);
    }
}

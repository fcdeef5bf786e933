package app.banking;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Quick links: a ".../ql/pers/<page>" link opened while signed in logs the link, then opens the named feature. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickLinksTest {

    @Test
    public void aQuickLinkOpensItsPage() throws Exception {
        AppDriver app = TransactionHistoryTest.signIn();
        app.waitFor(2);
        ShadowLog.clear();
        Uri u = Uri.parse("https://localhost/mobile/ql/pers/msgctr");
        System.out.println("QL " + WearDeepLinkHandler.isQuickLinkUri(u) + " page=" + QuickLinkUtils.getPageIdFromUri(u)
                + " item=" + com.banking.bankinglibrary.navigation.NavigationManager.findItem("Messages"));
        Intent link = new Intent(app.current, DeepLinkActivity.class).setData(Uri.parse("https://localhost/mobile/ql/pers/msgctr"));
        app.current.startActivity(link);
        app.waitFor(3);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs.add(item.tag + ": " + item.msg);
        System.out.println("LOGS " + logs);
        app.waitForActivity(com.banking.bankinglibrary.activities.MessagesActivity.class, 10);
        assertTrue(logs.toString(), logs.stream().anyMatch(m -> m.contains("POST /global-logging/")));
    }
}

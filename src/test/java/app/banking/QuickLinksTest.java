package app.banking;

import android.content.Intent;
import android.net.Uri;
import com.banking.AppDriver;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quick links: a ".../ql/pers/<token>" link opened while signed in names a page through the user's quick-link
 * tokens, whose feature opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickLinksTest {

    @Test
    public void aQuickLinkOpensItsPage() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        Intent link = new Intent(app.current, DeepLinkActivity.class).setData(Uri.parse("https://localhost/mobile/ql/pers/xfer"));
        app.current.startActivity(link);
        // the link's token "xfer" names the transfers page
        app.waitForActivity(com.banking.bankinglibrary.activities.TransferActivity.class, 10);
    }
}

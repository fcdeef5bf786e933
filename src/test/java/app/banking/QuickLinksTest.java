package app.banking;

import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quick links: a ".../ql/pers/<token>" link opened from outside the app (the manifest's link filter) names a page
 * through the user's quick-link tokens, whose feature opens; opened before the login, it opens after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickLinksTest {

    /** Opens the link as the device does: the activity whose filter takes the link's VIEW intent starts. */
    public static void openLink(AppDriver app, String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo taker = app.current.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity takes " + link, taker);
        app.current.startActivity(view.setComponent(new ComponentName(taker.activityInfo.packageName, taker.activityInfo.name)));
        app.waitFor(1);
    }

    @Test
    public void aQuickLinkOpensItsPage() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        // the link's token "xfer" names the transfers page
        openLink(app, "https://localhost/mobile/ql/pers/xfer");
        app.waitForActivity(TransferActivity.class, 10);
        // "msgctr" names the message centre
        openLink(app, "https://localhost/mobile/ql/pers/msgctr");
        app.waitForActivity(com.banking.bankinglibrary.activities.MessagesActivity.class, 10);
    }

    @Test
    public void aQuickLinkOpenedBeforeTheLoginOpensItsPageAfterIt() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        // the app starts again from its start screen, to the login
        openLink(app, "https://localhost/mobile/ql/pers/xfer");
        app.waitFor(4);
        app.waitForActivity(LoginActivity.class, 15);
        ((EditText) app.view(R.id.Edt_UserId)).setText("demo");
        ((EditText) app.view(R.id.Edt_Password)).setText("secret");
        app.tap(R.id.Btn_Login);
        app.passPriming();
        app.waitForActivity(TransferActivity.class, 10);
    }
}

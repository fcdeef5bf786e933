package app.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.utils.Utils;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        signInAfterOpening("https://localhost/mobile/ql/pers/xfer").waitForActivity(TransferActivity.class, 10);
    }

    /** Opens {@code link} on the login screen (the app starts again from its start screen, to the login), then signs in. */
    private static AppDriver signInAfterOpening(String link) throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        openLink(app, link);
        app.waitFor(4);
        app.waitForActivity(LoginActivity.class, 15);
        ((EditText) app.tap(R.id.Edt_UserId)).setText("demo");
        ((EditText) app.tap(R.id.Edt_Password)).setText("secret");
        app.tap(R.id.Btn_Login);
        return app.passPriming();
    }

    /** An unknown quick link shows the "Sorry" dialog on the accounts screen once, opened before the login and after it. */
    @Test
    public void anUnknownQuickLinkShowsTheExpiredLinkMessageOnce() throws Exception {
        AppDriver app = signInAfterOpening("https://localhost/mobile/ql/pers/bq4nope").waitFor(2);
        pressOkOnExpiredLinkMessage(app);
        // signed in: the link's own screen closes at once, the accounts screen in front shows the message
        openLink(app, "https://localhost/mobile/ql/pers/bq4nope");
        app.waitForActivity(AccountDetailActivity.class, 5);
        AlertDialog shown = pressOkOnExpiredLinkMessage(app);
        // a known link opens its page, and back on the accounts no message shows again
        openLink(app, "https://localhost/mobile/ql/pers/xfer");
        app.waitForActivity(TransferActivity.class, 10);
        app.back();
        app.waitForActivity(AccountDetailActivity.class, 5);
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    private static AlertDialog pressOkOnExpiredLinkMessage(AppDriver app) throws Exception {
        AlertDialog sorry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sorry != null && sorry.isShowing());
        List<String> texts = AppDriver.texts(sorry.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(Utils.getStringResource(R.string.AlertTitle_Sorry)) && texts.contains(QuickLinkUtils.getExpiredLinkMessage()));
        app.tap(sorry.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(sorry.isShowing());
        return sorry;
    }
}

package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Zelle (Fiserv variant): the menu entry opens the Zelle screen, which gets its SDK token (1113) and shows the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZelleTest {

    static List<Fragment> fragments(androidx.fragment.app.FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) { out.add(f); fragments(f.getChildFragmentManager(), out); }
        return out;
    }

    /** The SDK screen shown, opened with the FI's Zelle settings (no "null"). */
    static void assertSdkShown(AppDriver app) {
        List<Fragment> shown = fragments(((FragmentActivity) app.current).getSupportFragmentManager(), new ArrayList<>());
        // the SDK screen is opened only once the token has arrived (ZelleCallbacks.onTokenReceived)
        assertTrue(shown.toString(), shown.stream().anyMatch(f -> f instanceof zelleview.ZelleSdkFragment));
        System.out.println("ZELLE: " + app.texts());
        assertTrue(app.texts().toString(), app.texts().stream().noneMatch(t -> t.contains("null")));
    }

    @Test
    public void zelleOpensWithItsToken() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate("PridaliaZelle");
        app.waitForActivity(PridaliaZelleActivity.class, 15);
        app.waitFor(5);
        assertSdkShown(app);
    }

    /** Zelle (Jack Henry variant): the menu entry opens its Zelle screen, which gets its token and opens the SDK with it. */
    @Test
    public void jackHenryZelleOpensWithItsToken() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate("JackHenryZelle");
        app.waitForActivity(JackHenryZelleActivity.class, 15);
        app.waitFor(5);
        ZelleTokenDataContainer token = (ZelleTokenDataContainer) SessionManager.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName());
        assertEquals("demo-zelle-token-7f3a9c", token.getToken());
        assertSdkShown(app);
    }
}

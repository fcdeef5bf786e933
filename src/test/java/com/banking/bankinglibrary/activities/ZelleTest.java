package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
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

    @Test
    public void zelleOpensWithItsToken() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitFor(3);
        NavigationManager.navigateTo((IFSActivityController) app.current, new Item("PridaliaZelle", "PridaliaZelle", Item.Type.STANDARD));
        app.waitForActivity(PridaliaZelleActivity.class, 15);
        app.waitFor(5);
        List<Fragment> shown = fragments(((FragmentActivity) app.current).getSupportFragmentManager(), new ArrayList<>());
        // the SDK screen is opened only once the token has arrived (ZelleCallbacks.onTokenReceived)
        assertTrue(shown.toString(), shown.stream().anyMatch(f -> f instanceof zelleview.ZelleSdkFragment));
    }

    /** Zelle (Jack Henry variant): the menu entry opens its Zelle screen, which gets its token with the FI's Zelle settings, no error. */
    @Test
    public void jackHenryZelleOpensWithItsToken() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitFor(3);
        // no token from an earlier test of this class in the (static) session
        SessionManager.getInstance().removeDataContainer(ZelleTokenDataContainer.class.getName());
        NavigationManager.navigateTo((IFSActivityController) app.current, new Item("JackHenryZelle", "JackHenryZelle", Item.Type.STANDARD));
        app.waitForActivity(JackHenryZelleActivity.class, 15);
        app.waitFor(5);
        List<Fragment> shown = fragments(((FragmentActivity) app.current).getSupportFragmentManager(), new ArrayList<>());
        assertTrue(app.current instanceof JackHenryZelleActivity);
        ZelleTokenDataContainer token = (ZelleTokenDataContainer) SessionManager.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName());
        assertEquals("demo-zelle-token-7f3a9c", token.getToken());
        assertTrue(shown.toString(), shown.stream().noneMatch(f -> f instanceof androidx.fragment.app.DialogFragment));
    }
}

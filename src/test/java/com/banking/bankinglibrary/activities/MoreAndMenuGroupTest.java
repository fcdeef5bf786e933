package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * More and menu-group pages: the demo user's More tab lists its menu group "Rewards and places" with the rewards
 * entry; the group's own page shows its description and entries, and an entry opens its feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreAndMenuGroupTest {

    @Test
    public void moreTabListsTheMenuGroupWhosePageOpensRewards() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        Item more = null;
        for (Item tab : NavigationManager.getTabItems()) {
            if ("More".equals(tab.getFeatureId())) more = tab;
        }
        NavigationManager.navigateTo((IFSActivityController) app.current, more);
        app.waitForActivity(MoreOptionsActivity.class, 5);
        app.waitFor(1);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Rewards and places") && texts.contains("Rewards"));

        NavigationManager.navigateTo((IFSActivityController) app.current, NavigationManager.findItem("Services"));
        app.waitForActivity(LandingPageActivity.class, 5);
        app.waitFor(1);
        assertEquals("Card offers and the branches and ATMs near you.",
                ((TextView) app.view(R.id.landing_page_description)).getText().toString());
        RecyclerView entries = app.view(R.id.landing_page_recycler_view);
        View rewards = null;
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (AppDriver.texts(entries.getChildAt(i)).contains("Rewards")) rewards = entries.getChildAt(i);
        }
        rewards.performClick();
        app.waitForActivity(PRListActivity.class, 5);
    }
}

package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tab bar and the More page: the demo user's accounts screen shows the tabs with their labels; the More tab
 * lists its menu group "Rewards and places" with the rewards entry, whose row opens the feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreAndMenuGroupTest {

    @Test
    public void moreTabListsTheMenuGroupWhoseRowOpensRewards() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        List<String> tabs = AppDriver.texts(app.view(com.banking.bankinglibrary.R.id.bottom_nav_include));
        assertTrue(tabs.toString(), tabs.contains("Transfers") && tabs.contains("More"));
        app.tapText("More");
        app.waitForActivity(MoreOptionsActivity.class, 5);
        app.waitFor(1);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Rewards and places") && texts.contains("Rewards"));

        app.navigate("Rewards");
        app.waitForActivity(PRListActivity.class, 5);
    }
}

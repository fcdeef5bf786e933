package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.google.android.material.switchmaterial.SwitchMaterial;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** User access: the business user's company users are listed; a user is put on hold and released. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserAccessTest {

    @Test
    public void userIsPutOnHoldAndReleased() throws Exception {
        // the business user opens User access from the menu
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.waitFor(2);
        app.navigate(StaticNavigationItem.BMA_USER_ACCESS.getId());
        app.waitForActivity(UserAccessActivity.class, 5);
        app.waitFor(2);

        ListView list = app.view(R.id.user_list);
        View row = rowOf(list, "Dana Lee");
        assertNotNull("Dana Lee listed", row);
        SwitchMaterial access = row.findViewById(R.id.user_access_switch);
        TextView status = row.findViewById(R.id.user_access_status);
        assertTrue(access.isChecked());
        assertEquals("Active", status.getText().toString());

        app.tap(access);   // hold (2020)
        app.waitFor(2);
        UserAccessConfiguration.User dana = user("dlee");
        assertTrue(dana.isDisabled());
        assertEquals("On Hold", textOf(rowOf(app.view(R.id.user_list), "Dana Lee")));

        app.tap(rowOf(app.view(R.id.user_list), "Dana Lee").findViewById(R.id.user_access_switch));   // release (2019)
        app.waitFor(2);
        assertFalse(user("dlee").isDisabled());
        assertEquals("Active", textOf(rowOf(app.view(R.id.user_list), "Dana Lee")));
    }

    private static UserAccessConfiguration.User user(String id) {
        for (UserAccessConfiguration.User u : SessionManager.getInstance().users) {
            if (id.equals(u.getUserId())) return u;
        }
        throw new AssertionError("no user " + id);
    }

    private static String textOf(View row) {
        return ((TextView) row.findViewById(R.id.user_access_status)).getText().toString();
    }

    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView n = row.findViewById(R.id.user_access_name);
            if (n != null && name.contentEquals(n.getText())) return row;
        }
        return null;
    }
}

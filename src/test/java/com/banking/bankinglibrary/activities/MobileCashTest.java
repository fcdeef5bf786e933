package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mobile cash: the user's enrolled account is shown and a one-time ATM access code is requested. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MobileCashTest {

    @Test
    public void accessCodeIsRequestedForTheEnrolledAccount() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        // the More list's mobile cash item
        app.navigate(StaticNavigationItem.MOBILE_CASH.getId());
        PelnoViaActivity cash = app.waitForActivity(PelnoViaActivity.class, 5);
        app.waitFor(2);

        View request = cash.findViewById(R.id.requestButton);
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        app.waitFor(2);
        TextView code = cash.findViewById(R.id.codeText);
        assertEquals("482913", code.getText().toString().replace("\uFEFF", ""));
    }
}

/*
 * Signs in as the demo user through AppDriver and checks the promotion pager at the top of the
 * accounts screen. The first test checks that the pager is shown and holds one card with the
 * expected HTML. The second taps that card's delete button and checks that the opt-out PUT is sent
 * and that the pager is left empty and hidden. Each test starts its own sign-in, so neither
 * depends on the other.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.XSellPagerAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Account promotions: the sign-in fetches the demo user's promotions (1044); the accounts screen shows the top one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPromotionsTest {

    @Test
    public void theAccountsScreenShowsTheTopPromotion() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        assertEquals(View.VISIBLE, ((View) app.view(R.id.promotionsTopFrame)).getVisibility());
        ViewPager pager = app.view(R.id.accounts_pager_xsell_top);
        XSellPagerAdapter<?> promotions = (XSellPagerAdapter<?>) pager.getAdapter();
        // A count of exactly 1 means the sign-in produced a single card, so index 0 of cardModels
        // is the one whose HTML is checked next.
        assertEquals(1, promotions.getCount());
        assertTrue(promotions.cardModels.get(0).getHtml(), promotions.cardModels.get(0).getHtml().contains("Save more in 2027"));
    }

    /** Closing the promotion's card opts the user out of promotions (1095) and, with no card left, hides the pager. */
    @Test
    public void closingThePromotionOptsOut() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        ShadowLog.clear();
        app.tap(R.id.promotionDeleteButton);
        app.waitFor(2);
        // The expected request line ends with a space after the last id, so the path must stop
        // there; a longer path or a query string would fail the match.
        assertTrue(AppDriver.requests().stream().anyMatch(r -> r.startsWith("PUT /promotion-optout/0123/demo-customer-1/116481 ")));
        // Once the only card is removed, the pager is hidden and its adapter reports zero items
        // rather than keeping a stale page.
        assertEquals(View.GONE, ((View) app.view(R.id.accounts_pager_xsell_top)).getVisibility());
        assertEquals(0, ((ViewPager) app.view(R.id.accounts_pager_xsell_top)).getAdapter().getCount());
    }
}

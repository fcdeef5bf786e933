package dbg;

import android.app.Notification;
import android.content.Intent;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DbgPushTest {
    @Test
    public void t() throws Exception {
        
        AppDriver d = com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest.signIn();
        System.out.println("LOGGEDIN " + app.session.SessionManager.getInstance().loggedIn);
        System.out.println("ITEM " + app_state());
        System.out.println("TABS " + com.banking.bankinglibrary.navigation.NavigationManager.getTabItems());
        for (Object o : com.banking.bankinglibrary.navigation.NavigationManager.loggedInItemsById.values()) { com.banking.bankinglibrary.model.JSON.navigation.item.Item it=(com.banking.bankinglibrary.model.JSON.navigation.item.Item)o; System.out.println("LI " + it.getId()+" "+it.getFeatureId()+" "+it.getType()); }
        System.out.println("ITEM2 " + app_state());
        Notification n = PushLandingTest.deliver();
        Intent tapped = Shadows.shadowOf(n.actions[0].actionIntent).getSavedIntent();
        System.out.println("TAPPED " + tapped + " " + tapped.getExtras());
        d.current.startActivity(tapped);
        d.waitFor(3);
        System.out.println("CURRENT " + d.current);
    }
    static Object app_state() { return app.navigation2.AppState.findItemByAction("TRANSFER"); }
}

package dbg;

import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DbgMsgTest {
    @Test
    public void t() throws Exception {
        AppDriver d = com.banking.bankinglibrary.activities.fragment.TransactionHistoryTest.signIn();
        ShadowLog.stream = System.out;
        System.out.println("=====NAV");
        for (org.robolectric.android.controller.ActivityController<?> c : d.stack) System.out.println("STACK " + c.get() + " fin=" + c.get().isFinishing() + " destroyed=" + c.get().isDestroyed());
        Item item = NavigationManager.INSTANCE.findItem("Messages");
        System.out.println("ITEM " + item);
        if (item == null) item = new Item("Messages", "Messages", Item.Type.STANDARD);
        NavigationManager.INSTANCE.navigateTo((IFSActivityController) d.current, item, false);
        MessagesActivity screen = d.waitForActivity(MessagesActivity.class, 10);
        d.waitFor(4);
        System.out.println("FRAGS " + screen.getSupportFragmentManager().getFragments());
        System.out.println("TPV " + com.banking.bankinglibrary.utils.Utils.isTpvRetailAlertEnabled() + " COMM " + com.banking.bankinglibrary.utils.Utils.isCommHubChannelEnabled());
        com.banking.bankinglibrary.notifications.mais.MAISCoordinator c = com.banking.bankinglibrary.notifications.mais.MAISCoordinator.getInstance();
        System.out.println("HAS " + c.hasMessages() + " ERR " + c.getError(com.banking.bankinglibrary.notifications.mais.MAISCoordinator.MAISEnum.MESSAGES));
        System.out.println("TEXTS " + com.banking.bankinglibrary.activities.fragment.MessageCentreTest.texts(screen.getWindow().getDecorView(), new java.util.ArrayList<>()));
    }
}

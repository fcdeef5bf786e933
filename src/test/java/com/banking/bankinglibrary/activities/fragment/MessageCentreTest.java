package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message centre, opened from the navigation's messages item after a demo login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageCentreTest {

    public static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void messagesListShowsTheAlertHistory() throws Exception {
        AppDriver app = TransactionHistoryTest.signIn();
        // the signed-in navigation (tab items and their ids) is built by the home screen's bottom bar
        // (HomePageToolbar), which the accounts screen here does not show
        NavigationManager.getTabItems();
        Item item = NavigationManager.INSTANCE.findItem("Messages");
        if (item == null) item = new Item("Messages", "Messages", Item.Type.STANDARD);
        NavigationManager.INSTANCE.navigateTo((IFSActivityController) app.current, item, false);
        MessagesActivity screen = app.waitForActivity(MessagesActivity.class, 10);
        app.waitFor(4);
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("TEXTS: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Low balance alert", "Everyday Checking *1234 fell below $100.00.", "Large deposit")));
        // the low-balance alert offers a transfer: tapping it and confirming opens transfers
        android.widget.ListView list = screen.findViewById(com.banking.bankinglibrary.R.id.listNotificationList);
        int pos = 0;
        while (!"Low balance alert".equals(((com.banking.bankinglibrary.model.datacontainer.common.BaseMessage) list.getAdapter().getItem(pos)).getNotificationCategory())) pos++;
        list.performItemClick(list.getChildAt(pos), pos, pos);
        app.waitFor(1);
        MessagesFragment fragment = (MessagesFragment) screen.getSupportFragmentManager().findFragmentById(com.banking.bankinglibrary.R.id.fragment_notification_center);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("MessagesFragment");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitForActivity(com.banking.bankinglibrary.activities.TransferActivity.class, 5);
    }
}

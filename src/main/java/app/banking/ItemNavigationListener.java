/*
 * Holds a controller and a navigation item fixed at construction and, for every network event,
 * passes both to NavigationManager.navigateTo, ignoring the message's contents.
 */
package app.banking;

import android.os.Message;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

/**
 * Network event listener that navigates to the given item
 */

public final class ItemNavigationListener implements NetworkEventListener {
    public final Item item;
    public final IFSActivityController controller;

    /**
     * Neither argument is checked here; both are handed unchanged to NavigationManager.navigateTo.
     */
    public ItemNavigationListener(IFSActivityController controller, Item item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void onMessage(Message message) {
        NavigationManager.navigateTo(controller, item);
    }
}

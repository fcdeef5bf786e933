/*
 * Builds the login menu's button list once, when the class loads, from device and institution
 * configuration.
 */
package app.banking;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.util.ArrayList;

public final class LoginMenuButtons extends NavigationTabs {
    public static final NavItem moreButton;
    public static final ArrayList<NavItem> buttons;

    static {
        NavItem locationNavItem = new NavItem(101, R.string.location_button_login, 6);
        NavItem signupNavItem = new NavItem(102, R.string.signup_button_login, 8);
        moreButton = new NavItem(R.drawable.icon_more, R.string.more_button_login, 12);
        buttons = new ArrayList<>();
        // The order is location if maps are available, then sign-up if a mobile registration URL
        // is configured, then moreButton, which is always last. Because this runs only once, later
        // configuration changes do not alter the list.
        if (Utils.isMapsAvailable()) {
            buttons.add(locationNavItem);
        }
        if (!TextUtils.isEmpty(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getMobileRegistration().getUrl())) {
            buttons.add(signupNavItem);
        }
        buttons.add(moreButton);
    }
}

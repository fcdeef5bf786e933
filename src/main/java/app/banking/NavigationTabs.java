/*
 * Builds the ordered tab lists for the navigation bar. A static block creates nine tabs with sort
 * keys 1 through 9. buildTabs removes the tabs whose feature is switched off, sorts the rest by
 * key, and pads both result lists with the filler tab up to a multiple of three. gridTabs and
 * rowTabs are static and replaced on each buildTabs call, so they stay null until buildTabs has
 * run once.
 */
package app.banking;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class NavigationTabs {

    public static ArrayList gridTabs;
    public static ArrayList rowTabs;
    public static final ArrayList allTabs;
    public static final NavItem billPayTab;
    public static final NavItem depositTab;
    public static final NavItem p2pTab;
    public static final NavItem offersTab;
    public static final NavItem locatorTab;
    public static final NavItem websiteTab;
    public static final NavItem fillerTab;

    static {
        allTabs = new ArrayList();
        NavItem accounts = new NavItem(R.drawable.icon_accounts,
                        R.string.NavBarTitle_Accounts, 1);
        NavItem transfers = new NavItem(R.drawable.icon_transfers,
                        R.string.NavBarTitle_Transfers, 2);
        billPayTab = new NavItem(R.drawable.icon_billpay,
                        R.drawable.icon_bills, R.string.NavBarTitle_PayBills, 3);
        depositTab = new NavItem(R.drawable.icon_check_dp,
                        R.string.NavBarTitle_deposit, 4);
        p2pTab = new NavItem(R.drawable.icon_p2p, R.string.NavBarTitle_P2P, 5);
        offersTab = new NavItem(R.drawable.icon_pr,
                        R.string.NavBarTitle_Offers, 6);
        locatorTab = new NavItem(R.drawable.icon_location,
                        R.string.NavBarTitle_Locator, 7);
        NavItem contact = new NavItem(R.drawable.icon_more,
                        R.string.NavBarTitle_ContactUs, 8);
        websiteTab = new NavItem(R.drawable.icon_web,
                        R.string.NavBarTitle_Website, 9);

        // The filler has sort key -1 but is never put in allTabs, so it appears only as padding
        // added after sorting.
        fillerTab = new NavItem(R.drawable.icon_no_item, R.string.noitem, -1);
        allTabs.add(accounts);
        allTabs.add(transfers);
        allTabs.add(billPayTab);
        allTabs.add(depositTab);
        allTabs.add(p2pTab);
        allTabs.add(offersTab);
        allTabs.add(locatorTab);
        allTabs.add(contact);
        allTabs.add(websiteTab);
    }

    public static void buildTabs() {
        boolean showPay = Utils.getBooleanResource(R.bool.bill_pay_enabled);
        boolean showWeb = Utils.getBooleanResource(R.bool.default_website_enabled);
        boolean showDeposit = Utils.getBooleanResource(R.bool.deposit_enabled);
        boolean showP2P = Utils.isP2pEnabled();
        // The PrefsStore lookup runs only when purchase rewards are enabled, because &&
        // short-circuits; PrefsStore.prefs must be set by then, or the call dereferences null.
        boolean showPR = Utils.isPurchaseRewardsEnabled()
                        && PrefsStore.getBoolean("hasActivePR");

        // Removals work on this copy, so allTabs keeps all nine tabs for later calls.
        final ArrayList myTabs = new ArrayList(allTabs);

        if (!Utils.isMapsAvailable()) {
            // NavItem does not override equals, so removal matches by identity; this is why each
            // optional tab is kept in its own static field. Accounts, transfers and contact are
            // never removed.
            myTabs.remove(locatorTab);
        }

        if (!showPay) {
            myTabs.remove(billPayTab);
        }

        if (!showWeb) {
            myTabs.remove(websiteTab);
        }

        if (!showPR) {
            myTabs.remove(offersTab);
        }

        if (!showDeposit) {
            myTabs.remove(depositTab);
        }

        if (!showP2P) {
            myTabs.remove(p2pTab);
        }

        // now, need to add them to the Grid or the row in the (current) order
        // they're
        // sitting in myTabs, and add fillers to the end because the grid needs
        // to be
        // an integral number of rows.
        //
        // But first, sorting them into the desired order

        Collections.sort(myTabs);
        myTabs.size();
        gridTabs = new ArrayList();
        // Number of fillers needed: e.g. 7 tabs gives 7 % 3 = 1, so 3 - 1 = 2 fillers make 9; 6
        // tabs gives 0 fillers.
        final int c = (myTabs.size() % 3 != 0) ? 3 - (myTabs.size() % 3) : 0;

        // GRID
        for (int i = 0; i < myTabs.size(); i++) {
            NavItem nav = (NavItem) myTabs.get(i);
            gridTabs.add(nav);
        }
        System.err.println("!@# filler count = " + c + " -- -"
                        + myTabs.size());
        for (int i = 0; i < c; i++) {
            gridTabs.add(fillerTab);
        }
        // ROW

        Object[] core = myTabs.toArray();
        rowTabs = new ArrayList();
        for (int i = 0; i < core.length; i++) {
            NavItem ni = (NavItem) core[i];
            rowTabs.add(ni);
        }
        // Uses the same padding rule as the grid, so rowTabs ends up with the same tabs and
        // fillers in the same order as gridTabs.
        final int cr = (core.length % 3 != 0) ? 3 - (core.length % 3) : 0;
        for (int i = 0; i < cr; i++) {
            rowTabs.add(fillerTab);
        }
    }
}

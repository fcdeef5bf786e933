/*
 * Static navigation state and lookups over NavigationManager's items and widgets. The public
 * static flags hold mutable state for other code. transferActions maps one upper-cased
 * notification action to a label resource and a feature id; it is built from Object[] rows by
 * KeyExtractor and ValueExtractor. The two factories let JSON item and widget objects deserialize
 * into subclasses chosen by their "type" field. Badge counting is mutually recursive: countBadges
 * walks a page's widgets or a section's children through countItemsIn, which resolves ids and
 * calls countBadges again until leaf items return their own counters. The "More" lookups expect
 * NavigationManager to hold a PageItem under that id.
 */
package app.navigation2;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.RuntimeTypeAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import app.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class AppState {
    /**
     * Pairs a string resource for an action's label with the feature id of the navigation item
     * that the action opens.
     */
    public static final class NotificationActionInfo {
        public final int labelResId;
        public final String featureId;

        public NotificationActionInfo(int labelResId, String featureId) {
            this.labelResId = labelResId;
            this.featureId = featureId;
        }
    }
    public static boolean enabled;

    /** Set by NavigationManager.navigateTo: whether the current navigation came from a link. */
    public static boolean isLinkNavigation;

    /**
     * While set, back on a locked (root) screen does not ask to log out (BankingFragment.onKeyAction);
     * false unless a screen sets it.
     */
    public static boolean suppressLock;

    // Maps an upper-cased notification action to the screen it opens
    public static final Map<String, NotificationActionInfo> transferActions = (Map<String, NotificationActionInfo>) Stream.of(new Object[][]{{"TRANSFER".toUpperCase(), new NotificationActionInfo(R.string.transfer_action_label, StaticNavigationItem.TRANSFERS.getId())}}).collect(Collectors.toMap(new KeyExtractor(0), new ValueExtractor()));

    /**
     * Each Item subclass is registered under its Item.Type string, so the "type" field of a JSON
     * item decides which class it becomes; PAGE and MENU_GROUP map to PageItem and SectionItem.
     */
    public static RuntimeTypeAdapterFactory<Item> itemTypeFactory() {
        return RuntimeTypeAdapterFactory.of(Item.class, "type").registerSubtype(StandardItem.class, Item.Type.STANDARD.getValue()).registerSubtype(PublicItem.class, Item.Type.PUBLIC.getValue()).registerSubtype(SSOItem.class, Item.Type.SSO.getValue()).registerSubtype(AppLinkItem.class, Item.Type.APPLINK.getValue()).registerSubtype(SectionItem.class, Item.Type.MENU_GROUP.getValue()).registerSubtype(CustomItem.class, Item.Type.CUSTOM.getValue()).registerSubtype(PageItem.class, Item.Type.PAGE.getValue());
    }

    /**
     * The action is upper-cased before lookup, so "transfer" and "Transfer" both hit the single
     * "TRANSFER" entry. Null, empty or unknown actions give null, and a known action can still
     * give null if NavigationManager has no item for its feature id.
     */
    public static Item findItemByAction(String action) {
        if (!TextUtils.isEmpty(action) && AppState.transferActions.containsKey(action.toUpperCase())) {
            NotificationActionInfo info = AppState.transferActions.get(action.toUpperCase());
            return NavigationManager.getItem(info.featureId);
        }
        return null;
    }

    /**
     * Logged-in and logged-out sessions keep separate widget maps, so the map is picked by login
     * state. Returns the icon position of the first NavigationListWidget listed on the More page,
     * or null when the page lists no widget ids or none of them is a navigation list.
     */
    public static NavigationListWidget.IconPosition getNavigationListIconPosition() {
        Map<String, Widget> widgets;
        if (SessionManager.getInstance().loggedIn) {
            widgets = NavigationManager.loggedInWidgets;
        } else {
            widgets = NavigationManager.widgets;
        }
        // Expects "More" to resolve to a PageItem; the cast and the call both depend on that.
        List<String> widgetIds = ((PageItem) NavigationManager.getItem("More")).getWidgetIds();
        if ((widgetIds == null) || (widgetIds.isEmpty())) {
            return null;
        }
        for (String widgetId : widgetIds) {
            // An id missing from the chosen map gives null, which fails the instanceof test and is
            // skipped.
            Widget widget = widgets.get(widgetId);
            if ((widget instanceof NavigationListWidget)) {
                return ((NavigationListWidget) widget).getIconPosition();
            }
        }
        return null;
    }

    /**
     * Sums badges recursively. Example: a page with a quick action bar holding items with counters
     * 2 and 0, and a navigation list holding a section whose children have 1 and 3, gives 2 + 0 +
     * (1 + 3) = 6.
     */
    public static int countBadges(Item item) {
        if (item == null) {
            return 0;
        }
        int totalCount;
        if ((item instanceof PageItem)) {
            int pageCount = 0;
            // The page is looked up again by its feature id before its widgets are fetched. A null
            // widget list counts as zero.
            List<Widget> pageWidgets = (List<Widget>) NavigationManager.getPageWidgets(((PageItem) NavigationManager.getItem(((PageItem) item).getFeatureId())));
            for (Widget widget : pageWidgets != null ? pageWidgets : new ArrayList<Widget>()) {
                int widgetCount;
                if (widget == null) {
                    widgetCount = 0;
                } else {
                    // Only quick action bars and navigation lists add to the count; other widget
                    // types, such as notes, add 0.
                    if ((widget instanceof QuickActionBarWidget)) {
                        widgetCount = countItemsIn(((QuickActionBarWidget) widget).getItemIds());
                    }
                    else {
                        widgetCount = 0;
                    }
                    if ((widget instanceof NavigationListWidget)) {
                        widgetCount += countItemsIn(((NavigationListWidget) widget).getItemIds());
                    }
                }
                pageCount += widgetCount;
            }
            totalCount = pageCount;
        }
        else if ((item instanceof SectionItem)) {
            totalCount = countItemsIn(((SectionItem) item).getItemIds());
        }
        else {
            // Leaf items report their own notification counter.
            totalCount = item.getNotificationCounter();
        }
        return totalCount;
    }

    /**
     * Resolves the ids to items and adds each item's badges, so sections nest to any depth. A null
     * list gives 0.
     */
    public static int countItemsIn(List<String> itemIds) {
        int count = 0;
        if (itemIds != null) {
            for (Item item : (ArrayList<Item>) NavigationManager.getItems(itemIds)) {
                count += countBadges(item);
            }
        }
        return count;
    }

    /**
     * Returns the first non-null widget on the More page whose type string equals type.getValue().
     * The do-while returns null once the iterator runs out, and a null widget list also gives
     * null.
     */
    public static Widget findMoreWidget(Widget.Type type) {
        List<Widget> widgets = (List<Widget>) NavigationManager.getPageWidgets((PageItem) NavigationManager.getItem("More"));
        if (widgets != null) {
            Iterator<Widget> iterator = widgets.iterator();
            Widget widget;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                widget = iterator.next();
            }
            while ((widget == null) || !widget.getType().equals(type.getValue()));
            return widget;
        }
        return null;
    }

    /**
     * STANDARD and PAGE items are keyed in staticNavigationItems by their feature id; every other
     * type is keyed by its type string. Returns null when no key matches, and expects a non-null
     * item.
     */
    public static StaticNavigationItem findStaticItem(Item item) {
        HashMap<String, StaticNavigationItem> staticItems = NavigationManager.staticNavigationItems;
        if (!item.getType().equals(Item.Type.STANDARD) && !item.getType().equals(Item.Type.PAGE)) {
            if (staticItems.containsKey(item.getType().getValue())) {
                return staticItems.get(item.getType().getValue());
            }
        }
        else if (staticItems.containsKey(item.getFeatureId())) {
            return staticItems.get(item.getFeatureId());
        }
        return null;
    }

    /**
     * Same scheme as itemTypeFactory for the three widget subclasses.
     */
    public static RuntimeTypeAdapterFactory<Widget> widgetTypeFactory() {
        return RuntimeTypeAdapterFactory.of(Widget.class, "type").registerSubtype(QuickActionBarWidget.class, Widget.Type.QUICK_ACTION_BAR.getValue()).registerSubtype(NavigationListWidget.class, Widget.Type.NAVIGATION_LIST.getValue()).registerSubtype(NoteWidget.class, Widget.Type.NOTE.getValue());
    }
}

/*
 * Holds a navigation configuration parsed from JSON: tab bar item ids, navigation items and
 * widgets. Each list is resolved lazily through a three-step fallback. A getter returns its own
 * field if it is non-empty. Otherwise it copies that list from the Navigation cached in
 * ConfigCache, and it clears that cache when the cached list is empty too. If the list is still
 * empty, it parses a built-in default chosen by the session's login state. The resolved list is
 * written back to the field, so later calls return it without consulting the cache or the session
 * again.
 */
package com.banking.bankinglibrary.model.JSON.navigation

import app.banking.ConfigCache
import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import logging.AppLogger

public class Navigation : FIConfiguration, FeatureConfiguration {

        /**
         * Ids of the items shown on the tab bar; in both defaults each id matches an item's id in
         * items.
         */
        @SerializedName("tabBarItemIds")
        private var tabBarItemIds: List<String>  = arrayListOf<String>()

        /**
         * Full pool of navigation items, referred to by id from tabBarItemIds and from each
         * widget's itemIds.
         */
        @SerializedName("items")
        private var items: List<Item>  = arrayListOf<Item>()

        /**
         * Nullable because Gson stores null when the JSON gives null for this key; the getters
         * treat null the same as an empty list.
         */
        @SerializedName("widgets")
        private var widgets: List<Widget>? = arrayListOf<Widget>()

        /**
         * Built-in signed-in configuration: five tab bar items, where item "5" is a PAGE whose
         * widget "1" lists items "6", "7" and "9" as a one-column navigation list.
         */
        private val DEFAULT_POST_LOGIN_CONFIGURATION = "{\n" +
                "  \"tabBarItemIds\": [\n" +
                "    \"1\",\n" +
                "    \"2\",\n" +
                "    \"3\",\n" +
                "    \"4\",\n" +
                "    \"5\"\n" +
                "  ],\n" +
                "  \"items\": [\n" +
                "    {\n" +
                "      \"id\": \"1\",\n" +
                "      \"featureId\": \"Accounts\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"2\",\n" +
                "      \"featureId\": \"Transfers\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"3\",\n" +
                "      \"featureId\": \"BillPay\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"4\",\n" +
                "      \"featureId\": \"RDC\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"5\",\n" +
                "      \"featureId\": \"More\",\n" +
                "      \"type\": \"PAGE\",\n" +
                "      \"widgetIds\": [\n" +
                "        \"1\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"6\",\n" +
                "      \"featureId\": \"P2P\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"7\",\n" +
                "      \"featureId\": \"Rewards\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"8\",\n" +
                "      \"featureId\": \"Settings\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"9\",\n" +
                "      \"featureId\": \"Locations\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"widgets\": [\n" +
                "    {\n" +
                "      \"id\": \"1\",\n" +
                "      \"type\": \"NAVIGATION_LIST\",\n" +
                "      \"columnCount\": \"ONE_COLUMN\",\n" +
                "      \"iconPosition\": \"ITEM\",\n" +
                "      \"itemIds\": [\n" +
                "        \"6\",\n" +
                "        \"7\",\n" +
                "        \"9\"\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}"


        /**
         * Built-in signed-out configuration: a single tab, the PAGE item "0", whose widget "0"
         * lists only item "2".
         */
        private val DEFAULT_PRE_LOGIN_CONFIGURATION = "{\n" +
                "  \"tabBarItemIds\": [\n" +
                "    \"0\"\n" +
                "  ],\n" +
                "  \"items\": [\n" +
                "    {\n" +
                "      \"id\": \"0\",\n" +
                "      \"featureId\": \"More\",\n" +
                "      \"type\": \"PAGE\",\n" +
                "      \"widgetIds\": [\n" +
                "        \"0\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"1\",\n" +
                "      \"featureId\": \"Settings\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"2\",\n" +
                "      \"featureId\": \"Locations\",\n" +
                "      \"type\": \"STANDARD\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"widgets\": [\n" +
                "    {\n" +
                "      \"id\": \"0\",\n" +
                "      \"type\": \"NAVIGATION_LIST\",\n" +
                "      \"columnCount\": \"ONE_COLUMN\",\n" +
                "      \"iconPosition\": \"ITEM\",\n" +
                "      \"itemIds\": [\n" +
                "        \"2\"\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}"

        /**
         * Set only by the default-parsing helpers below, so reading either before one of them runs
         * throws UninitializedPropertyAccessException; each helper call replaces the value with a
         * freshly parsed instance.
         */
        lateinit var postLoginNavigation : Navigation
        lateinit var preLoginNavigation: Navigation

        /**
         * Builds a new Gson on every call and parses the given JSON into a Navigation; malformed
         * JSON surfaces as a Gson exception to the caller.
         */
        private fun getNavigationConfiguration(configuration : String) : Navigation {
            val gsonBuilder : GsonBuilder = GsonBuilder()
            // The item and widget factories are registered so the polymorphic Item and Widget
            // entries in the JSON can be deserialized.
            gsonBuilder.registerTypeAdapterFactory(NavigationTypeAdapters.itemTypeAdapterFactory())
            gsonBuilder.registerTypeAdapterFactory(NavigationTypeAdapters.widgetTypeAdapterFactory())
            var postConversionAdapterFactory : PostConversionAdapterFactory = PostConversionAdapterFactory()
            gsonBuilder.registerTypeAdapterFactory(postConversionAdapterFactory)
            var gson = gsonBuilder.create()
            // An anonymous TypeToken subclass captures the concrete Navigation type for fromJson.
            val type = object : TypeToken<Navigation>(){}.type
            return gson.fromJson(configuration, type)
        }

        /**
         * Parses the signed-in default on every call rather than reusing postLoginNavigation, and
         * stores the new result there before returning it.
         */
        private fun getPostLoginDefaultNavigation() : Navigation{
            postLoginNavigation = getNavigationConfiguration(DEFAULT_POST_LOGIN_CONFIGURATION)
            return postLoginNavigation
        }

        private fun getPreLoginDefaultNavigation() : Navigation{
            preLoginNavigation = getNavigationConfiguration(DEFAULT_PRE_LOGIN_CONFIGURATION)
            return preLoginNavigation
        }

        /**
         * Worked case: config items are empty and a cache exists holding three items, so those
         * three are copied into items and returned. If the cached items were empty too, the cache
         * is cleared and the default for the current login state is used.
         */
        public fun getNavigationItemsList() : List<Item> {
            if (!items.isEmpty()){
                AppLogger.instance.log("Getting Navigation Items from Config.")
                return items
            } else if (ConfigCache.hasConfig()) {
                // Reached only when this object's own list is empty and ConfigCache reports a
                // stored config.
                val cachedNavigation: Navigation = ConfigCache.getNavigation()
                if (!cachedNavigation.items.isEmpty()) {
                    AppLogger.instance.log("Getting Navigation Items from Navigation Cache as config is empty.")
                    items = cachedNavigation.items
                } else {
                    // Control then falls through to the default branch below, because items is
                    // still empty.
                    AppLogger.instance.log("Navigation items are empty so clearing Navigation Configuration Cache.")
                    ConfigCache.clearNavigationCache()
                }
            }
            // This is a separate check rather than an else, because the cache branch may have left
            // items empty or there may be no cache at all.
            if (items.isEmpty()){
                AppLogger.instance.log("Getting Navigation Items from Default Navigation Config as config and Navigation Cache is empty.")
                // Login state is read only on the first empty lookup; once items is filled it is
                // returned as is, even if the user later signs in or out.
                items = if (SessionManager.getInstance().loggedIn) {
                    getPostLoginDefaultNavigation().items
                } else {
                    getPreLoginDefaultNavigation().items
                }
            }
            return items
        }

        /**
         * Applies the same three-step fallback as getNavigationItemsList to tabBarItemIds; the
         * signed-out default yields ["0"] and the signed-in default yields ["1", "2", "3", "4",
         * "5"].
         */
        public fun getTabBarItemIdList() : List<String> {


            if (!tabBarItemIds.isEmpty()) {
                AppLogger.instance.log("Getting Navigation tabBarItems from Config.")
                return tabBarItemIds
            } else if(ConfigCache.hasConfig()) {
                val cachedNavigation: Navigation = ConfigCache.getNavigation()
                if (!cachedNavigation.tabBarItemIds.isEmpty()) {
                    AppLogger.instance.log("Getting Navigation tabBarItems from navigation Cache as config is empty.")
                    tabBarItemIds = cachedNavigation.tabBarItemIds
                } else {
                    AppLogger.instance.log("Navigation tabBarItemIds are empty so clearing Navigation ConfigurationCache.")
                    ConfigCache.clearNavigationCache()
                }
            }
            if (tabBarItemIds.isEmpty()){
                AppLogger.instance.log("Getting Navigation tabBarItems from Default navigation Config as config and Navigation Cache is empty")
                tabBarItemIds = if (SessionManager.getInstance().loggedIn) {
                    getPostLoginDefaultNavigation().tabBarItemIds
                } else {
                    getPreLoginDefaultNavigation().tabBarItemIds
                }
            }
            return tabBarItemIds
        }

        /**
         * Applies the same fallback to widgets, using isNullOrEmpty so a null field counts as
         * empty; the return type stays nullable to match the field.
         */
        public fun getWidgetList() : List<Widget>? {
            if (!widgets.isNullOrEmpty()){
                AppLogger.instance.log("Getting Navigation widgets from config.")
                return widgets
            } else if (ConfigCache.hasConfig()) {
                val cachedNavigation: Navigation = ConfigCache.getNavigation()
                if (!cachedNavigation.widgets.isNullOrEmpty()) {
                    AppLogger.instance.log("Getting Navigation widgets from Navigation cache as config is empty.")
                    widgets = cachedNavigation.widgets
                } else {
                    AppLogger.instance.log("Navigation widgets are empty so clearing Navigation ConfigurationCache.")
                    ConfigCache.clearNavigationCache()
                }
            }
            // Also true when the field was null, so a null from the config or the cache still
            // leads to the default widgets.
            if (widgets.isNullOrEmpty()){
                AppLogger.instance.log("Getting Navigation widgets from Default navigation Config as config and Navigation Cache is empty")
                widgets = if (SessionManager.getInstance().loggedIn) {
                    getPostLoginDefaultNavigation().widgets
                } else {
                    getPreLoginDefaultNavigation().widgets
                }
            }
            return widgets
        }

        /**
         * Matches on featureId, not on id, so "Settings" matches but "8" does not. It scans the
         * items field directly, so with an empty config it returns false until
         * getNavigationItemsList has filled items.
         */
        public fun hasNavigationItem(id: String?) : Boolean{
            var found : Boolean = false
            // Visits every item without stopping early; the result is true if any item matches.
            items.forEach{item: Item ->
                if (item.featureId == id) found = true
            }
            return found
        }
}

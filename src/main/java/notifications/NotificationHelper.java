package notifications;

import android.app.Application;

/**
 * Marketing push notifications of the signed-in user (implemented by
 * com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager): the marketing
 * opt-in, its prompts, the in-app messages and the marketing session.
 */
public interface NotificationHelper {

    /** Syncs the stored marketing opt-in for the user with the given product guid. */
    void syncSettings(String productGuid);

    void maybeShowUnauthorizedMessage();

    void setMarketingSetting(boolean settingEnabled);

    void registerUnauthorizedListener(Application application);

    boolean shouldPromptMarketing();

    boolean hasMarketingPermission();

    void initialize(Application application);

    void openMarketingFeed();

    void recordPromptImpression();

    void markOsPromptSeen();

    void setMarketingAccepted(boolean accepted);

    void enableInAppNotifications();

    void logout();

    boolean isUndefinedUser();

    void startSession();

    // The same operations under the names the settings, login and accounts screens use.

    default void setProductGuid(String productGuid) {
        syncSettings(productGuid);
    }

    default boolean isMarketingEnabled() {
        return hasMarketingPermission();
    }

    default void setMarketingEnabled(boolean enabled) {
        setMarketingSetting(enabled);
    }

    default void registerForPush() {
        startSession();
    }

    default boolean shouldShowPermissionPriming() {
        return shouldPromptMarketing();
    }

    default void checkStatus() {
        maybeShowUnauthorizedMessage();
    }

    default void showPrompts() {
        enableInAppNotifications();
    }
}

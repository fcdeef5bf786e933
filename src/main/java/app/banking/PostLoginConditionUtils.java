/*
 * Builds the ordered list of steps a user must pass through after login, and supplies the titles
 * and remedy links for them. getPostLoginConditions collects entries from session data containers,
 * from the actionable profile statuses that getActionableStatuses reads from configuration, and
 * from notification and TOTP checks. It then sorts them with ConditionTypeComparator, so the order
 * in which they were added does not decide the order shown. getRemedyUrl reads the same status
 * configuration to find the link for a given status type and remedy type.
 */
package app.banking;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;
import notifications.NotificationHelper;
import views.ViewFinder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PostLoginConditionUtils {
    /**
     * Takes the first actionable status whose type matches, then the first remedy on it whose type
     * matches; returns null if either is missing. Later statuses with the same type are never
     * checked.
     */
    public static URL getRemedyUrl(ProfileStatus.ProfileStatusType profileStatusType, ProfileStatus.Remedy.RemedyType remedyType) {
        Iterator<ProfileStatus> statusIterator = getActionableStatuses().iterator();
        ProfileStatus matchingStatus = null;
        while (true) {
            if (!statusIterator.hasNext()) {
                break;
            }
            ProfileStatus status = statusIterator.next();
            if (profileStatusType == status.getType()) {
                matchingStatus = status;
                break;
            }
        }
        URL url = null;
        if (matchingStatus != null) {
            Iterator<ProfileStatus.Remedy> remedyIterator = matchingStatus.getRemedies().iterator();
            while (remedyIterator.hasNext()) {
                ProfileStatus.Remedy remedy = remedyIterator.next();
                // The null check means a null remedyType never matches, even against a remedy
                // whose type is also null.
                if (remedy.getType() != null && remedy.getType() == remedyType) {
                    url = remedy.getUrl();
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Returns an empty list when no ProfileStatusConfiguration is registered, so callers can
     * iterate without a null check.
     */
    public static List<ProfileStatus> getActionableStatuses() {
        ProfileStatusConfiguration profileStatusConfiguration = (ProfileStatusConfiguration) com.banking.bankinglibrary.wearplugin.services.ServiceLocator.getConfiguration(ProfileStatusConfiguration.class);
        return profileStatusConfiguration != null ? profileStatusConfiguration.getActionableStatuses() : new ArrayList();
    }

    /**
     * Maps by the enum's ordinal, so the result depends on the declaration order of
     * PostLoginConditionType. Ordinals 0, 2, 4, 9, 6 and 7 get titles, and any other ordinal gives
     * "". For example, ordinal 6 gives pin_title and ordinal 3 gives an empty string.
     */
    public static String getPostLoginTitle(PostLoginCondition.PostLoginConditionType postLoginConditionType) {
        int ordinal = postLoginConditionType.ordinal();
        return ordinal != 0 ? ordinal != 2 ? ordinal != 4 ? ordinal != 9 ? ordinal != 6 ? ordinal != 7 ? "" : Utils.getStringResource(R.string.email_prompt_screen_title) : Utils.getStringResource(R.string.pin_title) : Utils.getStringResource(R.string.mfa_totp_enablement_prompt_title) : Utils.getStringResource(R.string.tcpa_title) : Utils.getStringResource(R.string.esign_title) : Utils.getStringResource(R.string.terms_and_conditions_title);
    }

    /**
     * Each condition is added at most once, but the same type can appear more than once if several
     * statuses map to it.
     */
    public static ArrayList getPostLoginConditions() {
        boolean showSecondaryDisclosure;
        boolean showPermissionPriming;
        ArrayList conditions = new ArrayList();
        FICustomerDataContainer fICustomerDataContainer = (FICustomerDataContainer) SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
        if (fICustomerDataContainer != null && fICustomerDataContainer.isShowSecondaryDisclosure()) {
            showSecondaryDisclosure = true;
        } else {
            showSecondaryDisclosure = false;
        }
        if (showSecondaryDisclosure) {
            conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE));
        }
        // Looks up the configuration again on each call. Statuses with a null type, or a type
        // outside the five cases, add nothing; HOST becomes a PIN condition.
        if (!getActionableStatuses().isEmpty()) {
            List<ProfileStatus> actionableStatuses = getActionableStatuses();
            ArrayList statusConditions = new ArrayList();
            for (ProfileStatus profileStatus : actionableStatuses) {
                if (profileStatus.getType() != null) {
                    switch (profileStatus.getType()) {
                        case EMAIL:
                            statusConditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.EMAIL));
                            break;
                        case ESIGN:
                            statusConditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.E_SIGN));
                            break;
                        case HOST:
                            statusConditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.PIN));
                            break;
                        case LOGINID:
                            statusConditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.LOGINID));
                            break;
                        case TCPA:
                            statusConditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.TCPA));
                            break;
                    }
                }
            }
            // Added after any secondary disclosure, but the sort below decides the final order.
            conditions.addAll(statusConditions);
        }
        NotificationHelper notificationHelper = ViewFinder.getNotificationHelper();
        // The notification helper is asked about permission priming only when marketing
        // notifications are enabled.
        if (Utils.isMarketingNotificationsEnabled()) {
            showPermissionPriming = notificationHelper.shouldShowPermissionPriming();
        } else {
            showPermissionPriming = false;
        }
        if (showPermissionPriming) {
            conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING));
        }
        MFADataContainer mFADataContainer = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        UserConfigurationDataContainer userConfigurationDataContainer = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        // TOTP prompt needs both containers present and both reporting the prompt as enabled.
        if (mFADataContainer != null && mFADataContainer.isTotpPromptEnabled() && userConfigurationDataContainer != null && userConfigurationDataContainer.isTotpPromptEnabled()) {
            conditions.add(new PostLoginCondition(PostLoginCondition.PostLoginConditionType.TOTP_PROMPT));
        }
        // Collections.sort is stable, so conditions the comparator treats as equal keep the order
        // in which they were added.
        Collections.sort(conditions, new PostLoginCondition.ConditionTypeComparator());
        return conditions;
    }
}

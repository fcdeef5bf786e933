/*
 * Keeps a list of profile statuses and a derived list of the ones a user can act on.
 * setProfileStatuses stores the list and immediately recomputes the actionable subset, which
 * getActionableStatuses returns. Changing the stored list or a status afterwards leaves the subset
 * stale until setProfileStatuses is called again. A status is actionable when its type is known,
 * it is not valid, and it offers a remedy with a URL that parses.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProfileStatusConfiguration implements FeatureConfiguration {

    private List<ProfileStatus> mProfileStatuses = new ArrayList<>();
    private List<ProfileStatus> mActionableProfileStatuses = new ArrayList<>();

    private static boolean isValidProfileStatus(ProfileStatus status) {
        return status.getStatus().isValid();
    }

    /**
     * EMAIL and LOGINID statuses need a STANDALONE_SSO remedy whose URL parses; the first such
     * remedy ends the search.
     */
    private static boolean isSSODisclosureActionable(ProfileStatus status) {
        URL url = null;
        SSORemedy: for (ProfileStatus.Remedy r : status.getRemedies()) {
            if (r.getType() != null && r.getType() == ProfileStatus.Remedy.RemedyType.STANDALONE_SSO) {
                if (r.getUrl() != null) {
                    url = r.getUrl();
                    break SSORemedy;
                }
            }
        }
        return (url != null);
    }

    /**
     * Any remedy type counts here, as long as its URL parses.
     */
    private static boolean isDisclosureActionable(ProfileStatus status) {
        URL url = null;
        OtherRemedy: for (ProfileStatus.Remedy r : status.getRemedies()) {
            if (r.getUrl() != null) {
                url = r.getUrl();
                break OtherRemedy;
            }
        }
        return (url != null);
    }

    /**
     * Keeps input order. Example: an invalid EMAIL status whose only remedy is CONTENT_URL with a
     * good URL is left out, while an invalid ESIGN status with that same remedy is added;
     * ALTERNATE_CREDENTIAL statuses are never added.
     */
    private List<ProfileStatus> determineActionableStatuses() {
        ArrayList<ProfileStatus> result = new ArrayList<>();
        for (ProfileStatus status : mProfileStatuses) {

            if (status.getType() == null || isValidProfileStatus(status)) {
                continue;
            }

            switch (status.getType()) {
                case EMAIL:
                case LOGINID:
                    if (isSSODisclosureActionable(status)) {
                        result.add(status);
                    }
                    break;
                case ESIGN:
                case TCPA:
                case HOST:
                    if (isDisclosureActionable(status)) {
                        result.add(status);
                    }
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    public List<ProfileStatus> getActionableStatuses() {
        return mActionableProfileStatuses;
    }

    public List<ProfileStatus> getProfileStatuses() {
        return mProfileStatuses;
    }

    public void setProfileStatuses(List<ProfileStatus> profileStatuses) {
        mProfileStatuses = profileStatuses;
        mActionableProfileStatuses = determineActionableStatuses();
    }
}

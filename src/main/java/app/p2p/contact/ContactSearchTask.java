/*
 * Searches an array of contacts on a background thread for the query string and reports matching
 * entries to the listener on the main thread. Each ACTIVE contact yields at most one entry, and
 * its checks run in order: a name match, then the best token, then any active phone token, then
 * any active email token. query must be set before execute, because doInBackground reads it
 * directly. Results are delivered only when the task was not cancelled.
 */
package app.p2p.contact;

import android.os.AsyncTask;

import com.banking.bankinglibrary.activities.fragment.P2PContactListFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTokenStatusEnum;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.SearchResultListener;

public final class ContactSearchTask extends AsyncTask<P2PContactDataContainer, Void, List<P2PContactEntry>> {

    public String query;

    public SearchResultListener listener;

    @Override
    public final List<P2PContactEntry> doInBackground(P2PContactDataContainer[] contacts) {
        final List<P2PContactEntry> searchResults = new ArrayList<P2PContactEntry>();
        // isCancelled is checked before every contact, so cancelling ends the scan at the next
        // contact. AsyncTask then calls onCancelled instead of onPostExecute, so the partial list
        // is not delivered.
        for (int index = 0, size = contacts.length; index < size && !isCancelled(); index++) {
            final P2PContactDataContainer contact = contacts[index];
            // A contact whose status is anything but ACTIVE produces no entry at all.
            if (P2PContactStatusEnum.ACTIVE != contact.getStatus()) {
                continue;
            }

            P2PToken best = null;
            boolean searchResultFound = false;

            // Search by name
            if (ContactUtils.containsIgnoreCase(contact.getFirstName(), query) || ContactUtils.containsIgnoreCase(contact.getLastName(), query) || ContactUtils.containsIgnoreCase(contact.getFullName(), query)) {
                // A name hit always ends this contact's search. It uses the best token without
                // checking its status and adds nothing when there is no best token. Example: query
                // "SMI" hits last name "Smith". containsIgnoreCase gives false for an empty query,
                // so an empty query never matches by name.
                best = contact.getBestToken();
                if (best != null) {
                    searchResults.add(ContactUtils.buildContactEntry(contact, best));
                }
                continue;
            }

            // Search by best phone token
            best = contact.getBestToken();
            // Only an ACTIVE best token is tried here. best keeps its value for the loops below
            // even when it fails this status check.
            if (best != null && P2PTokenStatusEnum.ACTIVE == best.getStatus()) {
                if (P2PContactTokenTypeEnum.PHONE_TOKEN == best.getTokenType()) {
                    // String.contains is case-sensitive and, unlike containsIgnoreCase, returns
                    // true for an empty query.
                    if (Utils.formatPhoneNumber(best.getContactInfo()).contains(query)) {
                        searchResults.add(ContactUtils.buildContactEntry(contact, best));
                        searchResultFound = true;
                    }
                } else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == best.getTokenType()) {
                    if (ContactUtils.containsIgnoreCase(best.getContactInfo(), query)) {
                        searchResults.add(ContactUtils.buildContactEntry(contact, best));
                        searchResultFound = true;
                    }
                }
            }

            // Search by all phone tokens
            if (!searchResultFound) {
                for (Iterator<P2PPhoneToken> it = contact.getPhoneTokens().iterator(); it.hasNext(); ) {
                    final P2PPhoneToken phoneToken = it.next();
                    if (P2PTokenStatusEnum.ACTIVE == phoneToken.getStatus() && Utils.formatPhoneNumber(phoneToken.getPhoneNumber()).contains(query)) {
                        // When the best token is a phone token, a hit on any active phone number
                        // is reported with the best token instead of the phone token that matched.
                        if (best != null && P2PContactTokenTypeEnum.PHONE_TOKEN == best.getTokenType()) {
                            searchResults.add(ContactUtils.buildContactEntry(contact, best));
                            searchResultFound = true;
                            break;
                        }
                        searchResults.add(ContactUtils.buildContactEntry(contact, phoneToken));
                        searchResultFound = true;
                        break;
                    }
                }
            }

            // Search by all email tokens
            if (!searchResultFound) {
                for (Iterator<P2PEmailToken> it = contact.getEmailTokens().iterator(); it.hasNext(); ) {
                    final P2PEmailToken emailToken = it.next();
                    if (P2PTokenStatusEnum.ACTIVE == emailToken.getStatus() && ContactUtils.containsIgnoreCase(emailToken.getEmail(), query)) {
                        // This follows the phone rule: an EMAIL_TOKEN best token replaces the
                        // matching address in the entry. This loop runs only when nothing matched
                        // above.
                        if (best != null && P2PContactTokenTypeEnum.EMAIL_TOKEN == best.getTokenType()) {
                            searchResults.add(ContactUtils.buildContactEntry(contact, best));
                            break;
                        }
                        searchResults.add(ContactUtils.buildContactEntry(contact, emailToken));
                        break;
                    }
                }
            }

        }
        return searchResults;
    }

    @Override
    public final void onPostExecute(List<P2PContactEntry> searchResults) {
        // listener is cast to P2PContactListFragment, so any other SearchResultListener
        // implementation throws ClassCastException here. A null listener just drops the results.
        if (!isCancelled() && null != listener) {
            ((P2PContactListFragment) listener).onSearchResults(P2PContactSearchTypeEnum.P2P, searchResults);
        }
    }
}

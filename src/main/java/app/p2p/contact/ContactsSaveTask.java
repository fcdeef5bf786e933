/*
 * Runs as an AsyncTask. The caller sets listener, dataContainer and recentMatches, then executes
 * the task with the local matches. doInBackground builds a set of normalized addresses already
 * known and keeps each local match whose key is new. onPostExecute hands the kept list to the
 * listener on the main thread.
 */
package app.p2p.contact;

import android.os.AsyncTask;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ContactSaveListener;

/**
 * Prepares the device-contact matches of a search for display on a background thread: a device
 * contact whose phone number or e-mail is already one of the P2P contacts or of the recent matches
 * is left out, so each address shows once.
 */
public final class ContactsSaveTask extends AsyncTask<P2PContactEntry, Void, List<P2PContactEntry>> {

    /**
     * Read only in onPostExecute; when it is null, the results go nowhere.
     */
    public ContactSaveListener listener;

    /**
     * Read on the worker thread, so it must be set before execute; null contributes no known
     * addresses.
     */
    public P2PContactsDataContainer dataContainer;

    public List<P2PContactEntry> recentMatches;

    /**
     * Keeps letters, digits and @ . _ + -, then lowercases, so "(555) 123 4567" and "555 1234567"
     * both become "5551234567"; null stays null.
     */
    private static String key(final String contactInfo) {
        return contactInfo == null ? null : contactInfo.replaceAll("[^0-9A-Za-z@._+-]", "").toLowerCase();
    }

    @Override
    public final List<P2PContactEntry> doInBackground(P2PContactEntry[] localMatches) {
        final Set<String> known = new HashSet<String>();
        if (dataContainer != null) {
            for (P2PContactDataContainer contact : dataContainer.getContacts()) {
                for (P2PPhoneToken phoneToken : contact.getPhoneTokens()) {
                    known.add(key(phoneToken.getPhoneNumber()));
                }
                for (P2PEmailToken emailToken : contact.getEmailTokens()) {
                    known.add(key(emailToken.getEmail()));
                }
            }
        }
        if (recentMatches != null) {
            for (P2PContactEntry recent : recentMatches) {
                known.add(key(recent.getContactTokenInfo()));
            }
        }
        final List<P2PContactEntry> result = new ArrayList<P2PContactEntry>();
        // On cancel the loop stops early and returns only what was kept so far.
        for (int index = 0; index < localMatches.length && !isCancelled(); index++) {
            final String contactKey = key(localMatches[index].getContactTokenInfo());
            // A null key is always kept. Otherwise add returns false for a key already known,
            // which also drops a later local match with the same address and keeps the first.
            if (contactKey == null || known.add(contactKey)) {
                result.add(localMatches[index]);
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(List<P2PContactEntry> result) {
        if (!isCancelled() && null != listener) {
            listener.showSearchResults(result);
        }
    }
}

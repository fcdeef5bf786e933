/*
 * Keeps up to five recently used contact entries, one string per slot key. They live in a per-user
 * SharedPreferences file named after the URL-encoded session userId. saveRecent overwrites an
 * existing slot for the same id in place. Otherwise it fills the first empty slot, and if none is
 * empty it drops slot 0 and appends at the end. contact's id and type must be non-null.
 */
package app.p2p.contact;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.utils.Utils;

public final class RecentContactsStore {

    public static final String[] slotKeys = new String[]{
            "p2precent0",
            "p2precent1",
            "p2precent2",
            "p2precent3",
            "p2precent4"
    };

    public static void saveRecent(P2PContactEntry contact) {

        // Save in the following format
        // [ID],[TOKEN_ID],[TOKEN_TYPE_VALUE],[LOOKUP_KEY_OF_LOCAL_CONTACT]
        // or
        // [ID],[TOKEN_ID],[TOKEN_TYPE_VALUE],0
        final StringBuilder toSave = new StringBuilder()
                .append(contact.getId())
                .append(',')
                .append(contact.getContactTokenId())
                .append(',')
                .append(contact.getType().value())
                .append(',');
        final String localLookup = contact.getLocalLookup();
        toSave.append(localLookup != null ? localLookup : "0");
        final String id = contact.getId();
        final String value = toSave.toString();

        // Save in shared preferences
        final SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE);
        // The trailing comma keeps id "1" from matching a saved "12,..." entry.
        final String prefix = id.concat(",");

        // Find previous entry
        int toReplace = -1;
        int firstEmpty = -1;

        final String[] all = new String[5];
        // Scanning stops at the first slot with this id, so all[] is filled completely only when
        // no slot matches. That is the only case in which the shift branch reads it. firstEmpty
        // may point before the match, but the match wins.
        for (int i = 0; i < 5 && -1 == toReplace; i++) {
            all[i] = prefs.getString(slotKeys[i], null);
            if (all[i] == null) {
                if (-1 == firstEmpty) {
                    firstEmpty = i;
                }
            } else if (all[i].startsWith(prefix)) {
                toReplace = i;
            }
        }

        // Insert:
        if (-1 != toReplace) {
            // replace previous entry
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(slotKeys[toReplace], value.toString());
            edit.commit();
        } else if (-1 != firstEmpty) {
            // store in the first empty slot
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(slotKeys[firstEmpty], value.toString());
            edit.commit();
        } else {
            // shift down and add to the end of list
            for (int copy = 1; copy < 5; copy++) {
                final SharedPreferences.Editor edit = prefs.edit();
                edit.putString(slotKeys[copy - 1], all[copy]);
                edit.commit();
            }

            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(slotKeys[4], value);
            edit.commit();
        }
    }

}

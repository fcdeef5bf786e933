package app.p2p.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.HashMap;

/**
 * Links P2P contacts to the device's address book: loads the phone numbers and e-mail addresses
 * of the device contacts once, then gives a P2P contact entry with the same phone or e-mail the
 * device contact's lookup key and photo. The linked entries are kept by contact id so the screen
 * can save and restore them.
 */
public final class ContactsStore implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String[] PROJECTION = new String[]{
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI
    };

    private static final String SELECTION = ContactsContract.Data.MIMETYPE + " IN (?, ?)";

    public final Context context;
    public final LoaderManager loaderManager;
    public boolean loaderStarted;
    public final HashMap<String, P2PContactEntry> contactLinks = new HashMap<String, P2PContactEntry>();

    /**
     * Normalized phone number or e-mail of a device contact, to its lookup key and photo URI.
     */
    private final HashMap<String, String[]> deviceContacts = new HashMap<String, String[]>();

    public ContactsStore(final Context context, final LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    private static String normalize(final String contactInfo) {
        if (contactInfo == null) {
            return null;
        }
        if (contactInfo.indexOf('@') >= 0) {
            return contactInfo.trim().toLowerCase();
        }
        final String digits = contactInfo.replaceAll("[^0-9]", "");
        // A US number is compared without its country code.
        return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
    }

    /**
     * Puts back the links saved with the screen's state.
     */
    public void restoreContacts(final P2PContactEntry[] contacts) {
        for (P2PContactEntry contact : contacts) {
            if (contact != null && contact.getId() != null) {
                contactLinks.put(contact.getId(), contact);
            }
        }
    }

    /**
     * Gives the entry the lookup key and photo of the device contact with its phone or e-mail,
     * when there is one, and keeps the entry's link.
     */
    public void saveContact(final P2PContactEntry entry) {
        final String[] deviceContact = deviceContacts.get(normalize(entry.getContactTokenInfo()));
        if (deviceContact != null) {
            entry.setLocalLookup(deviceContact[0]);
            entry.setImageUri(deviceContact[1]);
        }
        if (entry.getId() != null) {
            contactLinks.put(entry.getId(), entry);
        }
    }

    /**
     * Replaces the kept link of the entry's contact after the contact changed.
     */
    public void updateEntry(final P2PContactEntry entry) {
        if (entry.getId() != null) {
            contactLinks.put(entry.getId(), entry);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        loaderStarted = true;
        return new CursorLoader(context, ContactsContract.Data.CONTENT_URI, PROJECTION, SELECTION,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        deviceContacts.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String key = normalize(cursor.getString(1));
                if (key != null && !key.isEmpty() && !deviceContacts.containsKey(key)) {
                    deviceContacts.put(key, new String[]{cursor.getString(2), cursor.getString(3)});
                }
            }
        }
        for (P2PContactEntry entry : contactLinks.values()) {
            saveContact(entry);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        deviceContacts.clear();
    }
}

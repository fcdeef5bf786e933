/*
 * Runs contacts provider queries through the androidx loader framework and turns their rows into
 * contact entries. Loader id 1 queries phone numbers and id 2 email addresses. Each reads the
 * Bundle key p2p_key_selectionArgs, which holds the two LIKE arguments. When a cursor arrives, its
 * rows become LOCAL_CONTACT entries, the loader is destroyed, and the list goes to resultListener
 * tagged LOCAL_PHONE or LOCAL_EMAIL. loaderManager, context and resultListener must be set before
 * loading starts.
 */
package app.p2p.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.banking.bankinglibrary.activities.fragment.P2PContactListFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;

import java.util.ArrayList;
import java.util.List;

import listeners.SearchResultListener;

/**
 * Loads local phone and email contacts matching a search.
 */
public final class LocalContactsLoader implements LoaderManager.LoaderCallbacks {

    /**
     * Column order is not relied on, because onLoadFinished looks up each column by name.
     */
    @SuppressLint("InlinedApi")
    public static final String[] PHONE_PROJECTION = new String[]{
            Phone._ID,
            Phone.DISPLAY_NAME,
            Phone.LOOKUP_KEY,
            Phone.NUMBER,
            Phone.PHOTO_THUMBNAIL_URI,
            Phone.SORT_KEY_PRIMARY
    };

    /**
     * The first ? is matched against data1, the column behind Phone.NUMBER, and the second against
     * display_name. Name hits are kept only when the number is non-empty. in_visible_group=1
     * limits rows to contacts in visible groups. Any % wildcards must be inside the arguments,
     * since LIKE ? adds none.
     */
    @SuppressLint("InlinedApi")
    public static final String PHONE_SELECTION =
            "((data1 LIKE ?) OR " +
                    "(display_name LIKE ? AND data1<>'')) AND in_visible_group=1";

    @SuppressLint("InlinedApi")
    public static final String[] EMAIL_PROJECTION = new String[]{
            Email._ID,
            Email.DISPLAY_NAME,
            Email.LOOKUP_KEY,
            Email.DATA,
            Email.PHOTO_THUMBNAIL_URI,
            Email.SORT_KEY_PRIMARY
    };

    /**
     * Has the same shape as PHONE_SELECTION but is built from the Email column constants, so the
     * first argument is matched against the address.
     */
    @SuppressLint("InlinedApi")
    public static final String EMAIL_SELECTION =
            "((" + Email.DATA + " LIKE ?) OR " +
                    "(" + Email.DISPLAY_NAME + " LIKE ? AND " + Email.DATA + "<>'' )) AND in_visible_group=1";

    /**
     * Used to destroy each loader once its results are built, and to report whether any loader is
     * still running.
     */
    public LoaderManager loaderManager;

    public Context context;

    public SearchResultListener resultListener;

    /**
     * args must be non-null and carry the selection array for ids 1 and 2. Any other id yields a
     * null loader.
     */
    @Override
    public final CursorLoader onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case 1: {
                // Supplies the values for the two ? placeholders in the selection, in order.
                final String[] selectionArgs = args.getStringArray("p2p_key_selectionArgs");
                loader = new CursorLoader(context, Phone.CONTENT_URI, PHONE_PROJECTION, PHONE_SELECTION, selectionArgs, null);
                break;
            }
            case 2: {
                final String[] selectionArgs = args.getStringArray("p2p_key_selectionArgs");
                loader = new CursorLoader(context, Email.CONTENT_URI, EMAIL_PROJECTION, EMAIL_SELECTION, selectionArgs, null);
                break;
            }
            default:
                break;
        }
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // data is the provider cursor. Its rows are read in a single pass starting at moveToFirst.
        final Cursor cursor = (Cursor) data;
        switch (loader.getId()) {
            case 1: {
                // The list is sized by the row count, but rows without a display name are skipped,
                // so it can end up shorter.
                final List<P2PContactEntry> searchResults = new ArrayList<P2PContactEntry>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        String fullName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                        String firstName = ContactUtils.firstNameOf(fullName);
                        String lastName = ContactUtils.lastNameOf(fullName);

                        // firstNameOf returns null only for a null or empty display name, so only
                        // those rows are dropped.
                        if (firstName != null) {
                            final P2PContactEntry p2PContactEntry = new P2PContactEntry();
                            // The fixed "-1" id and token id set these entries apart from entries
                            // built from session contacts. The lookup key is kept, and
                            // RecentContactsStore writes it in place of 0.
                            p2PContactEntry.setId("-1");
                            p2PContactEntry.setFirstName(firstName);
                            p2PContactEntry.setLastName(lastName);
                            p2PContactEntry.setLocalLookup(cursor.getString(cursor.getColumnIndex(Phone.LOOKUP_KEY)));
                            p2PContactEntry.setContactTokenId("-1");
                            // The number is stored as read, without
                            // ContactUtils.normalizeContactInfo.
                            p2PContactEntry.setContactTokenInfo(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
                            p2PContactEntry.setType(P2PContactTokenTypeEnum.PHONE_TOKEN);
                            p2PContactEntry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                            p2PContactEntry.setImageUri(cursor.getString(cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)));
                            searchResults.add(p2PContactEntry);
                        }
                    } while (cursor.moveToNext());
                }

                // The loader is destroyed before the results go out, and CursorLoader then
                // releases its cursor. That is why every value is copied into entries above first.
                loaderManager.destroyLoader(loader.getId());
                ((P2PContactListFragment) resultListener).onSearchResults(P2PContactSearchTypeEnum.LOCAL_PHONE, searchResults);
                break;
            }
            // Follows the same steps as case 1 with the Email columns, producing EMAIL_TOKEN
            // entries reported as LOCAL_EMAIL.
            case 2: {
                final List<P2PContactEntry> searchResults = new ArrayList<P2PContactEntry>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        String fullName = cursor.getString(cursor.getColumnIndex(Email.DISPLAY_NAME));
                        String firstName = ContactUtils.firstNameOf(fullName);
                        String lastName = ContactUtils.lastNameOf(fullName);

                        if (firstName != null) {
                            final P2PContactEntry p2PContactEntry = new P2PContactEntry();
                            p2PContactEntry.setId("-1");
                            p2PContactEntry.setFirstName(firstName);
                            p2PContactEntry.setLastName(lastName);
                            p2PContactEntry.setLocalLookup(cursor.getString(cursor.getColumnIndex(Email.LOOKUP_KEY)));
                            p2PContactEntry.setContactTokenId("-1");
                            p2PContactEntry.setContactTokenInfo(cursor.getString(cursor.getColumnIndex(Email.DATA)));
                            p2PContactEntry.setType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
                            p2PContactEntry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                            p2PContactEntry.setImageUri(cursor.getString(cursor.getColumnIndex(Email.PHOTO_THUMBNAIL_URI)));
                            searchResults.add(p2PContactEntry);
                        }
                    } while (cursor.moveToNext());
                }

                loaderManager.destroyLoader(loader.getId());
                ((P2PContactListFragment) resultListener).onSearchResults(P2PContactSearchTypeEnum.LOCAL_EMAIL, searchResults);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }

    /**
     * Returns false when no loaderManager was set.
     */
    public final boolean hasActiveLoaders() {
        boolean active = false;
        if (null != loaderManager) {
            // Active while a loader runs and has not delivered its data yet
            active = loaderManager.hasRunningLoaders();
        }
        return active;
    }

}

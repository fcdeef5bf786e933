/*
 * Holds stateless static helpers for the contact search code. They cover null-tolerant string
 * matching, splitting display names, normalizing phone numbers, and reading contacts, tokens and
 * limits from the session's data containers. Others turn a contact and a token into a list entry,
 * or load and scale contact photos. The container lookups go through the SessionManager singleton
 * and fall back to null or zero when the container is absent, so callers must handle those
 * results.
 */
package app.p2p.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationOptionsEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserStatusEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import app.session.SessionManager;

public final class ContactUtils {

    /**
     * Returns false when either string is null or empty, so an empty query matches nothing. Both
     * sides are lowercased in the default locale: "Smith" and "SMI" become "smith" and "smi",
     * which gives true.
     */
    @SuppressLint("DefaultLocale")
    public static boolean containsIgnoreCase(final String target, final String subSequence) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(subSequence)) {
            return false;
        }
        return target.toLowerCase().contains(subSequence.toLowerCase());
    }

    @SuppressLint("DefaultLocale")
    public static boolean equalsIgnoreCase(final String target, final String object) {
        // Two null strings give false, not true.
        if (target == null || object == null) {
            return false;
        }
        return target.equalsIgnoreCase(object);
    }

    /**
     * Only phone tokens are changed. Any other type, including one with a null value, is returned
     * as given.
     */
    public static String normalizeContactInfo(String value, P2PContactTokenTypeEnum type) {

        // Format
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == type) {
            // Drops leading non-digits one character at a time, so "+1 234" becomes "1 234" before
            // formatting. A value with no digit shrinks to an empty string.
            while (!TextUtils.isEmpty(value) && !Character.isDigit(value.charAt(0))) {
                value = value.substring(1);
            }
            value = Utils.formatPhoneNumber(value);
        }
        return value;
    }

    /**
     * Returns null when the session holds no contacts container; otherwise it returns whatever the
     * container gives for this id.
     */
    public static P2PContactDataContainer getContact(String contactId) {
        P2PContactDataContainer p2PContactDataContainer = null;
        final P2PContactsDataContainer p2PContactsDataContainer = (P2PContactsDataContainer) SessionManager.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
        if (p2PContactsDataContainer != null) {
            p2PContactDataContainer = p2PContactsDataContainer.getContact(contactId);
        }
        return p2PContactDataContainer;
    }

    /**
     * Goes from the session container to the contact to the token. A missing container or contact
     * gives null rather than an exception.
     */
    public static P2PToken selectContactToken(String contactId, String tokenId) {
        final P2PContactsDataContainer p2PContactsDataContainer = (P2PContactsDataContainer) SessionManager.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
        if (p2PContactsDataContainer != null) {
            final P2PContactDataContainer p2PContactDataContainer = p2PContactsDataContainer.getContact(contactId);
            if (p2PContactDataContainer != null) {
                return p2PContactDataContainer.getContactToken(tokenId);
            }
        }
        return null;
    }

    /**
     * Returns 0 when the session holds no FI container, and for token types other than phone and
     * email. When a container is present, a null type throws NullPointerException, as switching on
     * a null enum does.
     */
    public static int getTokenLimit(final P2PContactTokenTypeEnum type) {
        int limit = 0;

        final P2PFIDataContainer fi = (P2PFIDataContainer) SessionManager.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
        if (fi != null) {
            switch (type) {

                case PHONE_TOKEN:
                    limit = fi.getActivePhoneContactLimit();
                    break;
                case EMAIL_TOKEN:
                    limit = fi.getActiveEmailLimit();
                    break;
                default:
                    break;
            }
        }
        return limit;
    }

    /**
     * Copies the id and names from the contact. From the token it copies the id, the normalized
     * info, the type and the token itself.
     */
    public static P2PContactEntry buildContactEntry(P2PContactDataContainer p2PContact, P2PToken token) {
        final P2PContactEntry p2PContactEntry = new P2PContactEntry();
        p2PContactEntry.setId(p2PContact.getId());
        p2PContactEntry.setFirstName(p2PContact.getFirstName());
        p2PContactEntry.setLastName(p2PContact.getLastName());

        // Fall back to the contact's best token
        if (token == null) {
            // If the contact has no best token either, the getId call below throws
            // NullPointerException. A null token is therefore valid only for contacts that have a
            // best token.
            token = p2PContact.getBestToken();
        }

        p2PContactEntry.setContactTokenId(token.getId());
        p2PContactEntry.setContactTokenInfo(ContactUtils.normalizeContactInfo(token.getContactInfo(), token.getTokenType()));
        p2PContactEntry.setType(token.getTokenType());
        p2PContactEntry.setTokenReference(token);

        // Every entry built here gets this fixed category, which sets it apart from the
        // LOCAL_CONTACT entries built by LocalContactsLoader.
        p2PContactEntry.setCategory(P2PContactCategoryEnum.POPMONEY_CONTACT);

        return p2PContactEntry;
    }

    /**
     * Returns null for null or empty input. It returns the text before the first space when that
     * space is past index 0, and the whole string otherwise: "Ann Lee" gives "Ann", "Ann" gives
     * "Ann", and " Ann" stays " Ann".
     */
    public static String firstNameOf(String fullName) {
        if (!TextUtils.isEmpty(fullName)) {
            final int spaceIndex = fullName.indexOf(' ');
            if (spaceIndex > 0) {
                fullName = fullName.substring(0, spaceIndex);
            }
        } else {
            fullName = null;
        }
        return fullName;
    }

    /**
     * Returns null for null or empty input, and otherwise everything after the first space. With
     * no space it returns an empty string: "Ann Marie Lee" gives "Marie Lee" and "Ann" gives "".
     */
    public static String lastNameOf(String fullName) {
        String name = null;
        if (!TextUtils.isEmpty(fullName)) {
            final int spaceIndex = fullName.indexOf(' ');
            name = spaceIndex >= 0 ? fullName.substring(spaceIndex + 1, fullName.length()) : "";
        }
        return name;
    }

    /**
     * Null or empty input gives the literal "UNKNOWN" rather than null.
     */
    public static String normalizePhoneNumber(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "UNKNOWN";
        }

        String lookup = PhoneNumberUtils.stripSeparators(raw);
        // A number longer than ten digits that starts with 1 keeps only its last ten digits. For
        // example, "1-234-567-8900" strips to "12345678900" (eleven digits) and then becomes
        // "2345678900". A longer number that does not start with 1 is kept whole.
        if (10 < lookup.length() && lookup.startsWith("1")) {
            lookup = lookup.substring(lookup.length() - 10);
        }
        return lookup;
    }

    public static Bitmap loadContactPhoto(Context context, String contactPhotoUri) {
        InputStream photoStream = null;

        final Uri uri = Uri.parse(contactPhotoUri);
        // Reads only the Photo.PHOTO column. The method returns null when the cursor is null, has
        // no rows, or its first row holds no blob.
        final Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        photoStream = new ByteArrayInputStream(data);
                    }
                }
            } finally {
                // The cursor is closed in finally even if reading throws. The blob has already
                // been copied into a byte array, so decoding after the close still works.
                cursor.close();
            }
        }

        return (photoStream != null ? BitmapFactory.decodeStream(photoStream) : null);
    }

    public static Bitmap scaleBitmap(final Bitmap original, final float newSize) {
        Bitmap bitmap = null;
        if (original != null) {
            // Uses the smaller of the two ratios so the result fits inside a newSize square and
            // keeps its aspect ratio. For example, 200x100 with newSize 50 gives min(0.25, 0.5) =
            // 0.25 and a 50x25 bitmap. A newSize larger than both sides scales the image up.
            final float toScale = Math.min(newSize / original.getWidth(), newSize / original.getHeight());
            bitmap = Bitmap.createScaledBitmap(original, Math.round(original.getWidth() * toScale), Math.round(original.getHeight() * toScale), true);
        }
        return bitmap;
    }

    public static boolean hasMobileMitigation(final P2PUserDataContainer userDataContainer) {
        boolean result = false;

        // True only for a user that is ON_HOLD and whose mitigation options include MOBILE. A null
        // user, or null or empty options, give false.
        if (null != userDataContainer && P2PUserStatusEnum.ON_HOLD == userDataContainer.getStatus()) {
            final List<P2PMitigationOptionsEnum> mitigationOptions = userDataContainer.getMitigationOptions();
            if (null != mitigationOptions && !mitigationOptions.isEmpty()) {
                // The !result condition stops the loop at the first MOBILE entry.
                for (final Iterator<P2PMitigationOptionsEnum> iterate = mitigationOptions.iterator(); !result && iterate.hasNext(); ) {
                    final P2PMitigationOptionsEnum mitigationOption = iterate.next();
                    if (P2PMitigationOptionsEnum.MOBILE == mitigationOption) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

}

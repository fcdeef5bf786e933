/*
 * Validates P2P contacts being added or edited and shows a dialog when one clashes with an
 * existing contact. Static helpers turn an editable token into a contact entry, type free text as
 * a phone number or an email, check required fields and token format, and search existing contacts
 * for duplicate tokens or names. They report their results through the parcelable ConflictError.
 * showConflictDialog turns a ConflictError into a message with merge, rename or view, and cancel
 * buttons, and records both the dialog and the error. The dismiss, cancel, clear and view-destroy
 * callbacks reset both fields to null.
 */
package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.p2p.P2PEditableToken;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.contact.ContactUtils;
import fonts.FontLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

public abstract class P2PContactFragmentController extends P2PBaseActivity {

    public P2PActivity p2pActivity;
    public ConflictError conflictError;
    public Dialog conflictDialog;

    /**
     * Outcome of a validation or a conflict search: an error of VALID means no problem, and the
     * two ids stay "-1" unless a conflicting contact or token is recorded.
     */
    public static class ConflictError implements Parcelable {

        public P2PInvalidContactErrorEnum error;
        public P2PContactEntry entry;
        public String conflictingId;
        public String conflictingTokenId;
        /**
         * Raw list whose elements are cast to P2PContactEntry when parceled, so only entries may
         * be stored in it.
         */
        public ArrayList entries;

        public ConflictError(P2PContactEntry contact) {
            super();
            this.error = P2PInvalidContactErrorEnum.VALID;
            this.entry = contact;
            this.conflictingId = "-1";
            this.conflictingTokenId = "-1";
        }

        /**
         * Leaves every field null, including error, so isValid() returns false, and error must be
         * set before writeToParcel is called.
         */
        public ConflictError() { }

        public final boolean isValid() {
            return P2PInvalidContactErrorEnum.VALID == error;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * The write order (error name, entry, contact id, token id, entry array) must match the
         * read order in the Parcel constructor. A null entries list is written as an empty array,
         * so the reader always finds an array.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(error.name());
            dest.writeParcelable(entry, 0);
            dest.writeString(conflictingId);
            dest.writeString(conflictingTokenId);
            P2PContactEntry[] array = new P2PContactEntry[entries != null ? entries.size() : 0];
            if (entries != null)
                entries.toArray(array);
            dest.writeParcelableArray(array, 0);
        }

        public static final Parcelable.Creator<ConflictError> CREATOR = new Parcelable.Creator() {
            @Override
            public final Object createFromParcel(Parcel source) {
                return new ConflictError(source);
            }
            @Override
            public final Object[] newArray(int size) {
                return new ConflictError[size];
            }
        };

        public ConflictError(Parcel in) {
            String errorName = in.readString();
            // A null or empty name restores a null error; any other name must be a constant of
            // P2PInvalidContactErrorEnum, or valueOf throws IllegalArgumentException.
            error = (!TextUtils.isEmpty(errorName)) ? P2PInvalidContactErrorEnum.valueOf(errorName) : null;
            entry = in.readParcelable(getClass().getClassLoader());
            conflictingId =  in.readString();
            conflictingTokenId =  in.readString();
            Parcelable[] array = in.readParcelableArray(getClass().getClassLoader());
            // An empty array leaves entries null, so a null list and an empty list both come back
            // as null.
            if (array.length > 0) {
                entries = new ArrayList(array.length);
                for (Parcelable p : array) {
                    entries.add((P2PContactEntry) p);
                }
            }
        }
    }

    /**
     * The argument is ignored, and both fields are cleared.
     */
    public void clearConflictDialog(ConflictError error) {
        conflictError = null;
        conflictDialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        conflictError = null;
        conflictDialog = null;
    }

    @Override
    public void onPause() {

        super.onPause();
        // A showing dialog is only dismissed here, which leaves conflictError set; with no dialog
        // showing, the error is dropped. conflictDialog is not cleared in either branch.
        if (conflictDialog != null && conflictDialog.isShowing())
            conflictDialog.dismiss();
        else
            conflictError = null;
    }

    public void onConflictDismissed(ConflictError conflictError) {
        this.conflictError = null;
        conflictDialog = null;
    }

    public void onConflictCancelled(ConflictError conflictError) {
        this.conflictError = null;
        conflictDialog = null;
    }

    /**
     * Needs an attached activity to build the Dialog. The error alone picks the message, the
     * visible buttons and their labels, and the dialog and error are recorded after show() so that
     * onPause and the callbacks can clear them.
     */
    public final void showConflictDialog(ConflictError conflictError) {

        Typeface textFont = FontLoader.getTypeface(getHostContext(), 13);
        final Dialog dialog = new Dialog(getActivity(), R.style.p2p_signon_alert_popup);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(R.string.p2p_merge_title);
        dialog.setContentView(R.layout.p2p_merge_rename_alert_dialog_layout);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);

        // Build the text
        P2PInvalidContactErrorEnum error = conflictError.error;
        // DUPLICATE_EMAIL and DUPLICATE_PHONE get their own messages. Every other error, including
        // the name and account duplicates, gets the name message, filled with the entry's first
        // and last names.
        TextView textMessage = (TextView) dialog.findViewById(R.id.p2p_merge_message);
        textMessage.setTypeface(textFont);

        // Build the text and buttons

        if (P2PInvalidContactErrorEnum.DUPLICATE_EMAIL == error )
            textMessage.setText(R.string.p2p_merge_email_msg);

        else if (P2PInvalidContactErrorEnum.DUPLICATE_PHONE == error )
            textMessage.setText(R.string.p2p_merge_phone_msg);

        else {
            P2PContactEntry contact = conflictError.entry;
            // Without an entry, the two p2p_merge_fallback strings fill the format arguments.
            String first = (contact != null) ? contact.getFirstName() : Utils.getStringResource(R.string.p2p_merge_fallback_formatarg_0);
            String last = (contact != null) ? contact.getLastName() : Utils.getStringResource(R.string.p2p_merge_fallback_formatarg_1);
            textMessage.setText(Utils.getFormattedString(
                    R.string.p2p_merge_name_msg, new Object[] { first, last }));
        }

        // Set up the buttons
        // Merge button
        TextView mergeButton = (TextView) dialog.findViewById(R.id.p2p_merge_pos_btn);
        // Merge appears only for errors that isDuplicateName accepts; otherwise the button is
        // GONE. Example: DUPLICATE_PHONE hides merge and labels the middle button with
        // p2p_view_btn.
        if (P2PInvalidContactErrorEnum.isDuplicateName(error)) {
            mergeButton.setTypeface(textFont);
            mergeButton.setText(R.string.p2p_merge_btn);
            mergeButton.setOnClickListener(new ConflictDialogClickListener(this, dialog, conflictError));
        } else
            mergeButton.setVisibility(View.GONE);

        // Rename and view contact button
        TextView renameButton = (TextView) dialog.findViewById(R.id.p2p_rename_neu_btn);
        renameButton.setTypeface(textFont);
        // Rename is offered for name duplicates and for CONFLICTING_CONTACT_ID, and view for every
        // other error.
        if (P2PInvalidContactErrorEnum.isDuplicateName(error) || P2PInvalidContactErrorEnum.CONFLICTING_CONTACT_ID == error)
            renameButton.setText(R.string.p2p_rename_btn);
        else
            renameButton.setText(R.string.p2p_view_btn);
        // Each button gets its own listener, built from the same dialog and error.
        renameButton.setOnClickListener(new ConflictDialogClickListener(this, dialog, conflictError));

        // Cancel button
        TextView cancelButton = (TextView) dialog.findViewById(R.id.p2p_merge_neg_btn);
        cancelButton.setTypeface(textFont);
        cancelButton.setText(R.string.p2p_merge_cancel_btn);
        cancelButton.setOnClickListener(new ConflictDialogClickListener(this, dialog, conflictError));

        // Show the dialog
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // The current attributes are copied first so that only width and height change, which
        // makes the window wrap its content.
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(windowParams);
        dialog.show();
        conflictDialog = dialog;
        this.conflictError = conflictError;
    }

    /**
     * Builds an entry from the contact fields plus the token's id, info, type and isNew flag;
     * mToken must be non-null. ContactUtils.selectContactToken is called with the final token id,
     * so a dash-prefixed id reaches it as null.
     */
    public static P2PContactEntry createContactEntry(
            P2PEditableToken mToken, String contactId, String firstName,
            String lastName, P2PContactCategoryEnum category,
            String localLookupKey, String _imageUri) {
        P2PContactEntry contactEntry = new P2PContactEntry();
        contactEntry.setId(contactId);
        contactEntry.setFirstName(firstName);
        contactEntry.setLastName(lastName);

        // Token ids starting with "-" are not used as the contact token id
        String id = mToken.id;
        // Example: a token id of "-3" becomes null, while "12" is kept.
        if (id != null && id.startsWith("-"))
            id = null;
        contactEntry.setContactTokenId(id);
        contactEntry.setContactTokenInfo(mToken.contactInfo);
        contactEntry.setType(mToken.tokenType);
        contactEntry.setCategory(category);
        contactEntry.setLocalLookup(localLookupKey);
        contactEntry.setImageUri(_imageUri);
        ContactUtils.selectContactToken(contactId, contactEntry
                .getContactTokenId());
        contactEntry.setTokenReference(null);
        contactEntry.setEdited(mToken.isNew);
        return contactEntry;
    }

    /**
     * Checks run in a fixed order and the first failure wins: first name, last name, token info,
     * then the token by its type. getType() must be non-null, because switching on a null enum
     * throws NullPointerException.
     */
    public static ConflictError validateContact(P2PContactEntry newContact) {

        // Valid by default
        ConflictError error = new ConflictError(newContact);

        // Validate the first and last names and the token
        if (TextUtils.isEmpty(newContact.getFirstName()))
            error.error = P2PInvalidContactErrorEnum.FIRST_NAME;
        else if (TextUtils.isEmpty(newContact.getLastName()))
            error.error = P2PInvalidContactErrorEnum.LAST_NAME;
        else if (TextUtils.isEmpty(newContact.getContactTokenInfo()))
            error.error = P2PInvalidContactErrorEnum.TOKEN_REQUIRED;

        // Validate the token by its type
        else {
            switch (newContact.getType()) {
                case EMAIL_TOKEN:
                    String email = newContact.getContactTokenInfo();
                    Matcher m = (email != null) ? Patterns.EMAIL_ADDRESS.matcher(email) : null;
                    if (m == null || !m.matches())
                        error.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
                    break;
                case PHONE_TOKEN:
                    String phone = ContactUtils.normalizePhoneNumber(newContact
                            .getContactTokenInfo());
                    // The normalized number must be exactly 10 characters long; a result of 9 or
                    // 11 characters gives INVALID_TOKEN.
                    if (10 != phone.length())
                        error.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
                    break;
                // An account token is judged only by its extended info, which must be non-empty;
                // the main token info was already checked above.
                case ACCOUNT_TOKEN:
                    if (TextUtils.isEmpty(newContact
                            .getExtendedContactTokenInfo()))
                        error.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
                    break;
                // Any other token type is rejected.
                default:
                    error.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
            }
        }

        return error;
    }

    /**
     * Null or empty text is stored as given and typed as email. Otherwise the text becomes a phone
     * token if it matches Patterns.PHONE or parses as a Long, and an email token in every other
     * case. For example, "-42" parses as a Long and is typed as phone, while "abc" is typed as
     * email.
     */
    public static void classifyContactToken(P2PContactEntry newContact,
            String value) {
        if (value != null && !value.isEmpty()) {
            // Determine if we will offer phone or email
            Matcher m = Patterns.PHONE.matcher(value);
            boolean isPhone = m.matches();
            if (!isPhone) {
                try {
                    Long.valueOf(value);
                    isPhone = true;
                } catch (NumberFormatException e) {
                    // Fine, go with default of EMAIL
                }
            }
            if (isPhone) {
                // Store the value as a phone token
                newContact.setContactTokenInfo(value);
                newContact.setType(P2PContactTokenTypeEnum.PHONE_TOKEN);
            } else {
                // Store the value as an email token
                newContact.setContactTokenInfo(value);
                newContact.setType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
            }
        } else {
            newContact.setContactTokenInfo(value);
            newContact.setType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
        }
    }

    /**
     * Starts as VALID with both ids set to "-1", and a null existing container returns that result
     * unchanged. Otherwise a token pass runs first, and a name pass runs only if the token pass
     * found nothing. Both passes stop at the first non-VALID result.
     */
    public static ConflictError findConflict(P2PContactEntry newContact,
            P2PContactsDataContainer existing) {

        // Sets the error and the conflicting contact, if one is found
        P2PInvalidContactErrorEnum overallError = P2PInvalidContactErrorEnum.VALID;
        ConflictError conflict = new ConflictError(newContact);
        P2PContactDataContainer contactTarget = null;

        if (existing != null) {
            // Search for existing phone, account, or email token matches
            // Do this before duplicate name to check for matching tokens on the
            // same contact item
            for (Iterator<P2PContactDataContainer> iterator = existing
                    .getContacts().iterator(); iterator.hasNext()
                    && P2PInvalidContactErrorEnum.VALID == overallError;) {
                contactTarget = iterator.next();
                // Token matching runs only for entries marked edited, which createContactEntry
                // copies from the token's isNew flag; an unedited entry reaches the name pass with
                // nothing found.
                if (newContact.isEdited() && contactTarget != null) {
                    String tokenId = newContact.getContactTokenId();
                    String token = null;
                    boolean isDuplicate = false;
                    // Determine the type of token to look for
                    switch (newContact.getType()) {
                        case PHONE_TOKEN:
                            // Normalize the phone number to digits
                            token = ContactUtils
                                    .normalizePhoneNumber(newContact
                                            .getContactTokenInfo());
                            for (Iterator<P2PPhoneToken> contactToken = contactTarget
                                    .getPhoneTokens().iterator(); contactToken
                                    .hasNext()
                                    && P2PInvalidContactErrorEnum.VALID == overallError;) {
                                P2PPhoneToken phoneToken = (P2PPhoneToken) contactToken
                                        .next();
                                // A stored token with the same id as the new entry's token is that
                                // token itself and is skipped. The new number is normalized, while
                                // the stored number is compared as it is stored.
                                if (!phoneToken.getId().equals(tokenId)) {
                                    if (ContactUtils.equalsIgnoreCase(token,
                                            phoneToken.getPhoneNumber())) {
                                        overallError = P2PInvalidContactErrorEnum.DUPLICATE_PHONE;
                                        conflict.conflictingTokenId = phoneToken
                                                .getId();
                                    }
                                }
                            }
                            break;
                        case ACCOUNT_TOKEN:
                            for (Iterator<P2PAccountToken> contactToken = contactTarget
                                    .getAccountTokens().iterator(); contactToken
                                    .hasNext()
                                    && P2PInvalidContactErrorEnum.VALID == overallError;) {
                                P2PAccountToken phoneToken = (P2PAccountToken) contactToken
                                        .next();
                                // An account counts as a duplicate only when both the account
                                // number and the routing number (the extended info) match.
                                isDuplicate = !phoneToken.getId().equals(tokenId)
                                        && ContactUtils.equalsIgnoreCase(
                                        newContact
                                                .getContactTokenInfo(),
                                        phoneToken.getAccountNumber())
                                        && ContactUtils.equalsIgnoreCase(
                                        newContact
                                                .getExtendedContactTokenInfo(),
                                        phoneToken.getRoutingNumber());
                                if (isDuplicate) {
                                    overallError = P2PInvalidContactErrorEnum.DUPLICATE_ACCOUNT;
                                    conflict.conflictingTokenId = phoneToken
                                            .getId();
                                }
                            }
                            break;
                        case EMAIL_TOKEN:
                            // For email, just compare the contact token info
                            token = newContact.getContactTokenInfo();
                            for (Iterator<P2PEmailToken> contactToken = contactTarget
                                    .getEmailTokens().iterator(); contactToken
                                    .hasNext()
                                    && P2PInvalidContactErrorEnum.VALID == overallError;) {
                                P2PEmailToken emailToken = (P2PEmailToken) contactToken
                                        .next();
                                isDuplicate = !emailToken.getId().equals(tokenId)
                                        && ContactUtils.equalsIgnoreCase(token,
                                        emailToken.getEmail());
                                if (isDuplicate) {
                                    overallError = P2PInvalidContactErrorEnum.DUPLICATE_EMAIL;
                                    conflict.conflictingTokenId = emailToken
                                            .getId();
                                }
                            }
                            break;
                    }
                    // A token clash on another contact id with the same first and last name is
                    // upgraded: phone becomes DUPLICATE_NAME_AND_PHONE, email becomes
                    // DUPLICATE_NAME_AND_EMAIL, and an account clash becomes plain DUPLICATE_NAME.
                    // Example: the new phone matches one of contact B's tokens and B has a
                    // different name, so DUPLICATE_PHONE stays and B's token id is recorded.
                    if (P2PInvalidContactErrorEnum.VALID != overallError) {
                        if (!TextUtils.equals(newContact.getId(), contactTarget.getId())
                                && ContactUtils.equalsIgnoreCase(
                                newContact.getFirstName(),
                                contactTarget.getFirstName())
                                && ContactUtils.equalsIgnoreCase(
                                newContact.getLastName(),
                                contactTarget.getLastName())) {
                            if (P2PInvalidContactErrorEnum.DUPLICATE_PHONE == overallError)
                                overallError = P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_PHONE;
                            else if (P2PInvalidContactErrorEnum.DUPLICATE_EMAIL == overallError)
                                overallError = P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_EMAIL;
                            else
                                overallError = P2PInvalidContactErrorEnum.DUPLICATE_NAME;
                            // The loop condition then fails because overallError is no longer
                            // VALID, so contactTarget stays on this contact.
                            continue;
                        }
                    }
                }
            }

            // Search for a name match if the contact does not already have a
            // matching token ID though
            if (P2PInvalidContactErrorEnum.VALID == overallError) {
                for (Iterator<P2PContactDataContainer> iterator = existing
                        .getContacts().iterator(); iterator.hasNext()
                        && P2PInvalidContactErrorEnum.VALID == overallError;) {

                    contactTarget = (P2PContactDataContainer) iterator.next();
                    // The contact being edited is excluded by its id, and a match needs both first
                    // and last names to be equal under ContactUtils.equalsIgnoreCase.
                    boolean isDuplicate = contactTarget != null
                            && !contactTarget.getId().equals(newContact.getId());
                    if (isDuplicate
                            && ContactUtils
                            .equalsIgnoreCase(newContact.getFirstName(),
                                    contactTarget.getFirstName())) {
                        if (ContactUtils.equalsIgnoreCase(
                                newContact.getLastName(),
                                contactTarget.getLastName())) {
                            overallError = P2PInvalidContactErrorEnum.DUPLICATE_NAME;
                        }
                    }
                }
            }
            // contactTarget is the last contact visited: either the one that stopped a search, or
            // the final list entry when nothing matched. So conflictingId is filled even for a
            // VALID result on a non-empty list.
            if (contactTarget != null) {
                // A name duplicate becomes CONFLICTING_CONTACT_ID when the new contact already has
                // an id other than "-1" that differs from the target's; otherwise the computed
                // error is kept.
                conflict.error = P2PInvalidContactErrorEnum
                        .isDuplicateName(overallError)
                        && !"-1".equals(newContact.getId())
                        && !contactTarget.getId().equals(
                        newContact.getId()) ? P2PInvalidContactErrorEnum.CONFLICTING_CONTACT_ID
                        : overallError;
                conflict.conflictingId = contactTarget.getId();
            }
        }
        return conflict;
    }


}

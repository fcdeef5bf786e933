/*
 * Shows one contact's first and last name, photo and phone and email tokens, either read-only or
 * as editable fields, and submits edits or a new contact. onActivityCreated restores flags and
 * tokens from the argument bundle, or rebuilds the tokens with buildTokenList, then calls
 * bindViews. bindViews fills the header and hands off to enableEditing or showReadOnlyTokens,
 * which draw one table row per token through createTokenRow. submitContact validates the names and
 * every row, then either hands request 1039 (new contact) or 1040 (existing contact) to the
 * activity, or redraws the errors or opens a conflict dialog. The tokens list, the table rows and
 * the radioButtons map must stay aligned by order and id, and saveStateToArguments writes this
 * state back into the arguments on pause and save.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTokenStatusEnum;
import com.banking.bankinglibrary.p2p.P2PEditableToken;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.p2p.P2PServiceErrorCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.contact.ContactUtils;
import app.p2p.contact.ContactsStore;
import app.p2p.contact.PhoneNumberInputFilter;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import theme.ThemeColors;
import fonts.FontLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class EditContactFragment extends P2PContactFragmentController
{
    public static final int DEFAULT_VALUE = 0;
    public LayoutInflater inflater;
    /**
     * True while the add-token popup is open; onPause keeps it true when it dismisses a showing
     * popup, so bindViews reopens the popup after the fragment is rebuilt.
     */
    public boolean addTokenMode;
    /**
     * Chooses edit or read-only drawing in bindViews, onP2PEvent and createTokenRow; onClick uses
     * it to make the edit button either enter edit mode or submit.
     */
    public boolean editable;
    /**
     * When true, cancelEdit leaves the screen through refreshFragment instead of going back to the
     * read-only view; onActivityCreated forces it on for a contact without an id.
     */
    public boolean cancelOut;
    /**
     * When true, saveStateToArguments empties the arguments instead of saving state; cancelEdit
     * and onP2PRefresh set it.
     */
    public boolean closing;
    /**
     * Maps a token id to the radio button in that token's row; createTokenRow fills it, and
     * selectToken and submitContact read it, so rows must be built before either runs.
     */
    public HashMap radioButtons;
    public P2PContactEntry contactEntry;
    public P2PContactDataContainer contactContainer;
    public P2PInvalidContactErrorEnum validationError;
    public Dialog popupDialog;
    /**
     * P2PEditableToken objects in the same order as the rows of tokenTable; submitContact pairs
     * token i with row i.
     */
    public ArrayList tokens;
    public TableLayout tokenTable;
    /**
     * Id of the default token, whose radio button is checked; openPayFragment pays to this token.
     */
    public String selectedTokenId;
    /**
     * Unsaved text of the selected token's field, kept across recreation and put back into that
     * row by createTokenRow; buildTokenList resets it to null.
     */
    public String selectedTokenText;
    /**
     * Per-type limits from ContactUtils, with 3 used when the lookup returns 0; their sum caps the
     * total number of tokens shown in edit mode.
     */
    public int maxPhoneTokens;
    public int maxEmailTokens;
    /**
     * Added once by enableEditing and removed by onPause, so text listeners don't pile up when the
     * fields are drawn again.
     */
    public ClearErrorWatcher firstNameWatcher;
    public ClearErrorWatcher lastNameWatcher;

    /**
     * Called with the fragment by the add-token popup path; appends one empty token of the chosen
     * type as a new row, makes it the default and focuses its field.
     */
    public static void addEditableToken(EditContactFragment fragment, P2PContactTokenTypeEnum tokenType) {
        fragment.addTokenMode = false;
        fragment.popupDialog = null;
        // New tokens get a negative placeholder id until they are saved
        P2PEditableToken editable = new P2PEditableToken(Integer.toString((fragment.tokenTable.getChildCount() + 1) * -1), tokenType);
        // With two rows already in the table the id is (2 + 1) * -1, giving "-3"; isNew makes
        // submitContact send the token for an existing contact.
        editable.isNew = true;
        fragment.tokens.add(editable);
        // The token is already in the list, so showAddTokenButton counts it: with limits 3 and 3
        // and five tokens, the sixth leaves the button hidden.
        fragment.hideAddTokenButton();
        View tokenRow = fragment.createTokenRow(editable);
        fragment.tokenTable.addView(tokenRow);
        fragment.showAddTokenButton();
        // selectToken finds the radio button that createTokenRow just put into radioButtons, so it
        // must come after the row is created.
        fragment.selectToken(editable.id);
        EditText editText = (EditText)tokenRow.findViewById(R.id.p2p_contact_info);
        editText.selectAll();
        editText.requestFocus();
        // The touch listener selects this token on ACTION_DOWN; the editor listener submits when
        // Next is pressed on the selected token's field.
        editText.setOnEditorActionListener(fragment.new TokenEditorActionListener());
        editText.setOnTouchListener(fragment.new TokenTouchListener(editable.id));
    }

    /**
     * Builds the header from contactEntry, wires the buttons, rebuilds the token rows for the
     * current mode and then reopens any pending popup or conflict dialog; onActivityCreated,
     * cancelEdit, the conflict callbacks and onP2PResult all call it to redraw.
     */
    public final void bindViews() {
        tokenTable = (TableLayout)findViewByIdSafe(R.id.p2p_token_selector);
        // The edit/submit button and the cancel button both send clicks to onClick, which tells
        // them apart by id; either may be absent from the inflated layout, hence the null checks.
        Button cancelButton = (Button)findViewByIdSafe(R.id.p2p_edit_contact_button);
        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(this);
        }
        cancelButton = (Button)findViewByIdSafe(R.id.p2p_cancel_button);
        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(this);
        }
        TextView textView = (TextView)findViewByIdSafe(R.id.contact_divider);
        textView.setBackgroundColor(ThemeColors.getDividerColor());
        if (!editable)
        {
            // Only the read-only view asks the activity to show its tabs.
            p2pActivity.showTabs();
        }
        if (contactEntry != null)
        {
            Typeface typeface = FontLoader.getTypeface(hostContext, 13);
            EditText editText = (EditText)findViewByIdSafe(R.id.edit_firstname);
            String newText = contactEntry.getFirstName();
            editText.setText(newText);
            editText.setTypeface(typeface);
            // The name fields start disabled; enableEditing turns them back on.
            editText.setEnabled(false);
            EditText lastNameText = (EditText)findViewByIdSafe(R.id.edit_lastname);
            newText = contactEntry.getLastName();
            lastNameText.setText(newText);
            lastNameText.setTypeface(typeface);
            lastNameText.setEnabled(false);
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.p2p_profile_icon_big);
            ImageView imageView = (ImageView)findViewByIdSafe(R.id.contact_contactimage);
            Bitmap bitmap = null;
            // The photo is loaded only when the entry has an image URI, and is scaled to the
            // larger side of the default icon, so a 96 by 80 icon gives a size of 96.
            if (contactEntry.getImageUri() != null)
            {
                float size = (float)Math.max(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
                Bitmap contactBitmap = ContactUtils.loadContactPhoto(getActivity(), contactEntry.getImageUri());
                bitmap = ContactUtils.scaleBitmap(contactBitmap, size);
            }
            // Falls back to the default profile icon when there is no URI or when loading or
            // scaling returns null.
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
            else
            {
                imageView.setImageDrawable(drawable);
            }
        }
        Button button = (Button)findViewByIdSafe(R.id.p2p_edit_contact_button);
        if (button != null)
        {
            button.setText(Utils.getStringResource(R.string.p2p_edit));
        }
        // A fresh map is made before any rows are drawn, so buttons from earlier rows are dropped
        // and createTokenRow fills it anew.
        radioButtons = new HashMap();
        if (editable)
        {
            enableEditing();
        }
        else
        {
            showReadOnlyTokens();
        }
        tokenTable.requestFocus();
        tokenTable.setVisibility(View.VISIBLE);
        // Popups are opened only after the rows exist: a pending add-token popup wins over a
        // stored conflict, and neither opens in read-only mode.
        if (editable)
        {
            if (addTokenMode)
            {
                showAddTokenDialog();
            }
            else if (conflictError != null)
            {
                showConflictDialog(conflictError);
            }
        }
    }

    /**
     * Offers a popup to add a phone or email token; each choice is hidden when its type is full,
     * and the popup is skipped when the total count has reached both limits together.
     */
    public final void showAddTokenDialog() {
        // Get count and capacity for phone tokens
        int phoneCount = countTokens(P2PContactTokenTypeEnum.PHONE_TOKEN);
        int phoneCapacity = maxPhoneTokens;

        // Get count and capacity for email tokens
        int emailCount = countTokens(P2PContactTokenTypeEnum.EMAIL_TOKEN);
        int emailCapacity = maxEmailTokens;

        // With limits 3 and 3 and six tokens, 6 <= 6 hides the add button and no popup is built.
        if (phoneCapacity + emailCapacity <= tokens.size())
        {
            hideAddTokenButton();
        }
        else
        {
            Typeface typeface = FontLoader.getTypeface(hostContext, 13);
            Dialog dialog = new Dialog(getActivity(), R.style.p2p_edit_contact_popup);
            dialog.setContentView(R.layout.p2p_edit_contact_popup_layout);
            TextView textView = (TextView)dialog.findViewById(R.id.popup_phone);
            // With three phones against a limit of 3 and one email, 3 > 3 fails, so the phone
            // choice is hidden and only email is offered.
            if (phoneCapacity > phoneCount)
            {
                textView.setTypeface(typeface);
                textView.setOnClickListener(new ContactTokenPopupClickListener(this, dialog));
            }
            else
            {
                textView.setVisibility(View.GONE);
            }
            textView = (TextView)dialog.findViewById(R.id.popup_email);
            if (emailCapacity > emailCount)
            {
                textView.setTypeface(typeface);
                textView.setOnClickListener(new ContactTokenPopupClickListener(this, dialog));
            }
            else
            {
                textView.setVisibility(View.GONE);
            }
            // Copies the window attributes and sets both sizes to -2, WRAP_CONTENT, so the popup
            // is only as large as its content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = -2;
            params.height = -2;
            dialog.getWindow().setAttributes(params);
            dialog.show();
            // Recording the flag and the dialog lets onPause dismiss the popup and save the mode
            // for bindViews to reopen.
            addTokenMode = true;
            popupDialog = dialog;
        }
    }
    /**
     * Validates the screen and either sends the contact to the activity, redraws the edit view
     * with error marks, or opens a conflict dialog; the first branch edits an existing contact,
     * the second creates one with id "-1".
     */
    public final void submitContact() {
        // Both branches need contactEntry to be non-null, since every token entry copies its local
        // lookup and image URI.
        if (contactContainer != null)
        {
            Bundle requestBundle = new Bundle();
            ConflictError convenienceReturn = new ConflictError();
            convenienceReturn.conflictingId = contactContainer.getId();
            convenienceReturn.error = P2PInvalidContactErrorEnum.VALID;
            EditText editText = (EditText)findViewByIdSafe(R.id.edit_firstname);
            String newText = editText.getText().toString().trim();
            // The first name is checked before the last name, so only one name error is reported
            // per submit; either one skips all token checks.
            if (newText != null && !newText.isEmpty())
            {
                EditText lastNameText = (EditText)findViewByIdSafe(R.id.edit_lastname);
                String newText2 = lastNameText.getText().toString().trim();
                if (newText2 != null && !newText2.isEmpty())
                {
                    int newContactInfo = tokens.size();
                    ArrayList entries = new ArrayList(newContactInfo);
                    P2PContactsDataContainer newContact = getContactsContainer();
                    P2PContactTokenTypeEnum defaultToken = null;
                    String defaultTokenName = "";
                    for (int i = 0; i < tokens.size(); ++i)
                    {
                        P2PEditableToken editableToken = (P2PEditableToken)tokens.get(i);
                        // Row i is read for token i, so any change that reorders tokens without
                        // redrawing the table would pair text with the wrong token.
                        TableRow tableRow = (TableRow)tokenTable.getChildAt(i);
                        EditText contactInfoText = (EditText)tableRow.findViewById(R.id.p2p_contact_info);
                        String newContactInfo2 = contactInfoText.getText().toString().trim();
                        // Only rows whose trimmed text differs from the stored value are marked
                        // new; an unchanged saved token stays out of the request.
                        if (!newContactInfo2.equals(editableToken.contactInfo))
                        {
                            editableToken.contactInfo = newContactInfo2;
                            editableToken.isNew = true;
                        }
                        // The radio lookup relies on createTokenRow having put a button in
                        // radioButtons for every token id.
                        RadioButton button = (RadioButton)radioButtons.get(editableToken.id);
                        editableToken.isDefault = button.isChecked();
                        P2PContactEntry entry = createContactEntry(editableToken, contactContainer.getId(), newText, newText2, P2PContactCategoryEnum.POPMONEY_CONTACT, contactEntry.getLocalLookup(), contactEntry.getImageUri());
                        ConflictError newError = validateContact(entry);
                        // isDeleted here marks a row that failed validation; enableEditing later
                        // draws an attention icon on such rows.
                        editableToken.isDeleted = !newError.isValid();
                        if (newError.isValid())
                        {
                            // Conflicts are checked for every valid row, but only new or changed
                            // rows go into entries, so an unchanged token can still stop the
                            // submit with a conflict.
                            newError = findConflict(entry, newContact);
                            if (newError.isValid() && editableToken.isNew)
                            {
                                entries.add(entry);
                                if (editableToken.isDefault)
                                {
                                    defaultTokenName = editableToken.contactInfo;
                                    defaultToken = editableToken.tokenType;
                                }
                            }
                        }
                        // The strict comparison keeps the first row that has the worst error,
                        // along with its entry and conflicting id, for the dialog.
                        if (newError.error.isMoreSevereThan(convenienceReturn.error))
                        {
                            convenienceReturn.entry = entry;
                            convenienceReturn.conflictingId = newError.conflictingId;
                            convenienceReturn.error = newError.error;
                        }
                    }
                    // The bundle holds the contact id, both names, the entries to send, the
                    // original contact entry and the default token's text and type; the type key
                    // is left out when no sent row was marked default.
                    if (convenienceReturn.isValid())
                    {
                        requestBundle.putString("p2p_key_contact_id", contactContainer.getId());
                        requestBundle.putString("p2p_key_contact_firstname", newText);
                        requestBundle.putString("p2p_key_contact_lastname", newText2);
                        P2PContactEntry[] list = new P2PContactEntry[entries.size()];
                        entries.toArray(list);
                        requestBundle.putParcelableArray("p2p_key_contact_tokens", list);
                        requestBundle.putParcelable("p2p_key_contact_entry", contactEntry);
                        requestBundle.putString("p2p_key_contact_default_token", defaultTokenName);
                        if (defaultToken != null)
                        {
                            requestBundle.putString("p2p_key_contact_default_token_type", defaultToken.name());
                        }
                    }
                    else
                    {
                        // On error the rows that passed are kept on the error, so
                        // onConflictCancelled can add them back as new tokens.
                        convenienceReturn.entries = entries;
                    }
                    // Analytics for edit errors is recorded only in this existing-contact branch.
                    if (P2PInvalidContactErrorEnum.VALID != convenienceReturn.error)
                    {
                        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ERROR);
                    }
                    validationError = convenienceReturn.error;
                }
                else {

                    convenienceReturn.error = P2PInvalidContactErrorEnum.LAST_NAME;
                    validationError = convenienceReturn.error;
                }
            }
            else {

                convenienceReturn.error = P2PInvalidContactErrorEnum.FIRST_NAME;
                validationError = convenienceReturn.error;
            }
            // Name and token errors redraw the edit view with marks, any other error opens the
            // conflict dialog, and a valid result goes to the activity as request 1040.
            if (P2PInvalidContactErrorEnum.VALID == convenienceReturn.error)
            {
                p2pActivity.processRequest(1040, requestBundle);
            }
            else if (P2PInvalidContactErrorEnum.FIRST_NAME == convenienceReturn.error || P2PInvalidContactErrorEnum.LAST_NAME == convenienceReturn.error || P2PInvalidContactErrorEnum.TOKEN_REQUIRED == convenienceReturn.error || P2PInvalidContactErrorEnum.INVALID_TOKEN == convenienceReturn.error)
            {
                enableEditing();
            }
            else
            {
                showConflictDialog(convenienceReturn);
            }
        }
        else
        {
            // New-contact branch: same checks, but entries use id "-1" and the local category, and
            // every valid row without a conflict is sent whether or not it changed.
            Bundle requestBundle = new Bundle();
            ConflictError convenienceReturn = new ConflictError();
            convenienceReturn.conflictingId = "-1";
            convenienceReturn.error = P2PInvalidContactErrorEnum.VALID;
            EditText editText = (EditText)findViewByIdSafe(R.id.edit_firstname);
            String newText = editText.getText().toString().trim();
            if (newText != null && !newText.isEmpty())
            {
                String newText2 = ((EditText)findViewByIdSafe(R.id.edit_lastname)).getText().toString().trim();
                if (newText2 != null && !newText2.isEmpty())
                {
                    ArrayList entries = new ArrayList(tokens.size());
                    P2PContactsDataContainer newContact = getContactsContainer();
                    P2PContactTokenTypeEnum defaultToken = null;
                    String defaultTokenName = "";
                    for (int i = 0; i < tokens.size(); ++i)
                    {
                        P2PEditableToken editable = (P2PEditableToken)tokens.get(i);
                        TableRow tableRow = (TableRow)tokenTable.getChildAt(i);
                        EditText editText2 = (EditText)tableRow.findViewById(R.id.p2p_contact_info);
                        // The row text always replaces the token's stored text here, since nothing
                        // exists yet to compare it with.
                        editable.contactInfo = editText2.getText().toString().trim();
                        RadioButton radioButton = (RadioButton)radioButtons.get(editable.id);
                        editable.isDefault = radioButton.isChecked();
                        P2PContactEntry contactEntry = createContactEntry(editable, "-1", newText, newText2, P2PContactCategoryEnum.LOCAL_CONTACT, this.contactEntry.getLocalLookup(), this.contactEntry.getImageUri());
                        ConflictError conflictError2 = validateContact(contactEntry);
                        // As in the other branch, rows that fail validation are flagged for the
                        // attention icon.
                        editable.isDeleted = (!conflictError2.isValid());
                        if (conflictError2.isValid())
                        {
                            conflictError2 = findConflict(contactEntry, newContact);
                            if (conflictError2.isValid())
                            {
                                entries.add(contactEntry);
                                if (editable.isDefault)
                                {
                                    defaultTokenName = editable.contactInfo;
                                    defaultToken = editable.tokenType;
                                }
                            }
                        }
                        if (conflictError2.error.isMoreSevereThan(convenienceReturn.error))
                        {
                            convenienceReturn.entry = contactEntry;
                            convenienceReturn.conflictingId = conflictError2.conflictingId;
                            convenienceReturn.error = conflictError2.error;
                        }
                    }
                    if (convenienceReturn.isValid())
                    {
                        requestBundle.putString("p2p_key_contact_id", "-1");
                        requestBundle.putString("p2p_key_contact_firstname", newText);
                        requestBundle.putString("p2p_key_contact_lastname", newText2);
                        P2PContactEntry[] list = new P2PContactEntry[entries.size()];
                        entries.toArray(list);
                        requestBundle.putParcelableArray("p2p_key_contact_tokens", list);
                        requestBundle.putParcelable("p2p_key_contact_entry", contactEntry);
                        requestBundle.putString("p2p_key_contact_default_token", defaultTokenName);
                        if (defaultToken != null)
                        {
                            requestBundle.putString("p2p_key_contact_default_token_type", defaultToken.name());
                        }
                    }
                    else
                    {
                        convenienceReturn.entries = entries;
                    }
                    // No analytics is tracked for a new contact; the error is kept for
                    // enableEditing to highlight.
                    validationError = convenienceReturn.error;
                }
                else {

                    convenienceReturn.error = P2PInvalidContactErrorEnum.LAST_NAME;
                    validationError = convenienceReturn.error;
                }
            }
            else {
                convenienceReturn.error = P2PInvalidContactErrorEnum.FIRST_NAME;
                validationError = convenienceReturn.error;
            }
            // Same three-way dispatch as above with the condition reversed; a valid result goes
            // out as request 1039.
            if (P2PInvalidContactErrorEnum.VALID == convenienceReturn.error)
            {
                p2pActivity.processRequest(1039, requestBundle);
            }
            else if (P2PInvalidContactErrorEnum.FIRST_NAME != convenienceReturn.error && P2PInvalidContactErrorEnum.LAST_NAME != convenienceReturn.error && P2PInvalidContactErrorEnum.TOKEN_REQUIRED != convenienceReturn.error && P2PInvalidContactErrorEnum.INVALID_TOKEN != convenienceReturn.error)
            {
                showConflictDialog(convenienceReturn);
            }
            else
            {
                enableEditing();
            }
        }
    }

    /**
     * Restores the whole screen state from the arguments, which must be present, and draws it;
     * saveStateToArguments writes the same keys back.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        p2pActivity = (P2PActivity)getActivity();
        tokens = new ArrayList();
        // A limit of 0 from ContactUtils is replaced by 3 for both phone and email.
        maxPhoneTokens = ContactUtils.getTokenLimit(P2PContactTokenTypeEnum.PHONE_TOKEN);
        if (maxPhoneTokens == 0)
        {
            maxPhoneTokens = 3;
        }
        maxEmailTokens = ContactUtils.getTokenLimit(P2PContactTokenTypeEnum.EMAIL_TOKEN);
        if (maxEmailTokens == 0)
        {
            maxEmailTokens = 3;
        }
        // The saved selected text is read only when a selected id was saved, so the two stay
        // paired.
        Bundle arguments = getArguments();
        editable = arguments.getBoolean("p2p_key_editable_mode");
        cancelOut = arguments.getBoolean("p2p_key_cancel_out_mode");
        addTokenMode = arguments.getBoolean("p2p_key_add_token_mode");
        conflictError = (ConflictError)arguments.getParcelable("p2p_key_merge_error_data");
        selectedTokenId = arguments.getString("p2p_key_selected_token_id");
        if (selectedTokenId != null)
        {
            selectedTokenText = arguments.getString("p2p_key_selected_token_text");
        }
        contactEntry = (P2PContactEntry)arguments.getParcelable("p2p_key_contact_entry");
        String validation = arguments.getString("p2p_key_contact_validation");
        if (validation != null && !validation.isEmpty())
        {
            // saveStateToArguments stores name(), so valueOf reads back the same constant; an
            // empty or missing value means VALID.
            validationError = P2PInvalidContactErrorEnum.valueOf(validation);
        }
        else
        {
            validationError = P2PInvalidContactErrorEnum.VALID;
        }
        String contactId = arguments.getString("p2p_key_contact_id");
        // A missing id or "-1" means a new contact: there is no container, the screen opens in
        // edit mode, and cancel leaves the screen.
        if (contactId != null && !"-1".equals(contactId))
        {
            contactContainer = getContactsContainer().getContact(contactId);
        }
        else
        {
            contactContainer = null;
            cancelOut = true;
            editable = true;
        }
        // Saved tokens are used as they are, keeping unsaved edits; the first default token
        // becomes the selection only when none was saved. Without saved tokens the list is rebuilt
        // from the contact.
        Parcelable[] parcelable = arguments.getParcelableArray("p2p_key_editable_entries");
        if (parcelable != null && parcelable.length > 0)
        {
            int len = parcelable.length;
            for (int j = 0; j < len; ++j)
            {
                P2PEditableToken token = (P2PEditableToken)parcelable[j];
                tokens.add(token);
                if (selectedTokenId == null && token.isDefault)
                {
                    selectedTokenId = token.id;
                }
            }
        }
        else
        {
            buildTokenList();
        }
        // bindViews needs the view made in onCreateView and the tokens loaded above.
        bindViews();
    }

    /**
     * The first press on the edit button enters edit mode and the second submits; cancel and
     * add-token have their own actions, and every other view using this listener must carry a
     * token id tag.
     */
    @Override
    public void onClick(View v) {
        if (R.id.p2p_edit_contact_button == v.getId())
        {
            if (!editable)
            {
                editable = true;
                enableEditing();
            }
            else
            {
                submitContact();
            }
        }
        else if (R.id.p2p_cancel_button == v.getId())
        {
            cancelEdit();
        }
        else if (R.id.p2p_add_token == v.getId())
        {
            showAddTokenDialog();
        }
        else
        {
            // Row, label, read-only text and radio button are tagged with the token id by
            // createTokenRow; an untagged view here would fail on getTag().
            String tokenId = v.getTag().toString();
            selectToken(tokenId);
            // In read-only mode a tap on a saved contact's token selects it and goes straight to
            // the pay screen.
            if (editable == false && contactContainer != null)
            {
                openPayFragment();
            }
        }
    }

    /**
     * Resets the flags and inflates the layout; onActivityCreated then overwrites the flags from
     * the arguments.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        closing = false;
        editable = false;
        cancelOut = false;
        addTokenMode = false;
        view = wrapInflater(inflater).inflate(R.layout.p2p_view_contact_layout, null);
        // The caller's inflater is kept for createTokenRow to inflate the token rows.
        this.inflater = inflater;
        Window window = getActivityWindow();
        window.setSoftInputMode(241);
        return view;
    }

    /**
     * Drops the contact, token rows, buttons and selection; onActivityCreated makes a new token
     * list and reads the limits again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contactEntry = null;
        contactContainer = null;
        if (tokenTable != null)
        {
            tokenTable.removeAllViews();
        }
        tokenTable = null;
        if (tokens != null)
        {
            tokens.clear();
        }
        tokens = null;
        if (radioButtons != null)
        {
            radioButtons.clear();
        }
        radioButtons = null;
        selectedTokenId = null;
        popupDialog = null;
        maxPhoneTokens = 0;
        maxEmailTokens = 0;
        validationError = P2PInvalidContactErrorEnum.VALID;
    }

    /**
     * Handles codes 1039 and 1040: reloads data, takes the fresh contact from the session, redraws
     * the tokens, picks the default token and opens the pay screen; if there is no usable contact,
     * a no-response error is shown.
     */
    @Override
    public final void onP2PEvent(int event, Bundle param) {
        String paramstr = Integer.toString(event);
        Utils.logIfEnabled();

        if (1039 == event || 1040 == event)
        {
            p2pActivity.reloadFragmentData();
            // The fresh contact is looked up by class name in the SessionManager store.
            Object freshData = SessionManager.getInstance().getDataContainer(P2PContactDataContainer.class.getName());
            if (freshData != null)
            {
                P2PContactDataContainer contact = (P2PContactDataContainer)freshData;
                if (contact.hasValidData())
                {
                    AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_CONTACT_UPDATED);
                    // The fresh contact replaces the current one and is added to the shared
                    // contacts list, if there is one, before the entry is rebuilt from its best
                    // token.
                    contactContainer = contact;
                    P2PContactsDataContainer dataContainer = getContactsContainer();
                    if (dataContainer != null)
                    {
                        dataContainer.addContact(contact);
                    }
                    P2PToken token = contact.getBestToken();
                    contactEntry = ContactUtils.buildContactEntry(contact, token);
                    buildTokenList();
                    // A new map is made before the rows are drawn again, so selectToken below
                    // finds buttons that belong to the fresh rows.
                    radioButtons = new HashMap();
                    if (editable)
                    {
                        enableEditing();
                    }
                    else
                    {
                        showReadOnlyTokens();
                    }
                    // Local lookup and image URI come from the entry that was submitted, since the
                    // rebuilt entry has them from the server contact only.
                    Bundle request = param.getBundle("p2p_key_request_bundle");
                    if (request != null)
                    {
                        P2PContactEntry newEntry = (P2PContactEntry)request.getParcelable("p2p_key_contact_entry");
                        if (newEntry != null)
                        {
                            contactEntry.setLocalLookup(newEntry.getLocalLookup());
                            contactEntry.setImageUri(newEntry.getImageUri());
                        }
                        String defaultTokenName = request.getString("p2p_key_contact_default_token");
                        String tokenType = request.getString("p2p_key_contact_default_token_type");
                        // The default is matched by contact text; phone text is normalized first
                        // so it can match the stored format.
                        if (!"".equals(defaultTokenName))
                        {
                            P2PContactTokenTypeEnum defaultTokenType = P2PContactTokenTypeEnum.fromValue(tokenType);
                            if (contactContainer != null)
                            {
                                if (P2PContactTokenTypeEnum.PHONE_TOKEN == defaultTokenType)
                                {
                                    defaultTokenName = ContactUtils.normalizePhoneNumber(defaultTokenName);
                                }
                                P2PCommonObj defaultContactToken = contactContainer.getContactTokenFromContactInfo(defaultTokenName);
                                if (defaultContactToken != null)
                                {
                                    // selectToken changes selectedTokenId only when that token has
                                    // a radio button; otherwise the best token chosen by
                                    // buildTokenList stays selected.
                                    selectToken(defaultContactToken.getId());
                                }
                                else
                                {
                                    // When no token matches the submitted text, the contact's best
                                    // token is used instead.
                                    defaultContactToken = contactContainer.getBestToken();
                                    selectToken(defaultContactToken.getId());
                                }
                            }
                        }
                    }
                    // openPayFragment pays to selectedTokenId, so the selection above must run
                    // first.
                    cancelOut = false;
                    openPayFragment();
                }
                else
                {
                    // The same no-response error is shown whether the fresh contact is invalid or
                    // missing.
                    freshData = new ErrorDataContainer();
                    ((ErrorDataContainer)freshData).setErrorType("SYSTEM_ERROR");
                    ((ErrorDataContainer)freshData).setErrorMessage(Utils.getStringResource(R.string.p2p_error_no_response));
                    p2pActivity.showErrorDialog((ErrorDataContainer)freshData);
                }
            }
            else
            {
                freshData = new ErrorDataContainer();
                ((ErrorDataContainer)freshData).setErrorType("SYSTEM_ERROR");
                ((ErrorDataContainer)freshData).setErrorMessage(Utils.getStringResource(R.string.p2p_error_no_response));
                p2pActivity.showErrorDialog((ErrorDataContainer)freshData);
            }
        }
    }

    /**
     * Resolves a conflict the user accepted: a duplicate name turns the entry into a new local
     * contact to edit, and any other conflict switches to the existing contact with the
     * conflicting id.
     */
    @Override
    public final void clearConflictDialog(ConflictError element) {
        super.onConflictDismissed(element);
        if (P2PInvalidContactErrorEnum.DUPLICATE_NAME == element.error)
        {
            if (element.entry != null)
            {
                // Id "-1" and the local category make buildTokenList take its local-entry branch,
                // so the submitted token becomes the only row.
                element.entry.setId("-1");
                contactEntry = element.entry;
                contactEntry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                contactContainer = null;
                editable = true;
                cancelOut = true;
                // FIRST_NAME makes enableEditing mark and focus the first name, so the user
                // renames the contact.
                validationError = P2PInvalidContactErrorEnum.FIRST_NAME;
                buildTokenList();
                bindViews();
            }
        }
        else if (element.conflictingId != null)
        {
            // This path reads element.entry, so a conflict with an id but no entry would fail
            // here.
            P2PContactDataContainer contact = ContactUtils.getContact(element.conflictingId);
            if (contact != null)
            {
                contactContainer = contact;
                P2PContactEntry entry = ContactUtils.buildContactEntry(contact, element.entry.getTokenReference());
                contactEntry = entry;
                ContactsStore store = p2pActivity.getP2PFragment().contactsStore;
                if (store != null)
                {
                    store.updateEntry(contactEntry);
                }
                contactEntry = entry;
                // cancelOut false with editable true makes cancelEdit return to the read-only view
                // of the existing contact; otherwise the screen is left.
                cancelOut = false;
                cancelEdit();
            }
        }
    }

    /**
     * Merges into the existing contact with the conflicting id: the entry is moved onto that
     * contact, its active tokens are loaded, and rows collected by submitContact are appended as
     * new tokens while each type has room.
     */
    @Override
    public final void onConflictCancelled(ConflictError element) {
        super.onConflictCancelled(element);
        P2PContactEntry entry = element.entry;
        if (entry != null)
        {
            P2PContactDataContainer contact =ContactUtils.getContact(element.conflictingId);
            if (contact != null)
            {
                // The entry takes the existing contact's id and the server category, and loses its
                // local lookup and image, before the shared contacts store is updated.
                contactContainer = contact;
                contactEntry = entry;
                entry.setCategory(P2PContactCategoryEnum.POPMONEY_CONTACT);
                contactEntry.setId(contact.getId());
                contactEntry.setLocalLookup(null);
                contactEntry.setImageUri(null);
                entry = contactEntry;
                ContactsStore store = p2pActivity.getP2PFragment().contactsStore;
                if (store != null && entry != null)
                {
                    store.updateEntry(entry);
                }
                contactEntry = entry;
                editable = true;
                cancelOut = false;
                // element.entries is set only on submitContact's error path, so this callback
                // expects a conflict that came from a submit.
                ArrayList conflictingEntries = element.entries;
                buildTokenList();
                // Counts are recomputed per entry, so additions count against the limit: a contact
                // with two phones and a limit of 3 gets only the first of two conflicting phones.
                for (int i = 0; i < conflictingEntries.size(); ++i)
                {
                    P2PContactEntry conflictingEntry = (P2PContactEntry)conflictingEntries.get(i);
                    if (P2PContactTokenTypeEnum.PHONE_TOKEN == conflictingEntry.getType() && maxPhoneTokens - countTokens(P2PContactTokenTypeEnum.PHONE_TOKEN) > 0)
                    {
                        P2PEditableToken token = new P2PEditableToken(conflictingEntry);
                        token.isNew = true;
                        tokens.add(token);
                    }
                    else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == conflictingEntry.getType() && maxEmailTokens - countTokens(P2PContactTokenTypeEnum.EMAIL_TOKEN) > 0)
                    {
                        P2PEditableToken token = new P2PEditableToken(conflictingEntry);
                        token.isNew = true;
                        tokens.add(token);
                    }
                }
                // Rows are drawn before selectToken so the entry's radio button exists in
                // radioButtons.
                bindViews();
                selectToken(contactEntry.getContactTokenId());
            }
        }
    }

    @Override
    public final void onConflictDismissed(ConflictError element) {
        super.onConflictDismissed(element);
    }

    /**
     * The flag passed in decides whether the next saveStateToArguments empties the arguments.
     */
    @Override
    public final void onP2PRefresh(boolean param) {
        closing = param;
    }

    /**
     * Handles failures for codes 1039 and 1040: tracks them, reloads data, uses the session's
     * error or a built no-response error, and highlights a name field or shows an error dialog.
     */
    @Override
    public final void onP2PResult(int response, Bundle param) {
        String converted = Integer.toString(response);
        Utils.logIfEnabled();
        if (1039 == response || 1040 == response)
        {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR);
            p2pActivity.reloadFragmentData();
            // When the session has no error for this code, a system error with the unhandled code
            // is built, so the switch below always has a code.
            ErrorDataContainer errorContainer = SessionManager.getInstance().getErrorContainer(response);
            if (errorContainer == null)
            {
                errorContainer = new ErrorDataContainer();
                errorContainer.setErrorType("SYSTEM_ERROR");
                errorContainer.setErrorCode(P2PServiceErrorCodeEnum.UNHANDLED_ERROR.getString());
                errorContainer.setErrorMessage(Utils.getStringResource(R.string.p2p_error_no_response));
            }
            // Cases match ordinals of P2PServiceErrorCodeEnum, so reordering that enum changes
            // which codes mark the first and last name fields.
            switch (P2PServiceErrorCodeEnum.fromErrorCode(errorContainer.getErrorCode()).ordinal())
            {
                case 3:
                    validationError = P2PInvalidContactErrorEnum.FIRST_NAME;
                    bindViews();
                    break;
                case 4:
                    validationError = P2PInvalidContactErrorEnum.LAST_NAME;
                    bindViews();
                    break;
                default:
                    p2pActivity.showErrorDialog(errorContainer);
            }
        }
        // After an update to an existing contact, cancelEdit also runs, either going back to the
        // read-only view or leaving the screen.
        if (1040 == response)
        {
            cancelEdit();
        }
    }

    /**
     * Counts phone and email tokens in one pass and returns one count; any type other than
     * PHONE_TOKEN gets the email count.
     */
    public final int countTokens(P2PContactTokenTypeEnum tokenType) {
        int num_phone_tokens = 0;
        int num_email_tokens = 0;
        Iterator token;
        P2PEditableToken component_token;
        for( token = tokens.iterator(); token.hasNext();)
        {
            component_token = (P2PEditableToken)token.next();
            if (P2PContactTokenTypeEnum.PHONE_TOKEN == component_token.tokenType)
            {
                num_phone_tokens = num_phone_tokens + 1;
            }
            else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == component_token.tokenType)
            {
                num_email_tokens = num_email_tokens + 1;
            }
        }
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == tokenType)
        {
            return num_phone_tokens;
        }
        else
        {
            return num_email_tokens;
        }
    }

    /**
     * Makes the selected token the contact's default, copies its data into contactEntry and pushes
     * the send-money screen on the pay tab; contactContainer must be non-null, and nothing happens
     * if the selected id isn't one of its tokens.
     */
    public final void openPayFragment() {

        P2PToken token = contactContainer.getContactToken(selectedTokenId);
        if (token != null)
        {
            contactContainer.setDefaultToken(token.getId());
            editable = false;
            contactEntry.setContactTokenId(selectedTokenId);
            String contactInfo = token.getContactInfo();
            P2PContactTokenTypeEnum tokenType = token.getTokenType();
            // The displayed text is normalized for its type, the same way createTokenRow shows it.
            String displayContactInfo = ContactUtils.normalizeContactInfo(contactInfo, tokenType);
            contactEntry.setContactTokenInfo(displayContactInfo);
            contactEntry.setType(token.getTokenType());
            contactEntry.setTokenReference(token);

            Bundle arguments = new Bundle();
            arguments.putParcelable("p2p_key_send_contact_entry", contactEntry);
            // fragmentState is cleared before the push, so the activity does not reuse state from
            // an earlier screen.
            p2pActivity.fragmentState = null;
            p2pActivity.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class, arguments);
        }
    }

    /**
     * Leaves edit mode or leaves the screen, depending on editable and cancelOut.
     */
    public final void cancelEdit() {
        // For an existing contact in edit mode, unsaved edits are dropped by rebuilding tokens
        // from the contact and redrawing read-only.
        if (editable && !cancelOut)
        {
            editable = false;
            buildTokenList();
            tokenTable = (TableLayout)findViewByIdSafe(R.id.p2p_token_selector);
            tokenTable.removeAllViews();
            bindViews();
        }
        else
        {
            // closing makes the next saveStateToArguments empty the arguments, so refreshFragment
            // does not restore this screen's state.
            closing = true;
            p2pActivity.refreshFragment();
        }
    }

    /**
     * Shows the add-token link only while the total number of tokens is below both limits
     * together, and hides the spacer that takes its place.
     */
    public final void showAddTokenButton() {
        if (maxPhoneTokens + maxEmailTokens > tokens.size())
        {
            Typeface typeface = FontLoader.getTypeface(hostContext, 13);
            TextView addTokenButton = (TextView)findViewByIdSafe(R.id.p2p_add_token);
            addTokenButton.setTextColor(ThemeColors.getAccentColor());
            addTokenButton.setOnClickListener(this);
            addTokenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            addTokenButton.setTypeface(typeface);
            addTokenButton.setEnabled(true);
            addTokenButton.setVisibility(View.VISIBLE);
            findViewByIdSafe(R.id.p2p_table_space).setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of showAddTokenButton: removes the click handler, hides the link and shows the
     * spacer instead.
     */
    public final void hideAddTokenButton() {
        View addTokenButton = findViewByIdSafe(R.id.p2p_add_token);
        addTokenButton.setOnClickListener(null);
        addTokenButton.setVisibility(View.GONE);
        findViewByIdSafe(R.id.p2p_table_space).setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one token row and wires its label, text field and radio button; the mode comes from
     * the editable field, not from this parameter of the same name.
     */
    public final TableRow createTokenRow(P2PEditableToken editable) {
        TableRow tokenRow = (TableRow)inflater.inflate(R.layout.p2ptoken_edit_cell, null);
        // Row, label, text field and radio button all carry the token id, which onClick and
        // saveStateToArguments use to find the token.
        tokenRow.setTag(editable.id);
        tokenRow.setOnClickListener(this);
        Typeface typeface = FontLoader.getTypeface(hostContext, 13);
        TextView tokenLabel = (TextView)tokenRow.findViewById(R.id.p2p_token_type);
        EditText tokenTextEdit = (EditText)tokenRow.findViewById(R.id.p2p_contact_info);
        RadioButton radioButton = (RadioButton)tokenRow.findViewById(R.id.p2p_default_radio);
        String tokenLabelName = null;

        // A type with no case here leaves the label text null.
        switch (editable.tokenType) {
            case PHONE_TOKEN : {
                tokenLabelName = Utils.getStringResource(R.string.p2p_token_name_mobile);
                break;
            }
            case EMAIL_TOKEN : {
                tokenLabelName = Utils.getStringResource(R.string.p2p_token_name_email);
                break;
            }
            case ACCOUNT_TOKEN : {
                tokenLabelName = Utils.getStringResource(R.string.p2p_token_name_account);
                break;
            }
        }
        tokenLabel.setText(tokenLabelName);
        tokenLabel.setTypeface(typeface);
        tokenLabel.setOnClickListener(this);
        tokenLabel.setTag(editable.id);

        // Text is normalized for its type, and may then be replaced by the saved unsaved text for
        // the selected token.
        String contactInfo = ContactUtils.normalizeContactInfo(editable.contactInfo, editable.tokenType);
        tokenTextEdit.setText(contactInfo);
        tokenTextEdit.setTypeface(typeface);
        // Read-only rows aren't focusable, so a tap reaches onClick and can open the pay screen.
        if (this.editable == false)
        {
            tokenTextEdit.setOnClickListener(this);
            tokenTextEdit.setFocusable(false);
        }
        else
        {
            // Restores what the user was typing in the selected token's field before the fragment
            // was rebuilt.
            if (selectedTokenText != null && TextUtils.equals(selectedTokenId, editable.id))
            {
                tokenTextEdit.setText(selectedTokenText);
            }
            tokenTextEdit.setOnTouchListener(new TokenTouchListener(editable.id));
            tokenTextEdit.setOnEditorActionListener(new TokenEditorActionListener());
            tokenTextEdit.setFocusable(true);
        }
        tokenTextEdit.setTag(editable.id);
        // Phone fields get the phone keyboard, live formatting and PhoneNumberInputFilter; every
        // other type gets the email address variation.
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == editable.tokenType)
        {
            tokenTextEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            tokenTextEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            tokenTextEdit.setFilters(new InputFilter[] {new PhoneNumberInputFilter(0)});
        }
        else
        {
            tokenTextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // The row starts checked only when it holds the current default; the map entry lets
        // selectToken switch the check later.
        radioButton.setChecked(TextUtils.equals(selectedTokenId, editable.id));
        radioButton.setOnClickListener(this);
        radioButton.setTag(editable.id);
        radioButtons.put(editable.id, radioButton);
        return tokenRow;
    }

    /**
     * Draws every token as a non-editable row and hides the add link, the token-required text and
     * the cancel button.
     */
    public final void showReadOnlyTokens() {
        hideAddTokenButton();
        View tokenText = findViewByIdSafe(R.id.p2p_token_required_text);
        tokenText.setVisibility(View.GONE);
        // Old rows are removed first, so redrawing never duplicates rows.
        tokenTable.removeAllViews();
        Iterator token;
        for( token = tokens.iterator(); token.hasNext();)
        {
            P2PEditableToken editableToken = (P2PEditableToken)token.next();
            TableRow tokenRow = createTokenRow(editableToken);
            EditText contactInfo = (EditText)tokenRow.findViewById(R.id.p2p_contact_info);
            int index = tokens.indexOf(editableToken);
            String contactInfoText = Objects.toString(contactInfo.getText());
            Utils.logIfEnabled();
            tokenTable.addView(tokenRow);
        }
        Button cancelButton = (Button)findViewByIdSafe(R.id.p2p_cancel_button);
        if (cancelButton != null)
        {
            cancelButton.setEnabled(false);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on editing: enables the names, marks the field named by validationError, redraws every
     * token row with marks for rows that failed, and shows the add link, submit label and cancel
     * button.
     */
    public final void enableEditing() {
        EditText editText = (EditText)findViewByIdSafe(R.id.edit_firstname);
        editText.setEnabled(true);
        // The watcher and Next handler are added only once; onPause removes the watcher and sets
        // it to null so the next call adds a fresh one.
        if (firstNameWatcher == null)
        {
            firstNameWatcher = new ClearErrorWatcher(editText);
            editText.addTextChangedListener(firstNameWatcher);
            editText.setOnEditorActionListener(new NextFieldActionListener());
        }
        // The attention icon goes on the right side of the field, and ClearErrorWatcher removes it
        // on the next edit.
        if (P2PInvalidContactErrorEnum.FIRST_NAME == validationError)
        {
            editText.selectAll();
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
            editText.requestFocus();
        }
        else
        {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        editText = (EditText)findViewByIdSafe(R.id.edit_lastname);
        editText.setEnabled(true);
        if (lastNameWatcher == null)
        {
            lastNameWatcher = new ClearErrorWatcher(editText);
            editText.addTextChangedListener(lastNameWatcher);
            editText.setOnEditorActionListener(new NextFieldActionListener());
        }
        if (P2PInvalidContactErrorEnum.LAST_NAME == validationError)
        {
            editText.selectAll();
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
            editText.requestFocus();
        }
        else
        {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Rows are rebuilt from tokens in order, which keeps row i paired with token i for
        // submitContact.
        tokenTable.removeAllViews();
        for (int i = 0; i < tokens.size(); i++)
        {
            P2PEditableToken token = (P2PEditableToken)tokens.get(i);
            TableRow tokenRow = createTokenRow(token);
            EditText contactInfo = (EditText)tokenRow.findViewById(R.id.p2p_contact_info);
            // A row flagged by submitContact or buildTokenList gets the attention icon and takes
            // focus; the last flagged row ends up focused.
            if (token.isDeleted)
            {
                contactInfo.setSelectAllOnFocus(true);
                contactInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
                contactInfo.requestFocus();
            }
            else
            {
                contactInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            tokenTable.addView(tokenRow);
        }
        findViewByIdSafe(R.id.p2p_token_required_text).setVisibility(View.VISIBLE);
        showAddTokenButton();
        // The edit button now reads as submit, so onClick's second press submits.
        Button cancelButton = (Button)findViewByIdSafe(R.id.p2p_edit_contact_button);
        if (cancelButton != null)
        {
            cancelButton.setText(Utils.getStringResource(R.string.p2p_submit));
        }
        cancelButton = (Button)findViewByIdSafe(R.id.p2p_cancel_button);
        if (cancelButton != null)
        {
            cancelButton.setEnabled(true);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the popup and saves state before the name watchers are removed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        View view = null;
        // A showing popup is dismissed but addTokenMode stays true, so bindViews reopens it; with
        // no popup showing, the flag is cleared before it is saved.
        if (popupDialog != null && popupDialog.isShowing())
        {
            popupDialog.dismiss();
        }
        else
        {
            addTokenMode = false;
        }
        // Must follow the addTokenMode update so the saved flag matches what will be reopened.
        saveStateToArguments();
        // Dropping the watchers lets enableEditing add new ones on the rebuilt views.
        if (firstNameWatcher != null)
        {
            view = findViewByIdSafe(R.id.edit_firstname);
            ((EditText) view).removeTextChangedListener(firstNameWatcher);
            firstNameWatcher = null;
        }
        if (lastNameWatcher != null)
        {
            view = findViewByIdSafe(R.id.edit_lastname);
            ((EditText) view).removeTextChangedListener(lastNameWatcher);
            lastNameWatcher = null;
        }
    }

    /**
     * Redraws the token table when the fragment returns.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (tokenTable != null)
        {
            tokenTable.invalidate();
        }
    }

    /**
     * State is saved only once a contact entry exists, since there is nothing to restore without
     * one.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (contactEntry != null)
        {
            saveStateToArguments();
        }
    }

    /**
     * Removes the attention icon from its field after any text change, clearing the error mark
     * that enableEditing set.
     */
    public final class ClearErrorWatcher implements TextWatcher {
        public final EditText editText;

        public ClearErrorWatcher(EditText editText)
        {
            this.editText = editText;
        }

        @Override
        public final void afterTextChanged(Editable paramEditable)
        {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        @Override
        public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3 )
        {
        }

        @Override
        public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3 )
        {
        }
    }

    /**
     * Moves focus between the two name fields when Next is pressed; other actions are not
     * consumed.
     */
    public final class NextFieldActionListener implements TextView.OnEditorActionListener {

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean consume = false;
            View nextField;
            // The two name fields pass focus to each other.
            if (EditorInfo.IME_ACTION_NEXT == actionId)
            {
                hideKeyboard();
                v.clearFocus();
                if (v.getId() == R.id.edit_firstname)
                {
                    nextField = findViewByIdSafe(R.id.edit_lastname);
                    if (nextField != null)
                    {
                        nextField.requestFocus();
                    }
                }
                else if (v.getId() == R.id.edit_lastname)
                {
                    nextField = findViewByIdSafe(R.id.edit_firstname);
                    if (nextField != null)
                    {
                        nextField.requestFocus();
                    }
                }
                // Returning true stops the keyboard's default Next handling, which would move
                // focus elsewhere.
                consume = true;
            }
            return consume;
        }
    }

    /**
     * Submits the form when Next is pressed in the selected token's field; Next in any other token
     * row is left to default handling.
     */
    public final class TokenEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean consume = false;
            // The field's tag holds its token id, set by createTokenRow.
            if (Objects.equals(selectedTokenId, v.getTag()) && EditorInfo.IME_ACTION_NEXT == actionId)
            {
                hideKeyboard();
                v.clearFocus();
                submitContact();
                consume = true;
            }
            return consume;
        }
    }

    public final class TokenTouchListener implements View.OnTouchListener {

        /**
         * Token id of the row this listener was made for.
         */
        public final String tokenId;

        public TokenTouchListener(String tokenId1)
        {
            tokenId = tokenId1;
        }

        @Override
        public final boolean onTouch(View paramView, MotionEvent paramMotionEvent )
        {
            // The method returns false so the field still handles
            // the touch and gets focus.
            if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN && editable)
            {
                // Selection changes only in edit mode and only on ACTION_DOWN, so one tap selects
                // once.
                selectToken(tokenId);
            }
            return false;
        }
    }




    /**
     * Rebuilds the editable token list from the current contact.
     */

    public final void buildTokenList() {
        // Three cases: a saved contact gives its active phones then emails, plus the submitted
        // entry after a duplicate-name error; a local entry with no contact gives one default
        // token; anything else leaves the list empty.
        tokens.clear();
        if (contactContainer != null)
        {
            // The contact's best token becomes the default and any saved unsaved text is dropped.
            P2PCommonObj bestToken = contactContainer.getBestToken();
            if (bestToken != null)
            {
                selectedTokenId = bestToken.getId();
                selectedTokenText = null;
            }

            // merge phone and email tokens
            ArrayList token_list = new ArrayList();
            // Phones are listed before emails, which sets the order of the rows.
            token_list.addAll(contactContainer.getPhoneTokens());
            token_list.addAll(contactContainer.getEmailTokens());

            Iterator token_iterator;
            P2PToken next_token;
            P2PEditableToken editable_token;

            // add active tokens to list and flag default one
            for( token_iterator = token_list.iterator(); token_iterator.hasNext();)
            {
                next_token = (P2PToken)token_iterator.next();
                // Only ACTIVE tokens are shown; if the best token is not active, no row is marked
                // default.
                if (P2PTokenStatusEnum.ACTIVE == next_token.getStatus())
                {
                    editable_token = new P2PEditableToken(next_token);
                    tokens.add(editable_token);
                    if (editable_token.id.equals(selectedTokenId))
                    {
                        editable_token.isDefault = true;
                    }
                }
            }

            // if validation error is duplicate name, add new token if there is room
            if (editable && P2PInvalidContactErrorEnum.DUPLICATE_NAME == validationError)
            {
                // After a duplicate-name error in edit mode, the submitted entry is added as a new
                // token if its type still has room.
                if (contactContainer != null && contactEntry != null)
                {
                    // Holds the contact's current count of tokens of the entry's type; with two
                    // phones and a limit of 3, 2 < 3 lets the entry be added.
                    int canAdd = contactContainer.getP2PTokenCount(contactEntry.getType());
                    if (P2PContactTokenTypeEnum.PHONE_TOKEN == contactEntry.getType() && canAdd < maxPhoneTokens)
                    {
                        editable_token = new P2PEditableToken(contactEntry);
                        if (editable_token.id == null)
                        {
                            // An entry with no id gets a negative placeholder: with two tokens
                            // listed, it gets "-3".
                            editable_token.id = Integer.toString((tokens.size() + 1) * -1);
                        }
                        editable_token.isNew = true;
                        tokens.add(editable_token);
                    }
                    else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == contactEntry.getType() && canAdd < maxEmailTokens)
                    {
                        editable_token = new P2PEditableToken(contactEntry);
                        if (editable_token.id == null)
                        {
                            editable_token.id = Integer.toString((tokens.size() + 1) * -1);
                        }
                        editable_token.isNew = true;
                        tokens.add(editable_token);
                    }
                }
            }
        }
        else if (contactEntry != null && contactEntry.getContactTokenInfo() != null)
        {
            // Only a local entry becomes a token; with no contact and any other category, the list
            // stays empty.
            if (P2PContactCategoryEnum.LOCAL_CONTACT == contactEntry.getCategory())
            {
                P2PEditableToken editable = new P2PEditableToken(contactEntry);
                if (editable.id == null)
                {
                    editable.id = Integer.toString((tokens.size() + 1) * -1);
                }
                editable.isDefault = true;
                editable.isNew = true;
                // After an INVALID_TOKEN error this token is flagged, so enableEditing marks it
                // with the attention icon.
                editable.isDeleted = P2PInvalidContactErrorEnum.INVALID_TOKEN == validationError;
                selectedTokenId = editable.id;
                selectedTokenText = null;
                tokens.add(editable);
            }
        }
    }

    /**
     * Moves the check to tokenId's radio button and records it as selected; an id with no button
     * changes nothing, including selectedTokenId.
     */
    public final void selectToken(String tokenId) {
        RadioButton button = (RadioButton)radioButtons.get(tokenId);
        if (button != null)
        {
            // The previously selected button is unchecked first, so at most one row shows as
            // default.
            if (selectedTokenId != null)
            {
                RadioButton unselectButton = (RadioButton)radioButtons.get(selectedTokenId);
                if (unselectButton != null)
                {
                    unselectButton.setChecked(false);
                }
            }
            button.setChecked(true);
            selectedTokenId = tokenId;
        }
    }

    /**
     * Writes the screen state into the arguments under the keys onActivityCreated reads, or
     * empties them when closing is set.
     */
    public final void saveStateToArguments() {

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Empty arguments mean the next onActivityCreated finds no contact id and opens a
            // blank new contact.
            if (closing)
            {
                arguments.clear();
            }
            else
            {
                arguments.putBoolean("p2p_key_editable_mode", editable);
                arguments.putBoolean("p2p_key_cancel_out_mode", cancelOut);
                arguments.putBoolean("p2p_key_add_token_mode", addTokenMode);
                arguments.putParcelable("p2p_key_merge_error_data", conflictError);
                arguments.putString("p2p_key_selected_token_id", selectedTokenId);
                arguments.putParcelable("p2p_key_contact_entry", contactEntry);
                // "-1" with no contact matches onActivityCreated's test for a new contact.
                String contactId = "-1";
                if (contactContainer != null)
                {
                    contactId = contactContainer.getId();
                }
                arguments.putString("p2p_key_contact_id", contactId);
                // Falls back to "VALID" when validationError is null, so valueOf always gets a
                // constant name.
                String validationError1 = "VALID";
                if (validationError != null)
                {
                    validationError1 = validationError.name();
                }
                arguments.putString("p2p_key_contact_validation", validationError1);
                int tokenCount = 0;
                if (tokens != null)
                {
                    tokenCount = tokens.size();
                }
                P2PEditableToken[] tokenList = new P2PEditableToken[tokenCount];
                if (tokens != null)
                {
                    tokens.toArray(tokenList);
                }
                arguments.putParcelableArray("p2p_key_editable_entries", tokenList);
                // Saves the focused field's text only when that field belongs to the selected
                // token; createTokenRow puts it back through selectedTokenText.
                if (tokenTable != null)
                {
                    View tableRow = tokenTable.getFocusedChild();
                    if (tableRow != null && tableRow instanceof TableRow)
                    {
                        View contactInfo = ((TableRow)tableRow).getFocusedChild();
                        if (contactInfo != null && contactInfo instanceof EditText)
                        {
                            String contactInfoText = ((EditText)contactInfo).getText().toString();
                            // The tag cast to String relies on createTokenRow setting each field's
                            // tag to the token's string id.
                            if (TextUtils.equals((String)contactInfo.getTag(), selectedTokenId))
                            {
                                arguments.putString("p2p_key_selected_token_text", contactInfoText);
                            }
                        }
                    }
                }
            }
        }
    }
}

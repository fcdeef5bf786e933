/*
 * Collects a phone number and country for a new out-of-band verification channel, sends it to the
 * server, and launches the polling screen once the host asks for a refresh. A tap on text me or
 * call me goes through onClick to submitContactInfo. That method validates the number, builds a
 * ContactInfo, records pendingRequestType and sends the request. canShowErrorDialog later uses
 * that request type to find a duplicate-number error. selectedCountry, smsSelected,
 * enteredPhoneNumber, duplicateNumberMessage and pendingRequestType are static, so all instances
 * share them; onPrepareUi resets all of them except selectedCountry. setSelectedCountry updates
 * views only once onActivityCreated has bound them.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.adapters.CountryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.utils.CountryUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import tracking.AnalyticsTracker;
import app.session.SessionManager;

import java.util.ArrayList;

/**
 * MFAAddChannelFragment provide UI to update or add request a OOB call from server.
 */
public class MFAAddChannelFragment extends LoginFlowFragment implements AdapterView.OnItemClickListener {
    //AttributeNames
    private static final String KEY_SELECTED_COUNTRY = "KEY_SELECTED_COUNTRY";

    /**
     * Marks the submitted contact as default; onActivityCreated sets it to true, and only the
     * update flow (activityType 2) replaces it with the "isDefault" extra, which defaults to
     * false.
     */
    public boolean isDefault;
    /**
     * Assigned only in the update flow from the "keyIdType" extra; when non-null it is copied into
     * the submitted ContactInfo and makes onRefreshRequested remap the replaced number.
     */
    public String idType;
    /**
     * Request type of the last submitted request, -1 when none; canShowErrorDialog uses it as the
     * key for the session's error container.
     */
    public static int pendingRequestType = -1;
    public static final ArrayList<CountryUtils.Country> countryList = CountryUtils.countries;
    /**
     * Static, so the choice is shared across instances; it is also saved in onSaveInstanceState
     * and restored in onActivityCreated.
     */
    public static CountryUtils.Country selectedCountry = CountryUtils.defaultCountry;

    public Button textMeButton;
    public Button countryCodeButton;
    public ListView countryListView;
    public CountryAdapter countryAdapter;

    /**
     * True after text me and false after call me; it tells onRefreshRequested and the poll screen
     * which protocol was requested.
     */
    public static boolean smsSelected;
    public PhoneNumberEditText phoneNumberEditText;
    public static String enteredPhoneNumber;
    public static String duplicateNumberMessage;

    @Override
    public final void handleBackPress() {
        // Only reports the back press to the host with a fixed result code; navigation is left to
        // the host.
        sendResultToHost(113);
    }

    @Override
    public final void onPrepareUi() {
        // Clears shared static state so a previous instance's number, protocol or pending request
        // does not carry into this one.
        smsSelected = false;
        enteredPhoneNumber = null;
        duplicateNumberMessage = null;
        pendingRequestType = -1;
    }

    @Override
    public final boolean canShowErrorDialog() {
        ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(pendingRequestType);
        // Only an APP_ERROR whose code matches the duplicate_number resource gets the custom
        // dialog; both comparisons ignore case.
        if(container != null && container.getErrorCode() != null
                && container.getErrorType().equalsIgnoreCase("APP_ERROR")
                && container.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.duplicate_number))){
            // Shows the message built in submitContactInfo, which includes the formatted number,
            // and returns false so the generic error dialog is not shown as well.
            showErrorWithDetails(duplicateNumberMessage, R.string.mfa_alert_title_oops,
                    R.string.AlertButton_OK, Utils.getTabDrawableId(R.drawable.icon_dialog_alert));
            return false;
        }
        return true;
    }

    @Override
    public final void onRefreshRequested() {
        // Takes the unformatted string from the edit text, not its displayed text, so the poll
        // screen gets the raw number.
        enteredPhoneNumber = phoneNumberEditText.getOriginalString();

        Intent pollIntent = new Intent(hostContext, MFAPollStatusActivity.class);
        pollIntent.putExtra("phoneNumber", enteredPhoneNumber);
        pollIntent.putExtra("countryCode", selectedCountry.dialCode);
        pollIntent.putExtra("keyProtocalStatus", smsSelected);
        pollIntent.putExtra("START_POLL_SERVICE", true);
        // Only the update flow, where idType came from the launching intent, remaps numbers and
        // passes an ID type.
        if (idType != null) {
            String idTypeToPass = null;
            InitOOBDataContainer initOOBdataContainer = (InitOOBDataContainer) SessionManager.getInstance()
                    .getDataContainer(InitOOBDataContainer.class.getName());
            if (initOOBdataContainer != null) {
                // The number being replaced is the "phoneNumber" extra that started this screen;
                // indexOf returns -1 if the display list does not contain it, and then the list is
                // left as is.
                String enrolledUnconfirmedNumber = getActivityIntent().getStringExtra("phoneNumber");
                MFADataContainer mfaDataContainer = (MFADataContainer) SessionManager.getInstance()
                        .getDataContainer(MFADataContainer.class.getName());
                int index = mfaDataContainer.getDisplayNumberList().indexOf(enrolledUnconfirmedNumber);
                if (index != -1) {
                    ContactInfo smsContactInfo = initOOBdataContainer.getSMSContactInfo();
                    ContactInfo callContactInfo = initOOBdataContainer.getCallContactInfo();
                    String newNumber = null;
                    // The call contact's number is preferred over the SMS one for the replacement
                    // entry.
                    if (callContactInfo != null) {
                        newNumber = callContactInfo.getContactInfo();
                    } else if (smsContactInfo != null) {
                        newNumber = smsContactInfo.getContactInfo();
                    }
                    // Replacing in place keeps the row order of the display list. The new mappings
                    // are added before the old one is removed, so the display list never refers to
                    // a number with no mapping.
                    if (newNumber != null) {
                        // Replace number in display list
                        mfaDataContainer.getDisplayNumberList().set(index, newNumber);
                        // Add mapping for this new number
                        mfaDataContainer.addContactInfo(smsContactInfo);
                        mfaDataContainer.addContactInfo(callContactInfo);
                        // Remove existing mapping
                        mfaDataContainer.removeContactInfo(enrolledUnconfirmedNumber);
                    }
                }
                // The ID type follows the chosen channel: SMS contact info when text me was used
                // and exists, otherwise call contact info; if neither exists no "keyIdType" extra
                // is sent.
                if(smsSelected && initOOBdataContainer.getSMSContactInfo() != null) {
                    idTypeToPass = initOOBdataContainer.getSMSContactInfo().getIDType();
                } else if(initOOBdataContainer.getCallContactInfo() != null) {
                    idTypeToPass = initOOBdataContainer.getCallContactInfo().getIDType();
                }
            }
            if(idTypeToPass != null) {
                pollIntent.putExtra("keyIdType", idTypeToPass);
            }
        }
        launchActivity(pollIntent);
    }

    /**
     * Collapses the list vertically over 200 ms only if it is visible. The arrow flips as the
     * animation starts, and GONE is set only when it ends, so the list stays on screen while it
     * shrinks.
     */
    public final void hideCountryList() {
        if (countryListView.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation;
            scaleAnimation = new ScaleAnimation(1, 1, 1, 0);
            scaleAnimation.setDuration(200);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countryListView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            countryListView.startAnimation(scaleAnimation);
        }
    }



    /**
     * formattedNumber is the displayed text used for the format check, originalNumber is the raw
     * value that is submitted, and dialCode is the country button text without "+".
     */
    public final void submitContactInfo(String protocol) {
        String formattedNumber = phoneNumberEditText.getText().toString();
        String originalNumber = phoneNumberEditText.getOriginalString();
        String dialCode = countryCodeButton.getText().toString().replace("+","");

        // The same invalid-number analytics state is tracked by both rejection paths below.
        IfsAppState fragmentState = IfsAppState.MFA_INVALID_NUMBER;
        //If user enter number
        if (originalNumber != null && originalNumber.length() > 0) {
            // && binds tighter than ||, so the number is rejected when (the default country is
            // selected and the text fails the phone format) or when it starts with the
            // mfanumber555 resource. For a non-default country the format check is skipped, but
            // the prefix check still applies.
            if (selectedCountry.equals(CountryUtils.defaultCountry) && !Utils.isPhoneNumberFormat(formattedNumber) ||
                    originalNumber.startsWith(Utils.getStringResource(R.string.mfanumber555))) {
                showErrorWithDetails(Utils.getStringResource(R.string.mfa_alert_invalid_number)
                        , R.string.mfa_alert_title_oops, R.string.mfa_try_again,
                        Utils.getTabDrawableId(R.drawable.icon_dialog_alert));
                AnalyticsTracker.track(fragmentState);
                return;
            } else {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setDefault(isDefault);
                contactInfo.setActivated(true);
                contactInfo.setNickname(Utils.getStringResource(R.string.cellphone));
                contactInfo.setProtocol(protocol);
                contactInfo.setContactInfo(originalNumber);
                // The country code is set only if the button text is not empty after "+" is
                // removed.
                if (!TextUtils.isEmpty(dialCode)) {
                    contactInfo.setCountryCode(dialCode);
                }

                // Built before sending so canShowErrorDialog has it if the server reports the
                // number as a duplicate.
                duplicateNumberMessage = Utils.getFormattedString(R.string.mfa_duplicate_number_msg1
                        , Utils.formatPhoneNumber(originalNumber));

                if(idType != null){
                    contactInfo.setIDType(idType);
                }
                InitOOBwithNewDestInfoObj initOOBwithNewDestInfoObj = new InitOOBwithNewDestInfoObj();
                initOOBwithNewDestInfoObj.addContactInfo(contactInfo);

                // Recorded before the request goes out so a later error lookup uses this request's
                // type.
                pendingRequestType = initOOBwithNewDestInfoObj.getRequestType();
                sendRequestWithLoading(initOOBwithNewDestInfoObj);
            }
        } else {
            showErrorWithDetails(Utils.getStringResource(R.string.mfa_alert_invalid_number)
                    , R.string.mfa_alert_title_oops, R.string.mfa_try_again,
                    Utils.getTabDrawableId(R.drawable.icon_dialog_alert));
            AnalyticsTracker.track(fragmentState);
            return;
        }

    }

    /**
     * Stores the country, shows its dial code (the default country's code if it has none), and
     * enables text me only for the default country. It also highlights the country in the adapter
     * and turns number formatting on only for the default country. The null checks let it run
     * before the views are bound, when only the static field changes.
     */
    public final void setSelectedCountry(CountryUtils.Country country) {
        selectedCountry = country;
        String countryCode = country.dialCode;
        if (countryCodeButton != null && textMeButton != null) {
            countryCodeButton.setText(TextUtils.isEmpty(countryCode) ? CountryUtils.defaultCountry.dialCode : countryCode);
            if (!country.equals(CountryUtils.defaultCountry)) {
                textMeButton.setEnabled(false);
            } else {
                textMeButton.setEnabled(true);
            }
        }
        if (countryAdapter != null) {
            countryAdapter.selectedCountry = country;
            countryAdapter.notifyDataSetChanged();
        }
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setFormattingRequired(country.equals(CountryUtils.defaultCountry));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivityWindow().setSoftInputMode(241);

        // Resets to the default country first, then replaces it with the saved country when state
        // is being restored.
        setSelectedCountry(CountryUtils.defaultCountry);
        if (savedInstanceState != null) {
            CountryUtils.Country selectedCountry;
            selectedCountry = savedInstanceState.getParcelable(KEY_SELECTED_COUNTRY);

            // Restore the country that was selected before the state was saved
            if (selectedCountry != null) {
                setSelectedCountry(selectedCountry);
            }
        }

        notifyHostAction(0);
        textMeButton = (Button) findViewByIdSafe(R.id.btn_textme);
        textMeButton.setOnClickListener(this);

        Button callMeButton = (Button) findViewByIdSafe(R.id.btn_callme);
        callMeButton.setOnClickListener(this);

        isUpdateFlow = false;
        isDefault = true;
        Intent intent = getActivityIntent();

        // activityType 1 with "addNumbers" is the add-number flow, 3 with "keyTryAgain" is a
        // retry, and 2 with "phoneNumber" updates an existing number. Other values, or no extra,
        // keep the default header and flags.
        if(intent.hasExtra("activityType")) {
            int activityType = intent.getIntExtra("activityType", 0);
            switch (activityType) {
                case 1:
                    if (getActivityIntent().hasExtra("addNumbers")) {
                        ((TextView) findViewByIdSafe(R.id.txt_header_info)).setText(R.string.mfa_add_number);
                        isUpdateFlow = true;
                    }
                    break;
                case 3:
                    if (getActivityIntent().hasExtra("keyTryAgain")) {
                        ((TextView) findViewByIdSafe(R.id.txt_header_info)).setText(R.string.mfa_didnt_get_respose);
                        ImageView headerImageIcon = (ImageView) findViewByIdSafe(R.id.header_image_icon);
                        headerImageIcon.setVisibility(View.VISIBLE);
                        isUpdateFlow = false;
                    }
                    break;
                case 2:
                    Intent updateIntent = getActivityIntent();
                    if (updateIntent.hasExtra("phoneNumber")) {
                        if (phoneNumberEditText != null) {
                            phoneNumberEditText.setHint(Utils.getStringResource(R.string.mfa_enter_mobile));
                        }
                        // Stores the number being updated so the header can show it formatted.
                        enteredPhoneNumber = updateIntent.getStringExtra("phoneNumber");
                        setSelectedCountry(selectedCountry);
                        ((TextView) findViewByIdSafe(R.id.txt_header_info)).setText(Utils.getFormattedString(R.string.mfa_update
                                , Utils.formatPhoneNumber(enteredPhoneNumber)));
                        isDefault = updateIntent.getBooleanExtra("isDefault", false);
                        idType = updateIntent.getStringExtra("keyIdType");
                        isUpdateFlow = true;
                    }
                    break;
            }
        }

        // Checked whatever the activityType, so "keyTryAgain" always ends with the HTML-rendered
        // retry header and a visible icon.
        if(intent.hasExtra("keyTryAgain")) {
            TextView headerInfoText = (TextView) findViewByIdSafe(R.id.txt_header_info);
            headerInfoText.setText(Html.fromHtml(Utils.getStringResource(R.string.mfa_didnt_get_respose)));
            ImageView headerImageIcon = (ImageView) findViewByIdSafe(R.id.header_image_icon);
            if(headerImageIcon != null) {
                headerImageIcon.setVisibility(View.VISIBLE);
            }
        }

        countryCodeButton = (Button) findViewByIdSafe(R.id.button_country_code_selector);
        countryCodeButton.setOnClickListener(this);

        countryListView = (ListView) findViewByIdSafe(R.id.country_code_list);
        // The adapter shows the shared static country list, and onItemClick reads countries back
        // from it by position.
        countryAdapter = new CountryAdapter(getAppContext(),
                R.layout.country_list_row, R.id.country_name, countryList);
        countryListView.setAdapter(countryAdapter);
        countryListView.setOnItemClickListener(this);

        phoneNumberEditText = (PhoneNumberEditText) findViewByIdSafe(R.id.edt_mobile_number);
        phoneNumberEditText.requestFocus();

        phoneNumberEditText.setOnClickListener(new MFAAddChannelClickListener(this));
        phoneNumberEditText.setOnEditorActionListener(new MfaAddChannelEditorListener(this));

        // Runs again now that the buttons, adapter and edit text exist, so the default or restored
        // country is applied to the views.
        setSelectedCountry(selectedCountry);

        TextView textMeCallMeInfo = (TextView) findViewByIdSafe(R.id.web_footer_info);
        String smsNumberString = Utils.getStringResource(R.string.mfa_contact_sms_number);
        String smsHyperlink = "";
        FISpecificConfiguration fiConfig = ServiceLocator.getService(FISpecificConfiguration.class);
        String tncUrl = fiConfig.getMfa().getTermsAndConditions().getUrl();
        // The terms link is appended only for a non-empty URL; the footer is parsed as HTML and
        // given LinkMovementMethod so its links can be tapped.
        if (!(tncUrl == null || tncUrl.length() == 0)) {
            smsHyperlink = Utils.getFormattedString(R.string.mfa_display_for_hyperlink, tncUrl);
        }
        String footerInfoString = Utils.getFormattedString(R.string.mfa_call_text_info, smsNumberString, smsNumberString)
                + smsHyperlink;
        textMeCallMeInfo.setMovementMethod(LinkMovementMethod.getInstance());
        textMeCallMeInfo.setText(Html.fromHtml(footerInfoString));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflaterInstance, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = wrapInflater(inflaterInstance);
        view = localInflater.inflate(R.layout.mfa_no_number_layout, null);
        return view;
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Keeps the raw entered number in the static field after the fragment is destroyed.
        enteredPhoneNumber = phoneNumberEditText.getOriginalString();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
        // position indexes the adapter's own country list, which is the same static list passed in
        // at creation.
        CountryUtils.Country country = countryAdapter.countries.get(position);
        setSelectedCountry(country);
        InputMethodManager inputManager = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard and moves the cursor to the end of the number before collapsing the
        // list.
        inputManager.showSoftInput(phoneNumberEditText, 0);
        phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
        hideCountryList();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected country is saved; onActivityCreated restores it from this key.
        outState.putParcelable(KEY_SELECTED_COUNTRY, selectedCountry);
    }


    @Override
    public void onClick(View view) {
        int mId = view.getId();
        if (mId == R.id.btn_textme) {
            // The protocol flag is set before submitting so a later refresh reports the same
            // channel.
            smsSelected = true;
            submitContactInfo("SMS");

        } else if (mId == R.id.btn_callme) {
            smsSelected =false;
            submitContactInfo("VOICE");

        } else if (mId == R.id.button_country_code_selector) {
            // Opens the list with a 300 ms vertical scale from 0 to 1 and an up arrow; it is made
            // visible at once so the animation can be seen. A second tap while it is open
            // collapses it.
            if (countryListView.getVisibility() == View.GONE) {
                if (countryListView.getVisibility() != View.VISIBLE) {
                    ScaleAnimation scaleAnimation;
                    scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
                    scaleAnimation.setDuration(300);
                    countryListView.startAnimation(scaleAnimation);
                    countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    countryListView.setVisibility(View.VISIBLE);
                }
            } else {
                hideCountryList();
            }

        } else {
            // Clicks on any other view fall through to the base class.
            super.onClick(view);
        }
    }
}

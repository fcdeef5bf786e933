/*
 * Shows the P2P registration error screen. It styles two text views and wires a call button and a
 * verify button to their listeners. It hides the call button when the configured phone number is
 * empty or the device has no telephony. When a CALL_PHONE permission request with code 5
 * completes, it either dials the configured number or shows a settings dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import fonts.FontLoader;

public class P2PRegistrationErrorFragment extends P2PBaseActivity {

    /**
     * Flag value handed to notifyHostAction once the activity is created.
     */
    public static final int DEFAULT_FLAG = 0x0;
    public Typeface holdInstructionsTypeface;
    public Typeface detailTypeface;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(DEFAULT_FLAG);

        // Typefaces are loaded from hostContext by index; indexes 13 and 2 are applied to the hold
        // instructions and the detail text below.
        holdInstructionsTypeface = FontLoader.load(hostContext, 13);
        FontLoader.load(hostContext, 11);
        detailTypeface = FontLoader.load(hostContext, 2);

        TextView detailTxt = (TextView) findViewByIdSafe(R.id.p2p_detailText);

        detailTxt.setTypeface(detailTypeface);
        TextView holdInstructions = (TextView) findViewByIdSafe(R.id.hold_instructions);
        holdInstructions.setTypeface(holdInstructionsTypeface);

        Button callUs = (Button) findViewByIdSafe(R.id.Btn_callus);
        callUs.setOnClickListener(new CallPhoneClickListener(this));

        Button verifyTo = (Button) findViewByIdSafe(R.id.Btn_verifyTosummary);
        // SearchActionClickListener receives this fragment and the value 3.
        verifyTo.setOnClickListener(new SearchActionClickListener(this, 3));

        // The call button stays visible only when a non-empty phone number is configured and the
        // device reports telephony; failing either check hides it with GONE, so it takes no layout
        // space.
        if (TextUtils.isEmpty(ServiceLocator.getService(FISpecificConfiguration.class).getPhone().getPhoneNumber()) || !DeviceCapabilities.hasTelephony()) {
            callUs.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        view = inflater.inflate(R.layout.p2p_registration_error_layout, null);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 is the same request code P2PRegistrationFragment uses when asking for CALL_PHONE;
        // other codes are ignored.
        if(requestCode == 5) {
            // Clearing the shared flag lets a later call attempt ask for the permission again,
            // since P2PRegistrationFragment only requests while this flag is false.
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                // The number is read fresh from the configuration rather than kept in a field.
                Utils.callPhoneNumber(ServiceLocator.getService(FISpecificConfiguration.class).getPhone().getPhoneNumber());
            } else {
                // On any denial, the settings dialog opens with the phone-call permission title
                // and message.
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
            }
        }
    }


}

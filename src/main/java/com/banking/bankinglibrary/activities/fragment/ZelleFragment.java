/*
 * Fetches a Zelle token for the signed-in customer and reports the outcome to the host activity
 * through ZelleCallbacks. Each resume makes a request id and runs a MeltaTec score check with
 * requestZelleToken as its follow-up; the answer comes back in onMessage. A step-up error opens
 * StepUpAuthenticationActivity through stepUpLauncher, while other errors go to the listener.
 * Every message path ends with refreshAfterError(true).
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.meltatec.MeltaTecContext;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PridaliaZelleConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import java.util.UUID;

public class ZelleFragment extends BankingFragment {
    public static final int DEFAULT_CODE;
    /**
     * Set in onCreate only when the host activity implements ZelleCallbacks; while it is null,
     * tokens and errors are not passed on.
     */
    public ZelleCallbacks listener;
    /**
     * When true, onResume keeps the current requestId, so the next token request reuses the same
     * action id.
     */
    public boolean keepRequestId = false;
    public String requestId = "";

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as AndroidX
     * requires; results go to the CallbackDispatcher built with this fragment and 2.
     */
    public final ActivityResultLauncher<Intent> stepUpLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (androidx.activity.result.ActivityResultCallback) new CallbackDispatcher(this, 2));

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onMessage(Message message) {
        switch (message.arg1) {
            case 2002:
                // Only request 1113, the token request, has a result to forward; other completed
                // requests just refresh.
                if (message.arg2 == 1113) {
                    ZelleTokenDataContainer container = (ZelleTokenDataContainer) SessionManager.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName());
                    if (container != null && listener != null) {
                        listener.onTokenReceived(container.getToken());
                    }
                }
                refreshAfterError(true);
                break;
            case 2001:
            case 2004:
            case 2016:
            case 2007:
            case 2008:
            case 2009:
                // The status comes from the event code in arg1, and the error details from the
                // session's error container for the request in arg2.
                NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(message.arg1);
                ErrorDataContainer error = SessionManager.getInstance().getErrorContainer(message.arg2);
                String zelleToken = error.getErrorCode();
                // Only ZELLE_10072 leads to step-up; any other code goes to onZelleError with the
                // request number and status.
                if ("ZELLE_10072".equals(zelleToken)) {
                    String stepUpUrl = "";

                    // The Pridalia setting is checked before Jack Henry. If neither flag is set, the
                    // URL stays empty and the unexpected-error message is shown.
                    if (Utils.getBooleanResource(R.bool.pridalia_zelle_enabled)) {
                        stepUpUrl = ((PridaliaZelleConfiguration) ServiceLocator.getConfiguration(PridaliaZelleConfiguration.class)).getStepUpUrl();
                    } else if (Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled)) {
                        stepUpUrl = ((JHAConfiguration) ServiceLocator.getConfiguration(JHAConfiguration.class)).getStepUpUrl();
                    }

                    // A missing or whitespace-only URL cannot be used for step-up.
                    boolean blankUrl = true;
                    if (stepUpUrl != null) {
                        for (int index = 0; index < stepUpUrl.length(); index++) {
                            if (!Character.isWhitespace(stepUpUrl.charAt(index))) {
                                blankUrl = false;
                                break;
                            }
                        }
                    }

                    // For example, a URL of three spaces counts as blank and shows the
                    // unexpected-error message, while a URL with any non-whitespace character
                    // opens step-up.
                    if (blankUrl) {
                        if (listener != null) {
                            ErrorDataContainer unexpectedError = new ErrorDataContainer();
                            unexpectedError.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_ZelleUnexpectedError));
                            listener.onErrorMessage(unexpectedError);
                        }
                    } else {
                        // The step-up screen gets its navigation title and the URL to load as
                        // extras; its result comes back through stepUpLauncher.
                        Intent intent = new Intent(getAppContext(), StepUpAuthenticationActivity.class);
                        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getStringResource(R.string.NavBarTitle_Step_Up_Authentication));
                        intent.putExtra("KEY_SSO_REQUEST_URL", stepUpUrl);
                        stepUpLauncher.launch(intent);
                    }
                } else if (listener != null) {
                    listener.onZelleError(message.arg2, status);
                }
                refreshAfterError(true);
                break;
            default:
                refreshAfterError(true);
                break;
        }
    }

    /**
     * A fresh UUID is made on each resume unless keepRequestId is set. The MeltaTec score is
     * checked before the superclass resume runs.
     */
    @Override
    public final void onResume() {
        if (!keepRequestId) {
            requestId = UUID.randomUUID().toString();
        }
        String contextName = MeltaTecContext.ZELLE.getContextName();
        checkMeltaTecScore(contextName, this::requestZelleToken);
        super.onResume();
    }

    /**
     * Asks for the Zelle SDK token (1113) of the signed-in customer, with this screen's request
     * id as action id; the token comes back through handleMessage2.
     */
    public final void requestZelleToken() {
        sendRequestWithLoading(new ZelleTokenInfoObj(SessionManager.getInstance().productGuid, requestId));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedData) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_zelle, container, false);
    }

    @Override
    public final void onCreate(Bundle savedData) {
        super.onCreate(savedData);
        // The hosting Zelle activity receives the token and the errors.
        if (getActivity() instanceof ZelleCallbacks) {
            listener = (ZelleCallbacks) getActivity();
        }
    }

    /**
     * Implemented by the host activity to receive the token, a ready-made error message, or a
     * request number with its status.
     */
    public interface ZelleCallbacks {
        void onZelleError(int number, NetworkEventListener.Status status);
        void onErrorMessage(ErrorDataContainer error);
        void onTokenReceived(String token);
    }

}

/*
 * Drives a password change screen made of three text fields, a checklist of configured password
 * rules and a confirm button whose enabled state is recomputed from the fields' text and the rule
 * results. loadPasswordRules builds one checklist row per usable validator. updatePasswordRules,
 * updateConfirmationRules and updateSubmitButtonState then run in that order, so the button reads
 * fresh rule flags. If no rules are configured, onResume starts UnSecuredConfigService once, and
 * onConfigResponse rebuilds the rules when it answers. A message with arg1 2002 rebuilds the
 * secure login store under a key made from the new password before logging out, and network errors
 * become dialogs whose button events come back through the @Subscribe handlers.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.ExitToLoginScreenEvent;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration.PasswordValidator;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.intuit.security.SecureVaultException;

import app.banking.AppNames;
import app.banking.PreferenceStore;
import vault.CacheCleaner;
import vault.SecureLoginStore;
import org.greenrobot.eventbus.Subscribe;
import listeners.PasswordResetCallback;
import app.session.SessionManager;
import vault.SecureVault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PasswordResetFragment extends LoginFlowFragment implements PasswordResetCallback {

	public static final int DEFAULT_FLAGS = 0;

	public EditText              currentPasswordInput;
	public EditText              newPasswordInput;
	public EditText              confirmPasswordInput;
	public TextView              passwordMismatchView;
	public Button                confirmButton;
	/**
	 * Set by updatePasswordRules to true only when every active pattern finds a match in the new
	 * password; it stays false until the rules are first evaluated.
	 */
	public boolean               passwordMeetsRules        = false;
	/**
	 * Set the same way by updateConfirmationRules from the confirmation text;
	 * updateSubmitButtonState needs both flags true whenever activeValidators exists.
	 */
	public boolean               confirmationMeetsRules    = false;
	/**
	 * Set before UnSecuredConfigService is started in onResume and saved under
	 * UNSECURE_CONFIG_CALL_KEY, so a re-created fragment restores it in onCreateView, which runs
	 * before onResume, and does not request the configuration a second time.
	 */
	public boolean               unsecureConfigRequested   = false;
	public LinearLayout          passwordRulesLayout;
	/**
	 * Every validator from the credential configuration, including ones later rejected; when the
	 * configuration is absent this keeps whatever the last load assigned.
	 */
	public List<PasswordValidator> passwordValidators;
	/**
	 * Position i matches child i of passwordRulesLayout. While null, both rule checks return early
	 * and the button enables on matching, non-empty passwords alone.
	 */
	public ArrayList activeValidators;//List of validators that have pattern and label
	public CredentialConfiguration credentialConfiguration;

	@Override
    public final void onMessage(final Message message) {
	 int j;
      switch(message.arg1)
		{
			 case 2002:
				//Pass old password if sharedpref exists
				try {
					SecureLoginStore secureLoginStore = CacheCleaner.get(SecureLoginStore.class);
					String oldUser = SessionManager.getInstance().pendingUserId;
					String newPassword = newPasswordInput.getText().toString();
					// The store is locked across the read, the recreate and the refill, so other
					// code that synchronizes on the same instance cannot act on it between those
					// steps.
					synchronized (secureLoginStore) {
						if(PreferenceStore.sharedPrefsExist(oldUser)) {
							String username = SessionManager.getInstance().pendingUserId;
							SharedPreferences pref = Utils.appContext.getSharedPreferences(Utils.urlEncode(username), Context.MODE_PRIVATE);
							String loginPref = pref.getString("userLoginPreference", null);
							String oldSalt = androidx.core.view.b1_2.passwordSalt(oldUser);
							// Rebuilding happens only when both a salt and a stored login
							// preference exist; otherwise the vault is left as it is and the flow
							// goes straight to the logout below.
							if (!TextUtils.isEmpty(oldSalt) && !TextUtils.isEmpty(loginPref)) {
								// The items are read before recreate, because the rebuild discards
								// them; each row is written back using column 1 as key and column
								// 2 as value.
								String[][] vaultItems = secureLoginStore.readAll();
								String deriveKey = androidx.core.view.b1_2.hashPassword(newPassword, oldSalt);
								// The old vault is deleted and created again, empty, under the new key, then opened.
								secureLoginStore.recreate(deriveKey, loginPref);
								if (vaultItems != null && vaultItems.length > 0) {
									for (j = 0; j <= vaultItems.length - 1; j++) {
										secureLoginStore.put(vaultItems[j][1], vaultItems[j][2]);
										String key = vaultItems[j][1];
										String value = vaultItems[j][2];
										Utils.logIfEnabled();
									}
								}
							}
						}
					}
				}catch (SecureVaultException e) {
					Utils.logIfEnabled();
				}
			 //Reset last user id on password reset
			 SessionManager.getInstance().lastUserId = null;
			 logoutAndRedirect();
				break;
			 // Every other message goes to the inherited LoginFlowFragment handling.
			 default:
				super.onMessage(message);
				break;
		}
}

	@Override
	public final void handleNetworkError(final Message message) {
		ErrorDataContainer errorDataContainer;
		String errorCode = "";
		// message.arg2 both selects the stored error container and is compared against 1013 below.
		errorDataContainer = SessionManager.getInstance().getErrorContainer(message.arg2);

		if (errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
			// The code is upper-cased and then compared ignoring case, so any casing of the
			// expired-password code matches; a missing container or code leaves it empty, which
			// falls through to the other branches.
			errorCode = errorDataContainer.getErrorCode().toUpperCase();
		}

		boolean isExpired = errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.temporary_password_expired_error_code));
		if (isExpired) {

			// clear the dialog if there is one
			clearDialogState();

			// A message resolved for the code takes precedence; only an empty one falls back to
			// the four built-in texts. Example: recovery enabled but no contact info selects the
			// unlock-option-only text.
			String errorMessage = resolveErrorMessage(errorCode);

			// build credential recover dialog
			ConfirmationDialog.Builder confirmationDialogBuilder;
			ConfirmationDialog confirmationDialog;

			if(TextUtils.isEmpty(errorMessage)) {
				if (Utils.isCredentialRecoveryEnabled()) {
					if (Utils.hasContactInfo()) {
						errorMessage = getResources().getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info);
					} else {
						errorMessage = getResources().getString(R.string.temporary_password_alert_message_with_unlock_option_only);
					}
				} else {
					if (Utils.hasContactInfo()) {
						errorMessage = getResources().getString(R.string.temporary_password_alert_message_with_fi_contact_info_only);
					} else {
						errorMessage = getResources().getString(R.string.temporary_password_alert_message_generic);
					}
				}
			}

			String title = Utils.getStringResource(R.string.AlertTitle_Sorry);
			String forgotLoginLabel = Utils.getStringResource(R.string.forgot_login_label);

			// With credential recovery on, the positive button carries DialogConfirmationEvent(1),
			// which onConfirmationEvent turns into the forgot-login web page; otherwise the dialog
			// has a single positive button and no event.
			if(Utils.isCredentialRecoveryEnabled()) {
				confirmationDialogBuilder = new ConfirmationDialog.Builder(errorMessage);
				confirmationDialogBuilder.title = title;
				confirmationDialogBuilder.positiveLabel = forgotLoginLabel;
				confirmationDialogBuilder.positiveEvent = new DialogConfirmationEvent(1);
				confirmationDialogBuilder.negativeLabel = Utils.getStringResource(R.string.close);
				confirmationDialogBuilder.negativeEvent = null;
				confirmationDialog = confirmationDialogBuilder.build();
			} else {
				confirmationDialogBuilder = new ConfirmationDialog.Builder(errorMessage);
				confirmationDialogBuilder.title = title;
				confirmationDialogBuilder.positiveLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button);
				confirmationDialogBuilder.positiveEvent = null;
				confirmationDialog = confirmationDialogBuilder.build();
			}
			confirmationDialog.show(getFragmentManager(), LoginFragment.class.getSimpleName());
		} else if (message.arg2 == 1013) {

			String title = Utils.getStringResource(R.string.AlertTitle_BackendServerError);
			String msg = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
			String positiveBtnLabel = Utils.getStringResource(R.string.AlertButton_OK);
			ExitToLoginScreenEvent exitToLoginScreenEvent = new ExitToLoginScreenEvent();
			SimpleConfirmationDialog dialog = new SimpleConfirmationDialog();
			Bundle bundle = new Bundle();
			bundle.putString("ConfirmationDialogFragment_Title",title);
			bundle.putInt("ConfirmationDialogFragment_Icon",Utils.getTabDrawableId(R.drawable.icon_dialog_alert_holo_light));
			bundle.putString("ConfirmationDialogFragment_Message",msg);
			bundle.putParcelable("ConfirmationDialogFragment_Event", exitToLoginScreenEvent);
			bundle.putString("ConfirmationDialogFragment_Button", positiveBtnLabel);
			dialog.setArguments(bundle);
			final FragmentManager fm = getFragmentManager();
			dialog.setCancelable(false);
			dialog.show(fm, this.getClass().getName());
		} else {
			// The raw code must equal one of the two credential error strings exactly. In that
			// case all three fields are emptied before the inherited handling runs, so the user
			// retypes everything.
			if (errorDataContainer != null && errorDataContainer.getErrorCode() != null &&
					(errorDataContainer.getErrorCode().equals(this.getResources().getString(R.string.invalid_password_change_error)) ||
							(errorDataContainer.getErrorCode().equals(this.getResources().getString(R.string.invalid_params_error))))) {
				currentPasswordInput.getText().clear();
				newPasswordInput.getText().clear();
				confirmPasswordInput.getText().clear();
			}
			super.handleNetworkError(message);
		}
	}

	@Override
	public final void handleBackPress() {
		// Back is not handled here; the host receives result 113 and decides what to do.
		sendResultToHost(113);
	}

	/**
	 * Re-runs every active pattern against the confirmation text. find() needs a match anywhere,
	 * so a pattern such as [0-9] passes for "abc1". The flag starts true and any miss clears it;
	 * there is no early exit, and with zero active validators it stays true. No checklist rows are
	 * changed here.
	 */
	public final void updateConfirmationRules(final CharSequence s) {
		if (activeValidators == null) {
			return;
		}
        confirmationMeetsRules = true;
		for (int i = 0; i < activeValidators.size(); i++) {

			Pattern pattern = Pattern.compile(((PasswordValidator) activeValidators.get(i)).getPattern());
			Matcher matcher = pattern.matcher(s.toString());
			if (!matcher.find()) {
                confirmationMeetsRules = false;
			}
        }
    }

	/**
	 * Enables the button only when current and new passwords are non-empty, the confirmation
	 * equals the new password, and either both rule flags are true or no rules were loaded.
	 * Example: activeValidators null, current "a", new and confirm both "b" gives an enabled
	 * button. Any other case disables it and shows the mismatch mark as off.
	 */
	public final void updateSubmitButtonState() {
        if (!TextUtils.isEmpty(newPasswordInput.getText().toString()) && !TextUtils.isEmpty(currentPasswordInput.getText().toString())
				&& newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            passwordMismatchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_on, 0, 0, 0);
            // If the passwords match but a rule fails, the button is disabled.
            if ((passwordMeetsRules && confirmationMeetsRules) || activeValidators == null) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setEnabled(false);
            passwordMismatchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_off, 0, 0, 0);
            newPasswordInput.performClick();
        }
    }

	/**
	 * Evaluates the new password the same way as updateConfirmationRules and also ticks or unticks
	 * row i for validator i. It relies on passwordRulesLayout holding at least as many children as
	 * activeValidators, as loadPasswordRules arranges.
	 */
	public final void updatePasswordRules(final CharSequence s) {
		if (activeValidators == null) {
			return;
		}
        passwordMeetsRules = true;

		TextView textView;
        for (int i = 0; i < activeValidators.size(); i++) {
            textView = (TextView) passwordRulesLayout.getChildAt(i);
			Pattern pattern = Pattern.compile(((PasswordValidator) activeValidators.get(i)).getPattern());
            Matcher matcher = pattern.matcher(s.toString());
            if (matcher.find()) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_on, 0, 0, 0);
            } else {
                passwordMeetsRules = false;
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_off, 0, 0, 0);
            }
        }
    }
	/**
	 * Reads the credential configuration, filters its validators into activeValidators and appends
	 * one unticked row per survivor to passwordRulesLayout. Returns before touching the layout
	 * when no validator list is available.
	 */
	public final void loadPasswordRules() {
		TextView mTextView;
		credentialConfiguration = (CredentialConfiguration) ServiceLocator.getConfiguration(CredentialConfiguration.class);
		if (credentialConfiguration != null) {
			passwordValidators = credentialConfiguration.getPassword().getPasswordValidators();
		}
		if (passwordValidators == null) {
			return;
		}
        activeValidators = new ArrayList();
        int textHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        int textWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(textWidth, textHeight);
        /**
         * reject all pattern which has syntax error mainly due to special characters
         **/
		for (int index = 0; index < passwordValidators.size(); index++) {
			try {
				// Compiling here is only a test; the compiled pattern is discarded, and the rule
				// checks compile it again on each call.
				Pattern pattern = Pattern.compile(passwordValidators.get(index).getPattern());
				// A validator with an empty label is dropped even when its pattern is valid, so it
				// neither shows a row nor counts toward the rule flags.
				if (!passwordValidators.get(index).getLabel().getString().isEmpty()) {
                    activeValidators.add(passwordValidators.get(index));
                }
			} catch (PatternSyntaxException e) {
				passwordValidators.get(index).getPattern();
				Utils.logIfEnabled();
				e.toString();
				Utils.logIfEnabled();
			}

        }
        if (activeValidators == null) {
            return;
        }
		for (int i = 0; i < activeValidators.size(); i++) {
			mTextView = new TextView(getActivity());
			LocalizationLabel localizationLabel = ((PasswordValidator) activeValidators.get(i)).getLabel();
			mTextView.setText(localizationLabel.getString());
			mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_off, 0, 0, 0);
			mTextView.setCompoundDrawablePadding(10);
			// The accessibility description uses the label for the current locale, while the
			// visible text comes from getString().
			mTextView.setContentDescription(localizationLabel.getStringForLocale(Utils.getCurrentLocale()));
            mTextView.setLayoutParams(textViewParams);
			passwordRulesLayout.addView(mTextView);

		}
        // The rules area becomes visible only once at least one row exists; this method never
        // hides it.
        if(passwordRulesLayout.getChildCount() > 0){
            passwordRulesLayout.setVisibility(View.VISIBLE);
        }
    }
	@Subscribe
	public void onCancelPasswordReset(ExitToLoginScreenEvent event){
		logoutAndRedirect();
		startActivity(new Intent(hostContext, LoginActivity.class));
		finishActivity();
	}

	@Subscribe
	public void onConfirmationEvent(DialogConfirmationEvent event) {
		// Only value 1, sent by the expired-password dialog, is acted on. It opens
		// ForgotPasswordActivity with the recovery URL and an offering_id header set to the app
		// id, and does nothing when the URL is empty or there is no app context.
		switch (event.value) {
			case 1:
				String fullUrl = Utils.getCredentialRecoveryUrl();
				if (!TextUtils.isEmpty(fullUrl)) {
					HashMap<String, String> offering_Id = new HashMap<String, String>();
					offering_Id.put("offering_id", AppNames.getAppId());
					Intent intent = new Intent(getAppContext(), ForgotPasswordActivity.class);
					intent.putExtra("WEBVIEW_REQUEST_URL", fullUrl);
					intent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", offering_Id);
					if (getAppContext() != null) {
						getAppContext().startActivity(intent);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyHostAction(0);
		// Keeps the soft keyboard hidden when the window first appears.
		getActivityWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		view = wrapInflater(inflater).inflate(R.layout.password_reset_fragment, null);


		currentPasswordInput = (EditText)view.findViewById(R.id.input_current_password);
		final PasswordResetEmailWatcher userNameEmailWatcher = new PasswordResetEmailWatcher(this);
        final PasswordResetTextWatcher textWatcher = new PasswordResetTextWatcher(this);
        final PasswordResetUsernameWatcher usernameWatcher = new PasswordResetUsernameWatcher(this);
        final PasswordResetEmailWatcher emailWatcher = new PasswordResetEmailWatcher(this);
        final PasswordResetSubmitListener resetSubmitListener = new PasswordResetSubmitListener(this);

		currentPasswordInput.addTextChangedListener(userNameEmailWatcher);
		newPasswordInput = (EditText)view.findViewById(R.id.input_new_password);
		newPasswordInput.addTextChangedListener(textWatcher);
		newPasswordInput.addTextChangedListener(new PasswordResetEmailWatcher(this));
		confirmPasswordInput = (EditText)view.findViewById(R.id.input_new_password_confirmation);
		confirmPasswordInput.addTextChangedListener(usernameWatcher);
		confirmPasswordInput.addTextChangedListener(emailWatcher);
		confirmButton = (Button)view.findViewById(R.id.button_confirm);

		confirmButton.setOnClickListener(resetSubmitListener);

		passwordRulesLayout = (LinearLayout) view.findViewById(R.id.passwordRules);
		passwordMismatchView = (TextView) view.findViewById(R.id.password_mismatch);

		// Must run after passwordRulesLayout is looked up, because it adds rows to it, and before
		// the restore block below, which reads those rows.
		loadPasswordRules();

		// On restore, the rule and button state is recomputed from the fields' text (the typed
		// passwords are not saved, so the fields come back empty). This has to
		// run after loadPasswordRules has created the rule rows.
		if (savedInstanceState != null) {
            unsecureConfigRequested = savedInstanceState.getBoolean("UNSECURE_CONFIG_CALL_KEY");
            updatePasswordRules(newPasswordInput.getText().toString());
            updateConfirmationRules(confirmPasswordInput.getText().toString());
            updateSubmitButtonState();
        }

		return view;
	}

	@Override
	public final void onPause() {
		Utils.getFeatureStore().unregister(this);
		super.onPause();
	}

	@Override
	public final void onResume() {
		// Registration here is paired with the unregister call in onPause.
		Utils.getFeatureStore().register(this);
		super.onResume();
        // Making unsecure service call to fetch new password policy config
		// if password policy not found and it wasn't requested already
		if((credentialConfiguration != null && passwordValidators != null) || unsecureConfigRequested) {
			return;
		}
		Utils.logIfEnabled();
		SessionManager.getInstance().addListener(AppConstants.appLaunchTime, this);
        // The flag is set before the service starts, so a later onResume while the request is
        // pending skips this block.
        unsecureConfigRequested = true;
		// 102 is the same id onConfigResponse later passes to removeDialogSafe.
		sendResultToHost(102);
		Intent intent = new Intent(hostContext,UnSecuredConfigService.class);
		hostContext.startService(intent);
    }

	@Override
	public final void onSaveInstanceState(final Bundle bundle) {
		// The typed passwords are not saved: the saved state may be persisted by the system.
        bundle.putBoolean("UNSECURE_CONFIG_CALL_KEY", unsecureConfigRequested);

		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onConfigResponse(final Message message) {
		Utils.logIfEnabled();
		removeDialogSafe(102);
		loadPasswordRules();
		updatePasswordRules(newPasswordInput.getText().toString());
		updateConfirmationRules(confirmPasswordInput.getText().toString());
		updateSubmitButtonState();
	}

}

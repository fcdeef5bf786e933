/*
 * Hosts the Zelle screen in the jha_zelle_fragment container, which first holds a ZelleFragment.
 * When a token arrives through onTokenReceived, that container is replaced by a ZelleSdkFragment
 * built from the JHA configuration and the token. Missing configuration and the error callbacks
 * all end in showErrorDialog. The title comes from the JackHenryZelle navigation item when that
 * item has a label.
 */
package com.banking.bankinglibrary.activities;

import android.text.TextUtils;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.os.Bundle;

import app.model.ApiEndpoint;
import zelleview.ZelleSdkFragment;

import app.errorhandler.AccountErrorHandler;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The activity used to display the "Jack Henry Zelle" screen.
 */
public class JackHenryZelleActivity extends IFSActivityController implements ZelleFragment.ZelleCallbacks {

	/** Initial/default tab index */
	public static final int initialTabIndex = 0;

	/** The error handler. */
	public final AccountErrorHandler errorHandler = ServiceLocator.getService(AccountErrorHandler.class);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int zelleFragmentId = R.id.jha_zelle_fragment;
		setupContentLayout(R.layout.activity_jack_henry_zelle, false, new int[] { zelleFragmentId });
		// The flag is also written to the inherited isLocked field, and when the screen is opened
		// from the bottom navigation menu it shows no back button.
		boolean isFromBottomNavigationMenu = isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setBackButtonEnabled(!isFromBottomNavigationMenu);

		Item item = NavigationManager.findItem("JackHenryZelle");
		// The title changes only when the item exists and its label is non-empty, and otherwise
		// the existing title stays.
		if(item != null && !TextUtils.isEmpty(item.fetchLabel())) {
			actionBarWrapper.setTitleText(item.fetchLabel());
		}

		ZelleFragment fragment = (ZelleFragment) getSupportFragmentManager().findFragmentById(zelleFragmentId);
		Utils.markFeatureKnown("jack_henry_zelle_feature");
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onTokenReceived(String token) {
		JHAConfiguration jhaConfig = ServiceLocator.getConfiguration(JHAConfiguration.class);
		// Without a JHAConfiguration from the ServiceLocator, no SDK screen opens and the user
		// gets a dismiss-only error dialog instead.
		if (jhaConfig != null) {
			String jhaFIID = jhaConfig.getFiId();
			String screenType = jhaConfig.getScreenType().getValue();
			String accountPartitionID = jhaConfig.getPId();
			String environmentID = jhaConfig.getEnvironmentId();
			// the SDK screen opens on the configured screen with the token, as the Fiserv variant's does
			getSupportFragmentManager().beginTransaction().replace(R.id.jha_zelle_fragment,
					new ZelleSdkFragment(this, new ApiEndpoint(accountPartitionID, environmentID, jhaFIID, screenType, token))).commit();
		} else {
			ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
			errorStatusContainer.message = "APP_ERROR";
			errorStatusContainer.titleResId = R.string.AlertTitle_Sorry;
			errorStatusContainer.message = Utils.getStringResource(R.string.AlertMessage_ZelleConfigMissing);
			// Builds a DISMISS action with the Sorry title and the config-missing message, and the
			// dialog then closes through ZelleErrorDismissListener like every other error dialog
			// here.
			showErrorDialog(new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer));
		}
	}

	@Override
	public final void onErrorMessage(ErrorDataContainer container) {
		showErrorDialog(DefaultErrorStatusHandler.createGenericError(container));
	}

	@Override
	public final void showErrorDialog(final ErrorStatus errorStatus) {
		// Every error path in this class ends here, and the dialog is added to the fragment
		// manager under its class's simple name as a tag.
		ErrorDialogFragment.createWithStatus(errorStatus, new ZelleErrorDismissListener(this, 0)).show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
	}

	@Override
	public final void onZelleError(int requestType, NetworkEventListener.Status networkStatus) {
		// The session keeps error containers by request type, and when none is stored for this
		// request, no dialog is shown.
		ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(requestType);
		if (container != null) {
			// For a USER_ERROR whose message is blank, the Zelle unexpected-error text is filled
			// in, while other types and non-blank messages stay as they are.
			if (container.getErrorType().equals("USER_ERROR") && Utils.isBlank(container.getErrorMessage())) {
				container.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_ZelleUnexpectedError));
			}
			ErrorStatus errorStatus = DefaultErrorStatusHandler.createGenericError(container);
			// The title is set to Sorry after the generic error is built, overriding whatever
			// title createGenericError chose.
			errorStatus.container.titleResId = R.string.AlertTitle_Sorry;
			showErrorDialog(errorStatus);
		}
	}

}

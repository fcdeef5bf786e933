package app.banking;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountManager;

import di.com.commonmodule.datacontainers.WearBalance;
import app.session.SessionManager;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.util.List;

/**
 *         This class exists to hold helper methods for obtaining values from
 *         the AccountsConfiguration.
 */
public final class AccountHelper {
	public static AccountManager	accountManager;

	/**
	 * Obtains the URL of the custom accounts list background
	 */
	public static String getBackgroundImageUrl() {
		String backgroundImageUrl = null;
		// Each getter fetches the configuration again instead of caching it.
		final AccountsConfiguration configuration = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if ((configuration != null) && (configuration.getBackgroundImageConfig() != null)) {
			backgroundImageUrl = configuration.getBackgroundImageConfig().getUrl();
		}
		return backgroundImageUrl;
	}

	/**
	 * Obtains an account with the given id. Iterates through our cached account
	 * list.
	 * 
	 * @param accountId
	 * @return the Account if found, null otherwise
	 */
	public static Account findAccountById(final String accountId) {
		Account acc = null;
		final AccountDetailsDataContainer dc = (AccountDetailsDataContainer) SessionManager.getInstance()
				.getDataContainer(AccountDetailsDataContainer.class.getName());
		if (dc != null) {
			final List<Account> accs = dc.getList();
			if (accs != null) {
				for (final Account candidate : accs) {
					// Calls getAcctIdentifier on every entry, so an account with a null identifier
					// throws here. The first match wins.
					if (candidate.getAcctIdentifier().equals(accountId)) {
						acc = candidate;
						break;
					}
				}
			}
		}
		return acc;
	}

	public static int getHeaderBackgroundColor() {
		int headerBackgroundColor = 0;
		final AccountsConfiguration configuration = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if ((configuration != null) && (configuration.getHeaderBackgroundColorConfig() != null)) {
			headerBackgroundColor = configuration.getHeaderBackgroundColorConfig().getColor();
		}
		return headerBackgroundColor;
	}

	public static int getHeaderIconColor() {
		int headerIconColor = 0;
		final AccountsConfiguration configuration = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if ((configuration != null) && (configuration.getHeaderIconColorConfig() != null)) {
			headerIconColor = configuration.getHeaderIconColorConfig().getColor();
		}
		return headerIconColor;
	}

	public static String getPendingLabel2() {
		String pendingLabel2 = "";
		final AccountsConfiguration configuration = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if ((configuration != null) && (configuration.getHistorySectionConfiguration() != null)
				&& (configuration.getHistorySectionConfiguration().getPendingLabel() != null)) {
			// A missing pending label leaves the result empty.
			pendingLabel2 = configuration.getHistorySectionConfiguration().getPendingLabel().getString();
		}
		return pendingLabel2;
	}

	public static String getPostedLabel2() {
		String postedLabel2 = "";
		final AccountsConfiguration configuration = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if ((configuration != null) && (configuration.getHistorySectionConfiguration() != null)
				&& (configuration.getHistorySectionConfiguration().getPostedLabel() != null)) {
			postedLabel2 = configuration.getHistorySectionConfiguration().getPostedLabel().getString();
		}
		return postedLabel2;
	}

	/**
	 * Whether the account is held at an external broker, so that it opens the broker's site
	 * (see getExternalBrokerUrl) instead of the transaction history.
	 *
	 * @param account
	 *            the account
	 * @return true when the account's external broker flag is set ("true", "Y" or "1")
	 */
	public static boolean isExternalBrokerAccount(final Account account) {
		if (account == null) {
			return false;
		}
		final String externalBroker = account.getExternalBroker();
		return "true".equalsIgnoreCase(externalBroker) || "Y".equalsIgnoreCase(externalBroker)
				|| "1".equals(externalBroker);
	}

	/**
	 * Retrieves the external broker url
	 * 
	 * @param account
	 *            of the current active account
	 * @return the external broker URL
	 */
	public static String getExternalBrokerUrl(final Account account) {
		String externalBrokerUrl = null;
		final AccountsConfiguration config = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if (config != null) {
			String template;
			// account must be non-null whenever a configuration exists.
			final String productCode = account.getTPVProductCode();
			// The flexible template is used only when both the product code and that template are
			// present; otherwise the plain template is used.
			if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(config.getExternalBrokerFlexibleUrlTemplate())) {
				template = config.getExternalBrokerFlexibleUrlTemplate();
			} else {
				template = config.getExternalBrokerUrlTemplate();
			}
			if (!TextUtils.isEmpty(template)) {
				// Placeholders are replaced literally. A null reference or identifier makes
				// replace throw.
				externalBrokerUrl = template.replace("<tpvReference>",
						account.getTPVReference()).replace("<accountId>",
						account.getAcctIdentifier());
				// Without a product code, any <tpvProductCode> placeholder is left in the URL.
				if (!TextUtils.isEmpty(productCode)) {
					externalBrokerUrl = externalBrokerUrl.replace("<tpvProductCode>",
							productCode);
				}
			}
		}
		// Returns "" rather than null when there is no configuration or template.
		return (externalBrokerUrl == null) ? "" : externalBrokerUrl;
	}

	/**
	 * Generates a balance label for the given balance, based on its category
	 * 
	 * @param context
	 * @param balance
	 * @return label
	 */
	public static String getBalanceLabel(final Context context, final WearBalance balance) {
		final String category = balance.getCategory();
		String label = context.getResources().getString(R.string.accounts_label_balance);

		// Any other category keeps the generic balance label, and LOAN keeps it unless the type is
		// CREDIT_CARD_LOAN.
		if ("DEPOSIT".equals(category)) {
			label = context.getResources().getString(R.string.deposit_current);
		} else if ("LOAN".equals(category)) {
			String acctType = balance.getAccountType();

			if ("CREDIT_CARD_LOAN".equals(acctType)) {
				label = context.getResources().getString(R.string.accounts_label_outstanding);
			}
		}
		return label;
	}

	public static String getRegDText(final Account account) {
		final boolean hasRegDInfo;
		// The configuration is assumed present here; a null result throws, unlike the accounts
		// getters.
		if (ServiceLocator.getConfiguration(TransferConfiguration.class)
				.shouldUseTotalTransferCountForRegD()) {
			hasRegDInfo = account.hasTotalRegDInfo();
		} else {
			hasRegDInfo = account.hasRegDInfo();
		}
		if (!hasRegDInfo) {
			return "";
		}

		String text = "";
		final TransferConfiguration config = ServiceLocator
				.getConfiguration(TransferConfiguration.class);
		// Missing or unparseable counts become -1, so the checks below treat them as unknown.
		final int maxTransfers = parseIntOrNegative(config.shouldUseTotalTransferCountForRegD() ? account
				.getMaxRegDCount() : account.getMaxTransferCount());
		final int transfersLeft = parseIntOrNegative(config.shouldUseTotalTransferCountForRegD() ? account
				.getHostTotalRegDCount() : account.getHostTransferCount());

		// Reaching or exceeding the maximum shows the limit message, e.g. max 6 and used 6.
		if ((maxTransfers > 0) && (transfersLeft >= maxTransfers)) {
			text = Utils.getStringResource(R.string.regD_limit_reached_for_transfers);
		} else if ((maxTransfers > 0) && (transfersLeft > 0)) {
			text = Utils.getQuantityString2(R.plurals.reg_d_with_max, maxTransfers, transfersLeft, maxTransfers);
		} else if (transfersLeft > 0) {
			text = Utils.getQuantityString2(R.plurals.reg_d_count_only, transfersLeft, transfersLeft);
		} else if (maxTransfers > 0) {
			text = Utils.getQuantityString2(R.plurals.reg_d_only_max, maxTransfers, maxTransfers);
		}

		return text;
	}

	/**
	 * You must have History Section Configuration and pending labels to display
	 * pending and/or posted items in history even if we have pending
	 * transactions.
	 * 
	 * @return whether or not you have labels to display history
	 */
	public static boolean hasHistoryLabels() {
		final AccountsConfiguration configuration = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		boolean hasValidLabels = false;
		if ((configuration != null) && (configuration.getHistorySectionConfiguration() != null)) {
			// Both labels must be non-empty; either one missing hides history labels.
			if (!TextUtils.isEmpty(getPostedLabel2()) && !TextUtils.isEmpty(getPendingLabel2())) {
				hasValidLabels = true;
			}

		}
		return hasValidLabels;
	}

	/**
	 * Tests whether account has any tpv references
	 * 
	 * @param account
	 *            the account we want to test
	 * @return true or false depending if account contains any tpv refernces
	 */
	public static boolean hasTpvReference(final Account account) {
		return !TextUtils.isEmpty(account.getTPVReference());
	}

	/**
	 * Retrieves whether or not we should suppress/hide payoff amount.
	 * 
	 * @return true or false depending on config
	 */
	public static boolean isPayoffSuppressed() {
		boolean isPayoffSuppressed = false;

		final AccountsConfiguration config = ServiceLocator
				.getConfiguration(AccountsConfiguration.class);
		if ((config != null) && (config.getSuppressedFields() != null)) {
			for (final String suppressedField : config.getSuppressedFields()) {
				// Matching ignores case, so "PayOffAmount" also counts. A null entry throws.
				if ("payoffamount".equals(suppressedField.toLowerCase())) {
					isPayoffSuppressed = true;
					break;
				}
			}
		}
		return isPayoffSuppressed;
	}

	/**
	 * Parses an Integer text field into an int, returning a negative number on
	 * failure (i.e. if the field is null, empty, a string, etc).
	 * 
	 * @param text
	 * @return parsed value or a negative number
	 */
	public static int parseIntOrNegative(final String text) {
		int result = -1;
		if (!TextUtils.isEmpty(text)) {
			try {
				// Negative input such as "-5" parses to -5, so a negative result is not always a
				// failure.
				result = Integer.parseInt(text);
			} catch (final Throwable t) {
				// no-op; nothing to do here
			}
		}
		return result;
	}

	public static void logFeatureUsage(final String feature) {
		final GlobalLogInfoObj gli = new GlobalLogInfoObj();
		gli.setSuccess(true);
		gli.setEventId("history");
		gli.setFeatureName(feature);
		gli.setLocale(Utils.getLocale().toString());

		// The listener discards the response, so logging is fire-and-forget.
		Utils.startNetworkRequest(gli, new RegDEventListener(feature));
	}

}

/*
 * Applies a JSON configuration to the shared DepositModel and ThemeColors state, then builds a
 * DepositFragment. createRdcFragment is the main path: it hands "rdcSettings" to setRdcSettings,
 * copies the "uiSchema" flags, resource ids and explicit colors into
 * ThemeColors.ThemeHolder.shared, hands "accountSettings" to setAccounts, and logs the input when
 * logging is on. The order matters, because debugMode and autoSelectAccount from the settings
 * block are already on the model when accounts are selected and when the log check runs. All three
 * methods print and swallow any exception, so a bad key stops processing at that point but keeps
 * whatever was applied before it.
 */
package rdc.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alvetec.rdcframework.model.DepositModel;

import deposit.ui.DepositFragment;

import java.util.ArrayList;
import java.util.Date;

import app.deposit.SessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import deposit.ui2.ThemeColors;

/**
 * Holds only static methods and no state of its own; everything it writes lands on the
 * DepositModel instance or the shared ThemeColors holder.
 */
public final class SettingsParser {

    /**
     * Returns a new DepositFragment on success and null on any exception. "uiSchema" is required:
     * without it getJSONObject throws and the result is null, although rdcSettings may already
     * have been applied. An absent key leaves the matching shared field as an earlier call set it.
     */
    public static DepositFragment createRdcFragment(Context context, JSONObject jsonRoot) {
        DepositModel.init(context);
        DepositModel model = DepositModel.getInstance();
        // colors is the shared holder object, so every assignment below changes theme state that
        // other code reads, not a local copy.
        ThemeColors colors = ThemeColors.ThemeHolder.shared;
        try {
            if (jsonRoot.has("rdcSettings")) {
                setRdcSettings(context, jsonRoot.getJSONObject("rdcSettings"));
            }

            JSONObject uiRoot = jsonRoot.getJSONObject("uiSchema");

            if (uiRoot.has("showAnimations")) colors.visibleFlag = uiRoot.getBoolean("showAnimations");
            if (uiRoot.has("showColorThumbs")) colors.animateEnabled = uiRoot.getBoolean("showColorThumbs");
            if (uiRoot.has("showEdgeInstructions")) colors.dirtyFlag = uiRoot.getBoolean("showEdgeInstructions");
            // The cast succeeds only when the JSONObject was built in code with a Bitmap put under
            // this key. JSON parsed from text never yields a Bitmap, so the cast throws, the
            // method returns null, and the remaining ui and account keys are skipped.
            if (uiRoot.has("imageLogo"))
                colors.footerImage = (Bitmap) uiRoot.get("imageLogo");
            if (uiRoot.has("theme"))
                colors.noColor = uiRoot.getInt("theme");

            // Each resource-id key is written to the field on its own line, and the JSON and field
            // names often differ (colorTextLinkResourceId lands in headerColor), so match them by
            // the assignments when adding or moving a key.
            if (uiRoot.has("colorPrimaryResourceId"))
                colors.primaryColor = uiRoot.getInt("colorPrimaryResourceId");
            if (uiRoot.has("colorPrimaryDarkResourceId"))
                colors.statusBarColor = uiRoot.getInt("colorPrimaryDarkResourceId");
            if (uiRoot.has("colorAccentResourceId"))
                colors.accentColor = uiRoot.getInt("colorAccentResourceId");

            if (uiRoot.has("colorOnPrimaryResourceId"))
                colors.secondaryAccent = uiRoot.getInt("colorOnPrimaryResourceId");
            if (uiRoot.has("colorBackgroundSecondaryResourceId"))
                colors.buttonBackground = uiRoot.getInt("colorBackgroundSecondaryResourceId");
            if (uiRoot.has("colorTextPrimaryResourceId"))
                colors.primaryText = uiRoot.getInt("colorTextPrimaryResourceId");
            if (uiRoot.has("colorTextSecondaryResourceId"))
                colors.secondaryText = uiRoot.getInt("colorTextSecondaryResourceId");
            if (uiRoot.has("colorTextLinkResourceId"))
                colors.headerColor = uiRoot.getInt("colorTextLinkResourceId");
            if (uiRoot.has("colorBarLabelResourceId"))
                colors.titleColor = uiRoot.getInt("colorBarLabelResourceId");
            if (uiRoot.has("colorBarButtonResourceId"))
                colors.iconColorRes = uiRoot.getInt("colorBarButtonResourceId");
            if (uiRoot.has("colorSectionHeaderLabelResourceId"))
                colors.labelText = uiRoot.getInt("colorSectionHeaderLabelResourceId");
            if (uiRoot.has("colorSectionHeaderBackgroundResourceId"))
                colors.labelBackgroundRes = uiRoot.getInt("colorSectionHeaderBackgroundResourceId");
            if (uiRoot.has("colorValueResourceId"))
                colors.hintText = uiRoot.getInt("colorValueResourceId");
            if (uiRoot.has("colorErrorResourceId"))
                colors.errorColor = uiRoot.getInt("colorErrorResourceId");
            if (uiRoot.has("colorWarningResourceId"))
                colors.warningColor = uiRoot.getInt("colorWarningResourceId");
            if (uiRoot.has("colorSuccessResourceId"))
                colors.successColor = uiRoot.getInt("colorSuccessResourceId");
            if (uiRoot.has("colorBadgeBackgroundResourceId"))
                colors.dangerColor = uiRoot.getInt("colorBadgeBackgroundResourceId");
            if (uiRoot.has("colorBadgeTextResourceId"))
                colors.disabledColor = uiRoot.getInt("colorBadgeTextResourceId");
            if (uiRoot.has("colorPopoverTintResourceId"))
                colors.navColor = uiRoot.getInt("colorPopoverTintResourceId");
            if (uiRoot.has("colorPopoverButtonTintResourceId"))
                colors.navAccent = uiRoot.getInt("colorPopoverButtonTintResourceId");
            if (uiRoot.has("colorPopoverLabelTintResourceId"))
                colors.windowColor = uiRoot.getInt("colorPopoverLabelTintResourceId");

            // An explicit color value overrides the matching resource id
            if (uiRoot.has("colorPrimary")) {
                // Worked example: with colorPrimaryResourceId 42 and colorPrimary both given,
                // primaryColor first becomes 42 and is reset to 0 here while defaultBlue takes the
                // color. Given colorPrimary alone, primaryColor is still zeroed, which also clears
                // a resource id left over from an earlier call.
                colors.defaultBlue = uiRoot.getInt("colorPrimary");
                colors.primaryColor = 0; }
            if (uiRoot.has("colorPrimaryDark")) {
                colors.defaultStatusBar = uiRoot.getInt("colorPrimaryDark");
                colors.statusBarColor = 0; }
            if (uiRoot.has("colorAccent")) {
                colors.cyanColor = uiRoot.getInt("colorAccent");
                colors.accentColor = 0; }
            if (uiRoot.has("colorOnPrimary")) {
                colors.fallbackAccent = uiRoot.getInt("colorOnPrimary");
                colors.secondaryAccent = 0; }
            if (uiRoot.has("colorBackgroundSecondary")) {
                colors.gridColor = uiRoot.getInt("colorBackgroundSecondary");
                colors.buttonBackground = 0; }
            if (uiRoot.has("colorTextPrimary")) {
                colors.fallbackText = uiRoot.getInt("colorTextPrimary");
                colors.primaryText = 0; }
            if (uiRoot.has("colorTextSecondary")) {
                colors.fallbackHint = uiRoot.getInt("colorTextSecondary");
                colors.secondaryText = 0; }
            if (uiRoot.has("colorTextLink")) {
                colors.linkColor = uiRoot.getInt("colorTextLink");
                colors.headerColor = 0; }
            if (uiRoot.has("colorBarLabel")) {
                colors.fallbackTitle = uiRoot.getInt("colorBarLabel");
                colors.titleColor = 0; }
            if (uiRoot.has("colorBarButton")) {
                colors.fallbackIconDefault = uiRoot.getInt("colorBarButton");
                colors.iconColorRes = 0; }
            if (uiRoot.has("colorSectionHeaderLabel")) {
                colors.fallbackIcon = uiRoot.getInt("colorSectionHeaderLabel");
                colors.labelText = 0; }
            if (uiRoot.has("colorSectionHeaderBackground")) {
                colors.fallbackLabelBg = uiRoot.getInt("colorSectionHeaderBackground");
                colors.labelBackgroundRes = 0; }
            if (uiRoot.has("colorValue")) {
                colors.fallbackHintText = uiRoot.getInt("colorValue");
                colors.hintText = 0; }
            if (uiRoot.has("colorError")) {
                colors.fallbackError = uiRoot.getInt("colorError");
                colors.errorColor = 0; }
            if (uiRoot.has("colorWarning")) {
                colors.fallbackWarning = uiRoot.getInt("colorWarning");
                colors.warningColor = 0; }
            if (uiRoot.has("colorSuccess")) {
                colors.fallbackSuccess = uiRoot.getInt("colorSuccess");
                colors.successColor = 0; }
            if (uiRoot.has("colorBadgeBackground")) {
                colors.dangerFallback = uiRoot.getInt("colorBadgeBackground");
                colors.dangerColor = 0; }
            if (uiRoot.has("colorBadgeText")) {
                colors.whiteFallback = uiRoot.getInt("colorBadgeText");
                colors.disabledColor = 0; }
            if (uiRoot.has("colorPopoverTint")) {
                colors.debugBlue = uiRoot.getInt("colorPopoverTint");
                colors.navColor = 0; }
            if (uiRoot.has("colorPopoverButtonTint")) {
                colors.debugCyan = uiRoot.getInt("colorPopoverButtonTint");
                colors.navAccent = 0; }
            if (uiRoot.has("colorPopoverLabelTint")) {
                colors.whiteOverlay = uiRoot.getInt("colorPopoverLabelTint");
                colors.windowColor = 0; }
            // Runs after setRdcSettings, so autoSelectAccount from the same document already
            // governs the selection fallback inside setAccounts.
            if (jsonRoot.has("accountSettings"))
                setAccounts(context, jsonRoot.getJSONObject("accountSettings"));

            // loggingEnabled may have just been set from rdcSettings.debugMode, so whether this
            // call logs follows the document's own flag; toString(4) pretty-prints the whole input
            // with four-space indents.
            if (model.loggingEnabled)
                Log.d("RDCFramework", String.format("RDCFramework getRDCFragment %s", jsonRoot.toString(4)));

            return new DepositFragment();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the model's account list with one SessionInfo per entry of "depositAccounts", then
     * picks a selected index. member, account and accountType are required in each entry; the
     * other strings default to null and timestamp to 0. A missing "depositAccounts" or required
     * field throws before the list is touched, so the list and the selection stay as they were.
     */
    public static void setAccounts(Context context, JSONObject jsonRoot) {
        DepositModel.init(context);
        DepositModel model = DepositModel.getInstance();
        try {
            if (model.loggingEnabled)
                Log.d("RDCFramework", String.format("RDCFramework setAccounts %s", jsonRoot.toString(4)));
            JSONArray jsonAccounts = jsonRoot.getJSONArray("depositAccounts");
            MutableLiveData<ArrayList<SessionInfo>> accountList = model.accountList;
            ArrayList<SessionInfo> newList = new ArrayList<>();
            // Array order is kept, so JSON positions are exactly the indices that selectedAccount
            // refers to.
            for (int idxAccount = 0; idxAccount < jsonAccounts.length(); idxAccount++) {
                SessionInfo account = new SessionInfo();
                JSONObject jsonAccount = jsonAccounts.getJSONObject(idxAccount);
                account.userName = jsonAccount.has("userName") ? jsonAccount.getString("userName") : null;
                account.userEmail = jsonAccount.has("userEmail") ? jsonAccount.getString("userEmail") : null;
                account.requestor = jsonAccount.has("requestor") ? jsonAccount.getString("requestor") : null;
                account.routing = jsonAccount.has("routing") ? jsonAccount.getString("routing") : null;
                account.member = jsonAccount.getString("member");
                account.account = jsonAccount.getString("account");
                account.accountType = jsonAccount.getInt("accountType");
                account.accountTitle = jsonAccount.has("accountTitle") ? jsonAccount.getString("accountTitle") : null;
                account.timestamp = jsonAccount.has("timestamp") ? jsonAccount.getLong("timestamp") : 0;
                account.session = jsonAccount.has("session") ? jsonAccount.getString("session") : null;
                // The JSON key is upper-case "MAC", unlike the lower-case field it fills.
                account.mac = jsonAccount.has("MAC") ? jsonAccount.getString("MAC") : null;
                account.profile = jsonAccount.has("profile") ? jsonAccount.getString("profile") : null;
                newList.add(account);
            }
            // The current list is emptied only after every entry parsed, so a failing entry
            // leaves the live list untouched.
            accountList.getValue().clear();
            accountList.setValue(newList);
            // With auto-select on, -1 means the string from cryptoHelper.decryptLastAccount is
            // matched against each entry's account field, and the first match wins. If nothing
            // matches, idxSelected stays -1 and no index is set here. A non-negative index is
            // passed on without a range check; the block below handles an out-of-range stored
            // index.
            if (jsonRoot.has("selectedAccount")) {
                int idxSelected = jsonRoot.getInt("selectedAccount");
                if (idxSelected == -1 && model.autoCommitEnabled) {
                    String savedAccount = model.cryptoHelper.decryptLastAccount();
                    if (savedAccount != null) {
                        for (int i = 0; i < accountList.getValue().size(); i++) {
                            if (savedAccount.equals(accountList.getValue().get(i).account)) {
                                idxSelected = i;
                                break;
                            }
                        }
                    }
                }
                if (idxSelected >= 0) {
                    model.setSelectedAccountIndex(idxSelected);
                }
            }
            // Fallback when nothing valid is selected: a single account is always chosen, and the first
            // of several only with auto-select. An empty list leaves the selection unchanged.
            if (model.selectedAccountIndex.getValue() < 0
                    || model.selectedAccountIndex.getValue() >= accountList.getValue().size()) {
                // For example, with three accounts, no selectedAccount key and a stored index of
                // -1, the index becomes 0 only if autoSelectAccount was true. With one account it
                // becomes 0 either way.
                if (accountList.getValue().size() == 1) {
                    model.setSelectedAccountIndex(0);
                } else if (accountList.getValue().size() > 0) {
                    // Several accounts: default to the first one only when auto-selecting
                    if (model.autoCommitEnabled) {
                        model.setSelectedAccountIndex(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies optional flags from rdcSettings onto the model, and an absent key leaves its field
     * unchanged. Keys are applied in order, so an exception such as a non-boolean value stops at
     * that key and keeps the earlier ones.
     */
    public static void setRdcSettings(Context context, JSONObject jsonRoot) {
        DepositModel.init(context);
        DepositModel model = DepositModel.getInstance();
        try {
            // The title is read but not stored
            if (jsonRoot.has("title")) jsonRoot.getString("title");
            // JSON and model names differ here too (testMode sets autoSyncEnabled, serverURL sets
            // selectedAccountKey), so follow the assignments when editing.
            if (jsonRoot.has("testMode")) model.autoSyncEnabled = jsonRoot.getBoolean("testMode");
            if (jsonRoot.has("serverURL")) model.selectedAccountKey = jsonRoot.getString("serverURL");

            // loggingEnabled is the flag that createRdcFragment and setAccounts check before
            // writing their debug logs.
            if (jsonRoot.has("debugMode")) model.loggingEnabled = jsonRoot.getBoolean("debugMode");
            if (jsonRoot.has("singleItemMode")) model.registrationInProgress = jsonRoot.getBoolean("singleItemMode");
            if (jsonRoot.has("enableEndorsementUsabilityWarnings")) model.depositEnabled = jsonRoot
                    .getBoolean("enableEndorsementUsabilityWarnings");
            if (jsonRoot.has("showDepositLimitAlways")) model.depositInProgress = jsonRoot.getBoolean("showDepositLimitAlways");
            if (jsonRoot.has("alwaysShowCameraInstructions")) model.itemsChanged = jsonRoot.getBoolean("alwaysShowCameraInstructions");
            // autoCommitEnabled is what setAccounts reads both for the -1 lookup and for the
            // several-accounts fallback.
            if (jsonRoot.has("autoSelectAccount")) model.autoCommitEnabled = jsonRoot.getBoolean("autoSelectAccount");
            // Nothing is removed from model.queuedItems first, so entries added by earlier calls
            // remain alongside the new ones.
            if (jsonRoot.has("certificatePins")) {
                JSONArray jsonPins = jsonRoot.getJSONArray("certificatePins");
                for (int idxPin = 0; idxPin < jsonPins.length(); idxPin++) {
                    model.queuedItems.add(jsonPins.getString(idxPin));
                }
            }
            // As with imageLogo, the Date cast works only for a JSONObject built in code. A value
            // parsed from text throws ClassCastException, which is printed, and because this is
            // the last key nothing else is skipped.
            if (jsonRoot.has("certificatePinExpiry")) model.lastSyncDate = (Date) jsonRoot.get("certificatePinExpiry");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

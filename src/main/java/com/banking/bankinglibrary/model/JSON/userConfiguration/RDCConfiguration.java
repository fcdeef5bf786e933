/*
 * Maps the remote deposit section of the user configuration: an account map, a raw account-type
 * list, success and endorsement labels, and a deposit-history switch. The account map holds its
 * business and retail entries as JSON text, and Alvetec.getRdcAccountMap picks one by the
 * session's tinAccountSelected flag and parses it into a map on each call.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.session.SessionManager;

public class RDCConfiguration implements FeatureConfiguration {
    @SerializedName("accountMap")
    private AccountMap accountMap;
    @SerializedName("accountTypes")
    private List accountTypes;
    @SerializedName("successMessage")
    private LocalizationLabel successMessage = new LocalizationLabel();
    @SerializedName("endorsementInstructions")
    private LocalizationLabel endorsementInstructions = new LocalizationLabel();
    @SerializedName("depositHistory")
    private DepositHistory depositHistory;


    public static class DepositHistory {
        boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    public RDCConfiguration() {
        super();
        // Gives depositHistory a non-null default so isShutOffSwitch can be reached even when the
        // JSON has no deposit-history entry; accountMap and accountTypes have no such default and
        // stay null then.
        depositHistory = new DepositHistory();
    }

    public static class AccountMap {
        @SerializedName("alvetec")
        private Alvetec alvetec;

        public Alvetec getAlvetec() {
            return alvetec;
        }
    }

    public static class Alvetec {
        @SerializedName("business")
        private String business;
        @SerializedName("retail")
        private String retail;

        /**
         * Picks business when the session's tinAccountSelected flag is set and retail otherwise,
         * with no fallback between them, then parses that string with a new Gson. Example:
         * business set to {"7":"A"} gives a map from 7 to A, while a null business gives null even
         * if retail is set.
         */
        public HashMap<String, String> getRdcAccountMap() {
            Gson gson = new Gson();
            if (SessionManager.getInstance().tinAccountSelected) {
                return business != null ? (HashMap) gson.fromJson(business, HashMap.class) : null;
            }
            return retail != null ? (HashMap) gson.fromJson(retail, HashMap.class) : null;
        }
    }

    public AccountMap getAccountMap() {
        return accountMap;
    }

    public List getAccountTypes() {
        return accountTypes;
    }

    public DepositHistory getDepositHistory() {
        return depositHistory;
    }

    public LocalizationLabel getEndorsementInstructions() {
        return endorsementInstructions;
    }

    public LocalizationLabel getSuccessMessage() {
        return successMessage;
    }
}

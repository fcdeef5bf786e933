/*
 * Holds the three approval lists and the raw OOB action names as read from the reply, and derives
 * two things from them on request: a lookup table of which item kind and action pair needs OOB,
 * and display names for items sent without one. Both derivations run only when setOOBActions and
 * parseDescription are called, so callers call them after the object is filled; until then
 * getOOBEnabledActionsAry returns null. The nested item classes are Parcelable, each writing the
 * shared fields first and its own after them, so they can travel in bundles.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Business approvals waiting for the signed-in user (reply to 2021): payments, templates and users,
 * and which of them need an out-of-band (OOB) confirmation to be approved or declined.
 */
public class BusinessPaymentApprovalsDataContainer extends BaseDataContainer {

    /** The action taken on an approval; the ordinal indexes the OOB table. */
    public enum ApprovalState {
        /**
         * Reordering or renaming these constants changes both the table column and the action
         * string matched, e.g. DECLINE at ordinal 1 matches names ending in "_DECLINE".
         */
        APPROVE, DECLINE
    }

    /** The kind of approval item; the ordinal is the item type and indexes the OOB table. */
    public enum AccountType {
        /**
         * The ordinals give the table rows, PAYMENT 0, TEMPLATE 1 and USER 2; a new constant adds
         * a row and a new prefix to match.
         */
        PAYMENT, TEMPLATE, USER
    }

    private List<Payment> payments;
    private List<Template> templates;
    private List<User> users;
    /** Actions needing OOB confirmation, as "PAYMENT_APPROVE", "USER_DECLINE" ... */
    private List<String> oobEnabledActions;

    /**
     * Transient, so it is left out of serialized forms and stays null until setOOBActions builds
     * it.
     */
    private transient boolean[][] oobEnabledActionsAry;

    public List<Payment> getPayments() {
        return payments;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public List<User> getUsers() {
        return users;
    }

    /** All approval items, payments first, then templates and users; null when there are none. */
    public List<ApprovalEntry> getApprovals() {
        // Null only when all three lists are missing; if any list is present, even an empty one,
        // the result is a list, possibly empty.
        if (payments == null && templates == null && users == null) {
            return null;
        }
        // A new list each call, but it holds the same entry objects, so changes made through it
        // show in payments, templates and users.
        List<ApprovalEntry> all = new ArrayList<>();
        if (payments != null) {
            all.addAll(payments);
        }
        if (templates != null) {
            all.addAll(templates);
        }
        if (users != null) {
            all.addAll(users);
        }
        return all;
    }

    /** Builds the OOB table [AccountType ordinal][ApprovalState ordinal] from oobEnabledActions. */
    public void setOOBActions() {
        // Starts all false, so a null action list, or one with no known names, still gives a full
        // 3 by 2 table of false rather than null.
        boolean[][] table = new boolean[AccountType.values().length][ApprovalState.values().length];
        if (oobEnabledActions != null) {
            for (String action : oobEnabledActions) {
                if (action == null) {
                    continue;
                }
                for (AccountType accountType : AccountType.values()) {
                    for (ApprovalState state : ApprovalState.values()) {
                        // Every kind and action pair is tried for each string, ignoring case;
                        // unknown strings are skipped and repeats just set true again. Example:
                        // ["payment_approve", "USER_DECLINE"] sets [0][0] and [2][1].
                        if (action.equalsIgnoreCase(accountType.name() + "_" + state.name())) {
                            table[accountType.ordinal()][state.ordinal()] = true;
                        }
                    }
                }
            }
        }
        // Replaced, not merged, so calling again after the action list changes drops the earlier
        // results.
        oobEnabledActionsAry = table;
    }

    public boolean[][] getOOBEnabledActionsAry() {
        return oobEnabledActionsAry;
    }

    /** Items sent without a name show their description instead. */
    public void parseDescription() {
        List<ApprovalEntry> all = getApprovals();
        if (all != null) {
            for (ApprovalEntry entry : all) {
                // Only a null name is filled; an empty name is kept. The description is trimmed,
                // so " Payroll " shows as "Payroll".
                if (entry != null && entry.name == null && entry.description != null) {
                    entry.name = entry.description.trim();
                }
            }
        }
    }

    /** Fields common to payments, templates and users. */
    public static class ApprovalEntry implements Parcelable {
        protected String approvalItemId;
        protected String approvalType;
        protected String name;
        protected String description;
        protected String type;
        protected String detailUrl;
        protected String callBackLookUpKey;
        protected String callBackLookUpValue;
        protected boolean vipEnabled;

        public ApprovalEntry() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; the subclasses call this first and then
         * read their own fields, so a new field must be added at the same position in both.
         */
        protected ApprovalEntry(Parcel in) {
            approvalItemId = in.readString();
            approvalType = in.readString();
            name = in.readString();
            description = in.readString();
            type = in.readString();
            detailUrl = in.readString();
            callBackLookUpKey = in.readString();
            callBackLookUpValue = in.readString();
            vipEnabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(approvalItemId);
            dest.writeString(approvalType);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(type);
            dest.writeString(detailUrl);
            dest.writeString(callBackLookUpKey);
            dest.writeString(callBackLookUpValue);
            // The boolean is stored as one byte, 1 for true, and is read back as true for any
            // non-zero byte.
            dest.writeByte((byte) (vipEnabled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public String getApprovalItemId() {
            return approvalItemId;
        }

        public String getApprovalType() {
            return approvalType;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getCallBackLookUpKey() {
            return callBackLookUpKey;
        }

        public String getCallBackLookUpValue() {
            return callBackLookUpValue;
        }

        public boolean getVipEnabled() {
            return vipEnabled;
        }
    }

    /** A payment (ACH, wire ...) waiting for approval. */
    public static class Payment extends ApprovalEntry {
        private String date;
        private float amount;
        private float achFileCredits;
        private float achFileDebits;
        private boolean recurring;

        public Payment() {
        }

        /**
         * The base fields are read by super first, matching the order in which writeToParcel
         * writes them.
         */
        protected Payment(Parcel in) {
            super(in);
            date = in.readString();
            amount = in.readFloat();
            achFileCredits = in.readFloat();
            achFileDebits = in.readFloat();
            recurring = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(date);
            dest.writeFloat(amount);
            dest.writeFloat(achFileCredits);
            dest.writeFloat(achFileDebits);
            dest.writeByte((byte) (recurring ? 1 : 0));
        }

        public String getDate() {
            return date;
        }

        public float getAmount() {
            return amount;
        }

        public float getAchFileCredits() {
            return achFileCredits;
        }

        public float getAchFileDebits() {
            return achFileDebits;
        }

        public boolean isRecurring() {
            return recurring;
        }

        /**
         * Rebuilds a Payment from a parcel written by Payment.writeToParcel, which holds the base
         * fields followed by these five.
         */
        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel in) {
                return new Payment(in);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };
    }

    /** A payment template waiting for approval. */
    public static class Template extends ApprovalEntry {
        private String account;
        private int numOfRecipients;

        public Template() {
        }

        /**
         * Reads the account and recipient count after the base fields, in the order writeToParcel
         * writes them.
         */
        protected Template(Parcel in) {
            super(in);
            account = in.readString();
            numOfRecipients = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(account);
            dest.writeInt(numOfRecipients);
        }

        public String getAccount() {
            return account;
        }

        public int getNumOfRecipients() {
            return numOfRecipients;
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }

    /** A new or changed business user waiting for approval. */
    public static class User extends ApprovalEntry {
        private String admin;

        public User() {
        }

        /**
         * Reads admin after the base fields, as writeToParcel writes it.
         */
        protected User(Parcel in) {
            super(in);
            admin = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(admin);
        }

        public String getAdmin() {
            return admin;
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}

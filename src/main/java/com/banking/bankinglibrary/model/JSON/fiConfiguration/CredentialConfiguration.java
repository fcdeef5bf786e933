/*
 * Holds the Gson-mapped credential rules: a user ID section carrying display-mask settings, and a
 * password section with length bounds and a list of pattern validators, each paired with a
 * localized label. Nested objects are created by field initializers, so a section the JSON omits
 * still yields an object with its defaults. The validator list is the one reference field without
 * an initializer, so it alone stays null when absent.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CredentialConfiguration implements FIConfiguration {

    @SerializedName("userId")
    private UserIDConfiguration userId = new UserIDConfiguration();

    @SerializedName("password")
    private PasswordConfiguration password = new PasswordConfiguration();

    public PasswordConfiguration getPassword() {
        return password;
    }

    public UserIDConfiguration getUserId() {
        return userId;
    }

    /**
     * When the JSON omits them, character defaults to "*", length to 4 and leading to false, so an
     * empty mask object still describes a four-character star mask.
     */
    public static class Mask {

        @SerializedName("leading")
        private boolean leading;

        @SerializedName("character")
        private String character = "*";

        @SerializedName("length")
        private int length = 4;

        public String getCharacter() {
            return character;
        }

        public int getLength() {
            return length;
        }

        public boolean isLeading() {
            return leading;
        }
    }

    public static class PasswordConfiguration {
        @SerializedName("validators")
        private List<PasswordValidator> passwordValidators;

        @SerializedName("length")
        private Length length = new Length();

        public Length getLength() {
            return length;
        }

        /**
         * Returns null, not an empty list, when the JSON has no "validators" key, so a caller
         * looping over it must check first.
         */
        public List<PasswordValidator> getPasswordValidators() {
            return passwordValidators;
        }

        /**
         * Both bounds default to 0 when the JSON omits them; nothing here checks that the minimum
         * is at most the maximum.
         */
        public static class Length {
            @SerializedName("minimum")
            private int minimumLength;

            @SerializedName("maximum")
            private int maximumLength;

            public int getMaximumLength() {
                return maximumLength;
            }

            public int getMinimumLength() {
                return minimumLength;
            }
        }
    }

    /**
     * Pattern defaults to the empty string and label to a fresh LocalizationLabel when their keys
     * are absent.
     */
    public static class PasswordValidator {
        @SerializedName("pattern")
        private String pattern = "";

        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        public LocalizationLabel getLabel() {
            return label;
        }

        public String getPattern() {
            return pattern;
        }
    }

    public static class UserIDConfiguration {

        @SerializedName("mask")
        private Mask mask = new Mask();

        public Mask getMask() {
            return mask;
        }
    }
}

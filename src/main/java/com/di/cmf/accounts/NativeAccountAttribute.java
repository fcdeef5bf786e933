package com.di.cmf.accounts;

/**
 * Immutable label and value pair keyed by a NativeAccountAttributeKey; none of the three arguments
 * is validated, so nulls pass through.
 */
public final class NativeAccountAttribute {

    final String mLabel;
    final NativeAccountAttributeKey mType;
    final String mValue;

    /**
     * Native Account Attribute data model. This is used in order to retrieve information
     * related to the account.
     *
     * @param aType the {@link NativeAccountAttributeKey} for this attribute. This is used
     *        to retrieve the value.
     * @param aLabel the label for this attribute
     * @param aValue the value for this attribute
     */
    public NativeAccountAttribute(final NativeAccountAttributeKey aType, final String aLabel, final String aValue) {
        mType = aType;
        mLabel = aLabel;
        mValue = aValue;
    }

    /**
     * Get the label associated with this attribute
     * @return the label
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * The type associated with this attribute
     * @return the {@link NativeAccountAttributeKey} to retrieve the value based on
     */
    public NativeAccountAttributeKey getType() {
        return mType;
    }

    /**
     * Get the account attribute's value
     * @return the attribute's value
     */
    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Label and value are printed as given, so account data held in the value appears in the
        // output.
        return new StringBuilder()
                .append("NativeAccountAttribute{")
                .append("mType=").append(mType).append(",")
                .append("mLabel=").append(mLabel).append(",")
                .append("mValue=").append(mValue)
                .append("}")
                .toString();
    }
}

package com.banking.bankinglibrary.model.datacontainer.p2p;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.p2p.contact.ContactUtils;

/**
 * P2PContactEntry is a contact used by the P2P module.
 */
public class P2PContactEntry implements Comparable<P2PContactEntry>, Parcelable {

    /**
     * Token value used to indicate that no token is referenced by this instance.
     */
    private static final String NO_TOKEN = "-1";

    /**
      * The Constant CREATOR.
      */
    public static final Parcelable.Creator<P2PContactEntry> CREATOR =
        new Creator<P2PContactEntry>() {

            // Rebuilds an entry field by field in the same order writeToParcel wrote them.
            public P2PContactEntry createFromParcel(final Parcel source) {
                return new P2PContactEntry(source);
            }

            public P2PContactEntry[] newArray(final int size) {
                return new P2PContactEntry[size];
            }
        };

    /** The id of the entry. */
    private String mId;

    /** The first name of the entry. */
    private String mFirstName;

    /** The last name of the entry. */
    private String mLastName;

    /** The id of the contact token referenced by this entry. */
    private String mContactTokenId;

    /** The specific contact info that is being used by this entry. */
    private String mContactTokenInfo;

    /**
    * Extended info for contactinfo, if any.
    */
    private String mExtendedContactTokenInfo;

    /**
    * Local lookup value.
    */
    private String mLocalLookup;

    /**
    * Image uri.
    */
    private String mImageUri;

    /**
     * Null when no type was set; written to the parcel as NO_TOKEN and read back as null.
     */
    private P2PContactTokenTypeEnum mType;

    // Reference to the token; looked up again when read from a parcel.
    private P2PToken mTokenReference;

    /**
     * Must be non-null on both sides before compareTo runs, because its ordinal is read without a
     * null check.
     */
    private P2PContactCategoryEnum mCategory;

    /**
     * Lower values sort first inside a category; Integer.MAX_VALUE, set by the constructor, puts
     * entries with no index last.
     */
    private int mRecentIndex;

    /**
     * Travels through the parcel as an int, 1 for true and 0 for false.
     */
    private boolean mIsEdited;


    /**
     * A fresh entry has no token reference, sorts behind every indexed entry and is not edited.
     */
    public P2PContactEntry() {
        mTokenReference = null;

        // Should be behind any actual positive value.
        mRecentIndex = Integer.MAX_VALUE;

        // Default.
        mIsEdited = false;
    }


    /**
     * Orders by category, then recent index, then first name, last name and contact info. Entries
     * that are equal by equals() return 0 at once. The name and info fields are compared without
     * null checks, so they must be set on both entries.
     */
    public int compareTo(P2PContactEntry contact) {

        if (equals(contact))
            return 0;

        // Compare Category.
        int categoryComparison = this.mCategory.ordinal() - contact.mCategory.ordinal();
        if (categoryComparison != 0) {
            return categoryComparison;
        }

        // Compare Recent index.
        int recentIndexComparison = this.mRecentIndex - contact.mRecentIndex;
        if (recentIndexComparison != 0) {
            return recentIndexComparison;
        }

        // Then firstName, lastName and tokenContactInfo.
        int firstNameComparison = this.mFirstName.compareTo(contact.mFirstName);
        if (firstNameComparison != 0) {
            return firstNameComparison;
        }

        int lastNameComparison = this.mLastName.compareTo(contact.mLastName);
        if (lastNameComparison != 0) {
            return lastNameComparison;
        }

        int contactTokenInfoComparison = this.mContactTokenInfo.compareTo(contact.mContactTokenInfo);
        if (contactTokenInfoComparison != 0) {
            return contactTokenInfoComparison;
        }

        // Entries that tie on every sort key but differ in equals() still compare as 0 here.
        return 0;
    }


    /**
     * Instantiates a new p2P contact entry.
     *
     * @param source parcel
     */
    public P2PContactEntry(final Parcel source) {
        mId = source.readString();
        mFirstName = source.readString();
        mLastName = source.readString();
        mContactTokenId = source.readString();
        mContactTokenInfo = source.readString();
        mExtendedContactTokenInfo = source.readString();
        mLocalLookup = source.readString();

        // NO_TOKEN stands in for a null category, so the read order must match the write order
        // exactly.
        String categoryString = source.readString();
        if (!NO_TOKEN.equals(categoryString)) {
            mCategory = P2PContactCategoryEnum.fromValue(categoryString);
        } else {
            mCategory = null;
        }

        String typeString = source.readString();
        if (!NO_TOKEN.equals(typeString)) {
            mType = P2PContactTokenTypeEnum.fromValue(typeString);
        } else {
            mType = null;
        }

        // Image uri.
        mImageUri = source.readString();

        // Token Reference.
        String readContactId = source.readString();
        String readTokenId = source.readString();
        // The token reference is null when no contact id was written; otherwise it is looked up
        // with selectContactToken.
        if (NO_TOKEN.equals(readContactId)) {
            mTokenReference = null;
        } else {
            mTokenReference = ContactUtils.selectContactToken(readContactId, readTokenId);
        }

        // Recent Index.
        mRecentIndex = source.readInt();

        // Is edited.
        // Use comparison with int instead of boolean.
        mIsEdited = source.readInt() == 1;
    }


    /*
      * (non-Javadoc)
      *
      * @see android.os.Parcelable#describeContents()
      */
    public int describeContents() {
        return 0;
    }


    /*
      * (non-Javadoc)
      *
      * @see java.lang.Object#equals(java.lang.Object)
      */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        P2PContactEntry other = (P2PContactEntry) obj;
        // Enums are singletons, so the reference comparison is enough.
        if (mCategory != other.mCategory) {
            return false;
        }
        if (mContactTokenId == null) {
            if (other.mContactTokenId != null) {
                return false;
            }
        } else if (!mContactTokenId.equals(other.mContactTokenId)) {
            return false;
        }
        if (mContactTokenInfo == null) {
            if (other.mContactTokenInfo != null) {
                return false;
            }
        } else if (!mContactTokenInfo.equals(other.mContactTokenInfo)) {
            return false;
        }
        if (mExtendedContactTokenInfo == null) {
            if (other.mExtendedContactTokenInfo != null) {
                return false;
            }
        } else if (!mExtendedContactTokenInfo.equals(other.mExtendedContactTokenInfo)) {
            return false;
        }
        if (mFirstName == null) {
            if (other.mFirstName != null) {
                return false;
            }
        } else if (!mFirstName.equals(other.mFirstName)) {
            return false;
        }
        // Image uri, local lookup, token reference, recent index and the edited flag play no part
        // in equality or in hashCode.
        if (mId == null) {
            if (other.mId != null) {
                return false;
            }
        } else if (!mId.equals(other.mId)) {
            return false;
        }
        if (mLastName == null) {
            if (other.mLastName != null) {
                return false;
            }
        } else if (!mLastName.equals(other.mLastName)) {
            return false;
        }

        if (mType != other.mType) {
            return false;
        }

        return true;
    }


    /**
     * Gets the category.
     *
     * @return the category
     */
    public P2PContactCategoryEnum getCategory() {
        return mCategory;
    }


    /**
     * Gets the contact id.
     *
     * @return the contact id
     */
    public String getContactTokenId() {
        return mContactTokenId;
    }


    /**
     * Gets the contact info.
     *
     * @return the contact info
     */
    public String getContactTokenInfo() {
        return mContactTokenInfo;
    }


    /**
     * Gets the extended contact info.
     * @return the extended contact info
     */
    public String getExtendedContactTokenInfo() {
        return mExtendedContactTokenInfo;
    }


    /**
     * Gets the first name.
     *
     * @return the first name
     */
    public String getFirstName() {
        return mFirstName;
    }


    /**
     * Gets the full name.
     *
     * @return the full name
     */
    public String getFullName() {
        // Both names empty or null gives "". A last name with no first name still gets a leading
        // space, so "Doe" becomes " Doe".
        StringBuilder fullName = new StringBuilder();

        if (!TextUtils.isEmpty(mFirstName)) {
            fullName.append(mFirstName);
        }

        if (!TextUtils.isEmpty(mLastName)) {
            fullName.append(' ');
            fullName.append(mLastName);
        }

        return fullName.toString();
    }


    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId() {
        return mId;
    }


    /**
     * Gets the image uri.
     *
     * @return image uri
     */
    public String getImageUri() {
        return mImageUri;
    }


    /**
     * Gets the last name.
     *
     * @return the last name
     */
    public String getLastName() {
        return mLastName;
    }


    /**
     * Gets the local lookup.
     *
     * @return localLookup.
     */
    public String getLocalLookup() {
        return mLocalLookup;
    }


    /**
     * Get token reference.
     *
     * @return reference to token.
     */
    public P2PToken getTokenReference() {
        return mTokenReference;
    }


    /**
     * Gets the type.
     *
     * @return the type
     */
    public P2PContactTokenTypeEnum getType() {
        return mType;
    }


    /*
      * (non-Javadoc)
      *
      * @see java.lang.Object#hashCode()
      */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entries hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCategory == null) ? 0 : mCategory.hashCode());
        result = prime * result + ((mContactTokenId == null) ? 0 : mContactTokenId.hashCode());
        result = prime * result + ((mContactTokenInfo == null) ? 0 : mContactTokenInfo.hashCode());
        result =
            prime * result + ((mExtendedContactTokenInfo == null) ? 0 : mExtendedContactTokenInfo.hashCode());
        result = prime * result + ((mFirstName == null) ? 0 : mFirstName.hashCode());
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mLastName == null) ? 0 : mLastName.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }


    public boolean isEdited() {
        return mIsEdited;
    }


    /**
     * Sets the category.
     *
     * @param category the category to set
     */
    public void setCategory(final P2PContactCategoryEnum category) {
        this.mCategory = category;
    }


    /**
     * Sets the contact id.
     *
     * @param contactid the contact id to set
     */
    public void setContactTokenId(final String contactid) {
        mContactTokenId = contactid;
    }


    /**
     * Sets the contact info.
     *
     * @param contactInfo the contact info to set
     */
    public void setContactTokenInfo(final String contactInfo) {
        mContactTokenInfo = contactInfo;
    }


    public void setEdited(boolean isEdited) {
        mIsEdited = isEdited;
    }


    /**
     * Sets the extended contact info.
     * @param extendedContactInfo that should be used
     */
    public void setExtendedContactTokenInfo(final String extendedContactInfo) {
        mExtendedContactTokenInfo = extendedContactInfo;
    }


    /**
     * Sets the first name.
     *
     * @param firstName the first name to set
     */
    public void setFirstName(final String firstName) {
        mFirstName = firstName;
    }


    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(final String id) {
        mId = id;
    }


    /**
     * Sets the image uri.
     *
     * @param imageUri String
     */
    public void setImageUri(final String imageUri) {
        mImageUri = imageUri;
    }


    /**
     * Sets the last name.
     *
     * @param lastName the last name to set
     */
    public void setLastName(final String lastName) {
        mLastName = lastName;
    }


    /**
    * @param localLookup
    */
    public void setLocalLookup(final String localLookup) {
        this.mLocalLookup = localLookup;
    }


    public void setRecentIndex(int recentIndex) {
        mRecentIndex = recentIndex;
    }


    /**
     * Sets reference to a token.
     * @param reference to realToken.
     */
    public void setTokenReference(final P2PToken reference) {
        mTokenReference = reference;
    }


    /**
     * Sets the type.
     *
     * @param type the type to set
     */
    public void setType(final P2PContactTokenTypeEnum type) {
        mType = type;
    }


    /*
      * (non-Javadoc)
      *
      * @see java.lang.Object#toString()
      */
    @Override
    public String toString() {

        return "P2PContactEntry [id="
                + mId
                + ", firstName="
                + mFirstName
                + ", lastName="
                + mLastName
                + ", tokenContactId="
                + mContactTokenId
                + ", tokenContactInfo="
                + mContactTokenInfo
                + ", extendedContactTokenInfo="
                + mExtendedContactTokenInfo
                + ", category="
                + mCategory
                + ", type="
                + mType + ", localLookup=" + mLocalLookup + ", imageUri=" + mImageUri + "]";
    }


    /*
      * (non-Javadoc)
      *
      * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
      */
    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        // The order of these writes is the wire format read by the Parcel constructor; change both
        // together.
        dest.writeString(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mContactTokenId);
        dest.writeString(mContactTokenInfo);
        dest.writeString(mExtendedContactTokenInfo);
        dest.writeString(mLocalLookup);

        // Null enums are written as the NO_TOKEN marker, since a value() call would fail on null.
        if (mCategory != null) {
            dest.writeString(mCategory.value());
        } else {
            dest.writeString(NO_TOKEN);
        }

        // Type.
        if (mType != null) {
            dest.writeString(mType.value());
        } else {
            dest.writeString(NO_TOKEN);
        }

        // Image.
        dest.writeString(mImageUri);

        // Token Reference.
        if (mTokenReference != null) {
            // Writes the contact id first, then the token id, matching the read order in the
            // Parcel constructor.
            dest.writeString(mTokenReference.getContactId());
            dest.writeString(mTokenReference.getId());
        } else {
            dest.writeString(NO_TOKEN);
            dest.writeString(NO_TOKEN);
        }

        // Recent index.
        dest.writeInt(mRecentIndex);

        // Boolean.
        dest.writeInt(mIsEdited ? 1 : 0);
    }
}

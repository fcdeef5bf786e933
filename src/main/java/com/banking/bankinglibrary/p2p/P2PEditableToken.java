/*
 * A mutable, parcelable copy of a contact token, built from a P2PToken (with its contact info
 * normalized), from a P2PContactEntry, from a bare id and type, or from a Parcel; isNew and
 * isDeleted start false in every constructor except the Parcel one. The parcel form is six
 * strings, with the booleans written as text, and the Parcel constructor must read them in the
 * same order that writeToParcel writes them.
 */
package com.banking.bankinglibrary.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;

import app.p2p.contact.ContactUtils;

public class P2PEditableToken implements Parcelable
{
	public String id;
	public String contactInfo;
	public final P2PContactTokenTypeEnum tokenType;
	public boolean isDefault;
	public boolean isNew;
	public boolean isDeleted;

	public P2PEditableToken(String id, P2PContactTokenTypeEnum type)
	{
		this.id = id;
		contactInfo = "";
		tokenType = type;
		isDefault = false;
		isNew = false;
		isDeleted = false;
	}

	public P2PEditableToken(Parcel in)
	{
		id = in.readString();
		contactInfo = in.readString();
		// The type is rebuilt from the value() string that writeToParcel writes.
		tokenType = P2PContactTokenTypeEnum.fromValue(in.readString());
		// parseBoolean gives true only for "true" in any letter case, so a null string reads back
		// as false.
		isDefault = Boolean.parseBoolean(in.readString());
		isNew = Boolean.parseBoolean(in.readString());
		isDeleted = Boolean.parseBoolean(in.readString());
	}

	public P2PEditableToken(P2PToken token)
	{
		id = token.getId();
		// Only this constructor normalizes the contact info; the P2PContactEntry constructor
		// copies it unchanged.
		contactInfo = ContactUtils.normalizeContactInfo(token.getContactInfo(), token.getTokenType());
		tokenType = token.getTokenType();
		isDefault = token.isDefault();
		isNew = false;
		isDeleted = false;
	}

	public P2PEditableToken(P2PContactEntry token)
	{
		id = token.getContactTokenId();
		contactInfo = token.getContactTokenInfo();
		tokenType = token.getType();
		// An entry without a token reference is treated as not default.
		isDefault = (token.getTokenReference() != null) ? token.getTokenReference().isDefault() : false;
		isNew = false;
		isDeleted = false;
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(contactInfo);
		dest.writeString(tokenType.value());
		dest.writeString(Boolean.toString(isDefault));
		dest.writeString(Boolean.toString(isNew));
		dest.writeString(Boolean.toString(isDeleted));
	}

	public static final Parcelable.Creator<P2PEditableToken> CREATOR = new Parcelable.Creator<P2PEditableToken>() {
		public P2PEditableToken createFromParcel(Parcel in) {
			return new P2PEditableToken(in);
		}

		public P2PEditableToken[] newArray(int size) {
			return new P2PEditableToken[size];
		}
	};
}

package com.banking.accounts.models

import android.os.Parcel
import android.os.Parcelable
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel

//Holds an account feature card model
data class AccountCardModel(
    val accountFeatureCardModel: AccountFeatureCardModel,
    //Whether the current account card is part of a group of cards
    val isGroupingEnabled: Boolean,
    //Whether the grouping is a favorite grouping
    val isFavoriteGroup: Boolean
) : Parcelable {
    /**
     * Field order here must match createFromParcel exactly: card model, then the two flags as
     * ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(accountFeatureCardModel, flags)
        // Booleans are written as 1 or 0; reading treats any non-zero int as true.
        parcel.writeInt(if (isGroupingEnabled) 1 else 0)
        parcel.writeInt(if (isFavoriteGroup) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountCardModel> {
        override fun createFromParcel(parcel: Parcel): AccountCardModel {
            return AccountCardModel(
                parcel.readParcelable(AccountCardModel::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AccountCardModel?> {
            return arrayOfNulls(size)
        }
    }
}

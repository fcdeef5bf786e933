/*
 * Holds one location's settings and its linked accounts, and lets Android pass it between
 * components through a Parcel. writeToParcel and CREATOR.createFromParcel must use the same field
 * order: two strings, four booleans as ints, then a presence flag, a count and each Account as a
 * Parcelable.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

import android.os.Parcel
import android.os.Parcelable
import com.banking.bankinglibrary.model.datacontainer.common.Account

data class TINAccount(
    val locationName: String? = null,
    val productUserGuid: String? = null,
    val isDefaultLocation: Boolean = false,
    val isActive: Boolean = false,
    val isRetailTin: Boolean = false,
    val isEnableRetailTinTransfers: Boolean = false,
    var accounts: List<Account>? = emptyList()
) : Parcelable {

    /**
     * Resets to an empty list rather than null, so a later parcel write sends flag 1 and count 0.
     */
    fun clearAccounts() {
        accounts = emptyList()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(locationName)
        out.writeString(productUserGuid)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        out.writeInt(if (isDefaultLocation) 1 else 0)
        out.writeInt(if (isActive) 1 else 0)
        out.writeInt(if (isRetailTin) 1 else 0)
        out.writeInt(if (isEnableRetailTinTransfers) 1 else 0)
        // A null list writes only flag 0. Otherwise it writes flag 1, the size, then each element;
        // for example, two accounts write 1, 2, account, account.
        if (accounts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(accounts!!.size)
            for (account in accounts!!) {
                out.writeParcelable(account, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TINAccount> {
        override fun createFromParcel(parcel: Parcel): TINAccount {
            return TINAccount(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else {
                        // Flag 0 restores null, which keeps null distinct from an empty list.
                        // Otherwise the count is read, followed by that many Accounts using
                        // TINAccount's class loader.
                        val n = parcel.readInt()
                        val list = ArrayList<Account>(n)
                        for (i in 0 until n) {
                            list.add(parcel.readParcelable(TINAccount::class.java.getClassLoader()))
                        }
                        list
                    }
            )
        }

        override fun newArray(size: Int): Array<TINAccount?> {
            return arrayOfNulls(size)
        }
    }

}
